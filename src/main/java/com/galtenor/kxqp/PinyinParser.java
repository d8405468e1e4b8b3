package com.galtenor.kxqp;

import android.icu.text.Transliterator;

/**
 * Spells app names in pinyin for the app lists' letter index and letter search.
 */
public class PinyinParser {
	private static PinyinParser instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized PinyinParser getInstance() {
		if (instance == null) {
			instance = new PinyinParser();
		}
		return instance;
	}

	/**
	 * The text with each Chinese character replaced by its pinyin, without tones or spaces
	 * between the syllables; other characters stay as they are. Null gives "".
	 */
	public String getSelling(String text) {
		if (text == null) {
			return "";
		}
		return transliterator.transliterate(text).replace(" ", "");
	}
}
