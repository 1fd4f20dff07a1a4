/*
 * Save handler that applies the picked colour to the theme and stores it together with its
 * matching border drawable. It then hides the save button, clears changed and broadcasts INIT.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.view.View;

import com.google.common.primitives.Ints;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.helpers.Prefs;

final class SaveClickListener implements View.OnClickListener {
    final FonPicker picker;

    SaveClickListener(FonPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View clicked) {
        final int pos = Ints.indexOf(picker.colors, picker.selectedColor);
        final int finalPos = (pos != -1) ? pos : 0;
        // The border is chosen by the colour's list position. For example, position 1 gives
        // border_activity_black, and position 5 falls back to the first entry because only three
        // exist.
        final int borderDrawable = (finalPos < FonPicker.borderDrawables.length) ? FonPicker.borderDrawables[finalPos] : FonPicker.borderDrawables[0];
        picker.theme.backgroundColor = picker.selectedColor;
        Prefs.setInt(picker.activity, "PREF_FON_COLOR", picker.selectedColor);
        picker.theme.backgroundDrawable = borderDrawable;
        Prefs.setInt(picker.activity, "PREF_FON_DRAWABLE", borderDrawable);
        picker.saveButton.setVisibility(View.INVISIBLE);
        picker.changed = false;
        // The broadcast is sent only after the theme and preferences are updated.
        AppUtils.broadcastStateWithType(picker.activity, PlayerAction.INIT);
    }
}
