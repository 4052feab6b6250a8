/*
 * Integer.compare cannot overflow the way subtracting ids could, and it returns zero for equal
 * ids.
 */
package com.Garbemex.Sort;

import com.Garbemex.AppObjects.Surah;

import java.util.Comparator;

/**
 * Orders surahs by their number.
 */
public class Sort_Surah implements Comparator<Surah> {

	@Override
	public int compare(Surah lhs, Surah rhs) {
		return Integer.compare(lhs.getSurahID(), rhs.getSurahID());
	}
}
