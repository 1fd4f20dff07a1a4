/*
 * Binds station rows for the playlist. Rows of type ONE get the name and quality chips, then
 * either a highlight, waiting spinner and play-toggle handler or an offline look, depending on
 * network state and whether the station is RadioStations' current one. Rows of type TWO get only
 * the name and quality chips. The stationActive and playing flags start from RadioStations'
 * buffering and playing state and are later set through setPlaying and setStationActive, but they
 * only show once refresh triggers a rebind. PlayToggleListener and QualityClickListener are
 * created per row here and reach back into this adapter's package fields and static helpers.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import ru.quararel.utils.handyonlineradio.App;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.model.Quality;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.ViewUtils;
import ru.quararel.utils.handyonlineradio.utils.state.NetworkState;
import ru.quararel.utils.handyonlineradio.utils.state.ThemeStyle;
import ru.quararel.utils.helpers.ActivityUtils;

/**
 * Row adapter for the station list. It keeps the selected row view in selectedRow and the playing
 * station in playingItem, which the click listeners read and change directly.
 */
public final class PlayListSectionAdapter extends PlaylistAdapter implements PlaylistView {
    private final ThemeStyle theme;
    private final NetworkState networkState;
    /**
     * Set during binding when the current station is playing or buffering, and cleared by
     * setPlaying(false); PlayToggleListener compares it with its own station to choose between
     * stop and play.
     */
    StationItem playingItem;
    View selectedRow;
    /**
     * Starts from RadioStations.isBuffering and decides whether the current row shows the waiting
     * spinner.
     */
    boolean stationActive;
    boolean playing;

    public PlayListSectionAdapter(Context context) {
        super(context);
        theme = App.getInstance().getThemeStyle();
        networkState = App.getInstance().getNetworkState();
        stationActive = RadioStations.isBuffering();
        playing = RadioStations.isPlaying();
    }

    /**
     * Shows the row's progress bar while waiting; otherwise it uses GONE, so the bar takes no
     * space.
     */
    private static void setWaiting(View view, boolean isWaiting) {
        View progress = view.findViewById(R.id.waitingProgressBar);
        int visibility;
        if (isWaiting) visibility = View.VISIBLE;
        else visibility = View.GONE;
        progress.setVisibility(visibility);
    }

    /**
     * Restores the normal look: plain background, no spinner, theme text colour and size, and a
     * name height from aboutTextSize. A null view is skipped, but name is used without a check, so
     * a non-null name must come with any non-null view.
     */
    void unhighlight(View view, EditText name) {
        if (view == null) return;
        view.setBackgroundResource(R.drawable.app_station_listitem);
        setWaiting(view, false);
        name.setTextColor(theme.textColor);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.settingsCommentTextSize);
        int size = theme.aboutTextSize;
        ViewUtils.setViewHeight(name, size);
    }

    /**
     * Clears any chips the view already holds, then adds one TextView per quality in getQualities
     * order, each with its own QualityClickListener, and finally styles them.
     */
    private void bindQualities(View view, final StationItem item) {
        final RadioGroup qualities = (RadioGroup) view.findViewById(R.id.qualityLayout);
        qualities.removeAllViewsInLayout();
        LinearLayout.LayoutParams textLayoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(3, 1, 1, 1);
        final Context context = view.getContext();
        for (final Quality quality : item.getQualities()) {
            final TextView textView = new TextView(context);
            textView.setText(quality.getLabelRes());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.commentTextSize);
            textView.setBackgroundResource(R.drawable.textview_quality);
            textView.setOnClickListener(new QualityClickListener(this, item, quality, context, qualities));
            qualities.addView(textView, textLayoutParams);
        }
        updateQualityStyles(qualities, item);
    }

    /**
     * Matches chips to qualities by position, so the group's children must be in the same order as
     * item.getQualities(), as bindQualities creates them. The quality is compared by reference:
     * with qualities [a, b] and item.quality == b, chip 0 gets quality_fon and normal weight, and
     * chip 1 gets the quality colour in bold. It is static so QualityClickListener can restyle
     * after a tap without a rebind.
     */
    static void updateQualityStyles(RadioGroup qualities, StationItem item) {
        final Context context = qualities.getContext();
        int i = 0;
        for (Quality quality : item.getQualities()) {
            TextView textView = (TextView) qualities.getChildAt(i++);
            boolean isCurQuality = (quality == item.quality);
            int color_id = (isCurQuality) ? R.color.quality : R.color.quality_fon;
            textView.setTextColor(ActivityUtils.getColor(context, color_id));
            int style = (isCurQuality) ? Typeface.BOLD : Typeface.NORMAL;
            textView.setTypeface(null, style);
        }
    }

    /**
     * Remembers this row as selectedRow so the next play tap can unhighlight it.
     */
    void highlightSelected(View view, EditText name) {
        view.setBackgroundResource(R.drawable.app_selected_station_listitem);
        ViewUtils.setViewHeight(name, theme.playlistSelectedSize);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.playlistSelectedTextSize);
        selectedRow = view;
    }

    @Override
    public final void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
        if (!isPlaying) playingItem = null;
    }

    @Override
    public final void setStationActive(boolean isActive) {
        this.stationActive = isActive;
    }

    @Override
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected final void bindView(View view, Object item, ItemType type) {
        // Every item bound here must be a StationItem; any other type fails the cast with a
        // ClassCastException.
        final StationItem station = (StationItem) item;
        switch (type) {
            case ONE:
                EditText name = (EditText) view.findViewById(R.id.textStationNameItem);
                name.setText(station.key);
                bindQualities(view, station);
                // When connected, the name toggles playback. When offline, the row is reset, shown
                // with the offline background, and a tap only shows a toast.
                if (networkState.connected) {
                    name.setOnClickListener(new PlayToggleListener(this, station, name, view));
                    // Compared by reference, so only the exact current StationItem object gets the
                    // selected look.
                    if (RadioStations.getCurrentStation() == station) {
                        highlightSelected(view, name);
                        setWaiting(view, stationActive);
                        if (playing) {
                            name.setTextColor(theme.playedColor);
                            playingItem = station;
                            Log.d("PlayListSectionAdapter", "set is play " + playingItem);
                        } else {
                            name.setTextColor(theme.textColor);
                        }
                        // playingItem is also set while the station is only buffering, so a tap on
                        // this row during buffering sends STOP instead of starting again.
                        if (stationActive) {
                            playingItem = station;
                            Log.d("PlayListSectionAdapter", "set is play " + playingItem);
                        }
                    } else {
                        unhighlight(view, name);
                    }
                } else {
                    // unhighlight runs first, and the offline background then replaces the normal
                    // background it set.
                    unhighlight(view, name);
                    view.setBackgroundResource(R.drawable.app_offline_station_listitem);
                    name.setOnClickListener(new LostConnectClickListener(this));
                }
                break;
            // Rows of type TWO get no click handler on the name and keep no highlight state.
            case TWO:
                name = (EditText) view.findViewById(R.id.textStationNameItem);
                name.setText(station.key);
                bindQualities(view, station);
                break;
            default:
                break;
        }
    }
}
