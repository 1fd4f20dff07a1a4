/*
 * Despite its name, this is a service rather than a broadcast receiver. It cannot be bound, and it
 * only logs its creation and each configuration change passed to onConfigurationChanged before
 * handing that change to the superclass.
 */
package ru.quararel.utils.handyonlineradio.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

/**
 * Получатель уведомлений об изменении конфигурации
 *
 */
public class ConfigChangesReceiver extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("ConfigChangesReceiver", "Config chages detected " + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        Log.i("ConfigChangesReceiver", "onCreate");
        super.onCreate();
    }

}
