package ru.quararel.utils.handyonlineradio.feature.shaker;

/**
 * Детектор движения
 *
 */
public interface MotionDetector {

    /**
     * Выполнить детектирование "броска" устройством
     *
     * @param data данные от сенсора
     * @return результат детектирования в виде, в какую сторону произведен бросок
     */
    ShakeDirection detect(float [] data);
}
