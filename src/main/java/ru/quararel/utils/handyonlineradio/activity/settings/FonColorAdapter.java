/*
 * Gallery adapter over a fixed array of background colours. The constructor builds one ImageView
 * per position up front, each holding a solid bitmap of its colour. getView returns the same
 * prebuilt view for a position every time and ignores convertView, so no views are recycled or
 * created while scrolling.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import ru.quararel.utils.handyonlineradio.App;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.utils.state.ThemeStyle;
import ru.quararel.utils.helpers.Bitmaps;

public final class FonColorAdapter extends BaseAdapter {
    private final int[] colors;
    /**
     * Index-aligned with colors, with one view per colour.
     */
    private final ImageView thumbs[];
    private final ThemeStyle theme;
    private final int itemHeight, itemWidth;

    public FonColorAdapter(int[] colors) {
        final App app = App.getInstance();
        final Resources resources = app.getResources();
        // getFraction with base 1 returns the plain fraction, which is then scaled by the screen
        // width; for example, 0.25 on a screen 720 pixels wide gives tiles 180 pixels wide.
        final float width = resources.getFraction(R.dimen.fon_color_width_item, 1, 1);
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        itemWidth = (int) (width * metrics.widthPixels);
        itemHeight = resources.getInteger(R.dimen.fon_color_height_item);
        this.colors = colors;
        theme = app.getThemeStyle();
        thumbs = new ImageView[colors.length];
        // Fills the array from the last index down; the order has no effect because each slot is
        // built on its own.
        for (int i = thumbs.length; --i >= 0; ) {
            // The views use the application context, so they are not tied to any one activity.
            ImageView v = new ImageView(App.getInstance());
            v.setImageBitmap(Bitmaps.createFilledBitmap(itemWidth, itemHeight, this.colors[i]));
            v.setScaleType(ImageView.ScaleType.CENTER);
            v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The 2-pixel padding lets the selector background show around the bitmap as a frame.
            v.setBackgroundResource(R.drawable.gallery_fon_selector);
            v.setPadding(2, 2, 2, 2);
            thumbs[i] = v;
        }
    }

    @Override
    public final int getCount() {
        return colors.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the colour boxed as an Integer.
        return colors[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return thumbs[position];
    }
}
