package ru.quararel.utils.handyonlineradio.utils;

import java.util.List;

import ru.quararel.utils.handyonlineradio.model.StationItem;

public final class StationListUtils {

	/** Индекс станции в активном списке (размер списка, если не найдена) */
	public static int indexOfStation(List<StationItem> list, String name) {
		// Matches on key; when nothing matches, list.size() is returned, so check it before get().
		int pos = 0;
		for (StationItem radioStation : list) {
			if (radioStation.key.equals(name))
				break;
			pos++;
		}
		return pos;
	}
}
