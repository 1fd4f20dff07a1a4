package ru.quararel.utils.handyonlineradio;

import app.startup.Initializer;
import app.startup.StartupManager;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.receiver.ConfigChangesReceiver;
import ru.quararel.utils.handyonlineradio.utils.state.NetworkState;
import ru.quararel.utils.handyonlineradio.utils.state.ThemeStyle;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

/** Application instance class that keeps variables that exist during all application lifecycle period */
public class App extends Application {
	/**
	 * Set in onCreate, and stays null until the Application is created.
	 */
	private static App instance;
	private ThemeStyle theme;
	private NetworkState networkState;

	public static App getInstance() {
		return App.instance;
	}

	public final ThemeStyle getThemeStyle() {
		return this.theme;
	}

	public final NetworkState getNetworkState() {
		return this.networkState;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.i("ConfigChangesReceiver", "onConfigurationChanged");
		// Every configuration change, such as a rotation, rebroadcasts INIT through AppUtils to
		// all receivers.
		AppUtils
				.broadcastStateToAll(getApplicationContext(), PlayerAction.INIT);

	}

	@Override
	public void onCreate() {
		// These run before instance, theme and networkState are assigned, so getInstance() and both
		// getters return null inside them.
		Initializer.init(this);
		StartupManager.getInstance().start();
		App.instance = this;
		this.theme = new ThemeStyle(this);
		this.networkState = new NetworkState(this);
		super.onCreate();
		startService(new Intent(this, ConfigChangesReceiver.class));
	}
}
