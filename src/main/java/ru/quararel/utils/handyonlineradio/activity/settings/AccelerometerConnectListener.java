/*
 * Handler for the connection-only accelerometer checkbox. It stores the state under
 * PREF_ALLOW_ACCEL_IF_CONNECT and decides again whether AccelerometerService should run, using the
 * same rule as AccelerometerClickListener.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.helpers.Prefs;
import ru.quararel.utils.helpers.ServiceUtils;

final class AccelerometerConnectListener implements View.OnClickListener {
    final SettingsActivity activity;
    private final CheckBox box;

    AccelerometerConnectListener(SettingsActivity activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public final void onClick(View widget) {
        final boolean allowAccelIfConnect = box.isChecked();
        final Context context = activity.getBaseContext();
        Prefs.setBoolean(context, "PREF_ALLOW_ACCEL_IF_CONNECT", allowAccelIfConnect);
        boolean accelAllow = Prefs.getBoolean(context, "PREF_ALLOW_ACCEL", false);
        // The service runs only if the feature preference is on and either this option is off or
        // the network is available; when the feature is off, toggleService always gets false.
        ServiceUtils.toggleService(accelAllow && (!allowAccelIfConnect || AppUtils.isNetworkAvailable(context)), context, AccelerometerService.class);
    }
}
