package ru.quararel.utils.handyonlineradio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Получатель широковещательных сообщений о телефонном звонке
 * Приглушает воспроизведение на время звонка,
 * а после окончания звонка - восстанавливает громкость
 *
 */
public class PhoneCallIntentReceiver extends BroadcastReceiver {

    /**
     * A value of -1 means no volume is saved. The field is static, so the value is shared across
     * receiver instances within the process.
     */
    static int previousMusicVolume = -1;

    /** The listener the last broadcast registered; the next one replaces it. */
    private static CallStateListener callStateListener;

    /**
     * Выключить звук музыкального потока, запомнив громкость,
     * либо восстановить запомненную громкость
     */
    static void setStreamMute(final Context context, final boolean mute) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.d("PhoneCallIntentReceiver", "setStreamMute " + mute);
        if (mute) {
            // Saves only a non-zero volume, so a second mute while already silent does not
            // overwrite the saved level with 0.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                previousMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d("PhoneCallIntentReceiver", "Set mute, curAlarmVolume=" + previousMusicVolume);
                // Flags 0 change the volume without showing any volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        } else if (previousMusicVolume >= 0) {
            Log.d("PhoneCallIntentReceiver", "Set UNmute, curAlarmVolume=" + previousMusicVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMusicVolume, 0);
            previousMusicVolume = -1;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Call state changes are handled by CallStateListener, which is given this receiver and
        // the context. Only one stays registered, so each change is handled once.
        if (callStateListener != null) tmgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        callStateListener = new CallStateListener(this, context);
        tmgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


}
