/*
 * Play/stop toggle for one station row. A tap on a station other than playingItem selects it and
 * broadcasts PLAY_CURRENT; a tap on the station already in playingItem broadcasts STOP. It changes
 * the adapter's selectedRow, playingItem, playing and stationActive fields directly.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

final class PlayToggleListener implements View.OnClickListener {
    private final StationItem section;
    private final EditText nameView;
    private final View itemView;
    final PlayListSectionAdapter adapter;

    PlayToggleListener(PlayListSectionAdapter adapter, StationItem section, EditText nameView, View itemView) {
        this.adapter = adapter;
        this.section = section;
        this.nameView = nameView;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View listItem) {
        // The previously selected row is reset first, even when it is this same row;
        // notifyDataSetChanged then makes the adapter rebind its rows.
        if (adapter.selectedRow != null) {
            EditText name = (EditText) adapter.selectedRow.findViewById(R.id.textStationNameItem);
            adapter.unhighlight(adapter.selectedRow, name);
            adapter.notifyDataSetChanged();
        }
        // A tap on the station that is already playing does not highlight it again, because the
        // tap stops it.
        if (adapter.playingItem != section) {
            adapter.highlightSelected(itemView, nameView);
            adapter.selectedRow = itemView;
        }
        Context context = itemView.getContext();
        if (adapter.playingItem == section) {
            AppUtils.broadcastStateToNormal(context, PlayerAction.STOP);
        } else {
            // The station is made current before PLAY_CURRENT is broadcast, so the action goes out
            // with this station already selected.
            RadioStations.selectStation(section);
            AppUtils.broadcastStateToNormal(context, PlayerAction.PLAY_CURRENT);
        }
        // Toggles between this station and null. Clearing also resets both flags, so a later
        // rebind shows neither the playing colour nor the spinner.
        adapter.playingItem = (adapter.playingItem == section) ? null : section;
        if (adapter.playingItem == null) {
            adapter.playing = false;
            adapter.stationActive = false;
        }
    }
}
