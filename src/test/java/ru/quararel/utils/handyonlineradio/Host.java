/*
 * Base for the Robolectric tests, which run the app built from its manifest. Before each test it
 * takes the fresh application, pops the service the app started at launch off the shadow queue,
 * and resets the RadioStations statics and the widget receiver's cached no-play flag. The helpers
 * then act as the device would: they place widgets, click views, switch connectivity, register
 * playable streams, and run started services or named activities. Each step that posts work drains
 * the main looper before the caller reads views or the shadow's queues of started and stopped
 * services and sent broadcasts.
 */
package ru.quararel.utils.handyonlineradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.radio.RadioIntentService;
import ru.quararel.utils.handyonlineradio.receiver.WidgetReceiverBase;

/** The app started by Robolectric from its manifest, with what the tests do as the device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	protected Application app;
	/** The service the App starts for itself, taken aside so the tests see what their jobs start. */
	protected Intent appStartedService;

	/** The player's state lives in statics, which outlive one test's application. */
	@Before
	public void resetPlayer() {
		app = RuntimeEnvironment.getApplication();
		// Popping this intent here means nextStartedService and runStartedService see only the
		// services a test itself causes.
		appStartedService = shadowOf(app).getNextStartedService();
		// A fresh mutable copy of all stations in their fixed order, with index 0 current.
		RadioStations.setQueue(new ArrayList(Arrays.asList(RadioStations.getStations())), 0);
		RadioStations.setPlaying(false);
		RadioStations.setBuffering(false);
		// Null drops any value an earlier test left in this static.
		WidgetReceiverBase.noPlayEnabled = null;
	}

	/**
	 * Exact-name lookup in the stations array; an unknown name fails the test with that name as
	 * the message.
	 */
	protected static StationItem station(String name) {
		for (StationItem s : RadioStations.getStations())
			if (s.name.equals(name))
				return s;
		throw new AssertionError(name);
	}

	/** Delivers what was broadcast and posted so far. */
	protected static void idle() {
		// Runs the tasks due at the current time on the main looper; tasks delayed to later times
		// stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected int place(Class provider, int layout) {
		// The looper is drained so the provider's update has run before the widget's view is read.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
		idle();
		return id;
	}

	/**
	 * Tests keep this view and read it again after later updates, expecting it to show them.
	 */
	protected View widget(int id) {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * The looper is drained after the click so the broadcasts and posts it causes are delivered.
	 */
	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online means one connected Wi-Fi network and offline means no Wi-Fi information. Mobile
		// is cleared in both cases, so Wi-Fi alone decides.
		NetworkInfo wifi = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// The connectivity broadcast is what the app reacts to; idle delivers it before the caller
		// checks anything.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** A stream the host's MediaPlayer can play, for this URL only. */
	protected static ShadowMediaPlayer.MediaInfo playable(String url) {
		// The media is 60000 ms long with no preparation delay, and it is registered only for the
		// data source made from this URL.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
		return info;
	}

	/** Runs the player service the app asked to start last, as the system would. */
	protected RadioIntentService runStartedService() {
		Intent intent = null;
		// Drains the whole started-service queue and keeps the last intent. If nothing was
		// started, the service is built with a null intent.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			intent = i;
		RadioIntentService service = Robolectric.buildService(RadioIntentService.class, intent).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	/**
	 * Returns null for a null intent, so the next* helpers give null once their queue is empty.
	 */
	private static String name(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected String nextStartedService() {
		return name(shadowOf(app).getNextStartedService());
	}

	protected String nextStoppedService() {
		return name(shadowOf(app).getNextStoppedService());
	}

	protected String nextActivity() {
		return name(shadowOf(app).getNextStartedActivity());
	}

	/** Opens the activity an intent names, as the system would. */
	protected static Activity follow(Intent intent) throws ClassNotFoundException {
		// The component's class must be an Activity or asSubclass throws. setup brings the
		// activity up to resumed and visible with this intent.
		return Robolectric.buildActivity(Class.forName(name(intent)).asSubclass(Activity.class), intent).setup().get();
	}

	/** Makes the host report these services as running. */
	protected void running(Class... services) {
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
		for (Class c : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, c);
			infos.add(info);
		}
		// The shadow's whole list is replaced on each call, so running() with no arguments reports
		// that nothing runs.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	protected List<String> broadcastActions(Class receiver) {
		List<String> actions = new ArrayList<>();
		// Looks at every broadcast sent so far. A null receiver keeps only broadcasts without a
		// component; otherwise only those addressed to that class by name are kept.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (receiver == null ? i.getComponent() == null : i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName()))
				actions.add(i.getAction());
		return actions;
	}
}
