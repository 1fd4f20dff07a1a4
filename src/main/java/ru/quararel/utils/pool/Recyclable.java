package ru.quararel.utils.pool;

import java.util.ArrayList;
import java.util.List;

/** Holder for an item with a resettable counter, flag and list */
public final class Recyclable {
	public final int capacity = 3;
	private final Object item;
	public boolean filled;
	public int position;
	public final List items;

	public Recyclable(Object item) {
		this.item = item;
		// Initial capacity only; the list can still grow past three items.
		items = new ArrayList(capacity);
		reset();
	}

	/**
	 * Also called by the constructor, so a new holder starts with zero count, flag false and an
	 * empty list.
	 */
	public final void reset() {
		position = 0;
		filled = false;
		items.clear();
	}
}
