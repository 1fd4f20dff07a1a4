/*
 * All values share one private SharedPreferences file named by PREF; setters write through an
 * editor and commit synchronously, while getters return defValue when a key is absent.
 */
package ru.quararel.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

// Utility class for storing SharedPreferences data
public final class Prefs {
	private static final String PREF = "APP_PREF_KEY";

	public static void setInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF,
				Context.MODE_PRIVATE).edit();
		try {
			editor.putInt(key, value);
		} finally {
			// The commit sits in finally so the editor is still committed even if the put throws.
			editor.commit();
		}
	}

	public static void setBoolean(Context context, String key, boolean value) {// Saving
																				// to
																				// prefs
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF,
				Context.MODE_PRIVATE).edit();
		try {
			editor.putBoolean(key, value);
		} finally {
			editor.commit();
		}
	}

	/**
	 * Reading a key stored under another type throws ClassCastException instead of returning
	 * defValue.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(
				key, defValue);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

}
