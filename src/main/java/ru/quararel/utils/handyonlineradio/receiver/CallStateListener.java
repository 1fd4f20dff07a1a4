package ru.quararel.utils.handyonlineradio.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.playlist.RadioStations;

/**
 * Maps phone call states to setStreamMute calls on the receiver.
 */
final class CallStateListener extends PhoneStateListener {
	private final Context context;
	final PhoneCallIntentReceiver receiver;

	CallStateListener(PhoneCallIntentReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		Log.d("PhoneCallIntentReceiver", "state: " + state);
		// Only ringing or off-hook with the radio buffering or playing calls setStreamMute with
		// true. Every other state calls it with false.
		switch (state) {
		// IDLE
		case TelephonyManager.CALL_STATE_IDLE:
			/** No call activity */
			Log.d("PhoneCallIntentReceiver", "IDLE");
			PhoneCallIntentReceiver.setStreamMute(context, false);
			break;
		// OFFHOOK falls through to RINGING and is handled the same way.
		case TelephonyManager.CALL_STATE_OFFHOOK:
			/** A call is active; handled like ringing */
			Log.d("PhoneCallIntentReceiver", "CALL_STATE_OFFHOOK");
			
		case TelephonyManager.CALL_STATE_RINGING:
			Log.d("PhoneCallIntentReceiver", "RINGING");
			/** Incoming call detected although not yet responded by the user */
			if (RadioStations.isBuffering() || RadioStations.isPlaying()) {
				PhoneCallIntentReceiver.setStreamMute(context, true);
			}
			break;
		// Unknown states are treated like IDLE.
		default:
			Log.d("PhoneCallIntentReceiver", "default: " + state);
			PhoneCallIntentReceiver.setStreamMute(context, false);
			break;
		}
	}
}
