/*
 * Detects a throw by keeping a ring of recent accelerometer readings and summing how much
 * neighbouring readings differ. Until the ring has been filled once, detect always answers
 * NOTHING. After that, each call overwrites the slot at the current position and compares the
 * total against a fixed threshold. A total above the threshold resets the buffer and yields RIGHT,
 * so LEFT is never returned.
 */
package ru.quararel.utils.handyonlineradio.feature.shaker;

import android.util.Log;

import java.util.List;

import ru.quararel.utils.pool.Recyclable;

/**
 * Простая реализация {@link MotionDetector} для обнаружения "броска" устройством
 *
 */
public final class MotionDetectorImpl implements MotionDetector {

    private final Recyclable buffer;

    public MotionDetectorImpl() {
        final float G = 9.80665f;
        this.buffer = new Recyclable(new float [] {G, G, G});
    }

    @Override
    public final ShakeDirection detect(float[] data) {
        // кольцевое заполнение буфера: после заполнения значения перезаписываются по кругу
        if (buffer.filled) {
            buffer.items.set(buffer.position, data);
        } else {
            buffer.items.add(data);
        }
        buffer.position++;
        if (buffer.position >= buffer.capacity) {
            buffer.position = 0;
            buffer.filled = true;
        }

        ShakeDirection result = ShakeDirection.NOTHING;
        if (buffer.filled) {
            List<float[]> entries = buffer.items;
            float tolerance = 0;
            // Walks adjacent pairs in list order from the last index down: with five stored
            // readings, i runs 4, 3, 2, 1, and each reading is compared with the one before it.
            for (int i = entries.size(); --i > 0;) {
                float[] current = entries.get(i);
                float[] prev = entries.get(i - 1);
                // j starts at length - 2, so a three-value reading contributes only indices 1 and
                // 0 to the sum.
                for (int j = current.length - 1; --j >= 0;) {
                    tolerance += Math.abs(current[j] - prev[j]);
                }
            }
            // Example: if one pair differs by 20 at index 0 and 16 at index 1 and all others
            // match, the total is 36 and RIGHT is returned; a total of exactly 35 still gives
            // NOTHING.
            if (tolerance > 35) {
                buffer.reset();
                result = ShakeDirection.RIGHT;
                Log.d("MotionDetectorImpl", "Exceeded the threshold");
            } else {
                result = ShakeDirection.NOTHING;
            }
        } else {
            result = ShakeDirection.NOTHING;
            Log.d("MotionDetectorImpl", "Not filling after threshold");
        }

        return result;
    }
}
