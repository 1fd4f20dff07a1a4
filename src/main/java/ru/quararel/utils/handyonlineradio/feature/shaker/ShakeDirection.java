package ru.quararel.utils.handyonlineradio.feature.shaker;

/**
 * Направление "броска" устройством
 *
 */
public enum ShakeDirection {
    /**
     * NOTHING is also returned while the detector's buffer is still filling.
     */
    NOTHING, LEFT, RIGHT;
}
