/*
 * Click handler that writes false under the PREF_BANNER_WIDGET key through Prefs and then hides
 * the given banner view.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.view.View;

import ru.quararel.utils.helpers.Prefs;

final class BannerCloseListener implements View.OnClickListener {
    private final View banner;
    final PlaylistSections activity;

    BannerCloseListener(PlaylistSections activity, View banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public final void onClick(View widget) {
        Prefs.setBoolean(activity.getBaseContext(), "PREF_BANNER_WIDGET", false);
        // GONE rather than INVISIBLE also frees the banner's layout space in its parent.
        banner.setVisibility(View.GONE);
    }
}
