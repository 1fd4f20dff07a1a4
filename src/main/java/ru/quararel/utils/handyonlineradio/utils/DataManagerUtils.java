package ru.quararel.utils.handyonlineradio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.model.Quality;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.helpers.ActivityUtils;
import ru.quararel.utils.helpers.Prefs;

public final class DataManagerUtils {
	/**
	 * Ключ для хранения имени станции по её позиции
	 */
	public static String stationKey(int k) {
		// For example, k = 3 gives "N_3"; keys are indexed from 0 by position in the saved order.
		return "N_".concat(String.valueOf(k));
	}
	
	/**
	 * Возвращает имя ранее выбранной станции
	 * 
	 * @return имя станции или пустую строку, если станция не сохранена
	 */
	public static String getLastActiveStation(Context context) {
		SharedPreferences 	settings;
		// Uses the same preferences file and key as setLastActiveStation, so the names must stay
		// in step.
		settings = context.getSharedPreferences("APP_PREF_KEY", Context.MODE_PRIVATE);
		return settings.getString("PREF_LAST_ACTIVE_STATION", "");
	}

	/**
	 * Поиск станции по имени
	 * 
	 * @param name
	 *            имя станции
	 * @return станция или null, если не найдено
	 */
	private static StationItem findStationByName(String name, StationItem[] allStations) {
		StationItem selected = null;
		// The first station with an equal name wins; an empty array gives null.
		for (StationItem s : allStations) {
			if (s.name.equals(name)) {
				selected = s;
				break;
			}
		}
		// One fallback search with an alternate spelling; it cannot recurse again because that
		// name differs from "Love radio".
		if (selected == null && "Love radio".equals(name)) {
			return findStationByName("Love \u0440\u0430\u0434\u0438\u043e", allStations);
		}
		return selected;
	}

	/**
	 * Отмечает выбранную станцию
	 * 
	 * @param name
	 *            имя станции
	 */
	public static void setLastActiveStation(Context context, String name) {
		SharedPreferences 	settings;
		settings = context.getSharedPreferences("APP_PREF_KEY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit() writes synchronously before returning; a null name removes the key, so the
		// getter then returns "".
		try {
			editor.putString("PREF_LAST_ACTIVE_STATION", name);
		} finally {
			editor.commit();
		}
	}

	/**
	 * Возвращает массив станций. Если раньше список станций изменен, возвращает
	 * измененный массив, иначе - исходный
	 * 
	 * @return массив станций
	 */
	public static StationItem[] loadStationOrder(Context context, StationItem[] radioStations) {
		SharedPreferences settings;
		settings = context.getSharedPreferences("APP_PREF_KEY", Context.MODE_PRIVATE);
		// -1 means no order was ever saved, and the input array is returned as is.
		int activeListSize = settings.getInt("PREF_ACTIVE_LIST_SIZE_KEY", -1);
		if (activeListSize != -1) {
			List<StationItem> stations;
			stations = new ArrayList<StationItem>(activeListSize);
			for (int k = 0; k < activeListSize; k++) {
				// A missing entry reads as "", which matches no station unless one has an empty
				// name.
				String name = settings.getString(stationKey(k), "");
				StationItem radioStation = findStationByName(name, radioStations);
				if (radioStation != null) {
					// Quality defaults to Q_128; a stored name that is not a Quality constant
					// makes valueOf throw IllegalArgumentException.
					String quality = settings.getString(qualityKey(k), Quality.Q_128.name());
					radioStation.selectQuality(Quality.valueOf(quality));
					stations.add(radioStation);
				}
			}
			// Stations that are no longer found are dropped; if none remain, the input array is
			// kept. The returned items are the same objects, with quality already set.
			if (stations.size() != 0) {
				radioStations = stations.toArray(new StationItem[stations.size()]);
			}
		}
		Log.d("DataManagerUtils", Arrays.toString(radioStations));
		return radioStations;
	}
	/** 
	 * Возвращает сохраненный цвет фона (по умолчанию зеленый)
	 */
	public static int getBackgroundColor(Context c) {
		return Prefs.getInt(c, "PREF_FON_COLOR", ActivityUtils.getColor(c, R.color.green));
	}
	/**
	 * Ключ для хранения качества станции по её позиции
	 */
	public static String qualityKey(int k) {
		// For example, k = 0 gives "Q_0", paired with "N_0" for the same position.
		return "Q_".concat(String.valueOf(k));
	}
}
