/*
 * Common broadcast handling for the home-screen widgets. Each onReceive builds fresh RemoteViews
 * for the widget type's layout and theme background, maps the intent action to a PlayerAction, and
 * runs the subclass hooks in a fixed order. The backend hook and dispatchAction run only when the
 * intent's WIDGET_TYPE extra names this receiver's widget provider, which click intents built by
 * setActionClick carry. The frontend hook always runs, and its views are pushed to every instance
 * of the provider between the two. Static helpers bind clicks and set station titles.
 */
package ru.quararel.utils.handyonlineradio.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.quararel.utils.helpers.ActivityUtils;
import ru.quararel.utils.helpers.Prefs;
import ru.quararel.utils.handyonlineradio.App;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.WidgetViewUtils;
import ru.quararel.utils.handyonlineradio.utils.state.ThemeStyle;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;

public abstract class WidgetReceiverBase extends BroadcastReceiver {
	/** Widget layout id */
	private final int widgetLayoutId;
	/** Widget class to update and pass with intent */
	final Class<?> widgetClass;
	private final WidgetType widgetType;
	/** For logging */
	final String tag;

	/**
	 * Shared by all receivers. Every onReceive overwrites it with the current theme, which exists
	 * only once the App is created (a host may build receivers before that).
	 */
	private static ThemeStyle appTheme;

	/**
	 * Shared no-play flag, created once from the PREF_NO_PLAY preference by the first onReceive of
	 * any receiver. Later receives don't reread the preference.
	 */
	public static AtomicBoolean noPlayEnabled;

	public WidgetReceiverBase(String tag, WidgetType widgetType) {
		this.tag = tag;
		this.widgetLayoutId = widgetType.getLayoutRes();
		this.widgetClass = widgetType.getProviderClass();
		this.widgetType = widgetType;
		Log.d(tag, "create widget " + this.widgetLayoutId);
	}
	
	protected static void setStoppedStation(Context ctx, RemoteViews views) {
		setStationText(RadioStations.getStationName(), ActivityUtils.getColor(ctx, R.color.played), views, R.id.tvCurStationStop);
	}

	/**
	 * Setup clickable play button and station title on the widget.
	 */
	protected static void setPlayingState(Context ctx, RemoteViews views, Class<?> widgetClass, Class<?> targetClass) {
		setStationText(RadioStations.getStationName(), ActivityUtils.getColor(ctx, R.color.stopped), views, R.id.tvCurStationPlay);
		WidgetViewUtils.updateStatusVisibility(PlayerAction.STOP, views);
		setActionClick(PlayerAction.PLAY_CURRENT, ctx, views, widgetClass, targetClass);
	}

	protected static void setClickIntent(Intent i, int id, Context ctx, RemoteViews views) {
		// All these PendingIntents use request code 0, so ones for the same activity class match
		// as one, and FLAG_UPDATE_CURRENT replaces their extras with the latest.
		views.setOnClickPendingIntent(id, PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	protected static void setClickActivity(Class<?> clazz, int id, Context ctx, RemoteViews views) {
		setClickIntent(new Intent(ctx, clazz), id, ctx, views);
	}

	/**
	 * A null name leaves the text unset on these views, but the color is still applied.
	 */
	private static void setStationText(String station, int color, RemoteViews views, int tvId) {
		if (station != null)
			views.setTextViewText(tvId, station);
		views.setTextColor(tvId, color);
	}

	/**
	 * Set click to passed id with passed action
	 * 
	 * @param widgetClass widget that initiated this action, to send back
	 * @param targetClass widget that listens this action
	 */
	protected static void setActionClick(PlayerAction action, Context ctx, RemoteViews views, Class<?> widgetClass, Class<?> targetClass) {
		// The click intent goes to targetClass with the action string and the widgetClass name,
		// and onReceive compares that name to decide whether to run the backend. Intents differ by
		// action and target, so each button keeps its own PendingIntent despite the shared request
		// code.
		int id = action.getViewId();
		String act = action.getAction();
		Intent i = new Intent(ctx, targetClass);
		i.setAction(act);
		i.putExtra("WIDGET_TYPE", widgetClass.getName());
		views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Send an action to proper widget
	 */
	protected abstract void dispatchAction(Context ctx, PlayerAction action);

	protected abstract void handleBackendCommand(PlayerAction action, Context ctx, Intent i);

	/** Update widget view(s) */
	protected abstract void handleFrontendCommand(PlayerAction action, Context ctx, RemoteViews views, Intent i);

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Log.d(tag, "Received: " + intent.getAction());
		// Refreshed on every receive and used for the background below.
		appTheme = App.getInstance().getThemeStyle();

		if (noPlayEnabled == null) {
			// Must exist before the hooks run, since isPlayAllowed reads it.
			noPlayEnabled = new AtomicBoolean(Prefs.getBoolean(ctx, "PREF_NO_PLAY", false));
		}

		RemoteViews views = new RemoteViews(ctx.getPackageName(), widgetLayoutId);
		views.setImageViewResource(R.id.bg, appTheme.backgroundDrawable);

		final String action = intent.getAction();
		final PlayerAction playerAction = PlayerAction.fromAction(action);
		// False when the extra is missing, so such intents only redraw the views.
		final boolean same = widgetClass.getName().equals(intent.getStringExtra("WIDGET_TYPE"));

		if (same) {
			Log.d(tag, "Execute backend action: " + action);

			handleBackendCommand(playerAction, ctx, intent);
		}

		handleFrontendCommand(playerAction, ctx, views, intent);

		final Context app = ctx.getApplicationContext();
		ComponentName name = new ComponentName(app, widgetClass);
		// Pushes the views to every instance of this provider after the frontend step and before
		// the action is dispatched to the other widget.
		AppWidgetManager.getInstance(app).updateAppWidget(name, views);

		if (same) {
			dispatchAction(ctx, playerAction);
		}
	}

}
