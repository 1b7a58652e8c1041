/*
 * Fetches a T and R pair as XML from the registration service, pads "T=...&R=..." with zero chars
 * to a multiple of eight, and DES-encrypts it with a key taken from the first eight hex digits of
 * the password's MD5 digest. getcrypt drives this: getRegisterEcode calls getMusicStrXmlClient,
 * which uses read for the body, then walks the body with the shared static parser. The cipher
 * bytes come back as lowercase hex, or as an empty string if encryption failed.
 */
package com.gk.airsmart.readxml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.xmlpull.v1.XmlPullParser;

public class GetCrypt {
	/**
	 * Shared by every getRegisterEcode call; setInput resets it each time, so no parse state
	 * carries over between calls.
	 */
	public static XmlPullParser parser = Xml.newPullParser();

//获取key_T、key_R，用password加密后返回密文，作为登录的第二个参数.

	public static String getcrypt(String password) {
		String usrhost = "http://sound.family.duomi.com/";
		String getRT_url = usrhost + "registration/getRT?version=" + "WEB";
		Map<String, String> map = getRegisterEcode(getRT_url);
		String t = map.get("T");
		String r = map.get("R");
		// A T or R missing from the response is null here and is concatenated as the text null.
		String rt = "T=" + t + "&R=" + r;
		//数据Data的长度，被8除，余数n，还有8-n个byte都是'\0'
		int padRemainder = rt.length() % 8;
		// Always appends one to eight zero chars: for "T=ab&R=cd" (9 chars) the remainder is 1, so
		// 7 are added to reach 16, and a length already divisible by 8 gets a full 8. The count is
		// in chars, so it equals the byte count from getBytes only while T and R are single-byte
		// characters.
		for (int i = 0; i < 8 - padRemainder; i++) {
			rt += "\0";
		}
		//根据用户真实密码的md5前8位生成desKey			
		String deskeystr = getMD5Str(password).substring(0, 8);
		//用des加密T=(%s)&R=(%s)
		String crypt = desCrypto(rt.getBytes(), deskeystr);
		// The key string is 8 lowercase hex chars, so its bytes give DESKeySpec exactly the 8 key
		// bytes it reads.
		return crypt;
	}

	// DES加密，返回小写十六进制串，失败返回空串
	private static String desCrypto(byte[] datasource, String password) {
		// Stays empty if any step below throws, because the Throwable is swallowed.
		String s = "";
		try {
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初使化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			// 正式执行加密操作
			byte[] cipherByte = cipher.doFinal(datasource);

			s = bytesToHexString(cipherByte).toLowerCase();

		} catch (Throwable e) {
		}
		return s;
	}

	private static String read(InputStream in, String charset) throws IOException {
		byte[] buf = new byte[4096];
		int readLen = 0;
		int size = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 4);
		// The size check runs after each read, so chunks are kept until the total first passes
		// 500000 bytes, and the chunk read after that is dropped.
		while ((readLen = in.read(buf)) != -1 && size <= 1000 * 500) {
			size += readLen;
			out.write(buf, 0, readLen);
		}
		in.close();
		return charset == null ? new String(out.toByteArray()) : new String(out.toByteArray(), charset);
	}

	// GET请求，返回响应内容，出错时返回空串
	public static String getMusicStrXmlClient(String url) throws Exception {
		URL urlu = new URL(url);
		HttpURLConnection client = (HttpURLConnection) urlu.openConnection();
		try {
			client.connect();
			int responseCode = client.getResponseCode();
			if (responseCode > 0 && responseCode != 200) {
				throw new Exception("response code error : " + responseCode);
			}
			InputStream inputStream = client.getInputStream();
			String s = read(inputStream, "utf-8");
			client.disconnect();
			return s;
		} catch (Exception e) {
			// Any failure, including a positive status other than 200, yields an empty string, so
			// getRegisterEcode then finds no T or R.
			return "";
		} finally {
			client.disconnect();
		}
	}

	public static final String bytesToHexString(byte[] src) {
		StringBuffer stringBuffer = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"), and values below
			// 16 such as 0x0A get a leading zero, so each byte gives two chars.
			String temp = Integer.toHexString(src[i] & 0xFF);
			if (temp.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(temp.toUpperCase());
		}
		return stringBuffer.toString();
	}

	private static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Pads each byte to two lowercase hex digits, giving a 32-char string.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
	}

	public static Map<String, String> getRegisterEcode(String url) {
		Map<String, String> map = new HashMap<String, String>();
		InputStream inputStream = null;
		try {
			String str = getMusicStrXmlClient(url);
			inputStream = new ByteArrayInputStream(str.getBytes());
			// Tags are matched by name at any depth; nextText moves the parser to the matching end
			// tag, and a repeated tag overwrites the earlier value.
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("ecode".equals(name)) {
						String ecode = parser.nextText();
						map.put(name, ecode);
					} else if ("T".equals(name)) {
						String T = parser.nextText();
						map.put(name, T);
					} else if ("R".equals(name)) {
						String R = parser.nextText();
						map.put(name, R);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return map;

	}

}
