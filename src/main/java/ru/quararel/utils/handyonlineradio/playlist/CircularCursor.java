/*
 * Keeps a current index into a list of a fixed length, plus the indexes of its previous and next
 * neighbours, with -1 for none. The playlist code reads and moves these fields directly. Lists of
 * three or more wrap at both ends, a two-item list does not wrap, and one item has no neighbours.
 */
package ru.quararel.utils.handyonlineradio.playlist;

public final class CircularCursor
{
	// -1 means there is no neighbour in that direction
	int current = 0;
	int next = -1;
	int previous = -1;

	final int length;

	public CircularCursor(final int length)
	{
		this(length, 0);
	}

	public CircularCursor(final int length, final int fromIndex)
	{
		if (length <= 0)
		{
			throw new IllegalArgumentException("Array length can not be less 1, now '" + length + "'");
		}

		// A start index at or past the end falls back to 0; for example, length 3 with fromIndex 5
		// starts at index 0.
		this.current = (fromIndex >= length) ? 0 : fromIndex;
		this.length = length;

		updateNeighbours();
	}

	public final boolean hasNext()
	{
		return this.next != -1;
	}

	public final boolean hasPrevious()
	{
		return this.previous != -1;
	}

	final void updateNeighbours()
	{
		switch (this.length)
		{
			case 1:
				this.next = -1;
				this.previous = -1;
				break;
			case 2:
				// Without wrapping, index 0 gets only a next neighbour and index 1 gets only a
				// previous one.
				if (this.current == 0)
				{
					this.previous = -1;
					this.next = this.current + 1;
				}
				else if (this.current == (this.length - 1))
				{
					this.previous = this.current - 1;
					this.next = -1;
				}
				break;
			default:
				if (this.current == 0)
				{
					// With wrapping, length 5 at index 0 gives previous 4 and next 1, and at index
					// 4 gives previous 3 and next 0.
					this.previous = this.length - 1;
					this.next = this.current + 1;
				}
				else if (this.current == (this.length - 1))
				{
					this.previous = this.current - 1;
					this.next = 0;
				}
				else
				{
					this.previous = this.current - 1;
					this.next = this.current + 1;
				}
				break;
		}
	}

}
