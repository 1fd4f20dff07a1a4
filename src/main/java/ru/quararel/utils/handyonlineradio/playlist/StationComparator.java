/*
 * Orders station items by their key fields using compareTo, which sorts the catalogue once when it
 * is first loaded.
 */
package ru.quararel.utils.handyonlineradio.playlist;

import java.util.Comparator;

import ru.quararel.utils.handyonlineradio.model.StationItem;

final class StationComparator implements Comparator
{
	@Override
	public final int compare(final Object o1, final Object o2)
	{
		final StationItem item1 = (StationItem) o1;
		final StationItem item2 = (StationItem) o2;

		return item1.key.compareTo(item2.key);
	}
}
