/*
 * Reacts to connectivity broadcasts by checking whether a network is available and recording the
 * result in the application's shared network state. It then announces ONLINE or OFFLINE both to
 * all state listeners and to PlaylistActionReceiver. When the user allows shake control only while
 * connected, it also starts or stops AccelerometerService to match.
 */
package ru.quararel.utils.handyonlineradio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.quararel.utils.helpers.Prefs;
import ru.quararel.utils.helpers.ServiceUtils;
import ru.quararel.utils.handyonlineradio.App;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.activity.playlist.PlaylistActionReceiver;
import ru.quararel.utils.handyonlineradio.feature.shaker.AccelerometerService;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

/**
 * Получатель широковещательных сообщений об изменении состояния
 * сетевого соединения (активированного/деактивированного)
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        boolean isOnline = AppUtils.isNetworkAvailable(context);
        final PlayerAction playerAction = isOnline ? PlayerAction.ONLINE : PlayerAction.OFFLINE;
        App.getInstance().getNetworkState().connected = (isOnline);
        AppUtils.broadcastStateToAll(context, playerAction);
        AppUtils.sendWidgetBroadcast(context, playerAction, PlaylistActionReceiver.class);

        // Both preferences default to false, so unless both are set the accelerometer service is
        // left as it is. With both set, going online passes true to toggleService and going
        // offline passes false.
        if(Prefs.getBoolean(context, "PREF_ALLOW_ACCEL", false) &&
           Prefs.getBoolean(context, "PREF_ALLOW_ACCEL_IF_CONNECT", false)) {
            ServiceUtils.toggleService(isOnline, context, AccelerometerService.class);
        }
    }
}
