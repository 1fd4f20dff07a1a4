// Stand-in for outside code that no registry serves (see README): only the members the app calls.
package app.startup;

/**
 * Stand-in for the start-up library's manager; no registry serves it. start() needs init() first.
 */
public final class StartupManager {
	private static final StartupManager INSTANCE = new StartupManager();

	public static StartupManager getInstance() {
		return INSTANCE;
	}

	public void start() {
		if (Initializer.application == null)
			throw new IllegalStateException("Initializer.init was not called");
	}
}
