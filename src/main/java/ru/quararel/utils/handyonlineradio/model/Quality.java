/*
 * Stream quality levels, each with a label resource. Declaration order is the sort order used both
 * by QualityComparator's ordinals and by the natural ordering in a TreeSet.
 */
package ru.quararel.utils.handyonlineradio.model;

import ru.quararel.utils.handyonlineradio.R;

public enum Quality {
	Q_32 (R.string.quality_32),
	Q_56 (R.string.quality_56),
	Q_64 (R.string.quality_64),
	Q_96 (R.string.quality_96),
	Q_112 (R.string.quality_112),
	Q_128 (R.string.quality_128),
	Q_192 (R.string.quality_192),
	Q_256 (R.string.quality_256);
	
	private int labelRes;
	
	private Quality(int labelRes) {
		this.labelRes = labelRes;
	}
	
	public final int getLabelRes() { return labelRes; }
	
}
