/*
 * Builds the encrypted credential for registration: getRegisterCrypt fetches ecode, T, R and PK,
 * turns PK into an RSA public key, and encrypts "T=...&R=...&name=...&passwd=..." with PKCS#1
 * padding, returning lowercase hex. getRegisterEcode and register both fetch with
 * getMusicStrXmlClient and parse through the one static parser, differing only in which tags they
 * keep. The other methods stand alone: building a private key and decrypting, a POST fetch, and a
 * fetch that returns the raw response stream.
 */
package com.gk.airsmart.readxml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.xmlpull.v1.XmlPullParser;

public class GetRegisterCrypt {
	/**
	 * Used by getRegisterEcode and register; setInput resets it on each call.
	 */
	public static XmlPullParser parser = Xml.newPullParser();
	/**
	 * Overwritten by each getRegisterCrypt call with the caller's password, which is then read
	 * back when the plaintext is built.
	 */
	public static String defaultpassword = "888888";
	public static final String KEY_ALGORITHM = "RSA";
	public static final String Suffer = "";
	/**
	 * Result of the last getRegisterCrypt call; it is reset to null at the start of each call so a
	 * failed call never returns the previous cipher text.
	 */
	static String crypt;

	// 把用户密码传入，经过RSA算法，返回密文密码.
	public static String getRegisterCrypt(String serino, String password) {
		String getPK_url = "http://sound.family.duomi.com/registration/getPK?version=" + "WEB";

		defaultpassword = password;
		crypt = null;
		Map<String, String> map = getRegisterEcode(getPK_url);
		// Null is returned when the map is empty, when ecode is absent or not "0", or when
		// encryption throws.
		if (!map.isEmpty()) {
			String getRT_ecode = map.get("ecode");
			String t = map.get("T");
			String r = map.get("R");
			String pk = map.get("PK");
			if (getRT_ecode == null || !getRT_ecode.equals("0")) {

			} else {
				// PK is expected as hex modulus, '#', hex exponent: "ab#3" gives modulus 0xab =
				// 171 and exponent 3. Without a '#', indexOf gives -1 and substring throws here,
				// outside the try below.
				String modulus = pk.substring(0, pk.indexOf("#"));
				String exponent = pk.substring(pk.indexOf("#") + 1);
				// Suffer is empty, so name equals serino.
				String name = serino + Suffer;
				// With PKCS#1 padding this plaintext may be at most the modulus length minus 11
				// bytes, 117 for a 1024-bit key; a longer one makes doFinal throw, and null is
				// returned.
				String needrsa  = "T="+t+"&R="+r+"&name="+name+"&passwd="+defaultpassword;
				try {
					PublicKey publicKey = GetRegisterCrypt.getPublicKey(modulus, exponent, 16);
					byte[] enBytes = GetRegisterCrypt.encode(needrsa, publicKey);
					String shex4 = toHexString(enBytes);
					crypt = shex4.toLowerCase();
					System.out.println("register crypt====" + crypt);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return crypt;
	}

	/**
	 * 利用公钥以及公钥模将字符串生成公钥
	 * 
	 * @param modulus
	 *           公钥模(16进制形式的字符串)
	 * @param publicExponent
	 *           公钥(16进制形式的字符串)
	 * @param radix
	 *           16
	 * @return RSA公钥
	 * @throws Exception
	 */
	public static PublicKey getPublicKey(String modulus, String publicExponent, int radix) throws Exception {

		// 模
		BigInteger m = new BigInteger(modulus, radix);
		// 公钥
		BigInteger p = new BigInteger(publicExponent, radix);
		// 公钥生成参数
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, p);
		// RSA非对称加密
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		// 公钥对象
		PublicKey pk = keyFactory.generatePublic(keySpec);
		return pk;

	}

	/**
	 * 利用私钥以及公钥模将字符串生成私钥
	 * 
	 * @param modulus
	 *           公钥模(16进制形式的字符串)
	 * @param privateExponent
	 *           私钥(16进制形式的字符串)
	 * @param radix
	 *           16
	 * @return RSA私钥
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey(String modulus, String privateExponent, int radix) throws Exception {
		// 模
		BigInteger m = new BigInteger(modulus, radix);
		// 私钥
		BigInteger p = new BigInteger(privateExponent, radix);
		// 私钥生成参数
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, p);

		// RSA非对称加密
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		// 私钥对象
		PrivateKey pk = keyFactory.generatePrivate(keySpec);
		return pk;
	}

 
	public static byte[] encode(String datasource, PublicKey publicKey) throws Exception {

		// The plaintext bytes come from getBytes in the platform default charset.
		Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		// 加密后的字节
		byte[] enBytes = cipher.doFinal(datasource.getBytes());
		return enBytes;
	}

	/**
	 * RSA解密
	 * 
	 * @param enBytes
	 * @param privateKey
	 * @return
	 * @throws Exception
	 */
	public static byte[] decode(byte[] enBytes, PrivateKey privateKey) throws Exception {
		// 获得一个 Cipher 对象，用于执行解密操作
		Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
		// 使用密钥初始化 Cipher 对象，以便执行解密操作（这里用私钥）
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		// 计算明文
		byte[] deBytes = cipher.doFinal(enBytes);
		// The bare algorithm name is the transformation, so padding is whatever the provider
		// defaults to for RSA.
		return deBytes;
	}

	/**
	 * Lowercase digits, so toHexString output is already lowercase.
	 */
	private static char[] HEXCHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Each byte becomes two chars, high nibble first: 0xAF gives 'a' then 'f'; the masks
			// stop negative bytes from sign-extending into the index.
			sb.append(HEXCHAR[(b[i] & 0xf0) >>> 4]);
			sb.append(HEXCHAR[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Same parse as in register, but it also keeps T, R and PK; a network or parse error is
	 * printed, and the map holds whatever was stored before it.
	 */
	public static Map<String, String> getRegisterEcode(String url) {
		Map<String, String> map = new HashMap<String, String>();
		InputStream inputStream = null;
		try {
			String str = getMusicStrXmlClient(url);
			inputStream = new ByteArrayInputStream(str.getBytes());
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
					} else if ("PK".equals(name)) {
						String PK = parser.nextText();
						map.put(name, PK);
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

	/**
	 * Fetches by GET and keeps only the ecode element, so callers get an empty map when the
	 * response has none.
	 */
	public static Map<String, String> register(String url) {
		Map<String, String> map = new HashMap<String, String>();
		InputStream inputStream = null;
		try {
			String str = getMusicStrXmlClient(url);
			inputStream = new ByteArrayInputStream(str.getBytes());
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

	public static String getMusicStrXmlClient(String url) throws Exception {
		URL urlu = new URL(url);
		HttpURLConnection client = (HttpURLConnection) urlu.openConnection();
		try {
			client.connect();
			int responseCode = client.getResponseCode();
			// Any positive status other than 200 becomes an empty-string result through the catch
			// below; -1 passes through.
			if (responseCode > 0 && responseCode != 200) {
				throw new Exception("response code error : " + responseCode);
			}
			InputStream inputStream = client.getInputStream();
			String s = read(inputStream, "utf-8");
			client.disconnect();
			return s;
		} catch (Exception e) {
			return "";
		} finally {
			client.disconnect();
		}
	}

	//用Post替代Get来获取XML内容
	public static String getMusicStrXmlClientPost(String urlStr, String str) throws Exception {
		URL url = new URL(urlStr);
		HttpURLConnection client = (HttpURLConnection) url.openConnection();
		try {
			client.setRequestMethod("POST");
			client.setDoOutput(true);
			client.connect();
			OutputStream os = client.getOutputStream();
			// The body is written before getResponseCode, which completes the request; its bytes
			// use the platform default charset.
			os.write(str.getBytes());
			int responseCode = client.getResponseCode();
			if (responseCode > 0 && responseCode != 200) {
				throw new Exception("response code error : " + responseCode);
			}
			InputStream inputStream = client.getInputStream();
			String s = read(inputStream, "utf-8");
			System.out.println(s);
			client.disconnect();
			return s;
		} catch (Exception e) {
			client.disconnect();
			return "";
		} finally {
			client.disconnect();
		}
	}

	public static InputStream getMusicXmlClient(String url) throws Exception {
		URL urlu = new URL(url);
		HttpURLConnection client = (HttpURLConnection) urlu.openConnection();
		try {
			client.connect();
			int responseCode = client.getResponseCode();

			if (responseCode > 0 && responseCode != 200) {
				throw new Exception("response code error : " + responseCode);
			}
			InputStream inputStream = client.getInputStream();
			// The caller reads the stream; closing it releases the connection.
			return inputStream;
		} catch (Exception e) {
			client.disconnect();
			// Null, not an exception, signals a non-200 status or an I/O failure.
			return null;
		}
	}

	private static String read(InputStream in, String encoding) throws IOException {
		byte buf[] = new byte[4096];
		int len = 0;
		int lens = 0;
		ByteArrayOutputStream bb = new ByteArrayOutputStream(1024 * 4);
		// Reads until end of stream or until the total has passed 500000 bytes; the chunk read
		// once the limit is passed is discarded.
		while ((len = in.read(buf)) != -1 && lens <= 1000 * 500) {
			lens += len;
			bb.write(buf, 0, len);
		}
		in.close();
		// A null encoding decodes with the platform default charset.
		return encoding == null ? new String(bb.toByteArray()) : new String(bb.toByteArray(), encoding);
	}

}
