/*
 * Drives the normal widget, and the mini one by subclassing, from broadcast actions. The backend
 * branch changes the shared RadioStations state and starts or stops RadioIntentService. The
 * frontend branch redraws the RemoteViews from that state. Backend work runs only when the intent
 * came from this receiver's own widget, but the redraw runs for every action. After a backend step
 * the action is broadcast to the other widget's receiver, and for play, played and stop also to
 * PlaylistActionReceiver, so other views follow the same state. Whether play may start is decided
 * by isPlayAllowed, which reads the shared noPlayEnabled flag.
 */
package ru.quararel.utils.handyonlineradio.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import ru.quararel.utils.helpers.ActivityUtils;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.activity.SendNotifActivity;
import ru.quararel.utils.handyonlineradio.activity.about.AboutAppActivity;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistActionReceiver;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistSections;
import ru.quararel.utils.handyonlineradio.activity.settings.SettingsActivity;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.radio.RadioIntentService;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.handyonlineradio.utils.DataManagerUtils;
import ru.quararel.utils.handyonlineradio.utils.StationListUtils;
import ru.quararel.utils.handyonlineradio.utils.WidgetViewUtils;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;

/**
 * Listen for system events and widget events. Refresh widget activity from system events, and also
 * (re)start player service as a result of widget activity
 * 
 */
public class WidgetIntentReceiver extends WidgetReceiverBase {

	/**
	 * Service that startPlayback stops and restarts, and that the STOP, OFFLINE and ERROR backend
	 * branches stop.
	 */
	private final Class<?> serviceClass = RadioIntentService.class;
	private final Class<?> targetClass;

	/**
	 * New instance of the normal widget receiver
	 */
	public WidgetIntentReceiver() {
		this("WidgetIntentReceiver", defaultType);
	}

	/**
	 * Widget type for the no-argument constructor. Being static, it is set before any constructor
	 * runs, even though it is declared below one.
	 */
	private static final WidgetType defaultType = WidgetType.NORM;

	public WidgetIntentReceiver(String tag, WidgetType widgetType) {
		super(tag, widgetType);
		// Receiver class that this widget's click intents are addressed to through setActionClick.
		this.targetClass = widgetType.getReceiverClass();
	}

	/**
	 * Records the current station as last active. Only when the network is available does it
	 * restart the service on the current station URL, mark the state as buffering and tell
	 * PlaylistActionReceiver to show PLAY_CURRENT. With no network only the last active station is
	 * saved, and the flags stay as they were.
	 */
	static private void startPlayback(Context context, Class<?> serviceClass) {
		DataManagerUtils.setLastActiveStation(context, RadioStations.getStationName());
		
		if (AppUtils.isNetworkAvailable(context)) {
			WidgetViewUtils.stopWidgetService(context, serviceClass);
			WidgetViewUtils.startWidgetService(context, RadioStations.getCurrentUrl(), serviceClass);
			RadioStations.setBuffering(true);
			
			AppUtils.sendWidgetBroadcast(context, PlayerAction.PLAY_CURRENT, PlaylistActionReceiver.class);
		}
	}

	/**
	 * True while a station is buffering or playing, or when the no-play option is off. Example:
	 * with noPlayEnabled true and nothing playing, PLAY_NEXT only moves the selection; with a
	 * station playing, it starts the next one. Relies on onReceive having created noPlayEnabled
	 * first.
	 */
	static private boolean isPlayAllowed() {
		return RadioStations.isBuffering() || RadioStations.isPlaying() || !noPlayEnabled.get();
	}

	/**
	 * Picks the status row. With no network it shows the offline row. Otherwise it shows the
	 * playing row (played indicator shown, button bound to STOP) when play is allowed, or the
	 * stopped row with the indicator hidden. vid is the view id that updateStatusVisibility
	 * returns for that row, and it gets the station name. The stopped color is applied only in the
	 * online cases.
	 */
	static private void updatePlayState(Context context, RemoteViews views, Class<?> widgetClass, Class<?> targetClass) {
		final int vid;
		if (AppUtils.isNetworkAvailable(context)) {
			if (isPlayAllowed()) {
				vid = WidgetViewUtils.updateStatusVisibility(PlayerAction.PLAY_CURRENT, views);
				views.setViewVisibility(PlayerAction.PLAYED.getViewId(), View.VISIBLE);
				setActionClick(PlayerAction.STOP, context, views, widgetClass, targetClass);
			} else {
				vid = WidgetViewUtils.updateStatusVisibility(PlayerAction.STOP, views);
				WidgetViewUtils.hidePlayedIndicator(views);
			}
			views.setTextColor(vid, ActivityUtils.getColor(context, R.color.stopped));
		} else {
			vid = WidgetViewUtils.updateStatusVisibility(PlayerAction.OFFLINE, views);
		}

		views.setTextViewText(vid, RadioStations.getStationName());
	}

