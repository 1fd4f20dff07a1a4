/*
 * Robolectric tests for the playlist screen PlaylistSections and its PlayListSectionAdapter, which
 * lists the active stations in saved order, then a divider row, then the stored stations sorted by
 * key. The active order is seeded through the preference keys the screen reads, the screen is
 * built to resumed, and rows are read after the list is forced into a 480 by 2000 layout. Tests
 * tap names and quality labels, drag and fling rows through DragSortListView or the adapter's
 * remove, and send player actions to the screen's receiver. They then check row drawables, the
 * RadioStations statics, started and stopped services, and the order restored from storage.
 */
package ru.quararel.utils.handyonlineradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.a.a.a.p;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ru.quararel.utils.handyonlineradio.activity.about.AboutPlaylistActivity;
import ru.quararel.utils.handyonlineradio.activity.playlist.ItemType;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlayListSectionAdapter;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistActionReceiver;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistDragController;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistSections;
import ru.quararel.utils.handyonlineradio.activity.settings.SettingsActivity;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.Quality;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.radio.RadioIntentService;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiver;
import ru.quararel.utils.handyonlineradio.utils.DataManagerUtils;

public class PlaylistTest extends Host {
	private final StationItem[] all = RadioStations.getStations();

	private void saveOrder(String... names) {
		// Writes the active list the way the screen reads it: a size, then a name and quality for
		// each index.
		SharedPreferences.Editor e = app.getSharedPreferences("APP_PREF_KEY", 0).edit()
				.putInt("PREF_ACTIVE_LIST_SIZE_KEY", names.length);
		// Each quality is the station's current one, and commit writes at once so the screen
		// opened next sees the order.
		for (int i = 0; i < names.length; i++)
			e.putString("N_" + i, names[i]).putString("Q_" + i, station(names[i]).quality.name());
		e.commit();
	}

	private ActivityController<PlaylistSections> open() {
		ActivityController<PlaylistSections> screen = Robolectric.buildActivity(PlaylistSections.class).setup();
		idle();
		return screen;
	}

	private static PlayListSectionAdapter adapter(PlaylistSections screen) {
		return (PlayListSectionAdapter) screen.getListAdapter();
	}

