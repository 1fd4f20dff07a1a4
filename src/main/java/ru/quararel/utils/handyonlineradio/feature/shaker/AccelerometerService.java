/*
 * Runs as a started, unbound service that feeds accelerometer readings to a MotionDetector and
 * turns a detected throw into a "next track" widget broadcast. onCreate looks up the default
 * accelerometer. onStartCommand registers this service as its listener and creates a fresh
 * detector, and onDestroy unregisters it. Each sensor event goes through onSensorChanged, which
 * hands a copy of the reading to the detector and broadcasts PLAY_NEXT only when the result is
 * RIGHT.
 */
package ru.quararel.utils.handyonlineradio.feature.shaker;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import ru.quararel.utils.handyonlineradio.WidgetProviderMini;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiverMini;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

/**
 * {@link Service} для приема показаний акселерометра устройства и
 * обнаружения "бросков"
 *
 */
public class AccelerometerService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Created anew on every start command, so each start discards the readings gathered before it.
     */
    private MotionDetector detector;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("AccelerometerService", "Accelerometer Service onCreate");
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("AccelerometerService", "Accelerometer Service stopped");
        // Unregistering by listener alone removes this service from every sensor it was registered
        // for.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(final SensorEvent e) {
        // Serializes events on the service instance so the detector's buffer is updated by one
        // call at a time.
        synchronized (this) {
            if (e.sensor == accelerometer) {
                // The clone gives the buffer its own array for each reading, so stored history
                // does not change when later events arrive.
                final ShakeDirection direction = detector.detect(e.values.clone());
                if (direction == ShakeDirection.RIGHT) {  // пока только вправо (перелистывание на следующую композицию)
                    AppUtils.sendWidgetBroadcastWithType(this.getBaseContext(), PlayerAction.PLAY_NEXT, WidgetIntentReceiverMini.class, WidgetProviderMini.class);
                }
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AccelerometerService", "Start accelerometer service");
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        detector = new MotionDetectorImpl();
        return super.onStartCommand(intent, flags, startId);
    }
}
