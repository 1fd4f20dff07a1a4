/*
 * Per-chip tap handler created by PlayListSectionAdapter.bindQualities. It stores the tapped
 * quality on the station and then restyles the chip group in place with updateQualityStyles
 * instead of rebinding the row.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.Quality;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

/**
 * Selects a quality for a station. Playback restarts only when the station is current, started or
 * playing, and the quality actually changed. Otherwise the choice is only stored for later.
 */
final class QualityClickListener implements View.OnClickListener {
    private final Context context;
    private final StationItem section;
    final PlayListSectionAdapter adapter;
    private final RadioGroup qualityGroup;
    private final Quality quality;

    QualityClickListener(PlayListSectionAdapter adapter, StationItem section, Quality quality, Context context, RadioGroup qualityGroup) {
        this.adapter = adapter;
        this.section = section;
        this.quality = quality;
        this.context = context;
        this.qualityGroup = qualityGroup;
    }

    @Override
    public final void onClick(View listItem) {
        boolean isSelectedStation = RadioStations.isCurrent(section);
        // A restart needs all three conditions: the station is current, the tapped quality differs
        // by reference from the stored one, and RadioStations reports buffering or playing. For
        // example, tapping the quality already chosen on the playing station only stores it again
        // and sends nothing.
        if (isSelectedStation && section.quality != quality && (RadioStations.isBuffering() || RadioStations.isPlaying())) {
            // The quality is stored before the broadcast, so PLAY_CURRENT goes out with the new
            // choice already on the station.
            section.selectQuality(quality);
            AppUtils.broadcastStateWithType(context, PlayerAction.PLAY_CURRENT);
        } else {
            section.selectQuality(quality);
        }
        // Restyling runs on both paths, so the bold chip always matches section.quality.
        PlayListSectionAdapter.updateQualityStyles(qualityGroup, section);
    }
}
