package ru.quararel.utils.handyonlineradio.activity.playlist;

import ru.quararel.utils.handyonlineradio.R;

/**
 * Ordinals serve as adapter view types, so they must stay 0..n-1 and match getViewTypeCount.
 */
public enum ItemType {
	DIV (R.layout.section_div),  // divider for active and storage station lists
	ONE (R.layout.playlist_item),  // active station list
	TWO (R.layout.playlist_storage_item);  // inactive station list

	private int layoutResId;
	
	private ItemType(int layoutResId) {
		this.layoutResId = layoutResId;
	}
	
	public final int getLayoutResId() { 
		return layoutResId;
	}
	
}
