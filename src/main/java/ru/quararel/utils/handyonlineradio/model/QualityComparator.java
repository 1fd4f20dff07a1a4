/*
 * Orders Quality keys by declaration ordinal; subtracting ordinals cannot overflow because they
 * are small and non-negative.
 */
package ru.quararel.utils.handyonlineradio.model;

import java.util.Comparator;

final class QualityComparator implements Comparator {

    final StationItem owner;

    QualityComparator(StationItem owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final int compare(Object qA, Object qB) {
        return ((Quality) qA).ordinal() - ((Quality) qB).ordinal();
    }
}
