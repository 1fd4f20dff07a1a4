package ru.quararel.utils.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click listener that starts the target Activity from the given Activity
 */
public final class ActivityLauncher implements View.OnClickListener {
	private final Activity activity;
	private final Class target;

	public ActivityLauncher(Activity activity, Class target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// A new Intent is built on each click, and the held Activity stays referenced for as long
		// as this listener lives.
		activity.startActivity((new Intent(activity, target)));
	}
}
