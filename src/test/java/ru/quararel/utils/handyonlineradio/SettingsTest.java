/*
 * Robolectric tests for SettingsActivity: the shake checkboxes and how they start and stop
 * AccelerometerService, the no-play checkbox and its cached flag, the help text, and the gallery
 * of widget backgrounds. The last test opens the about screens from the widget and from the
 * playlist menu. Preferences are seeded through Prefs before the screen is built, and results are
 * read back from Prefs, the shadow's started and stopped services, and the placed widget's views.
 */
package ru.quararel.utils.handyonlineradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistSections;
import ru.quararel.utils.handyonlineradio.activity.settings.SettingsActivity;
import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.receiver.WidgetReceiverBase;
import ru.quararel.utils.helpers.Prefs;

public class SettingsTest extends Host {

	/**
	 * The looper is drained after setup so any posted work has run before the checkboxes are read.
	 */
	private SettingsActivity open() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		return screen;
	}

	private static CheckBox box(Activity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	@Test
	public void boxesShowAndStoreTheirSettingsAndHelpShowsOnce() {
		// With shaking allowed and the connect-only preference unset, the connect-only box is
		// enabled but unchecked.
		Prefs.setBoolean(app, "PREF_ALLOW_ACCEL", true);
		Prefs.setBoolean(app, "PREF_NO_PLAY", true);
		SettingsActivity screen = open();
		CheckBox accel = box(screen, R.id.accelAllowCheckbox), ifConnect = box(screen, R.id.accelAllowIfConnectCheckBox);
		assertTrue(accel.isChecked() && ifConnect.isEnabled() && !ifConnect.isChecked());
		assertTrue(box(screen, R.id.noPlay).isChecked());

		// Unchecking shake while the service is reported running stores false, disables the
		// connect-only box, and stops the service. Checking it again with nothing running starts
		// the service.
		running(AccelerometerService.class);
		accel.performClick();
		assertFalse(Prefs.getBoolean(app, "PREF_ALLOW_ACCEL", true));
		assertFalse(ifConnect.isEnabled());
		assertEquals(AccelerometerService.class.getName(), nextStoppedService());
		running();
		accel.performClick();
		assertEquals(AccelerometerService.class.getName(), nextStartedService());

		// Unchecking no-play sets both the receiver's cached flag and the stored preference to
		// false.
		box(screen, R.id.noPlay).performClick();
		assertFalse(WidgetReceiverBase.noPlayEnabled.get());
		assertFalse(Prefs.getBoolean(app, "PREF_NO_PLAY", true));

		// The help button reveals the help text and makes itself invisible.
		screen.findViewById(R.id.accelAllowBtn).performClick();
		assertTrue(shown(screen.getWindow().getDecorView(), R.id.accelAllowHelpText));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.accelAllowBtn).getVisibility());
	}

	/**
	 * Each click on the connect-only box makes the screen decide the service again. Online with
	 * shaking allowed, it starts the service. Offline with the service running, it stops it. With
	 * shaking disallowed, nothing starts.
	 */
	@Test
	public void shakeRunsOnlyWhenAllowedAndConnectedIfThatIsAsked() {
		Prefs.setBoolean(app, "PREF_ALLOW_ACCEL", true);
		box(open(), R.id.accelAllowIfConnectCheckBox).performClick();
		assertEquals(AccelerometerService.class.getName(), nextStartedService());

		Prefs.setBoolean(app, "PREF_ALLOW_ACCEL_IF_CONNECT", false);
		setOnline(false);
		running(AccelerometerService.class);
		box(open(), R.id.accelAllowIfConnectCheckBox).performClick();
		assertEquals(AccelerometerService.class.getName(), nextStoppedService());

		Prefs.setBoolean(app, "PREF_ALLOW_ACCEL", false);
		running();
		box(open(), R.id.accelAllowIfConnectCheckBox).performClick();
		assertNull(nextStartedService());
	}

	/**
	 * The gallery offers three backgrounds and starts on the first, and Save stays invisible until
	 * another one is chosen.
	 */
	@Test
	public void savedBackgroundColourAndBorderRedrawTheWidget() {
		View widget = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		SettingsActivity screen = open();
		Gallery gallery = screen.findViewById(R.id.fonGallery);
		assertEquals(3, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());
		View save = screen.findViewById(R.id.btnSave);
		assertEquals(View.INVISIBLE, save.getVisibility());

		gallery.setSelection(1);
		idle();
		assertEquals(View.VISIBLE, save.getVisibility());
		// Saving position 1 stores the black colour and the black border drawable, hides Save
		// again, and redraws the widget's bg image with that drawable.
		save.performClick();
		idle();
		int black = app.getResources().getColor(R.color.black);
		assertEquals(black, Prefs.getInt(app, "PREF_FON_COLOR", 0));
		assertEquals(R.drawable.border_activity_black, Prefs.getInt(app, "PREF_FON_DRAWABLE", 0));
		assertEquals(View.INVISIBLE, save.getVisibility());
		ImageView bg = widget.findViewById(R.id.bg);
		assertEquals(R.drawable.border_activity_black, shadowOf(bg.getDrawable()).getCreatedFromResId());
	}

	/**
	 * A stored colour that matches no gallery entry selects position 0.
	 */
	@Test
	public void aStoredColourNotInTheListSelectsTheFirst() {
		Prefs.setInt(app, "PREF_FON_COLOR", 0xFF123456);
		assertEquals(0, ((Gallery) open().findViewById(R.id.fonGallery)).getSelectedItemPosition());
	}

	@Test
	public void aboutScreensOpenFromTheWidgetAndThePlaylistMenu() throws Exception {
		View widget = widget(place(WidgetProvider.class, R.layout.roll_main_activity));
		// The widget's accelAllowBtn starts the about activity, and follow builds it from that
		// intent so that its content's first child can be checked against about_text.
		click(widget, R.id.accelAllowBtn);
		Activity about = follow(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.about_text),
				((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

		// The playlist's about item opens a help screen whose sample row has two quality labels,
		// 64k and 128k, the second with a 3 pixel left margin.
		PlaylistSections playlist = Robolectric.buildActivity(PlaylistSections.class).setup().get();
		shadowOf(playlist).clickMenuItem(R.id.about);
		Activity help = follow(shadowOf(app).getNextStartedActivity());
		ViewGroup qualities = help.findViewById(R.id.playlistItem).findViewById(R.id.qualityLayout);
		assertEquals(2, qualities.getChildCount());
		assertEquals("64k", ((TextView) qualities.getChildAt(0)).getText().toString());
		assertEquals("128k", ((TextView) qualities.getChildAt(1)).getText().toString());
		assertEquals(3, ((ViewGroup.MarginLayoutParams) qualities.getChildAt(1).getLayoutParams()).leftMargin);
	}
}
