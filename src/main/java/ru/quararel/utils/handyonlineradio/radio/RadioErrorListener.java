/*
 * Handles MediaPlayer errors for RadioIntentService by either retrying with the next station URL
 * or broadcasting the error. In every case it releases the service's Wi-Fi lock.
 */
package ru.quararel.utils.handyonlineradio.radio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.WidgetProviderMini;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;

/**
 * {@link android.media.MediaPlayer.OnErrorListener} для радио-плеера
 *
 */
final class RadioErrorListener implements MediaPlayer.OnErrorListener {

    final RadioIntentService service;

    RadioErrorListener(final RadioIntentService service) {
        this.service = service;
    }

    @Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra) {

        Log.i("RadioIntentService", "Music Service error: what '" + what + "' extra '" + extra + "'");

        // An error is "simple" unless what is -38 or extra is 0. For example, what=1 with extra=5
        // is simple, while what=-38, or any error with extra 0, is not and is only logged.
        final boolean simpleError = (what != -38 && extra != 0);
        if (simpleError) {
            if (RadioStations.advanceUrl()) {
                Log.d("RadioIntentService", "hasNextUrl");
                // A retry is requested by broadcasting PLAY_CURRENT for the mini widget once
                // RadioStations.advanceUrl reports another URL.
                final Intent broadcast = new Intent(PlayerAction.PLAY_CURRENT.getAction());
                broadcast.putExtra("WIDGET_TYPE", WidgetProviderMini.class.getName());
                this.service.sendBroadcast(broadcast);
            } else {
                Log.d("RadioIntentService", "NO NextUrl");
                this.service.broadcastError(what, extra);
            }
        }

        this.service.releaseWifiLock();
        // Returning false for simple errors makes MediaPlayer call the completion listener as
        // well; true marks the other errors as handled with no further callback.
        return !simpleError;
    }
}
