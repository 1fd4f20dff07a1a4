/*
 * Relays player state broadcasts to the playlist screen. The screen registers its view through the
 * static setListener. onReceive turns the action into a pair of playing and active flags, then
 * asks the view to refresh.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;

public class PlaylistActionReceiver extends BroadcastReceiver {
	
	private static PlaylistView listener;
	
	public static void setListener(PlaylistView l) {
		listener = l;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The static field is read once, so the same view is used for the whole call; with no
		// listener the broadcast is ignored.
		PlaylistView list = listener;
		if (list != null) {
			Log.d("PlaylistActionReceiver", "Section Received command '" + 
					intent.getAction() + "'");
			switch (PlayerAction.fromAction(intent.getAction())) {
				case PLAYED:
					list.setStationActive(false);
					list.setPlaying(true);
					break;
				case STOP:
				case OFFLINE:
				case ONLINE:
					list.setStationActive(false);
					list.setPlaying(false);
					break;
				case PLAY_CURRENT:
					list.setStationActive(true);
					list.setPlaying(false);
					break;
				// INIT, LOAD_STATION, ERROR, SENT, PLAY_NEXT and PLAY_PREV land here, and the view
				// still refreshes.
				default:
					Log.d("PlaylistActionReceiver", "Unexpected command '" + 
							intent.getAction() + "'");
					break;
			}
			list.refresh();
		}  		
	}

}
