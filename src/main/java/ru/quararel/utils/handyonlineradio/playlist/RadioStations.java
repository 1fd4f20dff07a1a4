/*
 * Holds the built-in station catalogue, sorted once at class load, and the active play queue with
 * a cursor that marks the current station. The queue and the cursor are shared static state. The
 * queue starts as the whole catalogue, and the cursor's indexes always refer to positions in the
 * queue. setQueue replaces both at once. The select methods move the cursor, and the URL methods
 * step through the current station's mirror addresses for its chosen quality. Two atomic flags
 * record buffering and playing so that other threads can read them without locking.
 */
package ru.quararel.utils.handyonlineradio.playlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.quararel.utils.handyonlineradio.model.Quality;
import ru.quararel.utils.handyonlineradio.model.StationItem;

public final class RadioStations
{
	private static StationItem[]				stations;
	private static List							queue;
	/**
	 * Must be rebuilt whenever the queue changes size, because its neighbour indexes are computed
	 * from the length it was given.
	 */
	private static CircularCursor				cursor;
	private static AtomicBoolean				buffering;
	private static AtomicBoolean				playing;

	static
	{
		final StationItem[] unsortedStations = {
		        new StationItem("Наше радио", Quality.Q_128, "http://81.19.85.200:80/nashe128.mp3").addQuality(Quality.Q_64,
		                "http://81.19.85.200:80/nashe64.mp3"), 
		        new StationItem("Радио Шторм", Quality.Q_56, "http://radio-shtorm.ru:8000/56").addQuality(Quality.Q_112,
		                "http://radio-shtorm.ru:8000/112"),
		        new StationItem("Бизнес FM", Quality.Q_64, "http://m1.bfm.ru:8000/fm64"), 
		        new StationItem("Русский хит", Quality.Q_64, "http://50.7.190.180:80/RusHit64").addQuality(Quality.Q_128,
		                "http://50.7.190.180:80/RusHitRambler"),
		        new StationItem("Эхо Москвы", Quality.Q_32, "http://81.19.85.197:80/echo32.mp3",
		                "http://81.19.80.166:80/echo32.mp3")
		                .addQuality(Quality.Q_64, "http://81.19.85.197:80/echo64.mp3", "http://81.19.80.166:80/echo64.mp3")
		                .addQuality(Quality.Q_128, "http://81.19.85.197:80/echo128.mp3", "http://81.19.80.166:80/echo128.mp3",
		                        "http://stream01.media.rambler.ru/echo128.mp3"), 
		        new StationItem("Юнитон", Quality.Q_32, "http://81.19.85.196:80/uniton.mp3", "http://81.19.85.203:80/uniton.mp3",
		                "http://81.19.85.195:80/uniton.mp3").addQuality(Quality.Q_128, "http://81.19.85.196:80/uniton.mp3",
		                "http://81.19.85.203:80/uniton.mp3", "http://81.19.85.195:80/uniton.mp3"), 
		        new StationItem("Maximum FM", Quality.Q_128, "http://maximum.fmtuner.ru"),
		        new StationItem("Мегаполис FM", Quality.Q_128, "http://81.19.85.200:80/megapolis128.mp3"),
		        new StationItem("Радио Маяк", Quality.Q_64, "http://81.19.85.203:80/mayak64.mp3").addQuality(Quality.Q_128,
		                "http://81.19.85.203:80/mayak128.mp3"),
		        new StationItem("Дорожное радио", Quality.Q_64, "http://81.19.85.197:80/dorognoe64.mp3"), 
		        new StationItem("Авторадио", Quality.Q_32, "http://81.19.85.197:80/auto32.mp3").addQuality(Quality.Q_128,
		                "http://81.19.85.197:80/auto128.mp3"),
		        new StationItem("Радио Energy", Quality.Q_32, "http://81.19.85.200:80/energy32.mp3").addQuality(Quality.Q_128,
		                "http://81.19.85.200:80/energy128.mp3"), 
		        new StationItem("Русское радио", Quality.Q_128, "http://rr.fmtuner.ru:80"), 
		        new StationItem("Радио Premium", Quality.Q_128, "http://listen.rpfm.ru:9000/premium128"),
		        new StationItem("Юмор FM", Quality.Q_32, "http://81.19.85.196:80/umor32.mp3", "http://81.19.85.195:80/umor32.mp3",
		                "http://81.19.85.203:80/umor32.mp3").addQuality(Quality.Q_128, "http://81.19.85.196:80/umor128.mp3",
		                "http://81.19.85.195:80/umor128.mp3", "http://81.19.85.203:80/umor128.mp3",
		                "http://radio.2kom.ru:8000/HumorFM_NonStop", "http://81.19.85.196:80/umor32.mp3"),
		        new StationItem("Rock FM", Quality.Q_64, "http://81.19.85.200:80/rock64.mp3").addQuality(Quality.Q_128,
		                "http://81.19.85.200:80/rock128.mp3"),
		        new StationItem("Радио Romantika", Quality.Q_128, "http://81.19.85.197:80/romantic128.mp3").addQuality(Quality.Q_32,
		                "http://81.19.85.197:80/romantic32.mp3"),
		        new StationItem("Relax FM", Quality.Q_128, "http://81.19.85.203:80/relax128.mp3",
		                "http://81.19.85.195:80/relax128.mp3", "http://217.29.51.162:8000/relaxfm-128k.mp3",
		                "http://217.29.51.162:8000/relaxfm-onair-128k.mp3", "http://stream01.media.rambler.ru/relax128.mp3"),
		        new StationItem("Шансон FM", Quality.Q_128, "http://188.134.80.253:8000"),
		        new StationItem("Радио фантастики", Quality.Q_64, "http://fantasyradioru.no-ip.biz:8008"),
		        new StationItem("Love радио", Quality.Q_64, "http://stream2.loveradio.ru:9000/loveradio_48?UID=423&ID=232",
		                "http://stream2.loveradio.ru:9000/12_love_48?UID=1231&ID=4562"),
		        new StationItem("Радио России", Quality.Q_128, "http://81.19.85.195:80/rrusia128.mp3",
		                "http://81.19.85.203:80/rrusia128.mp3").addQuality(Quality.Q_64, "http://81.19.85.203:80/rrusia64.mp3",
		                "http://81.19.85.195:80/rrusia64.mp3"),
		        new StationItem("Европа плюс", Quality.Q_256, "http://ep256server.streamr.ru:8014/europaplus256.mp3"),
		        new StationItem("Монте карло", Quality.Q_128, "http://mc.fmtuner.ru:80"), 
		        new StationItem("Радио 7", Quality.Q_128, "http://radio7server.streamr.ru:8040/radio7128"),
		        new StationItem("Милицейская Волна", Quality.Q_128, "http://stream01.media.rambler.ru/mv128.mp3"),
		        new StationItem("Ретро FM", Quality.Q_128, "http://retroserver.streamr.ru:8043/retro128"), 
		        new StationItem("Серебряный дождь", Quality.Q_128, "http://radio.2kom.ru:8000/silver"),
		        new StationItem("Радио спорт", Quality.Q_128, "http://online.sportfm.ru:8000/sport128",
		                "http://radio.2kom.ru:8000/SportFm").addQuality(Quality.Q_32, "http://online.sportfm.ru:8000/sport32")
		                .addQuality(Quality.Q_64, "http://online.sportfm.ru:8000/sport64"), 
		        new StationItem("DFM", Quality.Q_128, "http://dfm.fmtuner.ru:80"),
		        new StationItem("Just Music", Quality.Q_128, "http://z.jm-radio.ru:8167/stream"),
		        new StationItem("Радио Аплюс", Quality.Q_128, "http://shoutcast.aplus.by:9000/aplus_128").addQuality(Quality.Q_64,
		                "http://shoutcast.aplus.by:9000/aplus_64"),
		        new StationItem("Радио Вышка", Quality.Q_128, "http://194.226.234.44:10128").addQuality(Quality.Q_192,
		                "http://194.226.234.44:10192")
		};

		// The array is copied into a mutable list so it can be sorted by key; the sorted result
		// becomes the catalogue order and the default queue order.
		final List sortedStations = new ArrayList(Arrays.asList(unsortedStations));
		Collections.sort(sortedStations, new StationComparator());
		stations = (StationItem[]) sortedStations.toArray(new StationItem[unsortedStations.length]);

		// The default queue is a separate list holding every catalogue entry, with the cursor
		// starting at index 0.
		queue = new ArrayList(Arrays.asList(stations));
		cursor = new CircularCursor(queue.size());
		buffering = new AtomicBoolean(false);
		playing = new AtomicBoolean(false);
	}

