/*
 * Percent-encodes a string one character at a time for use in a URL, and decodes one back with
 * UTF-8.
 */
package com.gk.airsmart.lib;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Encode {
	private static char encharhalfangle = ' ';
	
	/**
	 * Spaces become %20 rather than URLEncoder's '+', and ':' and '/' stay literal so a whole URL
	 * keeps its separators; e.g. "a b/é" gives "a%20b/%C3%A9".
	 */
	public  static String  encodeURL(String str) {
		StringBuilder strb = new StringBuilder();// 用于返回

		try {

			char[] chars = str.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] == encharhalfangle) {
					strb.append("%20");
				} else if (String.valueOf(chars[i]).equals(":")
						|| String.valueOf(chars[i]).equals("/")) {
					strb.append(String.valueOf(chars[i]));
				} else {
					strb.append(URLEncoder.encode(String.valueOf(chars[i]),
							"UTF-8"));
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return strb.toString();
	}

	public static  String decodeURL(String str){
		// Stays null, and is returned as null, if UTF-8 is reported unsupported.
		String urldecode = null;
		try {
			urldecode = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urldecode;
	}
}