	/** Overridden in widget mini. */
	@Override
	protected void dispatchAction(Context context, PlayerAction action) {
		AppUtils.sendWidgetBroadcast(context, action, WidgetIntentReceiverMini.class);
	}

	/** Overridden in widget mini. */
	protected void updatePrevNextStations(RemoteViews views) {
		// Each side has an active and an inactive title view, and exactly one of each pair is made
		// visible. The title text is set only when a station exists on that side.
		if (RadioStations.hasPreviousStation()) {
			views.setTextViewText(R.id.tvPrevStation, RadioStations.getPreviousStationTitle());
			views.setViewVisibility(R.id.tvPrevStation, View.VISIBLE);
			views.setViewVisibility(R.id.tvPrevStationInative, View.GONE);
		} else { // Not active
			views.setViewVisibility(R.id.tvPrevStation, View.GONE);
			views.setViewVisibility(R.id.tvPrevStationInative, View.VISIBLE);
		}

		if (RadioStations.hasNextStation()) {
			views.setTextViewText(R.id.tvNextStation, RadioStations.getNextStationTitle());
			views.setViewVisibility(R.id.tvNextStation, View.VISIBLE);
			views.setViewVisibility(R.id.tvNextStationInative, View.GONE);
		} else {
			views.setViewVisibility(R.id.tvNextStation, View.GONE);
			views.setViewVisibility(R.id.tvNextStationInative, View.VISIBLE);
		}
	}

