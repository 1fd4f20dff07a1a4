// Stand-in for outside code that no registry serves (see README): only the members the app calls.
package com.google.a.a.a;

import java.util.TimerTask;

/** Stand-in: the tracker's delayed check that no activity started again; it ends the timer. */
public final class r extends TimerTask {
	private final p tracker;

	public r(p tracker, byte unused) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		if (tracker.a == 0)
			tracker.a();
	}
}
