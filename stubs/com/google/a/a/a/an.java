// Stand-in for outside code that no registry serves (see README): only the members the app calls.
package com.google.a.a.a;

/** Stand-in: the tracker events the app reports. */
public enum an {
	EASY_TRACKER_ACTIVITY_STOP
}
