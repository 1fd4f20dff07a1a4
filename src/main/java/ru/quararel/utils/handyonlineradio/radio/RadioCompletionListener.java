/*
 * Logs the end of playback and does nothing else. It is also reached after errors for which
 * RadioErrorListener returns false, since MediaPlayer then calls the completion listener.
 */
package ru.quararel.utils.handyonlineradio.radio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * {@link android.media.MediaPlayer.OnCompletionListener} для радио-плеера
 *
 */
final class RadioCompletionListener implements MediaPlayer.OnCompletionListener {

    final RadioIntentService service;

    RadioCompletionListener(final RadioIntentService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        Log.i("RadioIntentService", "Music onCompletion");
    }
}
