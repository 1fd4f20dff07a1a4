/*
 * Static helpers that read a color resource, set up an activity with a custom title bar, and
 * enable or disable a manifest component at runtime.
 */
package ru.quararel.utils.helpers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Window;

/** Different helpers for activity management */
public final class ActivityUtils {
	public static int getColor(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	/**
	 * Window features must be requested before setContentView, so this order is required; both
	 * Integer arguments are unboxed and must be non-null.
	 */
	public static void setupLayout(Activity activity, Integer layoutId,
			Integer titleLayoutId) {

		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutId.intValue());
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayoutId);
	}

	public static void setComponentEnabled(boolean enabled,
			Class componentClass, Context context) {
		// Disabled when enabled is false; DONT_KILL_APP keeps the app process alive when the
		// setting changes.
		int state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		if (!enabled)
			state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		ComponentName componentName = new ComponentName(context,
				componentClass);
		context.getPackageManager().setComponentEnabledSetting(
				componentName, state, PackageManager.DONT_KILL_APP);
	}
}
