/*
 * Builds a fresh lowercase, toneless pinyin4j format on each call and walks the string one char at
 * a time; nothing is kept between calls.
 */
package com.gk.airsmart.lib;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinComparator {

	/**
	 * Replaces each Chinese character by the initial of its pinyin, in lower case; other
	 * characters stay as they are. "周杰伦 Live" gives "zjl Live".
	 */
	public static String converterToFirstSpell(String chines) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder spell = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] pinyin = null;
			// Chars up to 128 skip the lookup. Above that, a char pinyin4j has no reading for
			// (null), or a format error, keeps the char itself.
			if (c > 128) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// A char with several readings uses only the first letter of its first reading.
			spell.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return spell.toString();
	}
}
