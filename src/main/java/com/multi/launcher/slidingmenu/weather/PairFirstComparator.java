/*
 * Orders android.util.Pair objects by their first element compared as Strings; any other element
 * type fails the casts.
 */
package com.multi.launcher.slidingmenu.weather;

import android.util.Pair;

import java.util.Comparator;

final class PairFirstComparator implements Comparator {
	@Override
	public final int compare(Object left, Object right) {
		Pair leftPair = (Pair) left;
		Pair rightPair = (Pair) right;
		return ((String) leftPair.first).compareTo((String) rightPair.first);
	}
}
