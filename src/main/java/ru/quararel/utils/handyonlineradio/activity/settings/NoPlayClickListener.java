/*
 * Handler for the no-play checkbox. It copies the checked state into the static noPlayEnabled
 * flags of both widget receivers and stores it under PREF_NO_PLAY.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.view.View;
import android.widget.CheckBox;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiver;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiverMini;
import ru.quararel.utils.helpers.Prefs;

final class NoPlayClickListener implements View.OnClickListener {
    private final CheckBox box;
    final SettingsActivity activity;

    NoPlayClickListener(SettingsActivity activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public final void onClick(View widget) {
        final boolean noPlayEnabled = box.isChecked();
        // A receiver flag that is still null is created with the new value; an existing one is
        // updated in place, so anything holding that AtomicBoolean sees the change.
        if (WidgetIntentReceiverMini.noPlayEnabled == null)
            WidgetIntentReceiverMini.noPlayEnabled = new AtomicBoolean(noPlayEnabled);
        else WidgetIntentReceiverMini.noPlayEnabled.set(noPlayEnabled);
        if (WidgetIntentReceiver.noPlayEnabled == null)
            WidgetIntentReceiver.noPlayEnabled = new AtomicBoolean(noPlayEnabled);
        else WidgetIntentReceiver.noPlayEnabled.set(noPlayEnabled);
        // The preference is written after both in-memory flags are set.
        Prefs.setBoolean(activity.getBaseContext(), "PREF_NO_PLAY", noPlayEnabled);
    }
}
