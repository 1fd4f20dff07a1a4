/*
 * Checks how playback reacts when a stream fails, using Robolectric media info to schedule a
 * MediaPlayer error on a URL before play is clicked on the mini widget. The tests then read the
 * toast, the playing and buffering flags, the broadcasts sent and the activity started for the
 * error report. The report screen is also driven directly, with codes passed in and with none.
 */
package ru.quararel.utils.handyonlineradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ru.quararel.utils.handyonlineradio.activity.SendNotifActivity;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;

public class StreamErrorTest extends Host {

	private View playMiniWithError(int what, int extra) {
		return playWithError(widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini)), what, extra);
	}

	/**
	 * Order matters: the error is scheduled before the click, broadcasts are cleared after it so
	 * only those from the service run remain, and idling 20 ms passes the 10 ms offset so the
	 * error fires.
	 */
	private View playWithError(View mini, int what, int extra) {
		playable(RadioStations.getCurrentUrl()).scheduleErrorAtOffset(10, what, extra);
		click(mini, R.id.tvCurStationPlay);
		shadowOf(app).clearBroadcastIntents();
		runStartedService();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return mini;
	}

	@Test
	public void lastUrlFailingShowsTheErrorAndItsReportLink() {
		// what=1 is MediaPlayer's unknown error and extra=-1004 its I/O error; both must reach the
		// toast and the report intent.
		View mini = playMiniWithError(1, -1004);
		assertEquals("Ошибка воспроизведения: what=1, extra=-1004", ShadowToast.getTextOfLatestToast());
		assertFalse(RadioStations.isPlaying() || RadioStations.isBuffering());
		assertTrue(shown(mini, R.id.tvSendEmail));
		click(mini, R.id.tvSendEmail);
		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(SendNotifActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(1, report.getIntExtra("MP_ERR_WHAT", 0));
		assertEquals(-1004, report.getIntExtra("MP_ERR_EXTRA", 0));
	}

	@Test
	public void anotherUrlOfTheQualityIsTriedNext() {
		StationItem echo = station("Эхо Москвы");
		View mini = widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini));
		// A one-station queue makes echo current, and only its second URL of the current quality
		// is made playable.
		RadioStations.setQueue(new ArrayList(Arrays.asList(echo)), 0);
		String[] urls = (String[]) echo.qualityUrls.get(echo.quality);
		playable(urls[1]);
		playWithError(mini, 1, -110);
		// After the timeout error on the first URL, the service is started again with urls[1] in
		// the STATION_NAME extra and no ERROR broadcast goes out.
		assertEquals(urls[1], shadowOf(app).getNextStartedService().getStringExtra("STATION_NAME"));
		assertFalse(broadcastActions(null).contains(PlayerAction.ERROR.getAction()));
		// The station object is shared between tests, so its rank is set back to 0.
		echo.rank = 0;
	}

	@Test
	public void errorsThatAreNotSimpleOnlyReleaseTheLock() {
		// A what other than 1 sends no broadcast; the second round shows that what=1 with extra 0
		// sends none either.
		View mini = playMiniWithError(-38, 5);
		assertTrue(broadcastActions(null).isEmpty());
		RadioStations.selectNext();
		playWithError(mini, 1, 0);
		assertTrue(broadcastActions(null).isEmpty());
	}

	@Test
	public void reportGoesToAMailAppWithStationCodesAndTheUsersText() {
		Intent open = new Intent(app, SendNotifActivity.class).putExtra("MP_ERR_WHAT", 1).putExtra("MP_ERR_EXTRA", -1004);
		SendNotifActivity screen = Robolectric.buildActivity(SendNotifActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.fromUser)).setText("Нет звука");
		screen.findViewById(R.id.btnSend).performClick();
		// The started activity is a chooser; its EXTRA_INTENT holds the ACTION_SEND with subject
		// and text.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject joins the app name, the current station's code and both error codes; the
		// text is the toast message followed by the user's words on a new line.
		assertEquals("[" + app.getString(R.string.app_name) + "] station=DFM; what=1; extra=-1004",
				send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Ошибка воспроизведения: what=1, extra=-1004\nНет звука", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void reportWithoutCodesShowsMinusOneAndCloseSendsNothing() {
		// Opened with no extras, the screen uses -1 for both codes; Close finishes it without
		// starting anything.
		SendNotifActivity screen = Robolectric.buildActivity(SendNotifActivity.class).setup().get();
		screen.findViewById(R.id.btnClose).performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		screen = Robolectric.buildActivity(SendNotifActivity.class).setup().get();
		screen.findViewById(R.id.btnSend).performClick();
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("what=-1; extra=-1"));
	}
}
