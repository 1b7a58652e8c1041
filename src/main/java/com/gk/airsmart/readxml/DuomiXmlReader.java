/*
 * Fetches XML replies from a remote music service over a raw socket and turns them into song and
 * label records. Each public read method builds a request URL, calls getSocketUriStr to fill the
 * shared result field, then initXml to parse it into mydoc. Unless parsing failed, it then calls a
 * matching down method that walks mydoc. Walked records either go to
 * AirSmartMain.tHelp.insertA8Music under a parent id or collect in my_a8music for
 * getMyA8MusicData. Login fills getUid and the static Session, which later play, favourite and
 * list URLs embed, so login must come first; calls on one instance must not overlap, since all
 * share urlPath, result, temp and mydoc.
 */
package com.gk.airsmart.readxml;

import com.gk.airsmart.data.AllData;
import com.gk.airsmart.main.AirSmartMain;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DuomiXmlReader {
	/**
	 * Socket of the latest request, replaced by every getSocketUriStr call and closed at its end.
	 */
	Socket clientSocket;
	/**
	 * Passed to the PrintWriter so each println is flushed at once; without the flush the GET
	 * request would stay buffered while the code waits on readLine.
	 */
	public boolean autoflush = true;
	/**
	 * Record being filled by the current walk; each loop replaces it with a fresh instance before
	 * filling it.
	 */
	A8Music_POJO a8music;
	/**
	 * Document from the latest initXml; every down method reads it, so each must run right after
	 * initXml on the matching reply.
	 */
	Document mydoc;
	String urlPath;
	URL urlway;
	String url;
	/********************登录和注册中用到的变量**********************************/
	public String getCode = "";// 返回码
	public String getSession;// 获取交互码
	/**
	 * Filled by downLoadingXml and put into the readPlayUrl request; null until a login reply
	 * carrying a uid has been read.
	 */
	public String getUid;// 用户id
	public String getName;// 用户名
	/**
	 * Holds the ecode text of the last add or delete favourite reply; stays "-10" until such a
	 * reply supplies one.
	 */
	public String ecod = "-10";
	/********************************************************************/
	static String Session = "";
	/**
	 * Response body from getSocketUriStr; "" when the request fails, which then makes initXml
	 * report an error.
	 */
	String result = "";
	public int k = 0;
	/**
	 * Error flag: initXml clears it and sets it to "error" only when the parser throws
	 * SAXException.
	 */
	String temp = "";
	/**
	 * Play address found by downPlayUrl and returned by readPlayUrl.
	 */
	String playurl = "";
	/**
	 * Song list refilled by the search and personal-list walks; each clears it first, so it holds
	 * only the latest reply's songs.
	 */
	public ArrayList<A8Music_POJO> my_a8music = new ArrayList<A8Music_POJO>();

	// 注册
	public void readRegisterXml(String email, String password) {

		// The email goes into the crypt value together with the password and also appears
		// unencoded as userlogno.
		urlPath = "http://sound.family.duomi.com/registration/register?crypt="
				+ GetRegisterCrypt.getRegisterCrypt(email, password)
				+ "&version=MAIBO_1.0&devtype=&devseri=&devip=&productid=16&channel=MAIBO&device=3&email=&userlogno="
				+ email;
		// The reply body must be in result before initXml reads it, so fetching always precedes
		// parsing.
		getSocketUriStr(urlPath);
		System.out.println("注册路径：" + urlPath);
		// The register reply is read by downLoadingXml like a login reply, so it can also set
		// getCode, the session and the user fields.
		this.initXml(result);
		// On a parse failure getCode is cleared so callers see "" instead of a stale code; mydoc
		// still holds the previous document and is not walked.
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downLoadingXml();
		}
	}

	// 登录
	public void readLoadingXml(String email, String password,
			String deviceNumber) {
		// The password is turned into the crypt value by GetCrypt; deviceNumber and email are
		// inserted exactly as given.
		urlPath = "http://sound.family.duomi.com/regist/login?productid=16&channel=maibo&batch=1&deviceno="
				+ deviceNumber
				+ "&crypt="
				+ GetCrypt.getcrypt(password)
				+ "&user=" + email;
		System.out.println("登录URL:" + urlPath);
		getSocketUriStr(urlPath);
		System.out.println("result:" + result);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downLoadingXml();
		}
	}

	// 歌曲的播放路径
	public String readPlayUrl(String id, String resourceid, String ids) {
		// Needs a prior login for getUid; before that, string concatenation puts the text "null"
		// into the uid parameter.
		urlPath = "http://sound.family.duomi.com/song/getsong?productid=16&channel=maibo&batch=1&uid="
				+ getUid + "&id=" + id + "&resourceid=" + resourceid
				+ "&ids=" + ids;

		// Cleared first so a failed parse or a reply without a song element returns "" rather than
		// the previous song's address.
		playurl = "";
		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downPlayUrl();
		}
		// Value from downPlayUrl, which keeps the text of the last element child of song.
		return playurl;
	}

	/* 第一个接口 */
	public void readFrist() {
		// Top-level label list; downFrist stores each entry with the parent id "-1".
		urlPath = "http://sound.family.duomi.com/opertrees/getlm?channel=maibo";

		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downFrist();
		}
	}

	/* 第二个接口 */
	public void readSecond(String id) {
		// Requests the first ten children of label id (startpos=1, count=10); downSecond stores
		// them with id as their parent.
		urlPath = "http://tv.family.duomi.com/opertrees/getgd?channel=maibo"
				+ "&id=" + id + "&startpos=1&count=10";
		System.out.println("输出路径" + urlPath);
		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downSecond(id);
		}
	}

	public void readThread(String resour) {
		// Requests up to 18 songs for the given resource ids; downThrid stores them under resour.
		urlPath = "http://tv.family.duomi.com/opertrees/getlb?channel=maibo&ids="
				+ resour + "&startpos=1&count=18";
		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downThrid(resour);
		}
	}

	public void readRadio(String id, String count) {
		// The caller's count sets how many songs the reply lists; downRadio then makes one more
		// request per listed song.
		urlPath = "http://hycs.ctx.duomi.com/aime/radio/fetch?startsongid=&minsrcquality=128&extendsong=1&ctx_sourceip=&ctx_webserver=kxt001&ctx_format=xml&ctx_productid=16&id="
				+ id
				+ "&startpos=1&count="
				+ count
				+ "&ctx_userid=260880";
		getSocketUriStr(urlPath);
		System.out.println("电台路径---->" + urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downRadio(id);
		}
	}

	// 下载电台歌曲
	public void downRadio(String flag) {
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				if (item.getNodeName().equals("songs")) {
					NodeList items1 = item.getChildNodes();
					for (int j = 0; j < items1.getLength(); j++) {
						Node item1 = items1.item(j);
						if (item1.getNodeType() == Node.ELEMENT_NODE) {
							// This call replaces mydoc, result and urlPath mid-loop; the walk
							// still works because items1 holds nodes of the radio document, not
							// mydoc.
							readRadioInfo(item1.getTextContent(), flag);
						}
					}
				}
			}
		}
	};

	/**
	 * One request per song, so a radio list of 20 ids costs 21 round trips in total.
	 */
	public void readRadioInfo(String id, String flag) {
		urlPath = "http://sound.family.duomi.com/opertrees/getsonginfo?channel=maibo&ids="
				+ id;

		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downRadioInfo(flag);
		}
	}

	/**
	 * Each element child of the root is one song; its fields come from its direct children, with
	 * artists and albums read one level deeper.
	 */
	public void downRadioInfo(String flag) {
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			// A record is created for every child, including text nodes, which the next line skips
			// before any insert.
			a8music = new A8Music_POJO();
			Node item = items.item(i);
			if (item.getNodeType() != Node.ELEMENT_NODE) continue;
			NodeList items1 = item.getChildNodes();
			for (int j = 0; j < items1.getLength(); j++) {
				Node item1 = items1.item(j);
				if (item1.getNodeName().equals("id")) {
					a8music.setId(item1.getTextContent());
				}
				if (item1.getNodeName().equals("title")) {
					a8music.setName(item1.getTextContent());
				}
				if (item1.getNodeName().equals("playlength")) {
					a8music.setPlaylength(item1.getTextContent());
				}
				if (item1.getNodeName().equals("lyricurl")) {
					a8music.setLyricurl(item1.getTextContent());
				}
				if (item1.getNodeName().equals("artistpicurl")) {
					a8music.setArtistpicurl(item1.getTextContent());
				}
				if (item1.getNodeName().equals("albumpicurl")) {
					a8music.setAlbumpicurl(item1.getTextContent());
				}
				// Each child of artists holds name and id children; with two artists A then B the
				// record ends with singer B, as later ones overwrite earlier ones.
				if (item1.getNodeName().equals("artists")
						&& !item1.getNodeName().equals("albums")) {
					NodeList items4 = item1.getChildNodes();
					for (int art = 0; art < items4.getLength(); art++) {
						Node item4 = items4.item(art);
						NodeList items5 = item4.getChildNodes();
						for (int t = 0; t < items5.getLength(); t++) {
							Node item5 = items5.item(t);
							if (item5.getNodeName().equals("name")) {
								a8music.setSinger(item5.getTextContent());
							}
							if (item5.getNodeName().equals("id")) {
								a8music.setSingerid(item5.getTextContent());
							}
						}
					}
				}
				// Same walk for albums: the last album's name and id are the ones kept.
				if (item1.getNodeName().equals("albums")
						&& !item1.getNodeName().equals("artists")) {
					NodeList items4 = item1.getChildNodes();
					for (int art = 0; art < items4.getLength(); art++) {
						Node item4 = items4.item(art);
						NodeList items5 = item4.getChildNodes();
						for (int t = 0; t < items5.getLength(); t++) {
							Node item5 = items5.item(t);
							if (item5.getNodeName().equals("name")) {
								a8music.setAlbum(item5.getTextContent());
							}
							if (item5.getNodeName().equals("id")) {
								a8music.setAlbumid(item5.getTextContent());
							}
						}
					}
				}
			}
			// a8music表
			AirSmartMain.tHelp.insertA8Music(flag, a8music.getId(), "",
					a8music.getName(), "", a8music.getSinger(), "",
					a8music.getLyricurl(), a8music.getArtistpicurl(),
					a8music.getAlbumpicurl(), a8music.getSingerid(),
					a8music.getAlbum(), a8music.getAlbumid(),
					a8music.getPlaylength(), a8music.getChildnumber(), null);
		}

	};

	/**
	 * Parses code into mydoc; on SAXException the flag in temp tells the read method to skip its
	 * walk.
	 */
	public void initXml(String code) {
		temp = "";
		try {
			// 得到一个DOM解析器的工厂类
			DocumentBuilderFactory f1 = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			try {
				f1.setFeature("http://xml.org/sax/features/external-general-entities", false);
				f1.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时照常解析
			}
			// Entity references are kept as reference nodes in the tree instead of being replaced
			// by their text.
			f1.setExpandEntityReferences(false);
			// 从工厂中获得DOM解析器
			DocumentBuilder db = f1.newDocumentBuilder();
			// The text is turned back into bytes with the platform default charset before the
			// parser reads them.
			ByteArrayInputStream in = new ByteArrayInputStream(code.getBytes());
			mydoc = db.parse(in);
			// Merges adjacent text nodes so getFirstChild().getNodeValue() in downLoadingXml
			// returns a whole value.
			mydoc.normalize();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) { // <---网页信息为空时，有异常
			System.out.println("网页信息为空!");
			// Only this exception sets the flag; the other catches print and leave temp as "", so
			// the caller goes on to walk mydoc.
			temp = "error";
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each tree element under the root yields one label record built from its direct children and
	 * stored under the parent id "-1".
	 */
	public void downFrist() {
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			a8music = new A8Music_POJO();
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				if (item.getNodeName().equals("tree")) {
					NodeList item1 = item.getChildNodes();
					for (int j = 0; j < item1.getLength(); j++) {
						Node groupNode = item1.item(j);
						if (groupNode.getNodeType() == Node.ELEMENT_NODE) {
							// Nested trees elements are skipped, so only top-level labels are
							// stored here.
							if (!groupNode.getNodeName().equals("trees")) {
								if (groupNode.getNodeName().equals("name")) {
									a8music.setName(groupNode.getTextContent());
								}
								if (groupNode.getNodeName().equals("id")) {
									a8music.setId(groupNode.getTextContent());
								}
								if (groupNode.getNodeName()
										.equals("resourceid")) {
									a8music.setResourceid(groupNode
											.getTextContent());
								}
								if (groupNode.getNodeName().equals("desc")) {
									a8music.setDesc(groupNode.getTextContent());
								}
								if (groupNode.getNodeName()
										.equals("publishdate")) {
									a8music.setPublishdate(groupNode
											.getTextContent());
								}
								if (groupNode.getNodeName()
										.equals("childnumber")) {
									a8music.setChildnumber(groupNode
											.getTextContent());
								}
							}
						}
					}
					// label表
					AirSmartMain.tHelp.insertA8Music("-1", a8music.getId(),
							a8music.getResourceid(), a8music.getName(), null,
							null, null, null, null, null, null, null, null,
							null, a8music.getChildnumber(),
							a8music.getPublishdate());

				}
			}
		}
	}

	/* 第二次解析 */
	public void downSecond(String flagid) {
		// Reads only the trees element under the root; every element child of it leads to one
		// insert, but only children named tree get their fields filled.
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			a8music = new A8Music_POJO();
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				if (item.getNodeName().equals("trees")) {
					NodeList items1 = item.getChildNodes();
					for (int j = 0; j < items1.getLength(); j++) {
						Node item1 = items1.item(j);
						if (item1.getNodeType() == Node.ELEMENT_NODE) {
							// Fresh record per child so fields of one label never carry over into
							// the next.
							a8music = new A8Music_POJO();
							if (item1.getNodeName().equals("tree")) {
								NodeList items2 = item1.getChildNodes();
								for (int k = 0; k < items2.getLength(); k++) {
									Node item2 = items2.item(k);
									if (item2.getNodeType() == Node.ELEMENT_NODE) {
										if (item2.getNodeName().equals("id")) {
											a8music.setId(item2.getTextContent());
										}
										if (item2.getNodeName().equals("name")) {
											a8music.setName(item2
													.getTextContent());
										}
										if (item2.getNodeName().equals(
												"resourceid")) {
											a8music.setResourceid(item2
													.getTextContent());
										}
										if (item2.getNodeName().equals("desc")) {
											a8music.setDesc(item2
													.getTextContent());
										}
										if (item2.getNodeName().equals(
												"childnumber")) {
											a8music.setChildnumber(item2
													.getTextContent());
										}
										if (item2.getNodeName().equals(
												"publishdate")) {
											a8music.setPublishdate(item2
													.getTextContent());
										}
										if (item2.getNodeName().equals(
												"iconurl")) {
											a8music.setIconurl(item2
													.getTextContent());
										}
									}
								}
							}
							// label表
							AirSmartMain.tHelp
									.insertA8Music(flagid, a8music.getId(),
											a8music.getResourceid(),
											a8music.getName(),
											a8music.getDesc(), null,
											a8music.getIconurl(), null, null,
											null, null, null, null, null,
											a8music.getChildnumber(),
											a8music.getPublishdate());
						}
					}
				}
			}
		}
	}

	/**
	 * Walks root, then any element child, then songs, then song; every element child of songs
	 * leads to one insert, with fields filled only for song elements.
	 */
	public void downThrid(String resour) {
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			a8music = new A8Music_POJO();
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				NodeList items1 = item.getChildNodes();
				for (int j = 0; j < items1.getLength(); j++) {
					Node item1 = items1.item(j);
					if (item1.getNodeType() == Node.ELEMENT_NODE) {
						if (item1.getNodeName().equals("songs")) {
							NodeList items2 = item1.getChildNodes();
							for (int k = 0; k < items2.getLength(); k++) {
								Node item2 = items2.item(k);
								if (item2.getNodeType() == Node.ELEMENT_NODE) {
									if (item2.getNodeName().equals("song")) {
										// A new record per song, so the one made for the outer
										// element is discarded once a song is found.
										a8music = new A8Music_POJO();
										NodeList items3 = item2.getChildNodes();
										for (int p = 0; p < items3.getLength(); p++) {
											Node item3 = items3.item(p);

											if (item3.getNodeName().equals(
													"title")) {
												a8music.setName(item3
														.getTextContent());
											}
											if (item3.getNodeName().equals("id")) {
												a8music.setId(item3
														.getTextContent());

											}
											if (item3.getNodeName().equals(
													"playlength")) {
												a8music.setPlaylength(item3
														.getTextContent());

											}
											if (item3.getNodeName().equals(
													"lyricurl")) {
												a8music.setLyricurl(item3
														.getTextContent());

											}
											if (item3.getNodeName().equals(
													"artistpicurl")) {
												a8music.setArtistpicurl(item3
														.getTextContent());

											}
											if (item3.getNodeName().equals(
													"albumpicurl")) {
												a8music.setAlbumpicurl(item3
														.getTextContent());

											}
											if (item3.getNodeName().equals(
													"artists")
													&& !item3.getNodeName()
															.equals("albums")) {
												NodeList items4 = item3
														.getChildNodes();
												for (int art = 0; art < items4
														.getLength(); art++) {
													Node item4 = items4
															.item(art);
													NodeList items5 = item4
															.getChildNodes();
													for (int t = 0; t < items5
															.getLength(); t++) {
														Node item5 = items5
																.item(t);
														if (item5.getNodeName()
																.equals("name")) {
															a8music.setSinger(item5
																	.getTextContent());
														}
														if (item5.getNodeName()
																.equals("id")) {
															a8music.setSingerid(item5
																	.getTextContent());
														}
													}
												}
											}
											if (item3.getNodeName().equals(
													"albums")
													&& !item3.getNodeName()
															.equals("artists")) {
												NodeList items4 = item3
														.getChildNodes();
												for (int art = 0; art < items4
														.getLength(); art++) {
													Node item4 = items4
															.item(art);
													NodeList items5 = item4
															.getChildNodes();
													for (int t = 0; t < items5
															.getLength(); t++) {
														Node item5 = items5
																.item(t);
														if (item5.getNodeName()
																.equals("name")) {
															a8music.setAlbum(item5
																	.getTextContent());
														}
														if (item5.getNodeName()
																.equals("id")) {
															a8music.setAlbumid(item5
																	.getTextContent());
														}
													}
												}
											}
										}
									}
									// a8music表
									AirSmartMain.tHelp.insertA8Music(resour,
											a8music.getId(), null,
											a8music.getName(), null,
											a8music.getSinger(), null,
											a8music.getLyricurl(),
											a8music.getArtistpicurl(),
											a8music.getAlbumpicurl(),
											a8music.getSingerid(),
											a8music.getAlbum(),
											a8music.getAlbumid(),
											a8music.getPlaylength(),
											a8music.getChildnumber(), null);
								}
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Looks in song elements under the root; each element child overwrites playurl, so the last
	 * one wins.
	 */
	public void downPlayUrl() {
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) item;
				if (childNode.getNodeName().equals("song")) {
					NodeList items1 = childNode.getChildNodes();
					for (int j = 0; j < items1.getLength(); j++) {
						Node node2 = items1.item(j);
						if (node2.getNodeType() == Node.ELEMENT_NODE) {
							Element childNode1 = (Element) node2;
							playurl = childNode1.getTextContent();
						}
					}
				}
			}
		}
	}

	/**
	 * Sends a bare HTTP/1.1 GET to port 80 of the URL's host, whatever port the URL names, and
	 * keeps the body text in result.
	 */
	public void getSocketUriStr(String url) {
		result = "";
		try {
			URL myurl = new URL(url);
			// Port 80 is fixed, so only plain HTTP hosts on the default port can be reached.
			clientSocket = new Socket(myurl.getHost(), 80);
			PrintWriter out = new PrintWriter(clientSocket.getOutputStream(),
					autoflush);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					clientSocket.getInputStream(), "UTF-8"));
			// The full URL goes on the request line, not just the path.
			out.println("GET " + url + " HTTP/1.1");
			out.println("Host:" + myurl.getHost());
			// Asks the server to close after replying, so readLine returns null at the end of the
			// reply and the loop stops.
			out.println("Connection: Close");
			out.println();
			String line = null;
			StringBuffer sb1 = new StringBuffer();
			Boolean bool = false;
			// 跳过响应头，从第一行含"<"的内容开始读取
			while ((line = in.readLine()) != null) {
				if (bool) {
					// Lines are rejoined with CRLF because readLine strips line endings.
					sb1.append(line + "\r\n");
				} else {
					// With lines "HTTP/1.1 200 OK", "Content-Type: text/xml", "" and then "<?xml
					// ...>", the first three are dropped and the body starts at the XML line.
					if (line.indexOf("<") != -1) {
						bool = true;
						sb1.append(line + "\r\n");
					}
				}
			}
			// result is set only after the whole reply is read, so a failure midway leaves it ""
			// and initXml then reports an error.
			result = sb1.toString();

			System.out.println("网页内容：" + result);
			in.close();
			out.close();
			clientSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads ecode, session and the uid and name inside user from a login or register reply; an
	 * absent or empty element leaves the earlier value in place.
	 */
	public void downLoadingXml(){
		
		// 获得根节点
		Element root = mydoc.getDocumentElement();
		// 获得根节点的所有子节点
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			// verInfo only carries each value on to the public fields and is rebuilt for every
			// child.
			GetLoadingIn verInfo = new GetLoadingIn();
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				Element childNode = (Element) item;
				if ("ecode".equals(childNode.getNodeName())) {
					// An empty element has no first child, so the check keeps getNodeValue from
					// being called on null.
					if (childNode.getFirstChild() != null) {
						verInfo.setEcode((childNode.getFirstChild()
								.getNodeValue()));
						getCode = verInfo.getEcode();
					}
				}
				if ("session".equals(childNode.getNodeName())) {
					if (childNode.getFirstChild() != null) {
						verInfo.setSession((childNode.getFirstChild()
								.getNodeValue()));
						getSession = verInfo.getSession();
						// Copied to the static field so favourite and list requests on any
						// instance use this session.
						Session = getSession;
						System.out.println("getSession==============>>"
								+ getSession);
					}
				}
				if ("user".equals(childNode.getNodeName())) {
					NodeList items1 = childNode.getChildNodes();
					for (int j = 0; j < items1.getLength(); j++) {
						Node node2 = items1.item(j);
						if (node2.getNodeType() == Node.ELEMENT_NODE) {
							Element childNode1 = (Element) node2;
							if ("uid".equals(childNode1.getNodeName())) {
								if (childNode1.getFirstChild() != null) {
									verInfo.setUid((childNode1.getFirstChild()
											.getNodeValue()));
									getUid = verInfo.getUid();
								}
							}
							if ("name".equals(childNode1.getNodeName())) {
								if (childNode1.getFirstChild() != null) {
									verInfo.setName((childNode1.getFirstChild()
											.getNodeValue()));
									getName = verInfo.getName();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 添加我的收藏
	 */

	public void readAddA8(String songid) {
		
		System.out.println("Session==============>>" + Session);
		// Adds songid to list 1 of the logged-in user, so a login reply must have set Session
		// first.
		urlPath = "http://tv.family.duomi.com/list/addsong?session=" + Session
				+ "&productid=16&listid=1&songid=" + songid;
		System.out.println("添加路径：" + urlPath);
		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			// The reply's ecode ends up in ecod, not in getCode.
			downAddFav();
		}
	}

	public void downAddFav() {
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			// No element check is needed here, because text nodes are named "#text" and never
			// match "ecode"; if ecode is absent, ecod keeps its previous value.
			if (item.getNodeName().equals("ecode")) {
				ecod = item.getTextContent();
			}
		}
	}

	/**
	 * 删除我的收藏
	 */
	public void deleMyA8(String songid) {
		System.out.println("Session==============>>" + Session);
		// Removes songid from list 1 and shares downAddFav with the add call, so the result also
		// lands in ecod.
		urlPath = "http://tv.family.duomi.com/list/delsong?session=" + Session
				+ "&productid=16&listid=1&songid=" + songid;
		System.out.println("删除接口：" + urlPath);
		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downAddFav();
		}
	}


	/*
	 * 个人中心的歌曲列表
	 */
	public void readMyA8Music() {
		/*
		 * 将获得的session传过去
		 */

		urlPath = "http://tv.family.duomi.com/list/getsongs?session="
				+ Session
				+ "&listid=1&attrs=id%2Ctitle%2Cplaylength%2Clyricurl%2Cartistpicurl%2Cartists&startpos=0&count=20&productid=37";
		// The request asks for the first 20 songs of list 1 (startpos=0, count=20) with only the
		// listed attributes.
		System.out.println("获得列表连接：" + urlPath);
		getSocketUriStr(urlPath);
		this.initXml(result);
		if (temp.equals("error")) {
			getCode = "";
		} else {
			downMyA8Music();
		}
	}
	
	public void seacherDuoMiMusic(String keyword){
		try {
			// The keyword is URL-encoded as UTF-8 and the page offset comes from the search
			// position in AllData; up to 50 results are asked for.
			urlPath = "http://tv.family.duomi.com/search/song?keyword=" +  URLEncoder.encode(keyword, "UTF-8")+"&ctx_productid=16&pagenum=0&numperpage=50&searchPosition="+AllData.duomi_searchPosition+""
					+ "&musicdb=1&attrs=id%2Ctitle%2Cplaylength%2Clyricurl%2Cartistpicurl%2Cartists&productid=16&version=MAIBO_1.0&channel=maibo&device=3";
			getSocketUriStr(urlPath);
			this.initXml(result);
			if (temp.equals("error")) {
				getCode = "";
			} else {
				downSeacherDuomi();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears my_a8music, then treats each element child of each top-level element as one song and
	 * adds a record for it.
	 */
	public void downSeacherDuomi()
	{
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		my_a8music.clear();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				NodeList items1 = item.getChildNodes();
				for (int j = 0; j < items1.getLength(); j++) {
					Node item1 = items1.item(j);

					if (item1.getNodeType() == Node.ELEMENT_NODE) {
						NodeList items2 = item1.getChildNodes();
						a8music = new A8Music_POJO();
						for (int k = 0; k < items2.getLength(); k++) {
							Node item2 = items2.item(k);

							// Walks artists, then each artist, then its name and id elements, then
							// their text nodes; with several artists the last name and id win.
							if(item2.getNodeName().equals("artists"))
							{
								NodeList items5 = item2.getChildNodes();
								for(int gg = 0; gg < items5.getLength(); ++gg)
								{
									Node node1 = items5.item(gg);
									NodeList nodelist1 = node1.getChildNodes();
									for(int hh = 0; hh < nodelist1.getLength(); ++hh)
									{
										Node node2 = nodelist1.item(hh);
										NodeList nodelist2 = node2.getChildNodes();
										for(int ff =0 ; ff < nodelist2.getLength();ff++)
										{
											Node node3 = nodelist2.item(ff);
											System.out.println("-------------->>>#####item3 node name:" + node2.getNodeName());
											System.out.println("-------------->>>#####item3 node value:" + node3.getNodeValue());
											if(node2.getNodeName().equals("name"))
											{
												a8music.setSinger(node3.getNodeValue());
											}
											if(node2.getNodeName().equals("id"))
											{
												a8music.setSingerid(node3.getNodeValue());
											}
										}
									}
								}
							}
							
							// Field values are taken from the text children of each field element;
							// element children, such as those inside artists, are passed over
							// here.
							if (item2.getNodeType() == Node.ELEMENT_NODE) {
								NodeList items3 = item2.getChildNodes();
								for (int t = 0; t < items3.getLength(); t++) {
									Node item3 = items3.item(t);
									System.out.println("-------------->>>item3 node name:" + item2.getNodeName());
									System.out.println("-------------->>>item3 node value:" + item3.getNodeValue());
									if (item3.getNodeType() != Node.ELEMENT_NODE){
										if(item3.getNodeName().equals("artists"))
										{
											
										}
										else 
										{
											if (item2.getNodeName().equals("id")) {
												a8music.setId(item3.getNodeValue());
											}
											if (item2.getNodeName()
													.equals("title")) {
												a8music.setName(item3
														.getNodeValue());
											}
											if (item2.getNodeName().equals(
													"playlength")) {
												a8music.setPlaylength(item3
														.getNodeValue());
											}
											if (item2.getNodeName().equals(
													"lyricurl")) {
												a8music.setLyricurl(item3
														.getNodeValue());
											}
											if (item2.getNodeName().equals(
													"artistpicurl")) {
												a8music.setArtistpicurl(item3
														.getNodeValue());
											}
										}
									}
								}
							}
						}
						// A record is added for every element child, even if none of its fields
						// matched.
						my_a8music.add(a8music);
						System.out.println("my_a8music size:" + my_a8music.size());
					}
				}
			}
		}
		
	}
	/*
	 * title是歌名 id是歌曲id playlength是时长 lyricurl是歌词地址 artistpicurl是歌手头像 albumpicurl是专辑图片
	 * 歌手和专辑的名字和id是并列的，可能是1到多个，与albumpicurl是并列的 albums里面有多个album，每个album各有name
	 * 和id文字不标签，artists同理，为歌手信息。
	 */
	public void downMyA8Music() {
		// Clears my_a8music, then walks root, any element, song_cata and song, adding one record
		// per element child of song_cata.
		Element root = mydoc.getDocumentElement();
		NodeList items = root.getChildNodes();
		my_a8music.clear();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);

			if (item.getNodeType() == Node.ELEMENT_NODE) {
				NodeList items1 = item.getChildNodes();
				for (int j = 0; j < items1.getLength(); j++) {
					Node item1 = items1.item(j);

					if (item1.getNodeType() == Node.ELEMENT_NODE) {
						if (item1.getNodeName().equals("song_cata")) {
							NodeList items2 = item1.getChildNodes();
							for (int k = 0; k < items2.getLength(); k++) {
								// Made for every child, but only element children reach the add
								// below, so text nodes between songs add nothing.
								a8music = new A8Music_POJO();
								Node item2 = items2.item(k);

								if (item2.getNodeType() == Node.ELEMENT_NODE) {
									if (item2.getNodeName().equals("song")) {
										NodeList items3 = item2.getChildNodes();
										for (int p = 0; p < items3.getLength(); p++) {
											Node item3 = items3.item(p);
											if (item3.getNodeName().equals(
													"title")) {
												a8music.setName(item3
														.getTextContent());
											}
											if (item3.getNodeName().equals("id")) {
												a8music.setId(item3
														.getTextContent());
											}
											if (item3.getNodeName().equals(
													"playlength")) {
												a8music.setPlaylength(item3
														.getTextContent());
											}
											if (item3.getNodeName().equals(
													"lyricurl")) {
												a8music.setLyricurl(item3
														.getTextContent());
											}
											if (item3.getNodeName().equals(
													"artistpicurl")) {
												a8music.setArtistpicurl(item3
														.getTextContent());
											}
											// With several artists, the last one's name and id are
											// the ones kept; albums follow the same rule.
											if (item3.getNodeName().equals(
													"artists")
													&& !item3.getNodeName()
															.equals("albums")) {
												NodeList items4 = item3
														.getChildNodes();
												for (int art = 0; art < items4
														.getLength(); art++) {
													Node item4 = items4
															.item(art);
													NodeList items5 = item4
															.getChildNodes();
													for (int t = 0; t < items5
															.getLength(); t++) {
														Node item5 = items5
																.item(t);
														if (item5.getNodeName()
																.equals("name")) {
															a8music.setSinger(item5
																	.getTextContent());
														}
														if (item5.getNodeName()
																.equals("id")) {
															a8music.setSingerid(item5
																	.getTextContent());
														}
													}
												}
											}
											if (item3.getNodeName().equals(
													"albums")
													&& !item3.getNodeName()
															.equals("artists")) {
												NodeList items4 = item3
														.getChildNodes();
												for (int art = 0; art < items4
														.getLength(); art++) {
													Node item4 = items4
															.item(art);
													NodeList items5 = item4
															.getChildNodes();
													for (int t = 0; t < items5
															.getLength(); t++) {
														Node item5 = items5
																.item(t);
														if (item5.getNodeName()
																.equals("name")) {
															a8music.setAlbum(item5
																	.getTextContent());
														}
														if (item5.getNodeName()
																.equals("id")) {
															a8music.setAlbumid(item5
																	.getTextContent());
														}
													}
												}
											}

										}
									}
									// Added for any element child of song_cata, with fields filled
									// only when it is named song.
									my_a8music.add(a8music);
								}
							}
						}
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 得到歌曲
	 */
	public ArrayList<A8Music_POJO> getMyA8MusicData() {
		// Returns the field itself, so the next search or list call clears and refills the very
		// list a caller holds.
		System.out.println("<---得到的内容Size是--->" + my_a8music.size());
		return my_a8music;
	}
}
