/*
 * Handles gallery selection. It records a newly chosen colour on the picker, sets the shared
 * outline paint to that colour, and reveals the save button once the choice differs from the
 * stored one.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

final class FonSelectedListener implements AdapterView.OnItemSelectedListener {
    private final Paint paint;
    private final ShapeDrawable drawable;
    private final Gallery gallery;
    final FonPicker picker;

    FonSelectedListener(FonPicker picker, Paint paint, Gallery gallery, ShapeDrawable drawable) {
        this.picker = picker;
        this.paint = paint;
        this.gallery = gallery;
        this.drawable = drawable;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Compares with the current selection, so picking the same colour leaves changed as it
        // was; once true, it stays true until a save or the next show.
        if (picker.selectedColor != picker.colors[position]) {
            picker.changed = true;
            picker.selectedColor = picker.colors[position];
        }
        paint.setColor(picker.selectedColor);
        gallery.setBackgroundDrawable(drawable);
        Log.d("FonSettings", "set visible");
        // Going back to the stored colour after a change still leaves the button visible, because
        // changed is not cleared here.
        if (picker.changed) picker.saveButton.setVisibility(View.VISIBLE);
        else picker.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
