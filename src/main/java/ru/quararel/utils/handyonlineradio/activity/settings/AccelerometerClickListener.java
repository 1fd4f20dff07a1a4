/*
 * Handler for the accelerometer checkbox. It stores the checkbox state under PREF_ALLOW_ACCEL,
 * enables the connection-only checkbox only while the feature is on, and starts or stops
 * AccelerometerService to match.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.helpers.Prefs;
import ru.quararel.utils.helpers.ServiceUtils;

final class AccelerometerClickListener implements View.OnClickListener {
    private final CheckBox box;
    final SettingsActivity activity;
    private final CheckBox ifConnectBox;

    AccelerometerClickListener(SettingsActivity activity, CheckBox box, CheckBox ifConnectBox) {
        this.activity = activity;
        this.box = box;
        this.ifConnectBox = ifConnectBox;
    }

    @Override
    public final void onClick(View widget) {
        final boolean accelAllow = box.isChecked();
        ifConnectBox.setEnabled(accelAllow);
        final Context context = activity.getBaseContext();
        Prefs.setBoolean(context, "PREF_ALLOW_ACCEL", accelAllow);
        if (accelAllow) {
            // When the feature is on, the service runs only if the connection-only option is off
            // or the network is available. For example, with that option on and no network,
            // toggleService gets false.
            boolean allowAccelIfConnect = Prefs.getBoolean(context, "PREF_ALLOW_ACCEL_IF_CONNECT", false);
            ServiceUtils.toggleService(accelAllow && (!allowAccelIfConnect || AppUtils.isNetworkAvailable(context)), context, AccelerometerService.class);
        } else {
            // Turning the feature off stops the service whatever the connection-only preference
            // says.
            ServiceUtils.stopServiceIfRunning(context, AccelerometerService.class);
        }
    }
}
