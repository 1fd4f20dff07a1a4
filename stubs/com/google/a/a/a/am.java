// Stand-in for outside code that no registry serves (see README): only the members the app calls.
package com.google.a.a.a;

/** Stand-in for the tracker's usage log; nothing is sent or kept. */
public final class am {
	private static final am INSTANCE = new am();

	public static am a() {
		return INSTANCE;
	}

	public void a(an event) {
	}
}
