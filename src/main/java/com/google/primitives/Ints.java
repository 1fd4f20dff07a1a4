package com.google.primitives;

public final class Ints {
	/**
	 * Linear scan that returns the first matching index, or -1 when absent or the array is empty.
	 */
	public static int indexOf(int[] array, int value) {
		int len = array.length;
		for (int i = 0; i < len; i++)
			if (array[i] == value)
				return i;
		return -1;
	}
}
