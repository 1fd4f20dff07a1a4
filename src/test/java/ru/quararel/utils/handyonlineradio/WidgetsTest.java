/*
 * Drives both home-screen widgets and the station queue behind them: widget views are placed,
 * clicked and read back, and assertions look at RadioStations' selection, started and stopped
 * services, broadcasts and saved preferences. Other tests rebuild the queue with setQueue to check
 * neighbour titles and wrapping, URL failover within a quality, loading a saved order, and the
 * error codes the radio service broadcasts. Stations in RadioStations are shared objects, so tests
 * that change one put it back.
 */
package ru.quararel.utils.handyonlineradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import ru.quararel.utils.handyonlineradio.activity.about.AboutAppActivity;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistActionReceiver;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistSections;
import ru.quararel.utils.handyonlineradio.activity.settings.SettingsActivity;
import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.Quality;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.radio.RadioIntentService;
import ru.quararel.utils.handyonlineradio.utils.DataManagerUtils;
import ru.quararel.utils.handyonlineradio.receiver.WidgetReceiverBase;

public class WidgetsTest extends Host {
	/**
	 * The default order taken when each test instance is built; indexes into it name the expected
	 * stations.
	 */
	private final StationItem[] all = RadioStations.getStations();

	/**
	 * Clicks the view and compares the class name of the next started activity.
	 */
	private void assertOpens(View w, int id, Class activity) {
		click(w, id);
		assertEquals(activity.getName(), nextActivity());
	}

	@Test
	public void normalWidgetShowsStationNeighboursBackgroundAndLinks() {
		View w = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		assertEquals(all[0].name, text(w, R.id.tvCurStationPlay));
		assertTrue(shown(w, R.id.tvCurStationPlay));
		// The current view shows the name while neighbours show displayName; the previous of index
		// 0 wraps to the last station.
		assertEquals(all[all.length - 1].displayName, text(w, R.id.tvPrevStation));
		assertEquals(all[1].displayName, text(w, R.id.tvNextStation));
		ImageView bg = w.findViewById(R.id.bg);
		assertEquals(R.drawable.border_activity, shadowOf(bg.getDrawable()).getCreatedFromResId());
		assertOpens(w, R.id.tvPlaylist, PlaylistSections.class);
		assertOpens(w, R.id.tvSetting, SettingsActivity.class);
		assertOpens(w, R.id.accelAllowBtn, AboutAppActivity.class);
	}