	@Override
	protected final void handleBackendCommand(PlayerAction action, Context context, Intent intent) {
		switch (action) {
		case INIT:
		case LOAD_STATION: {
			/* Restoring last active station */
			final StationItem[] activeStations = DataManagerUtils.loadStationOrder(context, RadioStations.getStations());
			final String lastActiveStation = DataManagerUtils.getLastActiveStation(context);
			final List<StationItem> stations = AppUtils.asList(activeStations);
			final int curPosition = StationListUtils.indexOfStation(stations, lastActiveStation);
			RadioStations.setQueue(stations, curPosition);

			Log.i(tag, "Curent active list is " + Arrays.toString(activeStations) + " cur pos is " + curPosition);
			break;
		}
		// The service reported PLAYED: the state becomes playing, no longer buffering.
		case PLAYED:
			RadioStations.setBuffering(false);
			RadioStations.setPlaying(true);
			
			AppUtils.sendWidgetBroadcast(context, PlayerAction.PLAYED, PlaylistActionReceiver.class);
			break;
		case ERROR: {
			// If the error codes are missing, the toast shows -2 for each, while the frontend uses
			// -1 as its absent marker.
			final int mpWhat = intent.getIntExtra("MP_ERR_WHAT", -2);
			final int mpExtra = intent.getIntExtra("MP_ERR_EXTRA", -2);
			Toast toast = Toast.makeText(context, MessageFormat.format(context.getString(R.string.ntf_err_msg), mpWhat, mpExtra), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// falls through: an error stops playback
		case STOP:
		case OFFLINE:
			// Clears both flags, stops the service and has PlaylistActionReceiver show STOP, so
			// ERROR and OFFLINE end in the same state as STOP.
			RadioStations.setPlaying(false);
			RadioStations.setBuffering(false);
			WidgetViewUtils.stopWidgetService(context, serviceClass);

			AppUtils.sendWidgetBroadcast(context, PlayerAction.STOP, PlaylistActionReceiver.class);
			break;
		case PLAY_CURRENT:
			Log.d(tag, "Start playing " + RadioStations.getStationName());
			startPlayback(context, serviceClass);
			break;
		case PLAY_NEXT:
			// The selection moves even when play isn't allowed, so the widget shows the new
			// station without starting it.
			RadioStations.selectNext();
			if (isPlayAllowed()) {
				startPlayback(context, serviceClass);
			}
			break;
		case PLAY_PREV:
			RadioStations.selectPrevious();
			if (isPlayAllowed()) {
				startPlayback(context, serviceClass);
			}
			break;
		default:
			Log.d(tag, "Not implemented backend command '" + action + "'");
			break;
		}
	}
	
	
	@Override
	protected final void handleFrontendCommand(PlayerAction action, Context context, RemoteViews views, Intent intent) {
		switch (action) {
		case INIT:
		case LOAD_STATION:
		case ONLINE: {
			/* Current station was changed or we need to update title text. */
			setActionClick(PlayerAction.PLAY_CURRENT, context, views, widgetClass, targetClass);
			setActionClick(PlayerAction.PLAY_NEXT, context, views, widgetClass, targetClass);
			setActionClick(PlayerAction.PLAY_PREV, context, views, widgetClass, targetClass);
			setActionClick(PlayerAction.OFFLINE, context, views, widgetClass, targetClass);

			setClickActivity(AboutAppActivity.class, R.id.accelAllowBtn, context, views);
			setClickActivity(PlaylistSections.class, R.id.tvPlaylist, context, views);
			setClickActivity(SettingsActivity.class, R.id.tvSetting, context, views);
			updatePrevNextStations(views);
			WidgetViewUtils.hidePlayedIndicator(views);

			// When idle and online, it shows the play button with the title; when idle and
			// offline, it puts the title in the offline row. When busy, updatePlayState draws the
			// playing row, and once playing the title also goes into tvCurStationStop in the
			// played color.
			if (!RadioStations.isBuffering() && !RadioStations.isPlaying()) {
				if (AppUtils.isNetworkAvailable(context)) {
					setPlayingState(context, views, widgetClass, targetClass);
				} else {
					views.setTextViewText(R.id.tvCurStationOff, RadioStations.getStationName());
					WidgetViewUtils.updateStatusVisibility(PlayerAction.OFFLINE, views);
				}
			} else {
				updatePlayState(context, views, widgetClass, targetClass);
				if (RadioStations.isPlaying()) {
					setStoppedStation(context, views);
				}
			}

			// Keeps the played indicator hidden unless buffering, after updatePlayState may
			// have made it visible.
			if (!RadioStations.isBuffering()) {
				views.setViewVisibility(PlayerAction.PLAYED.getViewId(), View.INVISIBLE);
			}
			break;
		}
		case PLAYED:
			// The service reported playback, so this shows the playing row with its button bound
			// to STOP and the title in the played color.
			WidgetViewUtils.hidePlayedIndicator(views);
			WidgetViewUtils.updateStatusVisibility(PlayerAction.PLAY_CURRENT, views);
			setActionClick(PlayerAction.STOP, context, views, widgetClass, targetClass);
			setStoppedStation(context, views);
			break;
		// STOP hides the indicator, then falls through to SENT, which only resets the play button
		// and title.
		case STOP:
			WidgetViewUtils.hidePlayedIndicator(views);
		case SENT:
			setPlayingState(context, views, widgetClass, targetClass);
			break;
		case ERROR: {
			WidgetViewUtils.updateStatusVisibility(action, views);
			WidgetViewUtils.hidePlayedIndicator(views);
			// The error view becomes clickable only when the intent carries MP_ERR_WHAT; a click
			// opens SendNotifActivity with both codes. A sent value of -1 counts as absent.
			if (intent.getIntExtra("MP_ERR_WHAT", -1) != -1) {
				final Intent sendLog = new Intent(context, SendNotifActivity.class);
				sendLog.putExtra("MP_ERR_WHAT", intent.getIntExtra("MP_ERR_WHAT", -1));
				sendLog.putExtra("MP_ERR_EXTRA", intent.getIntExtra("MP_ERR_EXTRA", -1));

				setClickIntent(sendLog, PlayerAction.ERROR.getViewId(), context, views);
			}
			break;
		}
		case OFFLINE:
			views.setTextViewText(R.id.tvCurStationOff, RadioStations.getStationName());
			WidgetViewUtils.updateStatusVisibility(action, views);
			WidgetViewUtils.hidePlayedIndicator(views);
			break;
		case PLAY_CURRENT:
		case PLAY_NEXT:
		case PLAY_PREV:
			// After a play or navigation click, redraws the status row and, for the normal widget,
			// the neighbour titles from the current state.
			updatePlayState(context, views, widgetClass, targetClass);
			updatePrevNextStations(views);
			break;
		default:
			Log.d(tag, "Not implemented frontend command '" + action + "'");
			break;
		}

	}

}
