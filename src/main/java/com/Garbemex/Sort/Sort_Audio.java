package com.Garbemex.Sort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders ayat file paths by the number in the file name, so 10.mp3 follows 9.mp3 and a surah's
 * bismillah, 0.mp3, comes first.
 */
public class Sort_Audio implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		// All digits of the file name are joined, so "1a2.mp3" reads 12, and a name with none
		// reads 0.
		int order = Long.compare(fileNumber(lhs), fileNumber(rhs));
		// Equal numbers fall back to the text, so "01.mp3" and "1.mp3" still get a fixed order.
		return order != 0 ? order : lhs.compareTo(rhs);
	}

	private long fileNumber(String path) {
		String digits = new File(path).getName().replaceAll("[^0-9]", "");
		// Digits beyond long's range make parseLong throw NumberFormatException.
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
