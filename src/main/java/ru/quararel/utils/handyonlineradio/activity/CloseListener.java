/*
 * Click handler that ends the given SendNotifActivity by finishing it, with no report sent and
 * nothing else done.
 */
package ru.quararel.utils.handyonlineradio.activity;

import android.view.View;

final class CloseListener implements android.view.View.OnClickListener {

    final SendNotifActivity activity;

    CloseListener(SendNotifActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
