/*
 * Sets a view's height in pixels through its existing layout params.
 */
package ru.quararel.utils.handyonlineradio.utils;

import android.view.View;
import android.widget.RelativeLayout;

public final class ViewUtils {
	/**
	 * Задает высоту представления
	 */
	public static void setViewHeight(View view, int minHeight) {
		// The params must be RelativeLayout.LayoutParams or a subclass, otherwise
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.height = minHeight;
		view.setLayoutParams(params);
	}
}
