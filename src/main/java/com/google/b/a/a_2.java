package com.google.b.a;

public final class a_2 {
	/**
	 * Linear scan that returns the first matching index, or -1 when absent or the array is empty.
	 */
	public static int a(int[] array, int value) {
		int len = array.length;
		for (int i = 0; i < len; i++)
			if (array[i] == value)
				return i;
		return -1;
	}
}
