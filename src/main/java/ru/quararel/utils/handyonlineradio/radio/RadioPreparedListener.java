/*
 * Starts playback once asynchronous preparation finishes and broadcasts PLAYED through AppUtils.
 * It reads the service's mediaPlayer field rather than the callback argument, so nothing starts
 * when onDestroy has already cleared that field.
 */
package ru.quararel.utils.handyonlineradio.radio;

import android.media.MediaPlayer;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

/**
 * {@link android.media.MediaPlayer.OnPreparedListener} для радио-плеера
 *
 */
final class RadioPreparedListener implements MediaPlayer.OnPreparedListener {

    final RadioIntentService service;

    RadioPreparedListener(final RadioIntentService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        if (this.service.mediaPlayer != null) {
            this.service.mediaPlayer.start();
            Log.i("RadioIntentService", "Music Service started");
            AppUtils.broadcastStateWithType(this.service, PlayerAction.PLAYED);
        }
    }
}
