/*
 * Runs the background colour chooser on an activity's screen. The constructor loads the colour
 * list and builds one FonColorAdapter; show, called from SettingsActivity.onResume, binds the
 * adapter to the gallery, selects the stored colour and wires the save button. selectedColor,
 * changed and saveButton are package fields that FonSelectedListener and SaveClickListener read
 * and write, so show must run before either listener fires. The gallery's outline paint is shared
 * with FonSelectedListener, which recolours it on each selection.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;

import com.google.common.primitives.Ints;

import ru.quararel.utils.handyonlineradio.App;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.utils.DataManagerUtils;
import ru.quararel.utils.handyonlineradio.utils.state.ThemeStyle;
import ru.quararel.utils.helpers.Bitmaps;

public final class FonPicker {
    /**
     * Border drawables matched by index to the colour list; SaveClickListener uses the first one
     * for colours past the end of this array.
     */
    static final int[] borderDrawables = new int[]{R.drawable.border_activity, R.drawable.border_activity_black, R.drawable.border_activity_gray};
    final int[] colors;
    final FonColorAdapter adapter;
    final Activity activity;
    /**
     * Becomes true once a colour different from the stored one is picked; each show and each save
     * reset it.
     */
    boolean changed;
    int selectedColor;
    final ThemeStyle theme;
    View saveButton;

    public FonPicker(Activity activity) {
        this.activity = activity;
        this.theme = App.getInstance().getThemeStyle();
        final Resources resources = activity.getResources();
        this.colors = Bitmaps.loadBackgroundColors(resources);
        this.adapter = new FonColorAdapter(colors);
    }

    public final void show() {
        final Gallery gallery = (Gallery) activity.findViewById(R.id.fonGallery);
        // Each show starts again from the stored colour and hides the save button, dropping any
        // unsaved pick.
        selectedColor = DataManagerUtils.getBackgroundColor(activity);
        changed = false;
        final int pos = Ints.indexOf(colors, selectedColor);
        // A stored colour that is not in the list falls back to position 0.
        final int finalPos = (pos != -1) ? pos : 0;
        Log.d("FonSettings", "color pos: " + finalPos);
        gallery.setAdapter(adapter);
        gallery.setSelection(finalPos);
        gallery.setSpacing(2);
        // The gallery background is a 2-pixel rectangle outline drawn in the selected colour.
        final ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        final Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(colors[finalPos]);
        gallery.setBackgroundDrawable(drawable);
        saveButton = activity.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new SaveClickListener(this));
        gallery.setOnItemSelectedListener(new FonSelectedListener(this, paint, gallery, drawable));
        saveButton.setVisibility(View.INVISIBLE);
    }
}
