package com.gk.airsmart.main;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.widget.ArrayAdapter;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AirSmartMain extends SlidingFragmentActivity {

	/* Static Layout */
	public static AirSmartMain instance = null;
	/* Handler */
	public static Handler Start_handler;
	public static Handler ZoneMedia_handler;
	public static Handler Renderer_handler;
	/* SQLite */
	public static TestDbHelper tHelp = null;
	/* UPNP */
	public static libupnp upnp = null;
	/* Spinner adapter */
	public static ArrayAdapter<String> play_dev_adapter;
	/* Global Variable */
	public static int WhichDEV = 0;// 0:ZoneMedia 1:DMR
	public static int SetGroupIdCount = 0;
	public static int MaxGroupIdCount = 0;
	/* Airsmart Direrect */
	private ScanResult mScanAPResult;
	private List<ScanResult> mScanAPlist;
	/**
	 * Compared against a lowercased SSID, so this value must stay lowercase to match anything.
	 */
	public static String MYDEVAP = "airsmart";
	/* WIFI List */
	public String[] mWIFIList = null;
	private ArrayList<String> mWIFIcapabilities = new ArrayList<String>();
	/* Spinner Data List */
	public static int Dev_SpinnerPosition = 0;// Spinner位置
	public static String[] mDevList = { "AirSmart" };
	public static int[] mDevTopPos = new int[1];// 存放各裝置位置
	public static String NowGId = "";
	public static String NowDLNAUDN = "";

	public static ArrayList<DownZoneMediaData> onLineZoneMedia = new ArrayList<DownZoneMediaData>();
	/* General Variable */
	public static boolean isMainRun = false;
	public static String NowThreadID = null;
	public static HashMap<String, InfoThread> nowThreadList = null;
	public static ExecutorService executorService = null;
	public static InfoThread[] threadName = null;
	public static InfoThread nowThread = null;
	public static int rollT = 0;

	/**
	 * Rebuilds the play-device spinner from the online rows in SQLite. Dev_SpinnerPosition becomes
	 * the entry for NowGId (ZoneMedia) or NowDLNAUDN (DMR), or 0 if neither is found.
	 */
	public void DrawPlayDevSpinner() {
		String mTempList = "";
		Dev_SpinnerPosition = 0;
		if (WhichDEV == 0) {
			String MYGID = "null";
			ArrayList<DownZoneMediaData> TemponLineGroup = tHelp
					.getAllOnLineZoneMedia();
			int Count = 0;
			// Sized for all rows, but only the first Count slots are filled. For GIDs A, A, B
			// there are two entries, and only mDevTopPos[0..1] are set out of a length of 3.
			mDevTopPos = new int[TemponLineGroup.size()];// 須先重新建立array
			for (int i = 0; i < TemponLineGroup.size(); i++) {
				// Only the first row of each run of equal renderGID adds an entry, so rows must
				// arrive grouped by GID. The start value "null" makes the first row count unless
				// its GID is that same string.
				if (!TemponLineGroup.get(i).renderGID.equals(MYGID)) {
					mTempList += "##" + TemponLineGroup.get(i).renderName
							+ " etc.";
					String mTempGroupGId = TemponLineGroup.get(i).renderGID;
					if (mTempGroupGId.equals(NowGId)) {
						Dev_SpinnerPosition = Count;
					}
					mDevTopPos[Count] = TemponLineGroup.get(i).topPos;
					Count++;
				}
				MYGID = TemponLineGroup.get(i).renderGID;
			}
		} else {
			ArrayList<DownDMRData> TemponLineDMR = tHelp.getAllOnLineDMR();
			int Count = 0;
			mDevTopPos = new int[TemponLineDMR.size()];// 須先重新建立array
			for (int i = 0; i < TemponLineDMR.size(); i++) {
				mTempList += "##" + TemponLineDMR.get(i).renderName;
				String mTempDMRUDN = TemponLineDMR.get(i).uuId;
				if (mTempDMRUDN.equals(NowDLNAUDN)) {
					Dev_SpinnerPosition = Count;
				}
				mDevTopPos[Count] = TemponLineDMR.get(i).topPos;
				Count++;
			}
		}
		// With no entries, mDevList and the adapter keep their previous values. substring(2) drops
		// the leading "##", so "##X etc.##Y etc." becomes ["X etc.", "Y etc."].
		if (!mTempList.equals("")) {
			mDevList = mTempList.substring(2).split("##");
			play_dev_adapter = new ArrayAdapter<String>(instance,
					R.layout.item_dev_spinner, mDevList);
			play_dev_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ViewPagerFragment.Play_Dev_Spinner.setAdapter(play_dev_adapter);
			ViewPagerFragment.Play_Dev_Spinner.setSelection(Dev_SpinnerPosition);
		}
	}

	/**
	 * Splits scan results into two sets. SSIDs containing MYDEVAP become AP-mode device rows. All
	 * others go into mWIFIList, with mWIFIcapabilities kept at the same index.
	 */
	public void DrawAP() {
		if (mScanAPlist == null) {
			return;
		}
		// 增加選擇列表
		String mTempList = "";
		// mWIFIcapabilities is rebuilt on every call. mWIFIList is only replaced when at least one
		// non-device SSID is found, so otherwise it keeps the previous list.
		mWIFIcapabilities.clear();
		for (int i = 0; i < mScanAPlist.size(); i++) {
			/* 获取到扫描结果 */
			mScanAPResult = mScanAPlist.get(i);
			/* 以SSID名字过滤AP */
			if (mScanAPResult.SSID.toLowerCase().indexOf(MYDEVAP) != -1) {
				// 输出SSID
				System.out.println("SSID == " + mScanAPResult.SSID);
				// 输出MAC地址BSSID
				System.out.println("MAC地址BSSID == " + mScanAPResult.BSSID);
				// 输出加密方式
				System.out.println("加密方式 == " + mScanAPResult.capabilities);
				// 输出信道频率
				System.out.println("信道频率 == " + mScanAPResult.frequency);
				// 输出强度level
				System.out.println("强度level == " + mScanAPResult.level);
				System.out
						.println("================================================");
				// &&判断刪除已連接wifi裝置
				if (mScanAPResult.SSID.equals(NetReceiver.SSID)) {
					// The SSID already connected is skipped before the handler message, so it
					// produces neither rows nor message 4.
					continue;
				}
				// &&判断刪除已在線上列表中的裝置
				boolean isRepeat = false;
				for (int k = 0; k < onLineZoneMedia.size(); k++) {
					// A device already online is recognised when its uuId contains the BSSID with
					// colons removed, e.g. "00:11:22:33:44:55" becomes "001122334455".
					if (onLineZoneMedia.get(k).uuId
							.toLowerCase()
							.indexOf(
									mScanAPResult.BSSID.toLowerCase().replaceAll(
											":", "")) != -1) {
						isRepeat = true;
						break;
					}
				}
				if (!isRepeat) {
					HashMap<String, Object> mShowText_top = new HashMap<String, Object>();
					mShowText_top.put("LayOut", "APTOP");// 排版
					mShowText_top.put("WhichDEV", "GKDEVLIST");// GK Device
					mShowText_top.put("ItemTitle",
							getString(R.string.connect_apmode));
					mShowText_top.put("ItemArtist",
							getString(R.string.connect_apmode_0));
					mShowText_top.put("GroupName", mScanAPResult.SSID);// 分組名稱
					mShowText_top.put("ItemDEV", mScanAPResult.SSID);// 裝置名稱
					mShowText_top.put("GID", mScanAPResult.capabilities);
					mShowText_top.put("UDN", mScanAPResult.BSSID.replaceAll(":",
							""));// 唯一UDN
					mShowText_top.put("BaseURL", "null");
					mShowText_top.put("CtrlURL3", "null");
					mShowText_top.put("OnLine", 1);// 在線狀態
					mShowText_top.put("WifiDb", 0);// WIFI訊號
					DevListFragment.GKDevlistItem.add(mShowText_top);

					HashMap<String, Object> mShowText_bottom = new HashMap<String, Object>();
					mShowText_bottom.put("LayOut", "APBOTTOM");// 排版
					mShowText_bottom.put("WhichDEV", "GKDEVLIST");// GK Device
					mShowText_bottom.put("ItemTitle",
							getString(R.string.connect_apmode));
					mShowText_bottom.put("ItemArtist",
							getString(R.string.connect_apmode_0));
					mShowText_bottom.put("GroupName", mScanAPResult.SSID);// 分組名稱
					mShowText_bottom.put("ItemDEV", mScanAPResult.SSID);// 裝置名稱
					mShowText_bottom.put("GID", mScanAPResult.capabilities);
					mShowText_bottom.put("UDN", mScanAPResult.BSSID.replaceAll(
							":", ""));// 唯一UDN
					mShowText_bottom.put("BaseURL", "null");
					mShowText_bottom.put("CtrlURL3", "null");
					mShowText_bottom.put("OnLine", 1);// 在線狀態
					mShowText_bottom.put("WifiDb", 0);// WIFI訊號
					DevListFragment.GKDevlistItem.add(mShowText_bottom);
				}
				// Sent for every matching SSID that is not the connected one, even when the device
				// was a repeat and no rows were added.
				Start_handler.sendEmptyMessage(4);
			} else {
				mTempList += "##" + mScanAPResult.SSID;
				mWIFIcapabilities.add(mScanAPResult.capabilities);
			}
		}
		// 判断得到的AP列表是否为空
		if (mTempList.length() > 0) {
			mWIFIList = mTempList.substring(2).split("##");
		}
	}

	/**
	 * Appends the online ZoneMedia rows to GKDevlistItem, grouped by renderGID in list order. Each
	 * group starts with a TOP header. A one-device group then gets ONE. Larger groups get UP, then
	 * MID rows, then DOWN.
	 */
	public void DrawZoneMedia() {
		if (onLineZoneMedia.size() > 0) {
			String OLDGid = "null";
			ArrayList<DownZoneMediaData> myNowOneGroup = new ArrayList<DownZoneMediaData>();
			int MyGidSize = 0;
			int nowGroupCount = 0;
			int TopPos = 0;// 裝置的位置
			for (int i = 0; i < onLineZoneMedia.size(); i++) {
				// nowGroupCount是目前群組的個數
				nowGroupCount++;
				// &&判斷是否新的群組TOP
				if (!OLDGid.equals(onLineZoneMedia.get(i).renderGID)) {
					// Index of this group's TOP row, taken before it is added. It is stored for
					// every member below and later read into mDevTopPos.
					TopPos = DevListFragment.GKDevlistItem.size();
					HashMap<String, Object> mShowText_top = new HashMap<String, Object>();
					mShowText_top.put("LayOut", "TOP");// 排版
					mShowText_top.put("WhichDEV", "GKDEVLIST");// GK Device
					mShowText_top.put("ItemTitle",
							onLineZoneMedia.get(i).nowplaying);
					mShowText_top.put("ItemArtist", onLineZoneMedia.get(i).artist);
					mShowText_top.put("GroupName", onLineZoneMedia.get(i).renderName
							+ " etc.");// 分組名稱
					mShowText_top.put("ItemDEV", onLineZoneMedia.get(i).renderName);// 裝置名稱
					mShowText_top.put("GID", onLineZoneMedia.get(i).renderGID);// 群組GId
					mShowText_top.put("UDN", onLineZoneMedia.get(i).uuId);// 唯一UDN
					mShowText_top.put("BaseURL", onLineZoneMedia.get(i).baseURL);
					mShowText_top.put("CtrlURL3", onLineZoneMedia.get(i).URL3);
					mShowText_top.put("OnLine", onLineZoneMedia.get(i).onLine);// 在線狀態

					mShowText_top.put("WifiDb", 0);// WIFI訊號
					DevListFragment.GKDevlistItem.add(mShowText_top);
					// 此群組在SQLite中的裝置個數
					MyGidSize = tHelp.getOneofGId(onLineZoneMedia.get(i).renderGID)
							.size();
					if (MyGidSize == 1) {
						HashMap<String, Object> mShowText = new HashMap<String, Object>();
						mShowText.put("LayOut", "ONE");// 排版
						mShowText.put("WhichDEV", "GKDEVLIST");// GK Device
						mShowText.put("ItemTitle",
								onLineZoneMedia.get(i).nowplaying);
						mShowText.put("ItemArtist", onLineZoneMedia.get(i).artist);
						mShowText.put("GroupName",
								onLineZoneMedia.get(i).renderName + " etc.");// 分組名稱
						mShowText.put("ItemDEV", onLineZoneMedia.get(i).renderName);// 裝置名稱
						mShowText.put("GID", onLineZoneMedia.get(i).renderGID);// 群組GId
						mShowText.put("UDN", onLineZoneMedia.get(i).uuId);// 唯一UDN
						mShowText.put("BaseURL", onLineZoneMedia.get(i).baseURL);
						mShowText.put("CtrlURL3", onLineZoneMedia.get(i).URL3);
						mShowText.put("OnLine", onLineZoneMedia.get(i).onLine);// 在線狀態
						mShowText.put("WifiDb", onLineZoneMedia.get(i).wifidb);// WIFI訊號
						DevListFragment.GKDevlistItem.add(mShowText);
						nowGroupCount = 0;
					} else {
						HashMap<String, Object> mShowText_up = new HashMap<String, Object>();
						mShowText_up.put("LayOut", "UP");// 排版
						mShowText_up.put("WhichDEV", "GKDEVLIST");// GK Device
						mShowText_up.put("ItemTitle",
								onLineZoneMedia.get(i).nowplaying);
						mShowText_up.put("ItemArtist", onLineZoneMedia.get(i).artist);
						mShowText_up.put("GroupName",
								onLineZoneMedia.get(i).renderName + " etc.");// 分組名稱
						mShowText_up.put("ItemDEV", onLineZoneMedia.get(i).renderName);// 裝置名稱
						mShowText_up.put("GID", onLineZoneMedia.get(i).renderGID);// 群組GId
						mShowText_up.put("UDN", onLineZoneMedia.get(i).uuId);// 唯一UDN
						mShowText_up.put("BaseURL", onLineZoneMedia.get(i).baseURL);
						mShowText_up.put("CtrlURL3", onLineZoneMedia.get(i).URL3);
						mShowText_up.put("OnLine", onLineZoneMedia.get(i).onLine);// 在線狀態
						mShowText_up.put("WifiDb", onLineZoneMedia.get(i).wifidb);// WIFI訊號
						DevListFragment.GKDevlistItem.add(mShowText_up);
					}
				} else {
					// &&判斷是否MID
					if (nowGroupCount < MyGidSize) {
						HashMap<String, Object> mShowText_mid = new HashMap<String, Object>();
						mShowText_mid.put("LayOut", "MID");// 排版
						mShowText_mid.put("WhichDEV", "GKDEVLIST");// GK Device
						mShowText_mid.put("ItemTitle",
								onLineZoneMedia.get(i).nowplaying);
						mShowText_mid.put("ItemArtist", onLineZoneMedia.get(i).artist);
						mShowText_mid.put("GroupName",
								onLineZoneMedia.get(i).renderName + " etc.");// 分組名稱
						mShowText_mid.put("ItemDEV", onLineZoneMedia.get(i).renderName);// 裝置名稱
						mShowText_mid.put("GID", onLineZoneMedia.get(i).renderGID);// 群組GId
						mShowText_mid.put("UDN", onLineZoneMedia.get(i).uuId);// 唯一UDN
						mShowText_mid.put("BaseURL", onLineZoneMedia.get(i).baseURL);
						mShowText_mid.put("CtrlURL3", onLineZoneMedia.get(i).URL3);
						mShowText_mid.put("OnLine", onLineZoneMedia.get(i).onLine);// 在線狀態
						mShowText_mid.put("WifiDb", onLineZoneMedia.get(i).wifidb);// WIFI訊號
						DevListFragment.GKDevlistItem.add(mShowText_mid);
					} else {
						HashMap<String, Object> mShowText_down = new HashMap<String, Object>();
						mShowText_down.put("LayOut", "DOWN");// 排版
						mShowText_down.put("WhichDEV", "GKDEVLIST");// GK Device
						mShowText_down.put("ItemTitle",
								onLineZoneMedia.get(i).nowplaying);
						mShowText_down.put("ItemArtist", onLineZoneMedia.get(i).artist);
						mShowText_down.put("GroupName",
								onLineZoneMedia.get(i).renderName + " etc.");// 分組名稱
						mShowText_down.put("ItemDEV", onLineZoneMedia.get(i).renderName);// 裝置名稱
						mShowText_down.put("GID", onLineZoneMedia.get(i).renderGID);// 群組GId
						mShowText_down.put("UDN", onLineZoneMedia.get(i).uuId);// 唯一UDN
						mShowText_down.put("BaseURL", onLineZoneMedia.get(i).baseURL);
						mShowText_down.put("CtrlURL3", onLineZoneMedia.get(i).URL3);
						mShowText_down.put("OnLine", onLineZoneMedia.get(i).onLine);// 在線狀態
						mShowText_down.put("WifiDb", onLineZoneMedia.get(i).wifidb);// WIFI訊號
						DevListFragment.GKDevlistItem.add(mShowText_down);
						nowGroupCount = 0;// 須歸零
					}
				}
				OLDGid = onLineZoneMedia.get(i).renderGID;
				/* 更新SQLite的TOP位置資料 */
				tHelp.updateZoneMediaTopPos(onLineZoneMedia.get(i).uuId, TopPos);
			}
		}
	}

	/* 控制清單程序 */
	public void FileClickListener(int Arg, boolean NewPlay) {
		// WhichDEV values other than 0 and 1 do nothing. nowThread must already have been set by
		// setNowThreadInfo.
		if (WhichDEV == 0) {
			nowThread.SKyDevplaySong(instance, Arg, NewPlay);
		} else if (WhichDEV == 1) {
			nowThread.DMRplaySong(instance, Arg, NewPlay);
		}
	}

	public void setGroupInfo() {
		// NowGId is captured once so the worker threads use this group even if NowGId changes
		// meanwhile.
		final String thisGId = NowGId;
		final ArrayList<DownZoneMediaData> thisGroupData = tHelp
				.getOneofOnlineGroup(thisGId);
		// udn, baseurl and gmlist are parallel by member index, and every member receives all
		// three full lists.
		final String[] udn = new String[thisGroupData.size()];
		final String[] baseurl = new String[thisGroupData.size()];
		final String[] gmlist = new String[thisGroupData.size()];
		for (int TempCount = 0; TempCount < thisGroupData.size(); TempCount++) {
			udn[TempCount] = thisGroupData.get(TempCount).uuId;
			baseurl[TempCount] = thisGroupData.get(TempCount).baseURL;
			gmlist[TempCount] = thisGroupData.get(TempCount).URL3;
		}
		SetGroupIdCount = 0;
		MaxGroupIdCount = thisGroupData.size();
		for (int TempCount = 0; TempCount < thisGroupData.size(); TempCount++) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int TempCount = SetGroupIdCount++;
					upnp.SetGroupId(thisGroupData.get(TempCount).URL3,
							thisGId, udn, baseurl, gmlist);
					if (SetGroupIdCount >= MaxGroupIdCount) {
						SetGroupIdCount = 0;// 歸零非常重要
					}
				}
			}).start();
		}
	}

	/**
	 * Does nothing when the current group has no online rows. The polling thread is switched
	 * before the volume read and the handler message. MsgArg 0, 1 and 2 send messages 4, 3 and 5,
	 * and any other value sends none.
	 */
	public void ZoneMedia_CheckIn(int MsgArg) {
		ArrayList<DownZoneMediaData> tempOnLineGroup = tHelp
				.getOneofOnlineGroup(NowGId);
		ArrayList<String> UUID_List = new ArrayList<String>();
		ArrayList<String> ControlURL_List = new ArrayList<String>();
		ArrayList<String> BaseURL_List = new ArrayList<String>();
		if (tempOnLineGroup.size() > 0) {
			for (int i = 0; i < tempOnLineGroup.size(); i++) {
				UUID_List.add(tempOnLineGroup.get(i).uuId);
				ControlURL_List.add(tempOnLineGroup.get(i).URL1);
				BaseURL_List.add(tempOnLineGroup.get(i).baseURL);
			}
			setNowThreadInfo(1, NowGId, UUID_List,
					ControlURL_List, BaseURL_List);
			getVolumeInfo(tempOnLineGroup);
			if (MsgArg == 0) {
				ZoneMedia_handler.sendEmptyMessage(4);
			} else if (MsgArg == 1) {
				ZoneMedia_handler.sendEmptyMessage(3);
			} else if (MsgArg == 2) {
				ZoneMedia_handler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Message 0 always goes out first, before the MsgArg message, which is mapped as in
	 * ZoneMedia_CheckIn.
	 */
	public void Renderer_CheckIn(int MsgArg) {
		ArrayList<DownDMRData> tempOnLineDMR = tHelp.getOneofDMRUUid(NowDLNAUDN);
		ArrayList<String> UUID_List = new ArrayList<String>();
		ArrayList<String> ControlURL_List = new ArrayList<String>();
		ArrayList<String> BaseURL_List = new ArrayList<String>();
		if (tempOnLineDMR.size() > 0) {
			for (int i = 0; i < tempOnLineDMR.size(); i++) {
				UUID_List.add(tempOnLineDMR.get(i).uuId);
				ControlURL_List.add(tempOnLineDMR.get(i).URL1);
				BaseURL_List.add(tempOnLineDMR.get(i).baseURL);
			}
			setNowThreadInfo(0, NowDLNAUDN, UUID_List, ControlURL_List,
					BaseURL_List);
			getDMRVolumeInfo(tempOnLineDMR);
			Renderer_handler.sendEmptyMessage(0);
			if (MsgArg == 0) {
				Renderer_handler.sendEmptyMessage(4);
			} else if (MsgArg == 1) {
				Renderer_handler.sendEmptyMessage(3);
			} else if (MsgArg == 2) {
				Renderer_handler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Keeps at most 3 InfoThreads, keyed by group GId or renderer UDN. A known key reuses its
	 * thread. Below 3 entries a new thread is started. Otherwise an idle thread (isRun false) is
	 * re-keyed, or, if all are running, the slot at rollT is taken in turn.
	 */
	public void setNowThreadInfo(int playType, String gID,
			ArrayList<String> uuId, ArrayList<String> ControlURL,
			ArrayList<String> BaseURL) {
		NowThreadID = gID;
		isMainRun = true;// Thread 開關
		// NowThreadID and isMainRun are already set when the map is missing, so callers see the
		// new target even though no thread is switched.
		if (nowThreadList == null) {
			return;
		}
		if (nowThreadList.get(gID) != null) {
			// 如果目前GId存在List裡
			nowThread = nowThreadList.get(gID);
			nowThread.setControlGIdURL(gID, uuId, ControlURL, BaseURL);
			nowThread.initDMRPositionInfo();
			nowThread.isRun = true;// Thread 開關
		} else {
			if (nowThreadList.size() < 3) {
				// 還未到達容量上限,建立新的thread
				nowThread = new InfoThread(playType, gID, uuId, ControlURL,
						BaseURL);
				// The new thread goes into the slot whose index equals the current map size, so
				// slots fill as 0, 1, 2 and each map value matches one threadName slot.
				int i = nowThreadList.size();
				threadName[i] = nowThread;
				nowThreadList.put(gID, threadName[i]);
				executorService.execute(threadName[i]);
			} else if (nowThreadList.size() >= 3) {
				boolean isAllRun = true;
				int whichT = 0;
				for (int i = 0; i < 3; i++) {
					// false代表有閒置可以重新利用
					if (!threadName[i].isRun) {
						whichT = i;
						isAllRun = false;
						break;
					}
				}
				if (isAllRun) {
					// 滾動執行緒
					if (rollT >= 3) {
						rollT = 0;
					}
					// Drop the old key that points at this thread before adding gID, so no two
					// keys share one thread.
					nowThreadList.remove(getKey(nowThreadList,
							threadName[rollT]));
					nowThreadList.put(gID, threadName[rollT]);
					nowThread = nowThreadList.get(gID);
					nowThread.setInitInfo(playType, gID, uuId, ControlURL,
							BaseURL);
					rollT++;
				} else {
					// 有空的執行緒可以使用
					nowThreadList.remove(getKey(nowThreadList,
							threadName[whichT]));
					nowThreadList.put(gID, threadName[whichT]);
					nowThread = nowThreadList.get(gID);
					nowThread.setInitInfo(playType, gID, uuId, ControlURL,
							BaseURL);
				}
			}
		}
	}

	/**
	 * Reverse lookup by value with a linear scan. Returns the first matching key, or null if no
	 * key maps to the thread.
	 */
	public String getKey(HashMap<String, InfoThread> map, InfoThread value) {
		String key = null;
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String getKey = iterator.next();
			if (map.get(getKey).equals(value)) {
				key = getKey;
				break;
			}
		}
		return key;
	}

	/**
	 * Takes the first member whose volume is non-negative and stops there. The 0–100 volume is
	 * scaled to the seekbar range, so 50 with SeekbarMax 200 becomes 100. A negative reading moves
	 * on to the next member.
	 */
	public void getVolumeInfo(final ArrayList<DownZoneMediaData> myGroup) {
		new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < myGroup.size(); i++) {
							float tempVol = upnp
									.GetVolume(myGroup.get(i).URL2, "Master")
									* (ViewPagerFragment.SeekbarMax / 100f);
							if (tempVol >= 0) {
								ViewPagerFragment.NowVolume = (int) (float) Math.round(tempVol);
								ViewPagerFragment.volume_seekbar.setProgress(ViewPagerFragment.NowVolume);
								break;// 跳出此迴圈
							}
						}
					}
				}).start();
	}

}
