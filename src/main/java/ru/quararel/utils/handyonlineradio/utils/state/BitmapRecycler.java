/*
 * Keeps one BitmapHolder per WidgetType in a static map, filled once when the class loads, and
 * recycles whatever background bitmap a holder's weak reference still points to.
 */
package ru.quararel.utils.handyonlineradio.utils.state;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import ru.quararel.utils.handyonlineradio.widget.BitmapHolder;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;

public final 
class BitmapRecycler 
{
	/**
	 * Хранилища фоновых изображений для каждого типа виджета
	 */
	private static Map bitmapCache = new HashMap();

	static
	{
		for(WidgetType type: WidgetType.values()){
			bitmapCache.put(type, new BitmapHolder());
		}
	}
	/**
	 * Освобождает битмап, хранимый для типа виджета
	 */
	public 
	static 
	void recycleBitmap(WidgetType wtype) 
	{
		// клиринг фонового хранилища
		BitmapHolder bh = (BitmapHolder) bitmapCache.get(wtype);
		// The reference may never have been set or may have been cleared by GC; both skip
		// recycling.
		WeakReference bmpRef = bh.bitmapRef;
		if (bmpRef != null) {
			Bitmap curBmp =(Bitmap) bmpRef.get();
			if (curBmp != null) {
				// Pixel memory is freed at once; this bitmap must not be drawn afterwards.
				curBmp.recycle();
			}
		}
	}
}