	private static View row(PlaylistSections screen, int position) {
		// Forcing measure and layout makes the ListView create its children. The child index is
		// the adapter position minus the first visible position, so a position that does not fit
		// gives null.
		ViewGroup list = screen.getListView();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - screen.getListView().getFirstVisiblePosition());
	}

	private static String name(View row) {
		return ((EditText) row.findViewById(R.id.textStationNameItem)).getText().toString();
	}

	private static int background(View row) {
		// Resource id of the drawable on the row's first child, which tells the selected, offline
		// and normal looks apart.
		return shadowOf(((ViewGroup) row).getChildAt(0).getBackground()).getCreatedFromResId();
	}

	/**
	 * With two stations saved as active, rows 0 and 1 hold them and row 2 is the divider, with a
	 * null item and disabled. Every other station follows once, so there are all.length + 1 rows.
	 */
	@Test
	public void activeStationsInSavedOrderAboveTheDividerStoredOnesSortedBelow() {
		saveOrder("Rock FM", "DFM");
		int started = p.a(app).a;
		PlaylistSections screen = open().get();
		PlayListSectionAdapter rows = adapter(screen);
		assertEquals(all.length + 1, rows.getCount());
		assertEquals("Rock FM", name(row(screen, 0)));
		assertEquals("DFM", name(row(screen, 1)));
		assertNull(rows.getItem(2));
		assertFalse(rows.isEnabled(2));
		String previous = "";
		// Stored keys must rise strictly, which rules out duplicates, and the active DFM must not
		// show up again below the divider.
		for (int i = 3; i < rows.getCount(); i++) {
			String key = ((StationItem) rows.getItem(i)).key;
			assertTrue(key.compareTo(previous) > 0 && !key.equals("DFM"));
			previous = key;
		}
		// Opening the screen once must raise the value read through p.a(app).a by exactly one.
		assertEquals(started + 1, p.a(app).a);
	}

	@Test
	public void bannerCloseIsRememberedAndTheLinksOpenSettingsAndHelp() {
		int started = p.a(app).a;
		ActivityController<PlaylistSections> controller = open();
		PlaylistSections screen = controller.get();
		assertTrue(shown(screen.getWindow().getDecorView(), R.id.bannerWidget));
		// The click hides the banner, and a second screen opened afterwards starts with it hidden,
		// so the close outlasts the screen.
		click(screen.getWindow().getDecorView(), R.id.bannerWidget);
		assertFalse(shown(screen.getWindow().getDecorView(), R.id.bannerWidget));
		assertFalse(shown(open().get().getWindow().getDecorView(), R.id.bannerWidget));

		// Both the settings link and the settings menu item start SettingsActivity; the about item
		// starts AboutPlaylistActivity.
		screen.findViewById(R.id.tvSetting).performClick();
		assertEquals(SettingsActivity.class.getName(), nextActivity());
		shadowOf(screen).clickMenuItem(R.id.settings);
		assertEquals(SettingsActivity.class.getName(), nextActivity());
		shadowOf(screen).clickMenuItem(R.id.about);
		assertEquals(AboutPlaylistActivity.class.getName(), nextActivity());
		controller.pause().stop();
		// The screen was opened twice and the first one paused and stopped, yet the value must
		// still be exactly one above where it started.
		assertEquals(started + 1, p.a(app).a);
	}

	/**
	 * Tapping row 1's name makes the second station current, gives that row the selected
	 * background and a spinner, and starts a service whose STATION_NAME extra is the current URL.
	 * Tapping it again stops RadioIntentService and hides the spinner.
	 */
	@Test
	public void tappingAStationPlaysItAndTappingItAgainStopsIt() {
		PlaylistSections screen = open().get();
		row(screen, 1).findViewById(R.id.textStationNameItem).performClick();
		idle();
		// The row is fetched again after idle because the list may have rebound it.
		View playing = row(screen, 1);
		assertEquals(R.drawable.app_selected_station_listitem, background(playing));
		assertTrue(shown(playing, R.id.waitingProgressBar));
		assertEquals(RadioStations.getCurrentUrl(), shadowOf(app).getNextStartedService().getStringExtra("STATION_NAME"));
		assertEquals(all[1], RadioStations.getCurrentStation());

		playing.findViewById(R.id.textStationNameItem).performClick();
		idle();
		assertEquals(RadioIntentService.class.getName(), nextStoppedService());
		assertFalse(shown(row(screen, 1), R.id.waitingProgressBar));
	}

	/**
	 * When the screen opens offline, rows get the offline background, and a tap only shows the
	 * lost-connection toast without starting any service.
	 */
	@Test
	public void offlineRowsShowTheNoticeWhenTapped() {
		setOnline(false);
		PlaylistSections screen = open().get();
		assertEquals(R.drawable.app_offline_station_listitem, background(row(screen, 0)));
		row(screen, 0).findViewById(R.id.textStationNameItem).performClick();
		assertEquals(app.getString(R.string.ntf_lost_connect), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void choosingAQualityRestartsTheStartedOrPlayingStation() {
		StationItem rock = station("Rock FM");
		saveOrder("Rock FM", "DFM");
		try {
			PlaylistSections screen = open().get();
			ViewGroup qualities = row(screen, 0).findViewById(R.id.qualityLayout);
			// The second quality label starts 4 pixels to the right of the first label's right
			// edge.
			assertEquals(qualities.getChildAt(0).getRight() + 4, qualities.getChildAt(1).getLeft());
			// Choosing 128 while nothing is started changes the shared station's quality and bolds
			// that label, but starts no service.
			qualities.getChildAt(1).performClick();
			assertEquals(Quality.Q_128, rock.quality);
			assertEquals(Typeface.BOLD, ((TextView) qualities.getChildAt(1)).getTypeface().getStyle());
			assertNull(shadowOf(app).getNextStartedService());

			// Tapping the name leaves the station buffering. The queue is cleared so that the
			// restart caused by choosing 64 is the next service, carrying the first URL listed for
			// Q_64.
			row(screen, 0).findViewById(R.id.textStationNameItem).performClick();
			idle();
			shadowOf(app).clearStartedServices();
			qualities.getChildAt(0).performClick();
			idle();
			assertEquals(((String[]) rock.qualityUrls.get(Quality.Q_64))[0],
					shadowOf(app).getNextStartedService().getStringExtra("STATION_NAME"));

			// Now playing rather than buffering, choosing 128 must still restart the station with
			// the first Q_128 URL.
			RadioStations.setBuffering(false);
			RadioStations.setPlaying(true);
			shadowOf(app).clearStartedServices();
			qualities.getChildAt(1).performClick();
			idle();
			assertEquals(((String[]) rock.qualityUrls.get(Quality.Q_128))[0],
					shadowOf(app).getNextStartedService().getStringExtra("STATION_NAME"));
		} finally {
			// Station objects are shared statics, so the quality is put back to Q_64 even when an
			// assert fails.
			rock.selectQuality(Quality.Q_64);
		}
	}

	@Test
	public void dragAndFlingReorderTheQueueAndTheOrderIsSavedAndRestored() {
		saveOrder("Rock FM", "DFM", "Relax FM");
		ActivityController<PlaylistSections> controller = open();
		PlaylistSections screen = controller.get();
		DragSortListView list = (DragSortListView) screen.getListView();
		PlaylistDragController drag = (PlaylistDragController) shadowOf(list).getOnTouchListener();
		// With three active stations, adapter position 3 is the divider.
		View divider = row(screen, 3);
		int[] at = new int[2];
		divider.getLocationOnScreen(at);
		// A press on the divider gives -1, so the divider cannot be dragged.
		assertEquals(-1, drag.startDragPosition(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0)));

		// Moving Rock FM from 0 to 2 gives DFM, Relax FM, Rock FM, and Rock FM stays current.
		list.moveItem(0, 2);
		assertEquals("Rock FM", RadioStations.getStationName());
		// Removing row 4, the first stored row, moves that station to the end of the active rows,
		// so the divider goes from 3 to 4. A second of looper time lets the delayed removal
		// finish.
		list.removeItem(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, adapter(screen).getDividerPosition());
		// Pausing stores the order and sends LOAD_STATION to WidgetIntentReceiver.
		controller.pause();
		assertTrue(broadcastActions(WidgetIntentReceiver.class).contains(PlayerAction.LOAD_STATION.getAction()));

		StationItem[] expected = {station("DFM"), station("Relax FM"), station("Rock FM"), (StationItem) adapter(screen).getItem(3)};
		// The queue is overwritten with all stations. Idle then delivers LOAD_STATION, which must
		// bring back the saved order, with Rock FM at index 2 and the flung station next.
		RadioStations.setQueue(new ArrayList(Arrays.asList(all)), 0);
		idle();
		assertEquals(2, RadioStations.getCurrentIndex());
		assertEquals(expected[3].displayName, RadioStations.getNextStationTitle());
		// A fresh screen must list the four active rows in the saved order, with Rock FM still
		// current.
		PlaylistSections again = open().get();
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], adapter(again).getItem(i));
		assertEquals("Rock FM", RadioStations.getStationName());
	}

	@Test
	public void dragAndFlingAroundTheCurrentStationKeepItAndTheQueueHoldsOnlyActiveRows() {
		saveOrder("Rock FM", "DFM", "Relax FM");
		// DFM is stored as the last active station, so it is current when the screen opens.
		DataManagerUtils.setLastActiveStation(app, "DFM");
		DragSortListView list = (DragSortListView) open().get().getListView();
		// Swapping the first two rows gives DFM, Rock FM, Relax FM, and DFM stays current.
		list.moveItem(0, 1);
		assertEquals("DFM", RadioStations.getStationName());
		// Five steps cycle through only the three active rows and wrap around, never reaching a
		// stored station.
		for (String next : new String[] {"Rock FM", "Relax FM", "DFM", "Rock FM", "Relax FM"}) {
			RadioStations.selectNext();
			assertEquals(next, RadioStations.getStationName());
		}
		// Relax FM is current here. The move gives Rock FM, DFM, Relax FM, then flinging row 0
		// stores Rock FM, and Relax FM stays current through both.
		list.moveItem(0, 1);
		assertEquals("Relax FM", RadioStations.getStationName());
		list.removeItem(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Relax FM", RadioStations.getStationName());
	}

	/** A finger flings the row sideways from beside its name, and the clock runs the row out. */
	private static void flingByTouch(PlaylistSections screen, int position) {
		ListView list = screen.getListView();
		View qualities = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.qualityLayout);
		int[] at = new int[2];
		qualities.getLocationInWindow(at);
		// The touch starts 10 pixels left of the quality labels, still on the row, level with
		// their middle.
		float x = at[0] - 10, y = at[1] + qualities.getHeight() / 2f;
		long start = SystemClock.uptimeMillis();
		// A down, three moves 60 pixels apart, and an up at x + 240, with 12 ms between events,
		// give the gesture its speed.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), actions[i], x + 60 * i, y, 0));
			ShadowSystemClock.advanceBy(Duration.ofMillis(12));
		}
		// Fifty steps of 10 ms, each running one queued task, give the row half a second to run
		// out.
		for (int i = 0; i < 50; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/**
	 * Flinging DFM from row 1 moves it below the divider: the divider goes from 3 to 2 and DFM
	 * lands at 4. Flinging it back from 4 makes it the last active row at 2, and the divider
	 * returns to 3.
	 */
	@Test
	public void aTouchFlingMovesRowsAcrossTheDividerBothWays() {
		saveOrder("Rock FM", "DFM", "Relax FM");
		PlaylistSections screen = open().get();
		PlayListSectionAdapter rows = adapter(screen);
		flingByTouch(screen, 1);
		assertEquals(2, rows.getDividerPosition());
		assertEquals(station("DFM"), rows.getItem(4));
		flingByTouch(screen, 4);
		assertEquals(3, rows.getDividerPosition());
		assertEquals(station("DFM"), rows.getItem(2));
	}

	/**
	 * With no saved order every station is active and the divider sits at all.length. Removing row
	 * 1 drops the divider to all.length - 1 and makes that station the only stored row, at
	 * all.length, while the last station moves up to all.length - 2.
	 */
	@Test
	public void flingingAnActiveStationStoresThatStationEvenWhenAllAreActive() {
		PlaylistSections screen = open().get();
		PlayListSectionAdapter rows = adapter(screen);
		rows.remove(1);
		assertEquals(all.length - 1, rows.getDividerPosition());
		assertEquals(all[1], rows.getItem(all.length));
		assertEquals(all[all.length - 1], rows.getItem(all.length - 2));
	}

	@Test
	public void flingMovesRowsAcrossTheDividerAndKeepsOneActive() {
		saveOrder("Rock FM", "DFM");
		PlayListSectionAdapter rows = adapter(open().get());
		// Active rows are type ONE, the divider is DIV, and stored rows are TWO.
		assertEquals(ItemType.ONE.ordinal(), rows.getItemViewType(1));
		assertEquals(ItemType.DIV.ordinal(), rows.getItemViewType(2));
		assertEquals(ItemType.TWO.ordinal(), rows.getItemViewType(3));
		StationItem firstStored = (StationItem) rows.getItem(3);
		// Flinging the first stored row appends it to the active rows after Rock FM and DFM, so
		// the divider moves to 3.
		rows.remove(3);
		assertEquals(3, rows.getDividerPosition());
		assertEquals(firstStored, rows.getItem(2));
		// Two removals leave only the former stored station active, with the divider at 1.
		// Flinging that last active row leaves the divider at 1 and makes the station current.
		rows.remove(0);
		rows.remove(0);
		assertEquals(1, rows.getDividerPosition());
		rows.remove(0);
		assertEquals(1, rows.getDividerPosition());
		assertEquals(firstStored, RadioStations.getCurrentStation());
	}

	/**
	 * PlaylistActionReceiver is enabled while the screen is shown and disabled on pause.
	 * PLAY_CURRENT shows row 0's spinner and STOP hides it; PLAYED gives the name the played
	 * colour, and STOP brings back the theme's text colour.
	 */
	@Test
	public void broadcastsWhileShownUpdateTheRows() {
		ActivityController<PlaylistSections> controller = open();
		PlaylistSections screen = controller.get();
		ComponentName receiver = new ComponentName(app, PlaylistActionReceiver.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
		app.sendBroadcast(new Intent(PlayerAction.PLAY_CURRENT.getAction()).setComponent(receiver));
		idle();
		assertTrue(shown(row(screen, 0), R.id.waitingProgressBar));
		app.sendBroadcast(new Intent(PlayerAction.STOP.getAction()).setComponent(receiver));
		idle();
		assertFalse(shown(row(screen, 0), R.id.waitingProgressBar));
		app.sendBroadcast(new Intent(PlayerAction.PLAYED.getAction()).setComponent(receiver));
		idle();
		assertEquals(app.getResources().getColor(R.color.played), ((EditText) row(screen, 0).findViewById(R.id.textStationNameItem)).getCurrentTextColor());
		app.sendBroadcast(new Intent(PlayerAction.STOP.getAction()).setComponent(receiver));
		idle();
		assertEquals(App.getInstance().getThemeStyle().textColor, ((EditText) row(screen, 0).findViewById(R.id.textStationNameItem)).getCurrentTextColor());
		controller.pause();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
	}
}
