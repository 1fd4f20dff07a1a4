/*
 * Base widget provider whose subclasses supply a log tag, a widget service class and a widget
 * type, and the widget type also yields the receiver class that state broadcasts go to. On enable
 * and on every update it sends an INIT state and then ONLINE or OFFLINE from the current
 * connectivity, and starts the accelerometer service if the stored preference allows it. On
 * deletion it recycles the type's bitmap, stops the accelerometer and widget services and cancels
 * notification 10 before handing off to the base class.
 */
package ru.quararel.utils.handyonlineradio;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.utils.state.BitmapRecycler;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.handyonlineradio.utils.WidgetViewUtils;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;
import ru.quararel.utils.helpers.Prefs;
import ru.quararel.utils.helpers.ServiceUtils;

/**
 * Base widget provider class that handles widget update service and events and
 * sends broadcasts
 */
public class RadioWidgetProvider extends AppWidgetProvider {
	private final String tag;
	/**
	 * Widget service stopped through WidgetViewUtils when widgets are deleted.
	 */
	private final Class serviceClass;
	private final Class receiverClass;
	private final WidgetType widgetType;

	public RadioWidgetProvider(String tag, Class service, WidgetType widgetType) {
		this.tag = tag;
		this.serviceClass = service;
		// The receiver class is fixed at construction from the widget type, so it must not be null.
		this.receiverClass = widgetType.getReceiverClass();
		this.widgetType = widgetType;
	}

	/**
	 * INIT is sent before the connectivity state, both to receiverClass, passing the runtime
	 * subclass so each provider type identifies itself.
	 */
	private void updateWidget(Context context) {
		// Send initial state to the widget
		AppUtils.sendWidgetBroadcastWithType(context, PlayerAction.INIT,
				this.receiverClass, this.getClass());
		// Send notification about current online/offline state
		AppUtils.sendWidgetBroadcastWithType(
				context,
				(AppUtils.isNetworkAvailable(context) ? PlayerAction.ONLINE
						: PlayerAction.OFFLINE), this.receiverClass,
				this.getClass());
		// The accelerometer starts only when PREF_ALLOW_ACCEL is stored as true; an absent key
		// counts as false, and an already running service is not started twice.
		if (Prefs.getBoolean(context,
				"PREF_ALLOW_ACCEL", false)) {
			ServiceUtils.startServiceIfNotRunning(context,
					AccelerometerService.class);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.i(this.tag, "onDeleted");
		// -- Closing resources
		BitmapRecycler.recycleBitmap(this.widgetType);
		ServiceUtils.stopServiceIfRunning(context,
				AccelerometerService.class);
		WidgetViewUtils.stopWidgetService(context, this.serviceClass);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(10);
		// --
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		Log.i(this.tag, "onEnabled");
		this.updateWidget(context);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only logs the action; the base class dispatches it to onUpdate, onEnabled or onDeleted.
		Log.i(this.tag, "onReceive " + intent.getAction());
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d(this.tag, "onUpdate");
		// The given widget ids are ignored, so every instance gets the same broadcasts.
		this.updateWidget(context);
	}
}
