/*
 * Robolectric tests for the app's background behaviour: the application's theme and network state,
 * switching stations by shaking and the motion detector behind it, network changes reaching the
 * widgets, the playlist receiver and the shake service, muting during calls, and the
 * configuration-change service. Each test starts from Host's fresh application and reset player
 * statics. It places widgets or sends broadcasts and sensor events, drains the main looper with
 * idle(), then reads widget views, the RadioStations statics, or the shadow app's queues of
 * started and stopped services. The call helper delivers the phone-state broadcast before it
 * changes the shadow's call state, so whatever the app does on that broadcast has already run.
 */
package ru.quararel.utils.handyonlineradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistActionReceiver;
import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.feature.shaker.MotionDetectorImpl;
import ru.quararel.utils.handyonlineradio.feature.shaker.ShakeDirection;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.receiver.ConfigChangesReceiver;
import ru.quararel.utils.helpers.Prefs;

public class BackgroundTest extends Host {
	/**
	 * Host puts the queue back into this order at index 0 before each test, so first is always the
	 * current station when a test begins.
	 */
	private final String first = RadioStations.getStations()[0].name, second = RadioStations.getStations()[1].name;

	/**
	 * Once selectNext makes the second station current, a configuration change on the app must
	 * redraw both the full and the mini widget, so both playing text views show the second name.
	 */
	@Test
	public void appHoldsThemeAndNetworkAndAConfigurationChangeRedrawsBothWidgets() {
		assertSame(app, App.getInstance());
		assertNotNull(App.getInstance().getThemeStyle());
		assertTrue(App.getInstance().getNetworkState().connected);
		// place has already idled, so the provider's first update has run and the returned views
		// hold content.
		View norm = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		View mini = widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini));
		RadioStations.selectNext();
		// A copy of the current configuration is passed, so the app handles the change even though
		// no real setting differs.
		app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
		idle();
		assertEquals(second, text(norm, R.id.tvCurStationPlay));
		assertEquals(second, text(mini, R.id.tvCurStationPlay));
	}

	@Test
	public void shakingRightMovesTheMiniWidgetToTheNextStation() {
		View mini = widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini));
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// The accelerometer is added to the shadow SensorManager before the service is created, so
		// the events sent below reach whatever the service registered; startCommand passes flags 0
		// and start id 1.
		Robolectric.buildService(AccelerometerService.class).create().startCommand(0, 1);
		// Three gentle readings, with x at 0, 0.1 and 0.2 and gravity on z, must not count as a
		// shake, so the station stays first.
		for (int i = 0; i < 3; i++)
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.1f * i, 0, 9.8f}).build());
		idle();
		assertEquals(first, RadioStations.getStationName());
		// A reading of 20 on both x and y after the quiet ones is a shake to the right. It selects
		// the next station, and since nothing plays, the mini widget's stopped text view shows it.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20, 20, 9.8f}).build());
		idle();
		assertEquals(second, RadioStations.getStationName());
		assertEquals(second, text(mini, R.id.tvCurStationStop));
	}

	/**
	 * The first reading and a large second one both give NOTHING, and only the third gives RIGHT,
	 * so a result comes only once three readings are held. Straight after the shake a large
	 * reading gives NOTHING again, so the buffer starts over.
	 */
	@Test
	public void detectorWaitsForAFullBufferCountsTwoAxesAndStartsAgainAfterAShake() {
		MotionDetectorImpl detector = new MotionDetectorImpl();
		assertEquals(ShakeDirection.NOTHING, detector.detect(new float[] {0, 0, 0}));
		assertEquals(ShakeDirection.NOTHING, detector.detect(new float[] {50, 50, 0}));
		assertEquals(ShakeDirection.RIGHT, detector.detect(new float[] {0, 0, 0}));
		assertEquals(ShakeDirection.NOTHING, detector.detect(new float[] {50, 50, 0}));

		detector = new MotionDetectorImpl();
		detector.detect(new float[] {0, 0, 0});
		detector.detect(new float[] {0, 0, 0});
		// With two quiet readings held, 17.5 on x and y is not enough even with 100 on z, while 18
		// on x and y is. The decision rests on x and y, with a threshold between those values.
		assertEquals(ShakeDirection.NOTHING, detector.detect(new float[] {17.5f, 17.5f, 100}));
		assertEquals(ShakeDirection.RIGHT, detector.detect(new float[] {18, 18, 0}));
	}

	/**
	 * Both shake preferences are on and the service is reported running. Going offline must mark
	 * the app disconnected, show the offline text view with the current station, send OFFLINE to
	 * PlaylistActionReceiver by component, and stop the service. Coming back online must bring
	 * back the playing view and start the service.
	 */
	@Test
	public void networkChangeTellsWidgetsAndPlaylistAndTogglesTheShakeService() {
		View norm = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		Prefs.setBoolean(app, "PREF_ALLOW_ACCEL", true);
		Prefs.setBoolean(app, "PREF_ALLOW_ACCEL_IF_CONNECT", true);
		running(AccelerometerService.class);
		setOnline(false);
		assertFalse(App.getInstance().getNetworkState().connected);
		assertTrue(shown(norm, R.id.tvCurStationOff));
		assertEquals(first, text(norm, R.id.tvCurStationOff));
		assertTrue(broadcastActions(PlaylistActionReceiver.class).contains(PlayerAction.OFFLINE.getAction()));
		assertEquals(AccelerometerService.class.getName(), nextStoppedService());

		// running() with no classes reports no services, so the service has to be started again
		// rather than taken as already running.
		running();
		setOnline(true);
		assertTrue(App.getInstance().getNetworkState().connected);
		assertTrue(shown(norm, R.id.tvCurStationPlay));
		assertEquals(AccelerometerService.class.getName(), nextStartedService());
	}

	/**
	 * Sets the music stream volume with no flags and returns the manager, so the test can read the
	 * volume back later.
	 */
	private AudioManager audio(int volume) {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		return audio;
	}

	/**
	 * The state-changed broadcast is delivered and the looper drained first; only then does the
	 * shadow switch the call state, which is what the app reacts to.
	 */
	private TelephonyManager call(int state) {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		shadowOf(phone).setCallState(state);
		return phone;
	}

	/**
	 * Buffering counts as playing here. Ringing drops the music stream from 7 to 0, and after
	 * going offhook and then idle the saved 7 comes back.
	 */
	@Test
	public void aCallMutesThePlayingRadioAndTheVolumeComesBackAfter() {
		RadioStations.setBuffering(true);
		AudioManager audio = audio(7);
		TelephonyManager phone = call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * With the player stopped, ringing leaves the volume at 5. Later the player is playing but the
	 * volume is 0 when the call goes offhook, so nothing is saved, and the 3 set during the call
	 * is still there after idle.
	 */
	@Test
	public void aCallChangesNothingWhenSilentStoppedOrNothingWasSaved() {
		AudioManager audio = audio(5);
		TelephonyManager phone = call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		RadioStations.setPlaying(true);
		audio(0);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		audio(3);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void configChangesServiceStartsWithTheAppAndLogsChanges() throws Exception {
		// The service must be declared in the manifest, and it must be the one the app started for
		// itself, which Host set aside as appStartedService.
		assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, ConfigChangesReceiver.class), 0));
		assertEquals(ConfigChangesReceiver.class.getName(), appStartedService.getComponent().getClassName());
		ConfigChangesReceiver service = Robolectric.buildService(ConfigChangesReceiver.class, appStartedService).create().startCommand(0, 1).get();
		// The log is cleared first so that the change's message is the first entry under the
		// class's tag.
		ShadowLog.clear();
		service.onConfigurationChanged(new Configuration());
		assertTrue(ShadowLog.getLogsForTag("ConfigChangesReceiver").get(0).msg.startsWith("Config chages detected"));
	}
}
