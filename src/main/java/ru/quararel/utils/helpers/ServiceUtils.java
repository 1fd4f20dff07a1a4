/*
 * Starts or stops a service only after checking ActivityManager's running-service list for its
 * class name, so repeated calls do not start or stop it twice.
 */
package ru.quararel.utils.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

/** Different helpers for service management */
public final class ServiceUtils {
	public static void startServiceIfNotRunning(Context context,
			Class serviceClass) {
		if (isServiceRunning(serviceClass, context))
			return;
		context.startService(new Intent(context, serviceClass));
	}

	public static void toggleService(boolean enable,
			Context context, Class serviceClass) {
		// True starts the service, and the return keeps it from falling through to the stop call.
		if (enable) {
			startServiceIfNotRunning(context, serviceClass);
			return;
		}
		stopServiceIfRunning(context, serviceClass);
	}

	/**
	 * Compares fully qualified class names, asking for up to Integer.MAX_VALUE entries so the list
	 * is not cut short; an empty list returns false.
	 */
	private static boolean isServiceRunning(Class serviceClass,
			Context context) {
		String className = serviceClass.getName();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator iterator = activityManager.getRunningServices(
				Integer.MAX_VALUE).iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) iterator
					.next();
			if (className.equals(info.service.getClassName()))
				return true;
		}
		return false;
	}

	public static void stopServiceIfRunning(Context context,
			Class serviceClass) {
		if (!isServiceRunning(serviceClass, context))
			return;
		context.stopService(new Intent(context, serviceClass));
	}
}
