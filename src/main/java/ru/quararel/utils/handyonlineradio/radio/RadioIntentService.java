/*
 * Plays an internet radio stream in a started, unbound service, taking the stream URL from the
 * STATION_NAME extra of each start command. onCreate builds a Wi-Fi lock and a MediaPlayer wired
 * to the four Radio*Listener classes, which are given this service so they can reach mediaPlayer,
 * broadcastError and releaseWifiLock. onStartCommand stops any current playback, resets the player
 * to the new URL and prepares it asynchronously; playback itself starts later in
 * RadioPreparedListener. Failures are reported as ERROR broadcasts, and onDestroy stops and frees
 * the player and releases the lock.
 */
package ru.quararel.utils.handyonlineradio.radio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.WidgetProviderMini;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;

/**
 * Радио-плеер
 *
 */
public class RadioIntentService extends Service {

    /**
     * Package-private so the listeners can reach it; it is null after onDestroy, which the
     * prepared listener checks for.
     */
    MediaPlayer mediaPlayer;
    private WifiManager.WifiLock wifiLock;

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        // Holds a partial wake lock while playing so the CPU keeps decoding with the screen off.
        mediaPlayer.setWakeMode(this.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(new RadioPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new RadioCompletionListener(this));
        mediaPlayer.setOnInfoListener(new RadioInfoListener(this));
        mediaPlayer.setOnErrorListener(new RadioErrorListener(this));
    }

    final void broadcastError(final int what, final int extra) {
        Log.d("RadioIntentService", "Send error what: " + what + " extra: " + extra);
        // Each error broadcast carries either the MediaPlayer codes or one of this service's own
        // negative codes, plus the mini widget class name.
        Intent errorIntent = new Intent(PlayerAction.ERROR.getAction());
        errorIntent.putExtra("MP_ERR_WHAT", what);
        errorIntent.putExtra("MP_ERR_EXTRA", extra);
        errorIntent.putExtra("WIDGET_TYPE", WidgetProviderMini.class.getName());
        sendBroadcast(errorIntent);
    }

    final void releaseWifiLock() {
        if (wifiLock != null) {
            // Releasing a lock that is no longer held, as when the error listener and onDestroy
            // both release it, can throw; the catch only logs the message.
            try {
                wifiLock.release();
            } catch (Throwable t) {
                Log.w("RadioIntentService", t.getMessage());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("RadioIntentService", "Music Service onCreate");
        // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held.
        wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "handly_lock");
        initPlayer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so that a prepare callback arriving after destruction does not start the
            // released player.
            mediaPlayer = null;
        }

        releaseWifiLock();
        Log.i("RadioIntentService", "Music Service stopped");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("RadioIntentService", "Start service");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        // A null intent comes from the system restarting the service; it is reported as -22.
        if (intent != null) {
            final String currentUrl = intent.getStringExtra("STATION_NAME");
            // A missing STATION_NAME extra is reported as -21, and the player is left unchanged.
            if (currentUrl != null) {
                Log.d("RadioIntentService", "Initialize Media Player for station '" + currentUrl + "'");
                if (mediaPlayer == null) {
                    // Rebuilds the player when the field is null, so the calls below always have a
                    // player.
                    initPlayer();
                }
                try {
                    // reset returns the player to the idle state, where setDataSource is allowed,
                    // whatever state the previous station left it in.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(currentUrl);
                    // Returns at once; RadioPreparedListener or RadioErrorListener takes over when
                    // preparation ends. An exception from any of these three calls is broadcast as
                    // -19.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.e("RadioIntentService", "", e);
                    broadcastError(-19, -19);
                } finally {
                    // Runs even when setup throws, so the lock is held after a failed start as
                    // well. The lock counts acquires, so it is taken once for onDestroy's release.
                    if (wifiLock != null && !wifiLock.isHeld()) {
                        wifiLock.acquire();
                    }
                }
            } else {
                broadcastError(-21, -21);
            }
        } else {
            broadcastError(-22, -22);
        }
        int result = 0;
        try {
            // An exception from the superclass call is broadcast as -20, and the method then
            // returns 0.
            result = super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            Log.d("RadioIntentService", "", e);
            broadcastError(-20, -20);
        }
        return result;
    }
}