	public static void setQueue(final List queue, final int startingPosition)
	{
		// The caller's list itself becomes the queue, so later changes to that list show up here.
		RadioStations.queue = queue;

		// an empty queue gets the first three stations
		if (queue.size() == 0)
		{
			// The three filler stations come from the front of the sorted catalogue and are added
			// to the caller's list.
			for (int i = 0; i < 3; i++)
			{
				RadioStations.queue.add(stations[i]);
			}
		}

		// A starting position at or past the new size resets the cursor to 0.
		cursor = new CircularCursor(RadioStations.queue.size(), startingPosition);
	}

	public static void selectStation(final StationItem currentStation)
	{
		// The lookup uses the station's equals, and a station that is not in the queue leaves the
		// cursor where it is.
		final int index = queue.indexOf(currentStation);

		if (index != -1 && index < RadioStations.cursor.length)
		{
			RadioStations.cursor.current = index;
			RadioStations.cursor.updateNeighbours();
		}
	}

	public static void setBuffering(final boolean value)
	{
		buffering.set(value);
	}

	/**
	 * Returns the catalogue array itself in sorted order, not a copy.
	 */
	public static StationItem[] getStations()
	{
		return stations;
	}

	public static String getStationName()
	{
		return getCurrentStation().name;
	}

	public static void setPlaying(final boolean value)
	{
		playing.set(value);
	}

