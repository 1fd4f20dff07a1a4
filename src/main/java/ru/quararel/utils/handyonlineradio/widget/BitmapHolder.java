/*
 * Mutable holder for a weak reference that BitmapRecycler reads as a Bitmap.
 */
package ru.quararel.utils.handyonlineradio.widget;

import java.lang.ref.WeakReference;

public final class BitmapHolder {
	public WeakReference bitmapRef;
}
