// Stand-in for outside code that no registry serves (see README): only the members the app calls.
package app.startup;

import android.app.Application;

/**
 * Stand-in for the start-up library that App.onCreate calls first; no registry serves it. It only
 * keeps the application it is given.
 */
public final class Initializer {
	static Application application;

	public static void init(Application app) {
		application = app;
	}
}
