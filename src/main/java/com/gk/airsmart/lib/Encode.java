package com.gk.airsmart.lib;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Encode {
	private static char encharhalfangle = ' ';
	
	public  static String  encoidURL(String endcodestr) {
		StringBuilder strb = new StringBuilder();// 用于返回

		try {

			char[] enarry = endcodestr.toCharArray();
			for (int i = 0; i < enarry.length; i++) {
				String urlencode;
				if (enarry[i] == encharhalfangle) {
					strb.append("%20");
				} else if (String.valueOf(enarry[i]).equals(":")
						|| String.valueOf(enarry[i]).equals("/")) {
					strb.append(String.valueOf(enarry[i]));
				} else {
					urlencode = URLEncoder.encode(String.valueOf(enarry[i]),
							"UTF-8");
					strb.append(urlencode);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return strb.toString();
	}

	public static  String decoidURL(String dedcodestr){
		String urldecode = null;
		try {
			urldecode = URLDecoder.decode(dedcodestr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urldecode;
	}
}
