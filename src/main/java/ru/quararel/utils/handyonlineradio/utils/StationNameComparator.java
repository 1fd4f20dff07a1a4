/*
 * Orders StationItem objects by comparing their key strings lexicographically.
 */
package ru.quararel.utils.handyonlineradio.utils;

import java.util.Comparator;

import ru.quararel.utils.handyonlineradio.model.StationItem;

public final class StationNameComparator implements Comparator<StationItem> {

	@Override
	public int compare(StationItem o1, StationItem o2) {
		// Comparison is case-sensitive, by UTF-16 char values.
		return o1.key.compareTo(o2.key);
	}

}
