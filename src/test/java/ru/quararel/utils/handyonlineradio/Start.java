/*
 * Walks the app from its launch intent through the playlist, its scrolled end and the settings
 * screen, then places each widget, handing every view to show. show draws a view into an ARGB_8888
 * bitmap at its current size, saves it and prints what collect gathers depth-first. A positive
 * width makes show move the view into a fresh blank Activity and force an exact measure and layout
 * first; the activity decor views pass 0 and are drawn at the size they already have.
 */
package ru.quararel.utils.handyonlineradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistAdapter;

/**
 * Starts the program in its host: the App from the manifest, the launcher activity, both widgets
 * placed on the home screen. Writes a PNG of each to target/ and prints the texts each shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Host {
	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent resolves to the manifest's launcher activity, and the cast assumes it
		// is a ListActivity.
		ListActivity screen = (ListActivity) follow(launch);
		show("playlist", screen.getWindow().getDecorView(), 0, 0);
		// scrolled down to the divider row above the stored stations
		screen.getListView().setSelection(((PlaylistAdapter) screen.getListAdapter()).getDividerPosition() - 3);
		// Lets the new selection take effect before the decor view is drawn a second time.
		idle();
		show("playlist_end", screen.getWindow().getDecorView(), 0, 0);
		screen.findViewById(R.id.tvSetting).performClick();
		// The settings click starts an activity; getNextStartedActivity hands its intent to follow
		// so the screen is actually built.
		show("settings", follow(shadowOf(app).getNextStartedActivity()).getWindow().getDecorView(), 0, 0);
		// Widgets get exact pixel sizes, 800x140 and 600x90, since they have no window of their
		// own.
		show("widget", widget(place(WidgetProvider.class, R.layout.roll_main_activity)), 800, 140);
		show("widget_mini", widget(place(WidgetProviderMini.class, R.layout.roll_main_activity_mini)), 600, 90);
	}

	static void show(String name, View view, int width, int height) throws IOException {
		if (width > 0) {
			// Android refuses to add a view that already has a parent, so it is detached first.
			if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			host.setContentView(view, new ViewGroup.LayoutParams(width, height));
			idle();
			// The EXACTLY specs pin the view to width x height whatever its layout asks for, so
			// the bitmap below has that size.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		// createBitmap rejects a zero width or height, so the view must be laid out before this
		// point.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target directory must already exist, or the stream cannot be opened; PNG is
		// lossless, so 100 only fills the quality argument.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		System.out.println(name + " (target/" + name + ".png):" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out; each other text goes on its own indented line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
