/*
 * Connects the app to a native UPnP library loaded when the class is first used. Native methods
 * cover playback, volume, Wi-Fi setup, grouping and device search. Static handlers turn device
 * discovery, removal, playback, volume and registration events into database writes through
 * AirSmartMain.tHelp and into Handler messages that refresh the UI. upnpIpPort and
 * RegistrationEventHandler set shared static state (IP, httpIP, MyUUID, Remaining_Days), which
 * later handlers read. The discovery handlers work on new threads: they query device state through
 * AirSmartMain.upnp, store the record, then refresh playback-thread info or post a list refresh.
 */
package com.gk.airsmart.lib;

import android.content.Intent;
import android.os.Bundle;

import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownDMSData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;
import com.gk.airsmart.main.ReadVersion;

import java.io.File;
import java.util.ArrayList;

public class libupnp {
	static Intent intent;
	static Bundle bundle;
	/**
	 * Status codes for RegistrationEventHandler; any value that matches none of the codes tested
	 * there is taken as the remaining day count.
	 */
	public static final int UPNP_ERROR = -1;
	public static final int UPNP_NOREG = -2;
	public static final int UPNP_EXPIRED = -99;
	public static final int UPNP_MAC_ERROR = -97;
	public static final int UPNP_REG_INFO_ERROR = -98;
	public static final int UPNP_REG_TIME_ERROR = -96;
	public static final int UPNP_REG_WRITE_ERROR = -95;
	public static final int UPNP_NONET = -100;
	public static final int UPNP_CONNECT = -101;
	public static final int UPNP_FINISHING = -999;
	public static final int UPNP_STARTING = -102;

	/**
	 * Media type codes kept as strings: root 0, audio 1, video 2, picture 3.
	 */
	public static final String Picture_TYPE = "3";
	public static final String Audio_TYPE = "1";
	public static final String Video_TYPE = "2";
	public static final String Root_TYPE = "0";

	/**
	 * Starts at UPNP_EXPIRED and only the last branch of RegistrationEventHandler overwrites it,
	 * so it holds a day count only after a non-error registration result.
	 */
	public static int Remaining_Days = UPNP_EXPIRED;

	/**
	 * Set together by upnpIpPort; AddLocalResource stamps httpIP and MyUUID onto each local
	 * resource row.
	 */
	public static String Ip_address = null;
	public static int Port = 0;
	public static int MasterPort = 49590;
	public static String IP = null;
	public static String httpIP = null;
	public static String MyUUID = "MyUUID";
	/**
	 * Last seekbar position applied by ReceivedSetVolume; -1 means none yet, so the first
	 * qualifying volume event always moves the seekbar.
	 */
	static int OLD_ReVolume = -1;

	public static String Product_Model = null;
	public static String Md5_Key = null;
	public static String Update_Url = null;
	public static int Software_Version = 0;
	public static int tempId = 0;

	static {
		// Runs once at class initialisation; every native method below needs it, and if loading
		// fails the UnsatisfiedLinkError propagates and the class can't be used.
		System.loadLibrary("seven");
	}

	static void upnpIpPort(String strIp, int port, String myuuid) {
		Ip_address = strIp;
		Port = port;
		IP = Ip_address + ":" + Port;
		httpIP = "http://" + IP;
		System.out.println("httpIP --> " + httpIP);
		MyUUID = myuuid;
	}

