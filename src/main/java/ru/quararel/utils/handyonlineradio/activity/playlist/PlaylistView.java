/*
 * Callbacks through which the playlist receiver pushes player state into the list.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

public interface PlaylistView {
	public void refresh();

	public void setPlaying(boolean value);
	
	public void setStationActive(boolean value);
}