	@Test
	public void miniWidgetShowsNoNeighboursAndFollowsTheOther() {
		View mini = widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini));
		View norm = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		assertEquals(all[0].name, text(mini, R.id.tvCurStationPlay));
		// The mini widget shows a play sign where the normal one shows the next station's title.
		assertEquals("▶", text(mini, R.id.tvNextStation));
		click(mini, R.id.tvNextStation);
		// Next also starts playback, so the title moves to the stop view, on both placed widgets.
		assertEquals(all[1].name, text(mini, R.id.tvCurStationStop));
		assertEquals(all[1].name, text(norm, R.id.tvCurStationStop));
		// After moving to index 1, the normal widget's next neighbour is all[2].
		assertEquals(all[2].displayName, text(norm, R.id.tvNextStation));
	}

	@Test
	public void playStartsTheServiceAndStopEndsIt() {
		View w = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		playable(RadioStations.getCurrentUrl());
		click(w, R.id.tvCurStationPlay);
		assertEquals(all[0].name, DataManagerUtils.getLastActiveStation(app));
		assertTrue(broadcastActions(PlaylistActionReceiver.class)
				.contains(PlayerAction.PLAY_CURRENT.getAction()));
		// peek leaves the intent queued so runStartedService can still use it; the STATION_NAME
		// extra carries the URL, not the name.
		Intent started = shadowOf(app).peekNextStartedService();
		assertEquals(RadioStations.getCurrentUrl(), started.getStringExtra("STATION_NAME"));
		RadioIntentService service = runStartedService();
		assertTrue(RadioStations.isPlaying());
		assertTrue(shown(w, R.id.tvCurStationStop));
		assertEquals(all[0].name, text(w, R.id.tvCurStationStop));
		// A widget placed while playing already shows the stop view.
		View mini = widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini));
		assertTrue(shown(mini, R.id.tvCurStationStop) && shown(w, R.id.tvCurStationStop));

		// Stopping from the mini widget clears both flags, stops the service and brings the normal
		// widget back to its play view.
		click(mini, R.id.tvCurStationStop);
		assertFalse(RadioStations.isBuffering() || RadioStations.isPlaying());
		assertEquals(RadioIntentService.class.getName(), nextStoppedService());
		assertTrue(shown(w, R.id.tvCurStationPlay));
	}

	@Test
	public void nextAndPreviousMoveTheSelectionAndPlayUnlessNoPlay() {
		View w = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		click(w, R.id.tvNextStation);
		assertEquals(all[1].name, RadioStations.getStationName());
		// Consuming this started service lets the later assertNull prove that the previous clicks
		// start none.
		assertEquals(RadioStations.getCurrentUrl(), shadowOf(app).getNextStartedService().getStringExtra("STATION_NAME"));

		RadioStations.setBuffering(false);
		WidgetReceiverBase.noPlayEnabled.set(true);
		// Two steps back from index 1 go to 0 and then wrap to the last station, without playing.
		click(w, R.id.tvPrevStation);
		click(w, R.id.tvPrevStation);
		assertEquals(all[all.length - 1].name, RadioStations.getStationName());
		assertEquals(all[all.length - 1].name, text(w, R.id.tvCurStationPlay));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void removingTheWidgetStopsServicesAndCancelsTheNotification() {
		int id = place(WidgetProvider.class, R.layout.roll_main_activity);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 10 is posted first, so a count of 0 afterwards shows removal cancelled it.
		nm.notify(10, new Notification());
		running(AccelerometerService.class, RadioIntentService.class);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(new ComponentName(app, WidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		idle();
		// Both services must be stopped, the accelerometer one first.
		assertEquals(AccelerometerService.class.getName(), nextStoppedService());
		assertEquals(RadioIntentService.class.getName(), nextStoppedService());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void cursorHasNoNeighboursForOneDoesNotWrapForTwoAndWrapsForThree() {
		// One station has no neighbours; two do not wrap, so from index 1 there is no next and the
		// previous is all[0].
		RadioStations.setQueue(new ArrayList(Arrays.asList(all[0])), 0);
		assertFalse(RadioStations.hasNextStation() || RadioStations.hasPreviousStation());

		RadioStations.setQueue(new ArrayList(Arrays.asList(all[0], all[1])), 0);
		assertFalse(RadioStations.hasPreviousStation());
		RadioStations.selectNext();
		assertEquals(all[1], RadioStations.getCurrentStation());
		assertFalse(RadioStations.hasNextStation());
		assertEquals(all[0].displayName, RadioStations.getPreviousStationTitle());

		RadioStations.setQueue(new ArrayList(Arrays.asList(all[0], all[1], all[2])), 0);
		// With three, the previous of index 0 wraps to all[2]; from index 2 the next wraps to
		// all[0], and two steps forward from 2 go through 0 to 1.
		assertEquals(all[2].displayName, RadioStations.getPreviousStationTitle());
		RadioStations.selectPrevious();
		assertEquals(all[2], RadioStations.getCurrentStation());
		assertEquals(all[0].displayName, RadioStations.getNextStationTitle());
		RadioStations.selectNext();
		RadioStations.selectNext();
		assertEquals(all[1], RadioStations.getCurrentStation());

		// An empty list with index 5 leaves the three-station queue in place with all[0] current,
		// since the previous still wraps to all[2].
		RadioStations.setQueue(new ArrayList(), 5);
		assertEquals(all[0], RadioStations.getCurrentStation());
		assertEquals(all[2].displayName, RadioStations.getPreviousStationTitle());
	}

	@Test
	public void urlsOfTheQualityAreTriedInTurnThenStartAgain() {
		StationItem echo = station("Эхо Москвы");
		RadioStations.setQueue(new ArrayList(Arrays.asList(echo)), 0);
		String[] urls = (String[]) echo.qualityUrls.get(Quality.Q_32);
		assertEquals(urls[0], RadioStations.getCurrentUrl());
		// advanceUrl returns true while moving to urls[1]; from there it returns false and wraps
		// back to urls[0].
		assertTrue(RadioStations.advanceUrl());
		assertEquals(urls[1], RadioStations.getCurrentUrl());
		assertFalse(RadioStations.advanceUrl());
		assertEquals(urls[0], RadioStations.getCurrentUrl());
	}

	@Test
	public void savedOrderDropsUnknownNamesKnowsTheAliasAndAppliesQuality() {
		// With no saved order, the very array passed in comes back.
		assertSame(all, DataManagerUtils.loadStationOrder(app, all));
		StationItem echo = station("Эхо Москвы");
		// Of three saved names the unknown one is dropped and "Love radio" is taken as the station
		// "Love радио", so two stations come back in the saved order, and Q_2 sets echo's quality.
		app.getSharedPreferences("APP_PREF_KEY", 0).edit().putInt("PREF_ACTIVE_LIST_SIZE_KEY", 3)
				.putString("N_0", "Нет такой").putString("N_1", "Love radio")
				.putString("N_2", echo.name).putString("Q_2", "Q_64").commit();
		try {
			StationItem[] order = DataManagerUtils.loadStationOrder(app, all);
			assertArrayEquals(new StationItem[] {station("Love радио"), echo}, order);
			assertEquals(Quality.Q_64, echo.quality);
		} finally {
			// echo is shared, so its quality goes back to Q_32 even when an assertion fails.
			echo.selectQuality(Quality.Q_32);
		}
	}

	@Test
	public void serviceReportsMissingIntentUrlAndBadSource() {
		// A null intent gives -22, an intent without a URL -21, and a URL nothing listens on -19.
		assertErrorCode(null, -22);
		assertErrorCode(new Intent(app, RadioIntentService.class), -21);
		assertErrorCode(new Intent(app, RadioIntentService.class).putExtra("STATION_NAME", "http://127.0.0.1:1/unknown"), -19);
	}

	private void assertErrorCode(Intent intent, int code) {
		shadowOf(app).clearBroadcastIntents();
		// onStartCommand is called directly after create, with start id 1.
		Robolectric.buildService(RadioIntentService.class, intent).create().get().onStartCommand(intent, 0, 1);
		Intent error = null;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (PlayerAction.ERROR.getAction().equals(i.getAction()))
				error = i;
		// The last ERROR broadcast is checked; both what and extra carry the same code, and if
		// none was sent, error stays null and the test fails here.
		assertEquals(code, error.getIntExtra("MP_ERR_WHAT", 0));
		assertEquals(code, error.getIntExtra("MP_ERR_EXTRA", 0));
	}
}