	/**
	 * Each error code posts its own message to AirSmartMain.Start_handler, followed by message 4;
	 * UPNP_NONET sends message 1 to NetReceiver.Start_Handler instead. Any other value, such as 0,
	 * a positive count or codes not tested here like UPNP_CONNECT, is stored in Remaining_Days and
	 * posts only message 0. E.g. -98 posts 13 then 4, while 30 sets Remaining_Days to 30 and posts
	 * 0.
	 */
	static void RegistrationEventHandler(int value) {
		System.out.println("-->RegistrationEventHandler -->" + value);
		if (value == UPNP_EXPIRED) {
			AirSmartMain.Start_handler.sendEmptyMessage(2);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_NOREG) {
			AirSmartMain.Start_handler.sendEmptyMessage(6);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_ERROR) {
			AirSmartMain.Start_handler.sendEmptyMessage(1);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_NONET) {
			NetReceiver.Start_Handler.sendEmptyMessage(1);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_MAC_ERROR) {
			AirSmartMain.Start_handler.sendEmptyMessage(12);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_REG_INFO_ERROR) {
			AirSmartMain.Start_handler.sendEmptyMessage(13);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_REG_TIME_ERROR) {
			AirSmartMain.Start_handler.sendEmptyMessage(14);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else if (value == UPNP_REG_WRITE_ERROR) {
			AirSmartMain.Start_handler.sendEmptyMessage(15);
			AirSmartMain.Start_handler.sendEmptyMessage(4);
		}else {
			Remaining_Days = value;
			AirSmartMain.Start_handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Does nothing unless AirSmartMain.CheckUpDate is set; it then creates a new ReadVersion
	 * before checking url_ret. On UPNP_E_SUCCESS, a NewVersion above AppVersionCode starts reading
	 * the update from url with md5 and posts message 8. An equal or lower version calls
	 * searchAndDelete. The error id and message are only printed.
	 */
	static void UpdateCallBack(int url_ret, int NewVersion, String info,
			String url, String md5, int Other, String strOther,
			String strOther1, int error_id, String error_message) {
		System.out.println("UpdateCallBack ret==-> " + url_ret);
		System.out.println("UpdateCallBack Error_ID ==-> " + error_id);
		System.out
				.println("UpdateCallBack Error_Message ==-> " + error_message);
		if (AirSmartMain.CheckUpDate) {
			AirSmartMain.uv = new ReadVersion(AirSmartMain.instance);
			if (url_ret == UPNP_E_SUCCESS) {
				if (NewVersion > AirSmartMain.AppVersionCode) {
					AirSmartMain.uv.readNewUpdate(url, md5);
					AirSmartMain.Start_handler.sendEmptyMessage(8);
				} else {
					AirSmartMain.uv.searchAndDelete();
				}
			}
		}
	}

	void showMessage1() {
		System.out.println("调用动态函数成功");
	}

	/**
	 * Returns the same fixed three-element array on every call, whatever its arguments.
	 */
	static String[] showMessage2(String target, String location) {
		System.out.println("调用静态函数成功");
		String[] result = { "test1", "test2", "test3" };
		return result;
	}

	static String[] MyFiles(String TYPE, int Start, int Count) {
		return null;
	}

	/**
	 * Zero success value returned by the Java-side handlers and compared with url_ret in
	 * UpdateCallBack.
	 */
	public static final int UPNP_E_SUCCESS = 0;

	public static void searchFiles(File root, String ID, String type,
			int startId) {
	}

	static void ActionRequestSetAVTransportURI(String CurrentURL,
			String CurrentURI, String CurrentTrackMetaData) {
	}

	static int ActionRequestPlay() {
		return UPNP_E_SUCCESS;
	}

	static int ActionRequestStop() {
		return UPNP_E_SUCCESS;
	}

	static int ActionRequestPause() {
		return UPNP_E_SUCCESS;
	}

	static int ActionRequestSetVolume(String uuid, String type, int value) {
		return UPNP_E_SUCCESS;
	}

	static int ActionRequestGetVolume(String uuid) {
		return UPNP_E_SUCCESS;
	}

	static int ActionRequestGetMute(String uuid) {
		return UPNP_E_SUCCESS;
	}

	/**
	 * Native operations implemented in the loaded library; their int codes and arrays are defined
	 * on the native side, and only the array positions read in this class are described below.
	 */
	public native int RebootUpnp(String ip);

	public native int RELoadUpnp();

	public native int UpnpQuickExit();

	public native int SetAP(String wifi_ssid);

	public native int SetWifi(String ssid, String password, String netMode,
			String encryption);

	public native int SetWifiScan(String ssid);

	public native String[] GetWifiList(String strTemp);

	public native int Play(String UUID);

	public native int Stop(String UUID);

	public native int Pause(String UUID);

	public native int GetVolume(String UUID, String Channel);

	public native int SetVolume(String UUID, String Channel, int Volume);

	public native int GetMute(String UUID, String Channel);

	public native int SetMute(String UUID, String Channel, int Mute);

	/**
	 * Callers here read element 0 as the transport state (PLAYING, PAUSED_PLAYBACK, TRANSITIONING)
	 * and treat null as no answer.
	 */
	public native String[] GetTransportInfo(String UUID);

	/**
	 * Callers here read element 2 as the track title and element 3 as the artist.
	 */
	public native String[] GetPositionInfo(String UUID);

	public native int UpnpSetWebServerRootDir(String RootDir);

	public native int UpnpStart(String Ip_address, String Product_Name,
			int Port, String[] Alias_Name, String Mac_Address,
			int localControlPort);

	public native int SetUpdatePar(String Product_Model, String Md5_Key,
			int Software_Version, String Update_Url, String Date);

	public native int SetSKYDevName(String uuid, String dev_name);

	public native String[] GetDeviceInfo(String UUID);

	public native void InitAPK(String path, String uuid);

	public native String[] RegistrationDEV(String packageName, int versionCode,
			String versionName);

	public native int SetAVTransportURI(String UUID, String url, String name,
			String author, String album, String duration,
			String albumArtProto, String albumArtURI, String resolution,
			String SubtitleURI);

	public native String[] GetProtocolInfo(String uuid);

	public native int SetM3UList(String[] urls, String[] strNames,
			String[] item_name, String[] album_url);

	public native int KuGouSetAP(String ssid);

	public native int KuGouSetWifi(String ssid, String password, String netMode,
			String encryption);

	public native String[] GetFileInfo(String curUUID, String curID);

	public native int SetMediaSeek(String UUID, String position);

	public native int SetPositionInfoPlayedtime(String playedTime);

	public native int SetPositionInfoDuration(String duration);

	public static native int SearchDevice(int maxWait);

	public static native int SearchServer(int maxWait);

	public static native int SearchDeviceAndServer(int maxWait);

	public native int SetTransportInfo(String uuid, String curState,
			String curSpeed);

	public native int RemoveZoneMedia(String uuid, String baseURL);

	/**
	 * Succeeds only if an online group row matches both uuid and baseURL. It then marks that uuid
	 * offline and asks the zone list to redraw. An unknown or repeated removal changes nothing and
	 * returns UPNP_ERROR.
	 */
	public static int CallBackRemoveZoneMedia(String uuid, String baseURL) {
		int I = UPNP_ERROR;
		ArrayList<DownZoneMediaData> MyOfflineZoneMedia = AirSmartMain.tHelp
				.getOneofOnlineGroupUUidAndBaseUrl(uuid, baseURL);
		if (MyOfflineZoneMedia.size() > 0) {
			System.out.println("RemoveZoneMedia is --> " + uuid);
			AirSmartMain.tHelp.updateZoneMediaoffLine(uuid);
			AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
			I = UPNP_E_SUCCESS;
		}
		return I;
	}

	public native int RemoveRenderer(String uuid, String baseURL);

	/**
	 * Same lookup as the zone version, but for renderers. The first match's name goes into
	 * NowErrorNAME before the row is marked offline, and both RefreshRenderer and Renderer_handler
	 * get message 1. A new thread then searches again for the same uuid and baseURL; this method
	 * returns before that search runs.
	 */
	public static int CallBackRemoveRenderer(String uuid, String baseURL) {
		int I = UPNP_ERROR;
		ArrayList<DownDMRData> MyOfflineDMR = AirSmartMain.tHelp
				.getOneofDMRUUidAndBaseUrl(uuid, baseURL);
		if (MyOfflineDMR.size() > 0) {
			System.out.println("RemoveRenderer is --> " + uuid);
			AirSmartMain.NowErrorNAME = MyOfflineDMR.get(0).renderName;
			AirSmartMain.tHelp.updateDMRoffLine(uuid);
			AirSmartMain.RefreshRenderer.sendEmptyMessage(1);
			AirSmartMain.Renderer_handler.sendEmptyMessage(1);
			// Try to find the renderer again after a short delay
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
						// On interruption the trace is printed and the search starts at once
						// instead of after the full 5 seconds.
						e.printStackTrace();
					}
					SearchByUUID(AirSmartMain.SEARCH_RENDERER_TIME, uuid,
							baseURL);
				}
			}).start();
			I = UPNP_E_SUCCESS;
		}
		return I;
	}

	/**
	 * Static so the retry thread in CallBackRemoveRenderer can call it without a libupnp instance.
	 */
	public static native int SearchByUUID(int maxWait, String uuid,
			String baseURL);

	public native int RemoveDMS(String uuid, String baseURL);

	/**
	 * Marks a media server offline and redraws the server list, but only when a row matches both
	 * uuid and baseURL; otherwise it returns UPNP_ERROR.
	 */
	public static int CallBackRemoveDMS(String uuid, String baseURL) {
		int I = UPNP_ERROR;
		ArrayList<DownDMSData> MyOfflineDMS = AirSmartMain.tHelp
				.getOneofDMSUUidAndBaseUrl(uuid, baseURL);
		if (MyOfflineDMS.size() > 0) {
			System.out.println("RemoveServer is --> " + uuid);
			AirSmartMain.tHelp.updateDMSoffLine(uuid);
			MusicLibFragment.RefreshServer.sendEmptyMessage(1);
			I = UPNP_E_SUCCESS;
		}
		return I;
	}

	public native int GroupPlay(String uuid);

	public native int ZoneMediaSetChannel(String uuid, String channel);

	public native int SetNextAVTransportURI(String uuid, String url,
			String name, String author, String album, String duration,
			String albumArtProto, String albumArtURI, String resolution);

	public native int ZoneStop(String uuid);

	public native int ZonePause(String uuid);

	/**
	 * AddZoneMedia reads element 0 as the group id, element 1 as the integer stored as wifiDb, and
	 * element 2 as a channel tag.
	 */
	public native String[] GetGroupId(String controlURL);

	public native int AVTransportNotify(String information);

	public native int SetGroupId(String controlURL, String GroupId,
			String[] devuuids, String[] groupduuids, String[] destUUIDs);

	public native String jniEncodeTest(String Str, String md5);

	public native String jniDecodeTest(String Str, String md5);

	public native String[] SearchDeviceRes(String UUID, String resIp, int port,
			int deevice_type);

	public native int SetZoneVolume(String uuid, String group_id, int volume);

	/**
	 * Returns 0 at once; the device is stored later on a background thread. Devobj needs eight
	 * entries in order: name, UDN, base URL, model, then the connection manager, AV transport,
	 * rendering control and group management URLs. A null entry throws inside the thread, not to
	 * the caller.
	 */
	static int AddZoneMedia(final Object[] Devobj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String friendlyName = Devobj[0].toString();
				String UDN = Devobj[1].toString();
				String[] PlaylistWebServer = new String[1];
				PlaylistWebServer[0] = "null";
				String[] baseURL2 = Devobj[2].toString().split("/");
				String IP = "http://" + baseURL2[2];
				String baseURL = Devobj[2].toString();
				String modelName = Devobj[3].toString();
				String ConnectionManagerURL = null;
				String AVTransportURL = null;
				String RenderingControlURL = null;
				String GroupManagementURL = null;
				ConnectionManagerURL = Devobj[4].toString();
				AVTransportURL = Devobj[5].toString();
				RenderingControlURL = Devobj[6].toString();
				GroupManagementURL = Devobj[7].toString();
				System.out
						.println("-----------------------------------------------------");
				System.out
						.println("@@@@@@@@ Discover AddZoneMedia---> " + friendlyName + " ---UDN--->" + UDN);
				System.out.println("@@@@@@@@ baseURL---> " + baseURL);
				System.out.println("@@@@@@@@ AVTransportURL---> " + AVTransportURL);

				// Same ServerDB 1 / LocalDB 0 flag pair that the renderer and server handlers pass
				// to their inserts.
				Long ServerDB = (long) 1;
				Long LocalDB = (long) 0;
				// Defaults stored when the device is idle or its state can't be read.
				String NowPlaying = AirSmartMain.instance
						.getString(R.string.no_music);
				String ArtistName = AirSmartMain.instance
						.getString(R.string.unknown);

				Object[] TransportInfo = AirSmartMain.upnp
						.GetTransportInfo(AVTransportURL);
				// Track info is read only while the device reports PLAYING or PAUSED_PLAYBACK, and
				// a paused title gets a "Pause : " prefix.
				if (TransportInfo != null) {
					if (TransportInfo[0].equals("PLAYING")
							|| TransportInfo[0].equals("PAUSED_PLAYBACK")) {
						Object[] PositionInfo = AirSmartMain.upnp
								.GetPositionInfo(AVTransportURL);
						if (PositionInfo != null) {

							if (TransportInfo[0].equals("PAUSED_PLAYBACK")) {
								NowPlaying = "Pause : " + PositionInfo[2].toString();
							} else {
								NowPlaying = PositionInfo[2].toString();
							}
							ArtistName = PositionInfo[3].toString();
						}
					}
				}

				String gId = null;
				int wifiDb = 0;
				String LChannel = "true";
				String RChannel = "true";

				Object[] GroupId = AirSmartMain.upnp
						.GetGroupId(GroupManagementURL);
				if (GroupId != null) {
					if (GroupId[0] != null)
						gId = GroupId[0].toString();
					// wifiDb stays 0 when element 1 is null and becomes -1 when it is empty; a
					// non-numeric value throws NumberFormatException and ends the thread before
					// any insert.
					if (GroupId[1] != null) {
						if (GroupId[1].toString().equals("")) {
							System.out.println("!wifiDb ERROR--> " + GroupId[1]);
							wifiDb = -1;
						} else
							wifiDb = Integer.parseInt(GroupId[1].toString());
					}
					if (GroupId[2] != null) {
						String ChannelLR = GroupId[2].toString();
						// Maps the channel tag to left/right flags: Master enables both, OFF
						// neither, SL left only, SR right only; any other tag keeps both true.
						if (ChannelLR.equals("Master")) {
							LChannel = "true";
							RChannel = "true";
						} else if (ChannelLR.equals("OFF")) {
							LChannel = "false";
							RChannel = "false";
						} else if (ChannelLR.equals("SL")) {
							LChannel = "true";
							RChannel = "false";
						} else if (ChannelLR.equals("SR")) {
							LChannel = "false";
							RChannel = "true";
						}
					}

					for (int i = 0; i < GroupId.length; i++) {
						System.out.println("GetGroupId[" + i + "]--->"
								+ GroupId[i]);
					}
				}

				// A group id of "0" gets replaced by the device's own UDN
				if (gId != null) {
					if (gId.equals("0")) {
						gId = UDN;
						// The three single-element arrays hold the UDN, base URL and group
						// management URL; a nonzero SetGroupId result clears gId, so the device is
						// not stored.
						String[] destUUIDs = { UDN };
						String[] groupduuids = { baseURL };
						String[] devuuids = { GroupManagementURL };
						int returnid = AirSmartMain.upnp.SetGroupId(
								GroupManagementURL, gId, destUUIDs, groupduuids,
								devuuids);
						if (returnid != 0) {
							gId = null;
						}
					}
				}

				// With no group id (element 0 null, no reply, or a failed SetGroupId) the device
				// is skipped. Otherwise it is inserted, the playback thread's member lists are
				// rebuilt for its group, and the zone list redraws.
				if (gId != null) {

					AirSmartMain.tHelp.insertRender(friendlyName, UDN, IP,
							baseURL, gId, LChannel, RChannel, wifiDb,
							ServerDB, LocalDB, ConnectionManagerURL,
							AVTransportURL, RenderingControlURL,
							GroupManagementURL, NowPlaying, ArtistName, (long) -1);

					updateZoneMediaThreadInfo(gId);
					AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
				}

			}
		}).start();
		return 0;
	}

	/**
	 * Same background flow as AddZoneMedia for plain renderers, with seven Devobj entries and no
	 * group step. The row is always inserted, and the thread info is keyed by UDN.
	 */
	static int AddMediaRenderer(final Object[] Devobj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String friendlyName = Devobj[0].toString();
				String UDN = Devobj[1].toString();
				String[] PlaylistWebServer = new String[1];
				PlaylistWebServer[0] = "null";
				String[] baseURL2 = Devobj[2].toString().split("/");
				String IP = "http://" + baseURL2[2];
				String baseURL = Devobj[2].toString();
				String modelName = Devobj[3].toString();
				String ConnectionManagerURL = null;
				String AVTransportURL = null;
				String RenderingControlURL = null;
				ConnectionManagerURL = Devobj[4].toString();
				AVTransportURL = Devobj[5].toString();
				RenderingControlURL = Devobj[6].toString();
				System.out
						.println("-----------------------------------------------------");
				System.out
						.println("######## Discover AddMediaRenderer---> " + friendlyName + " ---UDN--->" + UDN);
				System.out.println("######## baseURL ---> " + baseURL);

				Long ServerDB = (long) 1;
				Long LocalDB = (long) 0;
				String NowPlaying = AirSmartMain.instance
						.getString(R.string.no_music);
				String ArtistName = AirSmartMain.instance
						.getString(R.string.unknown);

				Object[] TransportInfo = AirSmartMain.upnp
						.GetTransportInfo(AVTransportURL);
				if (TransportInfo != null) {
					if (TransportInfo[0].equals("PLAYING")
							|| TransportInfo[0].equals("PAUSED_PLAYBACK")) {
						Object[] PositionInfo = AirSmartMain.upnp
								.GetPositionInfo(AVTransportURL);
						if (PositionInfo != null) {

							if (TransportInfo[0].equals("PAUSED_PLAYBACK")) {
								NowPlaying = "Pause : " + PositionInfo[2].toString();
							} else {
								NowPlaying = PositionInfo[2].toString();
							}
							ArtistName = PositionInfo[3].toString();
						}
					}
				}

				AirSmartMain.tHelp.insertDMR(friendlyName, UDN, IP, baseURL,
						ServerDB, LocalDB, ConnectionManagerURL,
						AVTransportURL, RenderingControlURL, NowPlaying,
						ArtistName, (long) -1);
				updateDMRThreadInfo(UDN);
				AirSmartMain.RefreshRenderer.sendEmptyMessage(1);
			}
		}).start();
		return 0;
	}

	/**
	 * Stores a discovered media server on a background thread; Devobj holds name, UDN, base URL,
	 * model, connection manager URL and content directory URL.
	 */
	static int AddMediaServer(final Object[] Devobj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String friendlyName = Devobj[0].toString();
				String UDN = Devobj[1].toString();
				String[] PlaylistWebServer = new String[1];
				PlaylistWebServer[0] = "null";
				String[] baseURL2 = Devobj[2].toString().split("/");
				String IP = "http://" + baseURL2[2];
				String baseURL = Devobj[2].toString();
				String modelName = Devobj[3].toString();
				String ConnectionManagerURL = null;
				String ContentDirectory = null;

				ConnectionManagerURL = Devobj[4].toString();
				ContentDirectory = Devobj[5].toString();
				System.out
						.println("-----------------------------------------------------");
				System.out
						.println("&&&&&&&& Discover AddMediaServer---> " + friendlyName + " ---UDN--->" + UDN);
				System.out.println("&&&&&&&& baseURL --> " + baseURL);
				// For any model other than Windows Media Player sharing (matched
				// case-insensitively), the server's playlist row is updated first. A positive
				// result posts message 4 to the active device list (WhichDEV 0 zone, 1 renderer).
				// The server row itself is inserted in every case.
				if (modelName.toLowerCase().indexOf(
						"windows media player sharing") == -1) {
					long resultdb = AirSmartMain.tHelp.UpdateServerPlaylistDb(
							"lan", UDN, IP);
					if (resultdb > 0) {
						if (AirSmartMain.WhichDEV == 0) {
							AirSmartMain.ZoneMedia_handler.sendEmptyMessage(4);
						} else if (AirSmartMain.WhichDEV == 1) {
							AirSmartMain.Renderer_handler.sendEmptyMessage(4);
						}
					}
				}

				Long ServerDB = (long) 1;
				Long LocalDB = (long) 0;
				AirSmartMain.tHelp.insertDMS(friendlyName, UDN, IP, baseURL,
						ServerDB, LocalDB, ConnectionManagerURL,
						ContentDirectory);
				MusicLibFragment.RefreshServer.sendEmptyMessage(1);
			}
		}).start();
		return 0;
	}

	/**
	 * Returns 0 at once; the work runs on a new thread. A UDN found among online groups is handled
	 * as a zone, and its title and artist are written to both the zone row and the paired renderer
	 * row named UDN + "_MR", with both notified. Otherwise a matching renderer is updated and
	 * notified alone, and an unknown UDN is ignored.
	 */
	public static int ReceivedPlay(final String UDN) {
		System.out.println("ReceivedPlay UDN --> " + UDN);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<DownZoneMediaData> TempGroup = AirSmartMain.tHelp
						.getOneofOnlineGroupUUid(UDN);
				if (TempGroup.size() > 0) {
					String NowPlaying = AirSmartMain.instance
							.getString(R.string.no_music);
					String ArtistName = AirSmartMain.instance
							.getString(R.string.unknown);
					// Poll once a second, up to 30 times, until track info is available
					for (int i = 0; i < 30; i++) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Object[] TransportInfo = AirSmartMain.upnp
								.GetTransportInfo(TempGroup.get(0).URL1);
						// A null reply just moves on to the next try, so polling can take the full
						// 30 seconds; if no track info ever arrives, the default texts are
						// written. Unlike the discovery handlers, a paused title gets no "Pause :
						// " prefix.
						if (TransportInfo != null) {
							if (TransportInfo[0].equals("PLAYING")
									|| TransportInfo[0].equals("TRANSITIONING")
									|| TransportInfo[0]
											.equals("PAUSED_PLAYBACK")) {
								Object[] PositionInfo = AirSmartMain.upnp
										.GetPositionInfo(TempGroup.get(0).URL1);
								if (PositionInfo != null) {
									NowPlaying = PositionInfo[2].toString();
									ArtistName = PositionInfo[3].toString();
									System.out
											.println("(((((((((((ReceivedPlay-->" + NowPlaying + "))))))))))");
									break;
								}
							}
						}
					}
					AirSmartMain.tHelp.updateZoneMediaNowPlaying(UDN,
							NowPlaying, ArtistName);
					AirSmartMain.tHelp.updateDMRNowPlaying(UDN + "_MR",
							NowPlaying, ArtistName);
					AirSmartMain.instance.ZoneMediaReceivedPlay(UDN);
					AirSmartMain.instance.DMRReceivedPlay(UDN + "_MR");
				} else {
					ArrayList<DownDMRData> TempGroup2 = AirSmartMain.tHelp
							.getOneofDMRUUid(UDN);
					if (TempGroup2.size() > 0) {
						String NowPlaying = AirSmartMain.instance
								.getString(R.string.no_music);
						String ArtistName = AirSmartMain.instance
								.getString(R.string.unknown);
						for (int i = 0; i < 30; i++) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Object[] TransportInfo = AirSmartMain.upnp
									.GetTransportInfo(TempGroup2.get(0).URL1);
							// Unlike the zone branch, a null reply stops polling at once, and a
							// matching state stops it even when position info is null, leaving the
							// defaults.
							if (TransportInfo == null) {
								break;
							} else if (TransportInfo[0].equals("PLAYING")
									|| TransportInfo[0].equals("TRANSITIONING")
									|| TransportInfo[0]
											.equals("PAUSED_PLAYBACK")) {
								Object[] PositionInfo = AirSmartMain.upnp
										.GetPositionInfo(TempGroup2.get(0).URL1);
								if (PositionInfo != null) {
									NowPlaying = PositionInfo[2].toString();
									ArtistName = PositionInfo[3].toString();
								}
								break;
							}
						}
						AirSmartMain.tHelp.updateDMRNowPlaying(UDN,
								NowPlaying, ArtistName);
						AirSmartMain.instance.DMRReceivedPlay(UDN);
					}
				}
			}
		}).start();
		return 0;
	}

	/**
	 * Runs on the caller's thread. It stops queued next-track threads for the UDN first, then
	 * signals pause to the zone and its "_MR" renderer, or to the lone renderer; nothing is
	 * written to the database.
	 */
	public static int ReceivedPause(String UDN) {
		AirSmartMain.instance.stopAllNextThread(UDN);
		ArrayList<DownZoneMediaData> TempGroup = AirSmartMain.tHelp
				.getOneofOnlineGroupUUid(UDN);
		if (TempGroup.size() > 0) {
			AirSmartMain.instance.ZoneMediaReceivedPause(UDN);
			AirSmartMain.instance.DMRReceivedPause(UDN + "_MR");
		} else {
			ArrayList<DownDMRData> TempGroup2 = AirSmartMain.tHelp
					.getOneofDMRUUid(UDN);
			if (TempGroup2.size() > 0) {
				AirSmartMain.instance.DMRReceivedPause(UDN);
			}
		}
		return 0;
	}

	/**
	 * Runs on the caller's thread. It resets now-playing text to the defaults in the database
	 * before notifying, for a zone plus its "_MR" renderer or for a lone renderer; an unknown UDN
	 * is ignored.
	 */
	public static int ReceivedStop(String UDN) {
		ArrayList<DownZoneMediaData> TempGroup = AirSmartMain.tHelp
				.getOneofOnlineGroupUUid(UDN);
		if (TempGroup.size() > 0) {
			String NowPlaying = AirSmartMain.instance
					.getString(R.string.no_music);
			String ArtistName = AirSmartMain.instance
					.getString(R.string.unknown);
			AirSmartMain.tHelp.updateZoneMediaNowPlaying(UDN, NowPlaying,
					ArtistName);
			AirSmartMain.tHelp.updateDMRNowPlaying(UDN + "_MR", NowPlaying,
					ArtistName);
			AirSmartMain.instance.ZoneMediaReceivedStop(UDN);
			AirSmartMain.instance.DMRReceivedStop(UDN + "_MR");
		} else {
			ArrayList<DownDMRData> TempGroup2 = AirSmartMain.tHelp
					.getOneofDMRUUid(UDN);
			if (TempGroup2.size() > 0) {
				String NowPlaying = AirSmartMain.instance
						.getString(R.string.no_music);
				String ArtistName = AirSmartMain.instance
						.getString(R.string.unknown);
				AirSmartMain.tHelp.updateDMRNowPlaying(UDN, NowPlaying,
						ArtistName);
				AirSmartMain.instance.DMRReceivedStop(UDN);
			}
		}
		return 0;
	}

	/**
	 * Treats VolumeValue as a percentage and scales it twice. Against maxVolume it gives the
	 * Volume that is only printed. Against SeekbarMax it gives the seekbar position. E.g. 50 with
	 * maxVolume 15 gives (int)7.5 = 7, and with SeekbarMax 100 gives seekbar 50.
	 */
	static int ReceivedSetVolume(String UDN, int VolumeValue) {
		float FV = VolumeValue;
		float F100 = 100;
		float FSM = AirSmartMain.instance.maxVolume;
		float temp = FSM / F100;
		FV = FV * temp;
		int Volume = (int) FV;

		System.out.println("ReceivedSetVolume ok!!!    UDN-->" + UDN
				+ "    Volume" + Volume);
		float temp2 = VolumeValue * (ViewPagerFragment.SeekbarMax / F100);
		int seekbar = (int) temp2;

		// The seekbar moves only when the change did not come from this app (Myself false) and a
		// playback thread exists. The UDN's group id, or its renderer uuid, must also equal that
		// thread's thisGId, and the value must differ from OLD_ReVolume.
		if ((!AirSmartMain.Myself) && (AirSmartMain.nowThread != null)) {
			ArrayList<DownZoneMediaData> nowOnLineGroup = AirSmartMain.tHelp
					.getOneofOnlineGroupUUid(UDN);
			if (nowOnLineGroup.size() > 0) {
				if (AirSmartMain.nowThread.thisGId
						.equals(nowOnLineGroup.get(0).renderGID)) {
					if (OLD_ReVolume != seekbar) {

						// NowVolume is updated even when the seekbar view is null.
						ViewPagerFragment.NowVolume = seekbar;
						if (ViewPagerFragment.volume_seekbar != null) {
							ViewPagerFragment.volume_seekbar
									.setProgress(seekbar);
						}
						System.out.println("(int)seekbar==" + seekbar);
						OLD_ReVolume = seekbar;
						System.out.println("ReceivedSetVolume ok!!!");
					}
				}
			} else {
				ArrayList<DownDMRData> tempOnLineDMR = AirSmartMain.tHelp
						.getOneofDMRUUid(UDN);
				if (tempOnLineDMR.size() > 0) {
					if (AirSmartMain.nowThread.thisGId
							.equals(tempOnLineDMR.get(0).uuId)) {
						if (OLD_ReVolume != seekbar) {
							ViewPagerFragment.NowVolume = seekbar;
							if (ViewPagerFragment.volume_seekbar != null) {
								ViewPagerFragment.volume_seekbar
										.setProgress(seekbar);
							}
							System.out.println("(int)seekbar=="
									+ seekbar);
							OLD_ReVolume = seekbar;
							System.out.println("ReceivedSetVolume ok!!!");
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Inserts one scanned local file on a background thread under playlist "local", then updates
	 * the playlist URL for the same entry. Resobj needs 21 entries (indices 0 to 20), and an empty
	 * string fills the slot after MyUUID. httpIP and MyUUID are read when the thread runs, so they
	 * reflect the latest upnpIpPort call.
	 */
	static int AddLocalResource(final Object[] Resobj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String playlist_name = "local";
				AirSmartMain.tHelp.insertResource(Resobj[0].toString(),
						Resobj[1].toString(), Resobj[2].toString(),
						Resobj[3].toString(), Resobj[4].toString(),
						Resobj[5].toString(), Resobj[6].toString(),
						playlist_name, httpIP, Resobj[7].toString(),
						Resobj[8].toString(), MyUUID, "", Resobj[9].toString(),
						Resobj[10].toString(), Resobj[11].toString(),
						Resobj[12].toString(), Resobj[13].toString(),
						Resobj[14].toString(), Resobj[15].toString(),
						Resobj[16].toString(), Resobj[17].toString(),
						Resobj[18].toString(), Resobj[19].toString(),
						Resobj[20].toString());
				AirSmartMain.tHelp.UpdatePlaylistURL(MyUUID,
						Resobj[1].toString(), httpIP, Resobj[7].toString());

			}
		}).start();
		return 0;
	}

	/**
	 * @category 扫描结束
	 */
	static void UpdateLocalResourceFinish() {
		// Clears the scan lock at once. After a 3-second delay a new thread posts messages 103 and
		// 14 to the file list and message 4 to the active device list.
		AirSmartMain.UpdateLocalResourceLock = false;
		System.out.println("######## UpdateLocalResourceFinish ! ########");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				MusicLibFragment.FileList_handler
						.sendEmptyMessage(103);
				MusicLibFragment.FileList_handler
						.sendEmptyMessage(14);
				if (AirSmartMain.WhichDEV == 0) {
					AirSmartMain.ZoneMedia_handler
							.sendEmptyMessage(4);
				} else if (AirSmartMain.WhichDEV == 1) {
					AirSmartMain.Renderer_handler
							.sendEmptyMessage(4);
				}
				// MainStartSilent is cleared before the blank track fields are set and
				// startThreadList runs, so a later scan finish does not start it again.
				if (AirSmartMain.MainStartSilent) {
					AirSmartMain.MainStartSilent = false;
					ViewPagerFragment.getSongTitle = " ";
					ViewPagerFragment.getArtistName = " ";
					ViewPagerFragment.getAlbumArtURI = "";
					ViewPagerFragment.getPlayURL = "";
					AirSmartMain.instance.startThreadList();
				}
			}
		}).start();
	}

	/**
	 * Builds three parallel lists, with the same index per member, from the uuid, control URL and
	 * base URL of every online member of group gId, and passes them to updateNowThreadInfo; an
	 * empty group leaves the thread info unchanged.
	 */
	public static void updateZoneMediaThreadInfo(String gId) {
		ArrayList<DownZoneMediaData> nowOnLineGroup = AirSmartMain.tHelp
				.getOneofOnlineGroup(gId);
		if (nowOnLineGroup.size() > 0) {
			ArrayList<String> UUID_List = new ArrayList<String>();
			ArrayList<String> ControlURL_List = new ArrayList<String>();
			ArrayList<String> BaseURL_List = new ArrayList<String>();
			for (int i = 0; i < nowOnLineGroup.size(); i++) {
				UUID_List.add(nowOnLineGroup.get(i).uuId);
				ControlURL_List.add(nowOnLineGroup.get(i).URL1);
				BaseURL_List.add(nowOnLineGroup.get(i).baseURL);
			}
			AirSmartMain.instance.updateNowThreadInfo(gId, UUID_List,
					ControlURL_List, BaseURL_List);
		}
	}

	/**
	 * Same as updateZoneMediaThreadInfo for a renderer looked up by uuid; the uuid is passed where
	 * the group id would go.
	 */
	public static void updateDMRThreadInfo(String uuid) {
		ArrayList<DownDMRData> tempOnLineDMR = AirSmartMain.tHelp
				.getOneofDMRUUid(uuid);
		if (tempOnLineDMR.size() > 0) {
			ArrayList<String> UUID_List = new ArrayList<String>();
			ArrayList<String> ControlURL_List = new ArrayList<String>();
			ArrayList<String> BaseURL_List = new ArrayList<String>();
			for (int i = 0; i < tempOnLineDMR.size(); i++) {
				UUID_List.add(tempOnLineDMR.get(i).uuId);
				ControlURL_List.add(tempOnLineDMR.get(i).URL1);
				BaseURL_List.add(tempOnLineDMR.get(i).baseURL);
			}
			AirSmartMain.instance.updateNowThreadInfo(uuid, UUID_List,
					ControlURL_List, BaseURL_List);
		}
	}

}
