/*
 * Click handler that PlayListSectionAdapter attaches to station names while the network is not
 * connected; each tap shows the lost-connection message as a short toast.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import ru.quararel.utils.handyonlineradio.R;

final class LostConnectClickListener implements View.OnClickListener {
    final PlayListSectionAdapter adapter;

    LostConnectClickListener(PlayListSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View listItem) {
        final Toast toast = Toast.makeText(listItem.getContext(), R.string.ntf_lost_connect, Toast.LENGTH_SHORT);
        // Offsets of zero keep the toast at the exact centre of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
