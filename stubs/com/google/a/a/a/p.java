// Stand-in for outside code that no registry serves (see README): only the members the app calls.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for an analytics tracker (no registry serves it; nothing is sent anywhere): it counts the
 * started activities, and PlaylistSections.onStop schedules r when the last one stops.
 */
public final class p {
	private static p instance;
	/** Started activities. */
	public int a;
	/** When the last activity stopped. */
	public long b;
	public final Clock c = new Clock();
	public Timer d;
	public TimerTask e;

	public static synchronized p a(Context context) {
		if (instance == null)
			instance = new p();
		return instance;
	}

	public void a(Activity activity) {
		a();
		a++;
	}

	/** Cancels the pending check, if any. */
	public void a() {
		if (d != null) {
			d.cancel();
			d = null;
		}
	}

	public static final class Clock {
		public long a() {
			return System.currentTimeMillis();
		}
	}
}