	public static boolean isCurrent(final StationItem station)
	{
		// Matches by name rather than by identity, so an equal-named item from another list also
		// counts as current.
		return station.name.equals(getCurrentStation().name);
	}

	public static StationItem getCurrentStation()
	{
		return (StationItem) queue.get(cursor.current);
	}

	public static int getCurrentIndex()
	{
		return cursor.current;
	}

	public static String getPreviousStationTitle()
	{
		// Only valid when hasPreviousStation() is true; otherwise the index is -1 and List.get
		// throws.
		return ((StationItem) queue.get(cursor.previous)).displayName;
	}

	public static String getNextStationTitle()
	{
		// Only valid when hasNextStation() is true, for the same reason.
		return ((StationItem) queue.get(cursor.next)).displayName;
	}

	public static String getCurrentUrl()
	{
		final StationItem currentStation = (StationItem) queue.get(cursor.current);

		// A rank left past the end by advanceUrl wraps back to the first URL here. For example,
		// with 3 mirrors, rank 3 becomes 0.
		if (currentStation.rank >= ((String[]) currentStation.qualityUrls.get(currentStation.quality)).length)
		{
			currentStation.rank = 0;
		}

		return ((String[]) currentStation.qualityUrls.get(currentStation.quality))[currentStation.rank];
	}

	public static boolean advanceUrl()
	{
		final StationItem currentStation = (StationItem) queue.get(cursor.current);

		// Moves to the next mirror for the current quality and reports false once the list is
		// exhausted. The caller can then stop retrying, and the next getCurrentUrl starts over.
		currentStation.rank++;

		return currentStation.rank < ((String[]) currentStation.qualityUrls.get(currentStation.quality)).length;
	}

	public static void selectPrevious()
	{
		if (cursor.hasPrevious())
		{
			// This steps the neighbours in place instead of calling updateNeighbours, and the
			// resulting values must match what that method would compute.
			cursor.next = cursor.current;
			cursor.current = cursor.previous;
			cursor.previous--;

			if (cursor.previous < 0)
			{
				// For length 5, moving from index 1 to index 0 leaves previous at -1, which wraps
				// to 4. For length 2 it becomes -1, because two items do not wrap.
				cursor.previous = cursor.length > 2 ? cursor.length - 1 : -1;
			}
		}
	}

	public static void selectNext()
	{
		if (cursor.hasNext())
		{
			cursor.previous = cursor.current;
			cursor.current = cursor.next;
			// For length 5, moving from index 3 to index 4 pushes next to 5, which wraps to 0. For
			// length 2, moving to index 1 sets next to -1.
			cursor.next++;

			if (cursor.next >= cursor.length)
			{
				cursor.next = cursor.length > 2 ? 0 : -1;
			}
		}
	}

	public static boolean hasNextStation()
	{
		return cursor.hasNext();
	}

	public static boolean hasPreviousStation()
	{
		return cursor.hasPrevious();
	}

	public static boolean isBuffering()
	{
		return buffering.get();
	}

	public static boolean isPlaying()
	{
		return playing.get();
	}
}
