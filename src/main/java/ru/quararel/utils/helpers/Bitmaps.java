/*
 * Builds solid-color ARGB_8888 bitmaps and loads the background color list from resources.
 */
package ru.quararel.utils.helpers;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import ru.quararel.utils.handyonlineradio.R;

/** Different helpers for working with images and colors */
public final class Bitmaps {
	/**
	 * Sets every pixel from the last column and row down to zero, so width 2 and height 3 writes 6
	 * pixels; zero sizes make createBitmap throw.
	 */
	public static Bitmap createFilledBitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int x = width;
		x--;
		while (x >= 0) {
			int y = height;
			while (true) {
				y--;
				if (y < 0)
					break;
				bitmap.setPixel(x, y, color);
			}
			x--;
		}
		return bitmap;
	}

	public static int[] loadBackgroundColors(Resources resources) {// Loading
																	// colors
																	// from
																	// resources
		TypedArray typedArray = resources.obtainTypedArray(R.array.fons);
		int arrayLength = typedArray.length();
		int[] colors = new int[arrayLength];
		int i = colors.length;
		// Walks indexes from length-1 down to 0; a missing or non-color entry yields 0, and
		// recycle must come after all reads.
		while ((--i) >= 0) {
			colors[i] = typedArray.getColor(i, 0);
		}
		typedArray.recycle();
		return colors;
	}

}
