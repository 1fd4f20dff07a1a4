/*
 * Help toggle: a tap shows the help text whose id is stored, looking it up on the activity at
 * click time, and hides the tapped button with INVISIBLE, so its space stays.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
    private final View helpView;
    private final int targetId;
    final SettingsActivity activity;

    HelpClickListener(SettingsActivity activity, int targetId, View helpView) {
        this.activity = activity;
        this.targetId = targetId;
        this.helpView = helpView;
    }

    @Override
    public final void onClick(View widget) {
        final View target = activity.findViewById(targetId);
        target.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.INVISIBLE);
    }
}
