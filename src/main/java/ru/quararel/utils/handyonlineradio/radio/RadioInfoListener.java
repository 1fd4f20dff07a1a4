/*
 * Logs every MediaPlayer info event with its what and extra codes and reports each one as handled
 * by returning true; it changes no player or service state.
 */
package ru.quararel.utils.handyonlineradio.radio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * {@link android.media.MediaPlayer.OnInfoListener} для радио-плеера
 *
 */
final class RadioInfoListener implements MediaPlayer.OnInfoListener {

    final RadioIntentService service;

    RadioInfoListener(final RadioIntentService service) {
        this.service = service;
    }

    @Override
    public final boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        Log.i("RadioIntentService", "Music Service info: what '" + what + "' extra '" + extra + "'");
        return true;
    }
}
