/*
 * Main activity of the app. It places the playback fragment as the content view, the device list
 * behind it and the music library in a secondary sliding menu. Most of its state sits in public
 * static fields that the fragments, NetReceiver and worker threads read and write. onCreate opens
 * the TestDbHelper and lays out the menus; on a first launch it also creates the libupnp instance,
 * the numbered static Handlers, the connectivity receiver and a pool of up to MAX_THREADS
 * InfoThreads, while a recreated activity reuses them and only redraws. Device rows are rebuilt
 * from the database into DevListFragment's item maps, and the index of each group's TOP row is
 * written back so later play, pause and stop notices can replace that row in place. Grouping,
 * renaming and Wi-Fi changes call libupnp on short-lived threads, and toExit tears everything down
 * in a fixed order.
 */
package com.gk.airsmart.main;

import android.app.AlertDialog.Builder;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import com.gk.airsmart.db.A8MusicData;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.MyInfoData;
import com.gk.airsmart.db.PlayListData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.readxml.A8Music_POJO;
import com.gk.airsmart.readxml.DuomiXmlReader;
import com.gk.airsmart.widget.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirSmartMain extends SlidingFragmentActivity {
	/**
	 * WhichList is switched on 0, 1 and 2 in onContextItemSelected, and its case 2 edits the play
	 * list, which lines up with PLAYLIST.
	 */
	public final static int DLNADEVLIST = 1;
	public final static int PLAYLIST = 2;
	public final static int GKDEVLIST = 0;
	public static boolean CheckUpDate = false;
	// 是否在尋找APlist
	public static boolean isSearchAP = false;

	// 是否是VIP歌曲
	public static boolean isVIP = false;

	/** 对外的统一引用 */
	public static AirSmartMain instance = null;

	// 数据库操作对象
	public static TestDbHelper tHelp = null;

	public static ImageButton Icon_Refresh = null;

	/** 记录系统相关资料 */
	public static float scaledDensity;
	public static int densityDpi;
	// 廣播
	public static NetReceiver netReceiver = null;

	public static libupnp upnp = null; //UPnP指针，一次运行中就一个upnp

	/**
	 * UpnpStart overwrites this with the start result and then with the web-server root result;
	 * MainStart branches on it, and toExit calls UpnpQuickExit only when it is 0.
	 */
	public static int UpnpRet = libupnp.UPNP_STARTING; //UPnP运行结果

	/**
	 * Set by initSDCardPathInfo to the number of entries in RootDir and passed with RootDir to
	 * upnp.UpnpStart.
	 */
	public static int Argc = 0; //UPnP初始化用

	/**
	 * Filled by initSDCardPathInfo: the primary external storage path comes first, followed by any
	 * writable sibling directories found under the same top-level folder.
	 */
	public static String[] RootDir = null; //根目录

	/**
	 * initSDCardPathInfo creates this folder when storage is mounted, and UpnpStart hands the same
	 * path to libupnp as the web server root.
	 */
	public static String airsmartCacheDir = Environment
			.getExternalStorageDirectory().getPath() + "/airsmartCache";
	// android version
	public static int AndroidSDKVersion = 0;
	/**
	 * The volume keys in onKeyDown set this to true before they send zone volume steps.
	 */
	public static boolean Myself = false;

	/**
	 * Besides naming the active device kind, this picks which refresh handler dismisses the search
	 * dialog, which CheckIn message path runs, and whether FileClickListener calls SKyDevplaySong
	 * or DMRplaySong.
	 */
	public static int WhichDEV = 0; //0:ZoneMedia，1:Renderer
	// 標示推送清單類型
	public static int WhichList = 0;

	// 用來顯示搜尋裝置狀態
	public static ProgressDialog SearchSky_Dialog = null;
	// 判斷有無連線server視窗
	public static ProgressDialog SearchServer_Dialog = null;
	// 展開server視窗
	public static ProgressDialog ServerExpand_Dialog = null;

	/** 窗口 */
	/** 进度条 */
	public static ProgressDialog m_Dialog = null;
	// 點選歌曲後處理中視窗
	public static ProgressDialog LongClick_Dialog = null;
	// 多米音樂連線中
	public static ProgressDialog Channel_Dialog = null;

	// 重新登入
	public static AlertDialog.Builder reload = null;
	// 到期通知
	public static AlertDialog.Builder expired = null;
	// 未註冊
	public static AlertDialog.Builder noreg = null;
	// Mac不合法
	public static AlertDialog.Builder mac_error = null;
	// 註冊訊息遺失
	public static AlertDialog.Builder reg_info_error = null;
	// 註冊訊息到期
	public static AlertDialog.Builder reg_time_error = null;
	// 註冊訊息寫入錯誤
	public static AlertDialog.Builder reg_write_error = null;

	// 重新登入
	public static AlertDialog ReLoad = null;
	// 到期通知
	public static AlertDialog Expired = null;
	// 未註冊
	public static AlertDialog NoReg = null;
	// Mac不合法
	public static AlertDialog Mac_Error = null;
	// 註冊訊息遺失
	public static AlertDialog Reg_Info_Error = null;
	// 註冊訊息到期
	public static AlertDialog Reg_Time_Error = null;
	// 註冊訊息寫入錯誤
	public static AlertDialog Reg_Write_Error = null;

	// 紀錄play狀態
	public static int playState = 0;
	// 紀錄播放模式
	public static int playMode = 0;

	/***** For Check Group Device *****/
	public static int StopCount = 0;
	public static int MaxStopCount = 0;

	public static int PauseCount = 0;
	public static int MaxPauseCount = 0;

	public static int SetVolumeCount = 0; //for Thread

	public static int MaxVolumeCount = 0; //for Thread

	// 全局计数器
	public static int SetGroupIdCount = 0;

	public static int MaxGroupIdCount = 0;

	/***** For Set AP SSID PASS *****/
	public static String toWifiSSID = null;
	/**
	 * The literal text "null" is what the Wi-Fi dialog stores and sends as the password of an open
	 * network; SetWifi sets it to "" while the dialog is open.
	 */
	public static String toPassword = "null";
	/**
	 * One of "wpa", "wep" or "nopass". It is derived from the scan capabilities of the chosen SSID
	 * in SetWifi, with "wpa" tested before "wep".
	 */
	public static String toWifiMode = "nopass";

	/***** For Share Friend *****/
	// 儲存分享朋友分享清單的路徑
	public static String shareDir = "";

	/**
	 * DrawAP treats any scanned SSID whose lowercase form contains this text as a speaker in AP
	 * mode, and every other SSID as an ordinary network for mWIFIList.
	 */
	public static String MYDEVAP = "airsmart";
	public static String MYAPPASS = "00112233";
	public static String NowAPMode = null;
	/**
	 * When true, RefreshZoneMedia does not draw AP rows, the long-press menu uses its short
	 * three-item layout, and ChangeWifi asks NetReceiver's Start_Handler for message 9 after
	 * success.
	 */
	public static boolean ConnectAP = false;
	/**
	 * ScanAPlist leaves this SSID out of the offered networks (compared case-insensitively). When
	 * the Wi-Fi dialog is opened in AP-to-Wi-Fi mode, its OK button adds a network for this SSID.
	 */
	public static String toAPSSID = "null";

	// 判斷是否要顯示軟體鍵盤
	public static boolean SoftInput_show = true;

	// 紀錄選中Spinner的位置
	public static int Wifi_SpinnerPosition = 0;

	/**
	 * Index into mDevList that DrawPlayDevSpinner finds for NowGId or NowDLNAUDN; it stays 0 when
	 * no match is found.
	 */
	public static int Dev_SpinnerPosition = 0; // Spinner位置
	/**
	 * Labels of the play-device spinner. DrawPlayDevSpinner replaces them only when at least one
	 * online device was found.
	 */
	public static String[] mDevList = { "AirSmart" };
	/**
	 * Parallel to mDevList: the topPos stored for each listed device, that is, the row index of
	 * its TOP entry in the device list.
	 */
	public static int[] mDevTopPos = new int[1];
	public static boolean Dev_Spinner_isSelection = false;
	public static boolean isJump = true;

	// 当前用户选择的设备在列表中的位置
	public static int Zone_selectnum = -1;
	// 為了跳離頁面暫存status
	public static int TempArg = -1;

	/**
	 * Index into DevListFragment.DLNADevlistItem; Renderer_handler case 0 reads the ItemDEV name
	 * at this index.
	 */
	public static int DLNA_selectnum = -1;
	// 紀錄現在的GroupName
	public static String NowGroupName = null;
	// 紀錄現在的GroupId
	public static String NowGId = "";

	// 拆分时的临时组长ID
	public static String TempGId = null;
	// 紀錄現在的DLNAUDN
	public static String NowDLNAUDN = "";
	// Dlna中紀錄用來點選的名字
	public static String NowName = null;
	// Dlna中紀錄用來點選的後段名稱
	public static String NowCtrlURL3 = null;
	// 紀錄現在的ZoneUDN
	public static String NowZoneUDN = null;
	// 紀錄現在的Zone BaseURL
	public static String NowZoneBaseURL = null;
	// 如果移除時,有誤判誤殺，將名稱記錄在此，用來還原
	public static String NowErrorNAME = "";

	// 線上可用的分享清單
	public static ArrayList<DownZoneMediaData> onLineZoneMedia = new ArrayList<DownZoneMediaData>();
	// 只指定Group
	public static ArrayList<DownZoneMediaData> MyonLineGroup = new ArrayList<DownZoneMediaData>();
	// 線上可用的local
	public static ArrayList<DownDMRData> onLineDMR = new ArrayList<DownDMRData>();
	public static ArrayList<DownDMRData> MyonLineDMR = new ArrayList<DownDMRData>();

	// 目前清單取出來的資料
	public static ArrayList<PlayListData> TempFilelist = new ArrayList<PlayListData>();

	// 用來間接與多米音樂溝通
	public static DuomiXmlReader duomiReader = new DuomiXmlReader();

	/***** for A8Music *****/
	public static ArrayList<A8MusicData> a8FristFloor = new ArrayList<A8MusicData>();
	public static ArrayList<A8MusicData> a8SecondFloor = new ArrayList<A8MusicData>();
	public static ArrayList<A8MusicData> a8ThirdFloor = new ArrayList<A8MusicData>();

	public static ArrayList<A8MusicData> a8RadioFloor = new ArrayList<A8MusicData>();
	public static ArrayList<A8MusicData> a8RadioSecond = new ArrayList<A8MusicData>();
	// 放A8music
	public static ArrayList<A8Music_POJO> myA8musicList = new ArrayList<A8Music_POJO>();

	/**
	 * The same value serves as the search time passed to libupnp and as the seconds the start
	 * threads sleep, so 60 means a 60 000 ms wait before the search lock is released.
	 */
	public static int SEARCH_RENDERER_TIME = 60;

	/***** 為了不重複執行一些重要Method *****/
	public static boolean KeyUnLock = true;
	// 用來判斷是否正在搜尋dev的goForm
	public static boolean SearchDevLock = false;
	// 用來判斷是否正在搜尋server的goForm
	public static boolean SearchServerLock = false;

	/** 本地资料更新锁, 确定完成后再退出 */
	public static volatile boolean UpdateLocalResourceLock = false;
	/**
	 * True while the MainStart or MainStart_SILENT search window runs; startOneThread does nothing
	 * while it is set.
	 */
	public static boolean MainStartSearch = false;
	/**
	 * Set by MainStart_SILENT; nothing in this class clears it.
	 */
	public static boolean MainStartSilent = false;

	/**
	 * The polling thread built in MainThread(). ExitThread interrupts it after clearing
	 * isMainAlive so that its loops end.
	 */
	private static Thread mainThread = null;
	// 判斷main是否有在跑
	public static boolean isMainRun = false;
	/**
	 * The last key passed to setNowThreadInfo: a group GId or a renderer UDN.
	 */
	public static String NowThreadID = null;
	// 紀錄現有執行緒
	public static HashMap<String, InfoThread> nowThreadList = null;
	// 用來管理執行緒
	public static ExecutorService executorService = null;
	/**
	 * Slots holding the same InfoThread objects as the values of nowThreadList. Slots fill in
	 * order 0, 1, 2, and setNowThreadInfo re-keys them once all are used.
	 */
	public static InfoThread[] threadName = null;

	/**
	 * InfoThread of the group or renderer now in view. MainThread, the handlers and the playback
	 * helpers read its playlist, times and status.
	 */
	public static InfoThread nowThread = null;
	/**
	 * Next slot to take over when every InfoThread is busy. It wraps to 0 once it reaches
	 * MAX_THREADS.
	 */
	public static int rollT = 0;
	/**
	 * Start_handler message 8 calls showUpdateMes on it, so it has to be assigned before that
	 * message is sent.
	 */
	public static ReadVersion uv = null;

	/** APK资料 */
	public static int AppVersionCode = 0;
	public static int DevVersionCode = 0;

	/**
	 * A fresh instance is built by UpDateInfo_handler for each update offer, which passes it the
	 * udv_ values below.
	 */
	public static UpdateDeviceVersion udv = null;
	/**
	 * The udv_ fields are written by UpDateDevice on its worker thread before it posts to
	 * UpDateInfo_handler, which reads them back on the main thread.
	 */
	public static String udv_ProductModel = null;
	public static int udv_NewVersion = 0;
	public static String udv_UpdateUrl = null;
	public static String udv_UpdateMD5 = null;

	// 系統訊息handle
	public static Handler mHandler = null;

	/**
	 * These Handlers are created in initDialogHandler on the main thread without an explicit
	 * Looper. Messages that worker threads send to them are therefore handled on the UI thread,
	 * where dialogs and list adapters may be touched.
	 */
	public static Handler LongClick_handler = null;
	// 透過網路設定裝置時的狀態訊息
	public static Handler APList_handler;
	// 觸發播放裝置
	public static Handler Renderer_handler = null;
	public static Handler ZoneMedia_handler = null;
	// 獲取當前播放資訊
	public static Handler myNowStatus = null;

	// 獲取設備當前播放資訊
	public static Handler DeviceInfo_handler = null;
	// 更新檔案資訊
	public static Handler UpDateInfo_handler = null;
	// 第一次進入時的執行
	public static Handler Start_handler = null;

	/**
	 * Message 1 rebuilds the list from the database; message 0 only notifies the adapter, after a
	 * single row has been replaced in place.
	 */
	public static Handler RefreshZoneMedia = null;
	public static Handler RefreshRenderer = null;

	/** 与Airsmart列表的通信 */
	public static Handler FileClick_handler = null;
	// 多米音樂的handler
	public static Handler Channel_handler = null;

	// Wifi設定時,顯示已被搜尋到下來選單
	public static EditText WifiKEY_input = null;
	public static Spinner Wifi_Spinner = null;
	/**
	 * Rebuilt by DrawPlayDevSpinner each time the spinner labels change.
	 */
	public static ArrayAdapter<String> play_dev_adapter = null;

	// 放各個Fragment
	public static Fragment mMusicMenu;// 音乐视图

	//播放、设备列表、音乐库三个Fragment
	public static Fragment mDevMenu;
	public static Fragment mPlayContent;// 播放内容

	// 設定最大的同時執行緒個數
	public static final int MAX_THREADS = 3;

	private static final int DMSR = 1;
	private static final int DMR = 2;
	private static final int GKMEDIA = 0;

	/***** A8 Modify *****/
	public AudioManager mAudioManager = null;
	/**
	 * The installed APK's sourceDir, found in setUpnpAPKInfo and handed to upnp.InitAPK.
	 */
	public String apkFilePath = null;
	/**
	 * Replaced by Build.MODEL in GetPhoneInfo. It is then passed to UpnpStart and stored by
	 * insertMyInfo as the name of this phone.
	 */
	private String MyDevName = "MySelf";

	/**
	 * Built in GetPhoneInfo as semicolon-separated key=value pairs and passed unchanged to
	 * UpnpStart.
	 */
	public String Reginfo = null; //区域代码
	/**
	 * On a first launch this is replaced by AudioManager's maximum for STREAM_MUSIC.
	 */
	public int maxVolume = 15;
	public boolean isMute = false;

	// 所有無線網路資訊
	private List<ScanResult> mScanWIFIlist;
	private ScanResult mScanWIFIResult;
	/**
	 * SSIDs of ordinary networks from the last scan. Null means APList_handler 17 or 18 must scan
	 * first; the Wi-Fi dialog's cancel button sets it back to null.
	 */
	public String[] mWIFIList = null;
	/**
	 * Parallel to mWIFIList: the capabilities string at the same index, which SetWifi searches for
	 * "wpa" or "wep".
	 */
	private ArrayList<String> mWIFIcapabilities = new ArrayList<String>();

	// 所有AP資訊
	private List<ScanResult> mScanAPlist;
	/**
	 * Last scan result. SearchAP and ScanAPlist assign it on worker threads, and DrawAP reads it
	 * during a refresh.
	 */
	private ScanResult mScanAPResult;
	private ArrayList<String> mAPSSIDList = new ArrayList<String>();
	private ArrayList<WifiConfiguration> mWifiConfigurationList = new ArrayList<WifiConfiguration>();
	/**
	 * List view of the add-to-group dialog. showAddRenderer assigns it after create(), and the OK
	 * handler reads the checked positions from it.
	 */
	private ListView lv;

	ListView Duomi_list;

	/**
	 * Result of AddRenderer: true when at least one single device could be added.
	 * LongClick_handler message 0 opens the dialog only if it is true.
	 */
	public boolean hasNoGroup = false;

	/**
	 * Names of the single devices joined by "##". AddRenderer strips the leading separator and
	 * splits it into SingleRendererList.
	 */
	public String SingleRenderer = ""; // 存单一设备的名字

	/**
	 * UUIDs in the same order as SingleRendererList, so a checked position i maps to
	 * SingleUUID.get(i).
	 */
	public ArrayList<String> SingleUUID = new ArrayList<String>(); // 存单一设备的UUID

	// 拆分对话框
	public String[] SingleRendererList = null;
	/**
	 * One flag per entry of SingleRendererList, reset to false by AddRenderer and passed to the
	 * multi-choice dialog.
	 */
	public boolean[] SingleRendererCheckBox = null;
	/**
	 * Arrays shared between the playback helpers and their worker threads. The code reads index 0
	 * of transport info as the state string, and index 2 and 3 of position info as title and
	 * artist.
	 */
	Object[] GetDMRProtocolInfo = null;

	Object[] GetDMRTransportInfo = null;
	Object[] GetDMRPositionInfo = null;
	// 多米音樂帳號
	String DuomiUser = "DUOMI_USER";
	String DuomiPass = "DUOMI_PASSWORD";
	String id = "";
	String resoureid = "";
	boolean isRadio = false;

	private int REG_DEV_TYPE = 1;
	/**
	 * Outer loop condition of MainThread; ExitThread sets it to false before interrupting the
	 * thread.
	 */
	private boolean isMainAlive = true;

	public EditText ReName;

	/**
	 * Set-up order: the database helper first, then the sliding menu, then the fragments;
	 * first-launch services follow, then the polling thread and the image loader, which both
	 * branches share.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// instance is assigned first because the database helper, the dialogs and every static
		// handler use it as their Context.
		instance = this;

		// A helper left open by an earlier instance, for example before a rotation, is closed
		// first so that only one helper stays open.
		if (tHelp != null) {
			tHelp.close();
			tHelp = null;
		}
		tHelp = new TestDbHelper(instance);
		tHelp.open();

		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);

		// 获取分辨率
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		System.out.println("screenHeight--> " + screenHeight);
		System.out.println("screenWidth--> " + screenWidth);

		getSupportActionBar().hide();

		// 1. 初始slidingMenu
		getSlidingMenu().setMode(2);
		getSlidingMenu().setSlidingEnabled(true);
		getSlidingMenu().setTouchModeAbove(2);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindScrollScale(.25f);
		getSlidingMenu().setFadeDegree(.75f);

		// 设置侧边栏宽度
		getSlidingMenu().setBehindWidth(screenWidth-screenWidth/7);

		// Installs the three fragments before the receiver and the handlers are touched.
		loadLayout(savedInstanceState);
		/****** 畫面繪製完成在進行服務 *******/
		if (netReceiver != null) {
			// Reached when the static receiver already exists, as after a screen rotation.
			// libupnp, the handlers and the thread pool are kept, only the receiver's dialogs are
			// rebuilt, and the three lists are redrawn from the database.
			System.out.println("XXXXXXXX logo.netReceiver != null XXXXXXXX");
			// 已經執行過一次
			// 在螢幕旋轉時會進來
			netReceiver.initDialogBuild(instance);
			RefreshZoneMedia.sendEmptyMessage(1);
			RefreshRenderer.sendEmptyMessage(1);
			MusicLibFragment.RefreshServer.sendEmptyMessage(1);
			// 展開滑動視窗
			Handler h = new Handler();
			// The device menu is slid open 2 s after the redraw.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					getSlidingMenu().showMenu();
				}
			}, 2000);
		} else {
			// First launch: everything below builds state that later instances reuse.
			System.out.println("XXXXXXXX 1st Init XXXXXXXX");
			// The audio manager is needed only to read the music stream's maximum volume.
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 取得最高音量
			// libupnp is created before setUpnpAPKInfo, which calls upnp.InitAPK. GetPhoneInfo and
			// initSDCardPathInfo then fill MyDevName, Reginfo, RootDir and Argc, which UpnpStart
			// needs later.
			upnp = new libupnp();
			// initDialogHandler runs before the receiver is registered, so that the static
			// handlers this class posts to already exist.
			setUpnpAPKInfo();
			GetPhoneInfo();
			// 初始化一些路徑
			initSDCardPathInfo();
			// 初始化對話框與handler
			initDialogHandler();
			// 註冊網路狀態廣播
			try {
				// The receiver is registered on the application context. It therefore outlives a
				// recreated activity until toExit unregisters it.
				netReceiver = new NetReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				Intent stickyIntent;
				// registerReceiver returns the last sticky broadcast for the filter. If it returns
				// null, nothing was delivered, so startup is triggered by hand with message 1.
				// Held by the application, so it outlives a recreated activity until toExit.
				stickyIntent = getApplicationContext().registerReceiver(netReceiver, filter);
				// With no sticky broadcast, startup is set going by hand through Start_Handler
				// message 1, as the existing comment explains.
				if (stickyIntent == null)
					NetReceiver.Start_Handler.sendEmptyMessage(1);
			} catch (IllegalArgumentException e) {
				// Only a "Receiver not registered" failure is swallowed; any other
				// IllegalArgumentException is rethrown.
				if (!e.getMessage().contains("Receiver not registered")) {
					throw e;
				}
			}

			// The slot array, the key map and the fixed pool are all sized MAX_THREADS, which is
			// 3, and setNowThreadInfo keeps the map within that size.
			threadName = new InfoThread[MAX_THREADS];
			nowThreadList = new HashMap<String, InfoThread>();
			executorService = Executors.newFixedThreadPool(MAX_THREADS);
		}

		// The polling thread is started on both paths. Its inner loop waits until setNowThreadInfo
		// sets isMainRun.
		MainThread();
		// 选择sdcard缓存机制
		File cacheDir = null;
		boolean SDCardexist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断SD卡是否存在
		// Disk cache goes to airsmartCache/image on external storage when it is mounted, otherwise
		// to the app cache dir. The loader then uses 3 threads in FIFO order, weak memory
		// references, 2097152 bytes (2 MiB) of memory, and up to 50 MiB or 100 files on disk named
		// by MD5.
		if (SDCardexist) {
			cacheDir = StorageUtils.getOwnCacheDirectory(
					getApplicationContext(), "/airsmartCache/image");
		} else {
			cacheDir = StorageUtils.getCacheDirectory(instance);
		}
		// 图片下载器配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				instance)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2097152)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		// 初始化图片下载器
		ImageLoader.getInstance().init(config);
	}
    
	public void initDialogHandler() {
		// Start-up and registration outcomes: 0 is a registration toast; 1, 2, 6 and 12 to 15 open
		// the exit dialogs; 4 and 9 dismiss search dialogs; 7 and 11 run the normal or the silent
		// start; 8 shows the app update message; 10 is a restart toast.
		Start_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Below 10 remaining days the toast names the days left; for example 7 gives
				// validity_0 + 7 + validity_1, while 10 or more shows reg_ok.
				case 0:
					// 注册成功，剩余天数少于10天时提示有效期
					if (libupnp.Remaining_Days < 10) {
						ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.validity_0) + libupnp.Remaining_Days
								+ getString(R.string.validity_1), 1);
					} else {
						ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.reg_ok), 1);
					}
					break;
				case 1:
					reload();
					break;
				case 2:
					// 注册已过期
					expired();
					break;
				case 4:
					// 关闭搜索弹出框
					System.out.println("(((((((((((关闭搜索弹出框))))))))))");
					if (SearchSky_Dialog != null) {
						SearchSky_Dialog.dismiss();
					}
					break;
				case 6:
					// 未注册。
					noreg();
					break;
				// A full start with its progress dialog; the device menu slides open 1 s after
				// MainStart returns, while the search keeps running on its own thread.
				case 7:
					MainStart();
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						public void run() {
							getSlidingMenu().showMenu();
						}
					}, 1000L);
					break;
				// Needs uv to be set before this message arrives.
				case 8:
					uv.showUpdateMes();
					break;
				case 9:
					if (SearchServer_Dialog != null) {
						if (SearchServer_Dialog.isShowing()) {
							SearchServer_Dialog.dismiss();
						}
					}
					break;
				case 10:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.restart_0), 1);
					break;
				case 11:
					MainStart_SILENT();
					break;
				case 12:
					Mac_Error_Exit();
					break;
				case 13:
					Reg_Info_Error_Exit();
					break;
				case 14:
					Reg_Time_Error_Exit();
					break;
				case 15:
					Reg_Write_Error_Exit();
					break;
				}
			}
		};

		RefreshZoneMedia = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Used after a single TOP row was replaced in GKDevlistItem, when nothing else has
				// to be rebuilt.
				case 0:
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
					break;
				case 1:
					// Locking the handler serializes this rebuild with any other code that
					// synchronizes on the same handler object.
					synchronized (RefreshZoneMedia) {
						// 更新所有组UI
						onLineZoneMedia.clear();
						// The cached list is replaced by a fresh database read, and the rows are
						// cleared before they are redrawn. AP rows are drawn first, so they sit
						// above the groups.
						onLineZoneMedia = tHelp.getAllZoneMedia();
						DevListFragment.GKDevlistItem.clear();
						// AP rows appear only while an AP search is requested and the phone is not
						// joined to a speaker's AP.
						if (ConnectAP == false) {
							if (isSearchAP) {
								DrawAP();
							}
						}
						if (onLineZoneMedia.size() > 0) {
							DrawZoneMedia();
							// MyonLineGroup keeps the online members of the selected group;
							// onContextItemSelected uses its size to choose between the long and
							// the short menu.
							if (NowGId != null) {
								MyonLineGroup = tHelp.getOneofOnlineGroup(NowGId);
								if (MyonLineGroup.size() == 0) {
									MyonLineGroup.clear();
								}
							} else {
								MyonLineGroup.clear();
							}
							
							// The search dialog closes here only when group devices are the active
							// kind; RefreshRenderer does the same for renderers.
							if (WhichDEV == 0) {
								Start_handler.sendEmptyMessage(4);
							}
						}
						// The adapters are told the selected ids again after every rebuild, so the
						// highlight follows NowGId and NowDLNAUDN.
						DevListFragment.myGKdevList_adapter.setSelectGid(NowGId);
						DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
						DevListFragment.otherDevList_adapter.setSelectGid(NowDLNAUDN);
						DevListFragment.otherDevList_adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		};

		RefreshRenderer = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					DevListFragment.otherDevList_adapter.notifyDataSetChanged();
					break;
				case 1:
					synchronized (RefreshRenderer) {
						// 更新所有AV UI
						onLineDMR = tHelp.getAllDMR();
						// Every renderer adds two rows with identical data, laid out as TOP and
						// ONE. For renderers A and B the rows are A-TOP 0, A-ONE 1, B-TOP 2, B-ONE
						// 3, and 0 and 2 are stored as their topPos.
						DevListFragment.DLNADevlistItem.clear();
						if (onLineDMR.size() > 0) {
							for (int i = 0; i < onLineDMR.size(); i++) {

								int TopPos = DevListFragment.DLNADevlistItem.size();
								HashMap<String, Object> map1 = new HashMap<String, Object>();
								map1.put("LayOut", "TOP");
								map1.put("WhichDEV", "DLNADEVLIST");
								map1.put("ItemTitle", onLineDMR.get(i).nowplaying);
								map1.put("ItemArtist", onLineDMR.get(i).artist);
								map1.put("GroupName", onLineDMR.get(i).renderName);
								map1.put("ItemDEV", onLineDMR.get(i).renderName);
								map1.put("GID", onLineDMR.get(i).uuId);
								map1.put("UDN", onLineDMR.get(i).uuId);
								map1.put("BaseURL", onLineDMR.get(i).baseURL);
								map1.put("RenderingControlURL", onLineDMR.get(i).URL2);
								map1.put("OnLine", onLineDMR.get(i).onLine);
								DevListFragment.DLNADevlistItem.add(map1);

								HashMap<String, Object> map2 = new HashMap<String, Object>();
								map2.put("LayOut", "ONE");
								map2.put("WhichDEV", "DLNADEVLIST");
								map2.put("ItemTitle", onLineDMR.get(i).nowplaying);
								map2.put("ItemArtist", onLineDMR.get(i).artist);
								map2.put("GroupName", onLineDMR.get(i).renderName);
								map2.put("ItemDEV", onLineDMR.get(i).renderName);
								map2.put("GID", onLineDMR.get(i).uuId);
								map2.put("UDN", onLineDMR.get(i).uuId);
								map2.put("BaseURL", onLineDMR.get(i).baseURL);
								map2.put("RenderingControlURL", onLineDMR.get(i).URL2);
								map2.put("OnLine", onLineDMR.get(i).onLine);
								DevListFragment.DLNADevlistItem.add(map2);
								// The stored topPos lets DMRReceivedPlay, DMRReceivedPause and
								// DMRReceivedStop replace this renderer's TOP row without a
								// rebuild.
								tHelp.updateDMRTopPos(onLineDMR.get(i).uuId, TopPos);
							}
							if (WhichDEV == 1) {
								Start_handler.sendEmptyMessage(4);
							}
							// When at least one renderer was drawn, the search lock is cleared 1.5
							// s later on a separate thread, so the lock is not released within
							// this handler call.
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(1500L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									SearchDevLock = false;
								}
							}).start();
						}
						DevListFragment.myGKdevList_adapter.setSelectGid(NowGId);
						DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
						DevListFragment.otherDevList_adapter.setSelectGid(NowDLNAUDN);
						DevListFragment.otherDevList_adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		};

		// Wi-Fi setup states: 0, 1 and 6 only dismiss m_Dialog; 2, 3, 4, 7 and 10 dismiss it and
		// show a toast; 8 and 11 to 15 are toasts; 17 and 18 open the network step; 19 shows the
		// connecting dialog.
		APList_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					break;
				case 1:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					break;
				case 2:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_wifinone), 0);
					break;
				case 3:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					// 连接AP成功
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_wifisuccess), 0);
					break;
				case 4:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					// 连接AP失败
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_wififaile), 1);
					break;
				case 6:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					break;
				case 7:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_wifisetok), 1);
					break;
				case 8:
					ToastUtil.showMessage(AirSmartMain.instance, "自动多设备连接功能暂时未开放，请单击设备连接。", 0);
					break;
				case 10:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.reboot_exit_0), 0);
					break;
				case 11:
					// 设置AP时标题提示
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_send) + toWifiSSID, 0);
					break;
				case 12:
					// EditTxt空
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_empty), 1);
					break;
				case 13:
					// command发送成功
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_command_successful), 0);
					break;
				case 14:
					// command发送失败
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.connect_command_failed), 0);
					break;
				case 15:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.longclickmenu_4), 0);
					break;
				// 17 and 18 differ only in APtoWIFI. With no cached network list they scan first,
				// and ScanAPlist sends the same code again once mWIFIList is filled, so the second
				// arrival opens SetWifi.
				case 17:
					if (mWIFIList == null) {
						ScanAPlist(false);
					} else {
						SetWifi(false);
					}
					break;
				case 18:
					if (mWIFIList == null) {
						ScanAPlist(true);
					} else {
						SetWifi(true);
					}
					break;
				// ChangeWifi pairs this with message 0 two seconds later to show a short
				// connecting dialog.
				case 19:
					m_Dialog = new ProgressDialog(instance);
					m_Dialog.setMessage(getString(R.string.connect_wifing));
					m_Dialog.show();
					break;
				}
			}
		};

		// 1 is playing, with the pause button shown; 2 is paused, with the play button shown; 3 is
		// stopped and resets the bar. MainThread posts these once a second from nowThread's
		// playStatus.
		myNowStatus = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ViewPagerFragment.Btn_Play.setVisibility(View.GONE);
					ViewPagerFragment.Btn_Pause.setVisibility(View.VISIBLE);
					int progress1 = 0;
					// Progress is elapsed seconds times 100 divided by total seconds, for example
					// 1:30 of 3:00 gives 90 * 100 / 180 = 50. A total of 0 takes the first branch,
					// so the division is not reached.
					if ((toIntTime(ViewPagerFragment.nowTime) * 100 == 0) || (toIntTime(ViewPagerFragment.sumTime) == 0)) {
						ViewPagerFragment.playingBar.setProgress(progress1);
					} else {
						progress1 = toIntTime(ViewPagerFragment.nowTime) * 100 / toIntTime(ViewPagerFragment.sumTime);// 100乘以播放进度除以总时间=进度条长度
						ViewPagerFragment.playingBar.setProgress(progress1);
					}
					ViewPagerFragment.nowTimeView.setText(ViewPagerFragment.nowTime);
					ViewPagerFragment.nowTimeView.invalidate();
					ViewPagerFragment.sumTimeView.setText(ViewPagerFragment.sumTime);
					ViewPagerFragment.sumTimeView.invalidate();
					break;
				case 2:
					ViewPagerFragment.Btn_Play.setVisibility(View.VISIBLE);
					ViewPagerFragment.Btn_Pause.setVisibility(View.GONE);
					int progress2 = 0;
					if ((toIntTime(ViewPagerFragment.nowTime) * 100 == 0) || (toIntTime(ViewPagerFragment.sumTime) == 0)) {
						ViewPagerFragment.playingBar.setProgress(progress2);
					} else {
						progress2 = toIntTime(ViewPagerFragment.nowTime) * 100 / toIntTime(ViewPagerFragment.sumTime);// 100乘以播放进度除以总时间=进度条长度
						ViewPagerFragment.playingBar.setProgress(progress2);
					}
					ViewPagerFragment.nowTimeView.setText(ViewPagerFragment.nowTime);
					ViewPagerFragment.nowTimeView.invalidate();
					ViewPagerFragment.sumTimeView.setText(ViewPagerFragment.sumTime);
					ViewPagerFragment.sumTimeView.invalidate();
					break;
				// Unlike cases 1 and 2, this case checks each view for null before use; ExitThread
				// also posts it.
				case 3:
					ViewPagerFragment.Btn_Play.setVisibility(View.VISIBLE);
					ViewPagerFragment.Btn_Pause.setVisibility(View.GONE);
					if (ViewPagerFragment.playingBar != null)
						ViewPagerFragment.playingBar.setProgress(0);
					if (ViewPagerFragment.nowTimeView != null) {
						ViewPagerFragment.nowTimeView.setText(ViewPagerFragment.nowTime);
						ViewPagerFragment.nowTimeView.invalidate();
					}
					if (ViewPagerFragment.sumTimeView != null) {
						ViewPagerFragment.sumTimeView.setText(ViewPagerFragment.sumTime);
						ViewPagerFragment.sumTimeView.invalidate();
					}
					break;
				}
			}
		};

		ZoneMedia_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Toasts NowName when the list has more rows than Zone_selectnum.
					if (DevListFragment.GKDevlistItem.size() > Zone_selectnum) {
						ToastUtil.showMessage(AirSmartMain.instance, NowName, 0);
					}
					break;
				case 2:
					DevListFragment.volDevList_adapter.notifyDataSetChanged();
					break;
				// Cases 3, 4 and 5 redraw the device spinner, then after 500 ms reload nowThread's
				// playlist for NowGId. Case 3 then shows the content page, case 5 the music menu,
				// and case 4 neither. ZoneMedia_CheckIn maps MsgArg 1, 0 and 2 to them.
				case 3:
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						Handler hz = new Handler();
						hz.postDelayed(new Runnable() {
							public void run() {
								nowThread.setTempPlayList(NowGId);
								nowThread.updateTempPlayList();
								ZoneMedia_handler.sendEmptyMessage(6);
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						}, 500L);
					}
					break;
				case 4:
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						Handler hz = new Handler();
						hz.postDelayed(new Runnable() {
							public void run() {
								nowThread.setTempPlayList(NowGId);
								nowThread.updateTempPlayList();
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						}, 500L);
					}
					break;
				case 5:
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						Handler hz = new Handler();
						hz.postDelayed(new Runnable() {
							public void run() {
								nowThread.setTempPlayList(NowGId);
								nowThread.updateTempPlayList();
								ZoneMedia_handler.sendEmptyMessage(7);
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						}, 500L);
					}
					break;
				// Shows the first page of the playback pager and slides the menus away to show it.
				case 6:
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					ViewPagerFragment.myViewPager.setCurrentItem(0);
					instance.getSlidingMenu().showContent();
					break;
				case 7:
					ViewPagerFragment.myViewPager.setCurrentItem(0);
					instance.getSlidingMenu().showSecondaryMenu();
					break;
				}
			}
		};

		Renderer_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Toasts the ItemDEV name of the row at DLNA_selectnum.
					if (DevListFragment.DLNADevlistItem.size() > DLNA_selectnum) {
						ToastUtil.showMessage(AirSmartMain.instance, DevListFragment.DLNADevlistItem.get(DLNA_selectnum).get("ItemDEV").toString(), 0);
					}
					break;
				// NowErrorNAME holds the name of the renderer found offline.
				case 1:
					ToastUtil.showMessage(AirSmartMain.instance, NowErrorNAME + getString(R.string.offline), 1);
					break;
				case 2:
					DevListFragment.volDevList_adapter.notifyDataSetChanged();
					break;
				case 3:
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						Handler hr = new Handler();
						hr.postDelayed(new Runnable() {
							public void run() {
								nowThread.setTempPlayList(NowDLNAUDN);
								nowThread.updateTempPlayList();
								Renderer_handler.sendEmptyMessage(6);
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						}, 500L);
					}
					break;
				case 4:
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						Handler hr = new Handler();
						hr.postDelayed(new Runnable() {
							public void run() {
								nowThread.setTempPlayList(NowDLNAUDN);
								nowThread.updateTempPlayList();
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						}, 500L);
					}
					break;
				case 5:
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						Handler hr = new Handler();
						hr.postDelayed(new Runnable() {
							public void run() {
								nowThread.setTempPlayList(NowDLNAUDN);
								nowThread.updateTempPlayList();
								Renderer_handler.sendEmptyMessage(7);
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						}, 500L);
					}
					break;
				case 6:
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					ViewPagerFragment.myViewPager.setCurrentItem(0);
					instance.getSlidingMenu().showContent();
					break;
				case 7:
					ViewPagerFragment.myViewPager.setCurrentItem(0);
					instance.getSlidingMenu().showSecondaryMenu();
					break;
				}
			}
		};

		// Playback feedback: 0 to 9 are toasts, 10 and 11 show and hide the buffering dialog, 100
		// and 101 set the title and artist text, 103 rebuilds the playlist rows, 104 toggles the
		// empty-list view, and 105 loads album art.
		FileClick_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.alloffline), 1);
					break;
				case 1:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.play_error), 1);
					break;
				case 2:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.dialog_14), 1);
					break;
				case 3:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.play_0) + ViewPagerFragment.getSongTitle, 1);
					break;
				case 4:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.play_pause), 0);
					break;
				case 5:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.play_stop), 0);
					break;
				case 6:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.play_error_next), 0);
					break;
				case 7:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.play_next), 0);
					break;
				case 8:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.playlist_0) + MusicLibFragment.addPlayListCount + getString(R.string.playlist_1), 0);
					break;
				case 9:
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.null_playlist), 0);
					break;
				// A new buffering dialog is made only when none is showing, so repeated 10
				// messages do not stack dialogs.
				case 10:
					if (m_Dialog != null) {
						if (!m_Dialog.isShowing()) {
							m_Dialog = new ProgressDialog(instance);
							m_Dialog.setMessage(getString(R.string.rdio_buffer));
							m_Dialog.show();
						}
					} else {
						m_Dialog = new ProgressDialog(instance);
						m_Dialog.setMessage(getString(R.string.rdio_buffer));
						m_Dialog.show();
					}
					break;
				case 11:
					if (m_Dialog != null) {
						if (m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
					break;
				case 100:
					if (ViewPagerFragment.SongTitle != null) {
						ViewPagerFragment.SongTitle.setText(ViewPagerFragment.getSongTitle);
					}
					break;
				case 101:
					if (ViewPagerFragment.ArtistName != null) {
						ViewPagerFragment.ArtistName.setText(ViewPagerFragment.getArtistName);
					}
					break;
				case 103:
					// Message 104 is only queued here, so it runs after this case has refilled the
					// list and applies the empty-view check a second time.
					ViewPagerFragment.PlayListItem.clear();
					FileClick_handler.sendEmptyMessage(104);
					for (int i = 0; i < nowThread.MyPlaylist.size(); i++) {
						HashMap<String, Object> map1 = new HashMap<String, Object>();
						map1.put("ItemTitle", nowThread.MyPlaylist.get(i).fileName);
						map1.put("ItemArtist", nowThread.MyPlaylist.get(i).artist);
						map1.put("ItemIsUpdate", nowThread.MyPlaylist.get(i).isUpdate);
						// The stored URL is the song's host part followed by its path part, joined
						// without a separator.
						map1.put("ItemURL", nowThread.MyPlaylist.get(i).songIp + nowThread.MyPlaylist.get(i).songUrl);
						ViewPagerFragment.PlayListItem.add(map1);
					}
					if (ViewPagerFragment.PlayListItem.size() == 0) {
						ViewPagerFragment.mPlayList_null.setVisibility(View.VISIBLE);
					} else {
						ViewPagerFragment.mPlayList_null.setVisibility(View.INVISIBLE);
					}
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					break;
				case 104:
					if (ViewPagerFragment.PlayListItem.size() == 0) {
						ViewPagerFragment.mPlayList_null.setVisibility(View.VISIBLE);
					} else {
						ViewPagerFragment.mPlayList_null.setVisibility(View.INVISIBLE);
					}
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					break;
				case 105:
					synchronized (FileClick_handler) {
						// "" and "null" hide the art. "Unknown:TrackMetaData Incomplete" leaves
						// the view as it is. Anything else is loaded by Universal Image Loader,
						// and the view becomes visible only when loading completes.
						if (ViewPagerFragment.getAlbumArtURI.equals("") || ViewPagerFragment.getAlbumArtURI.equals("null")) {
							System.out.println("[[[[[[[[[[[--> GetAlbumArtURI = " + ViewPagerFragment.getAlbumArtURI);
							ViewPagerFragment.Albumart.setVisibility(View.INVISIBLE);
						} else {
							if (ViewPagerFragment.getAlbumArtURI.equals("Unknown:TrackMetaData Incomplete")) {
								System.out.println("[[[[[[[[[[[--> Unknown:TrackMetaData Incomplete!");
							} else {
								System.out.println("[[[[[[[[[[[--> Universal-Image-Loader = " + ViewPagerFragment.getAlbumArtURI);
								ImageLoader.getInstance().displayImage(ViewPagerFragment.getAlbumArtURI, ViewPagerFragment.Albumart, ViewPagerFragment.Albumartoptions, new SimpleImageLoadingListener() {
											public void onLoadingStarted(String imageUri, View view) {
												ViewPagerFragment.Albumart.setVisibility(View.INVISIBLE);
											}

											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
												ViewPagerFragment.Albumart.setVisibility(View.INVISIBLE);
											}

											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												ViewPagerFragment.Albumart.setVisibility(View.VISIBLE);
											}
										}, new ImageLoadingProgressListener() {
											public void onProgressUpdate(String imageUri, View view, int current, int total) {
											}
										});
							}
						}
					}
					break;
				}
			}
		};

		// message.obj carries the text that getDeviceInfo built on its worker thread.
		DeviceInfo_handler = new Handler() {
			public void handleMessage(Message message) {
				showDeviceInfo(message.obj.toString());
			}
		};

		// Reads the udv_ values that UpDateDevice stored just before sending, and shows
		// message.obj as the offer text.
		UpDateInfo_handler = new Handler() {
			public void handleMessage(Message message) {
				udv = new UpdateDeviceVersion(instance);
				udv.readNewUpdate(NowCtrlURL3, udv_ProductModel, udv_NewVersion,
						udv_UpdateUrl, udv_UpdateMD5);
				udv.showUpdateMes(message.obj.toString());
			}
		};

		// Long-press results: 0 opens the add-device dialog, 1 device info, 2 update check, 3
		// closes the busy dialog and frees KeyUnLock, 4 rename; 6 to 8 and 13 are failure toasts
		// naming a device, and 9 to 12 report update outcomes.
		LongClick_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					System.out.println("！！！添加组员  hasNoGroup == " + hasNoGroup);
					// hasNoGroup was set by AddRenderer on the long-press thread just before this
					// message was sent.
					if (hasNoGroup) {
						showAddRenderer(NowGId);
					} else {
						ToastUtil.showMessage(AirSmartMain.instance,
								getString(R.string.dialog_12), 1);
					}
					break;
				case 1:
					getDeviceInfo();
					break;
				case 2:
					UpDateDevice();
					break;
				// Sent as the last step of every long-press worker, so KeyUnLock is released even
				// when the chosen item did nothing.
				case 3:
					if (LongClick_Dialog != null) {
						if (LongClick_Dialog.isShowing()) {
							LongClick_Dialog.dismiss();
						}
					}
					KeyUnLock = true;
					break;
				case 4:
					ReName(getString(R.string.rename));
					break;
				case 6:
					ToastUtil.showMessage(AirSmartMain.instance, NowErrorNAME
							+ getString(R.string.dialog_15), 0);
					break;
				case 7:
					ToastUtil.showMessage(AirSmartMain.instance, NowErrorNAME
							+ getString(R.string.dialog_16), 0);
					break;
				case 8:
					ToastUtil.showMessage(AirSmartMain.instance, NowErrorNAME
							+ getString(R.string.dialog_17), 0);
					break;
				case 9:
					ToastUtil.showMessage(AirSmartMain.instance,
							getString(R.string.update_successful), 1);
					break;
				case 10:
					ToastUtil.showMessage(AirSmartMain.instance,
							getString(R.string.update_failed), 1);
					break;
				case 11:
					ToastUtil.showMessage(AirSmartMain.instance,
							getString(R.string.no_need_update), 1);
					break;
				case 12:
					ToastUtil.showMessage(AirSmartMain.instance,
							getString(R.string.update_server_error), 1);
					break;
				case 13:
					ToastUtil.showMessage(AirSmartMain.instance,
							getString(R.string.nonsupport_update_0) + NowName
									+ getString(R.string.nonsupport_update_1), 1);
					break;
				}
			}
		};

		// Channel_Dialog is dismissed for every message code; only code 1 also shows a toast.
		Channel_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ToastUtil.showMessage(instance,
							getString(R.string.channel_4), 1);
					break;
				}
				Channel_Dialog.dismiss();
			}
		};
	}

	/**
	 * The labels come from the online devices of the active kind and are joined with "##". The
	 * leading separator is then cut off before the text is split into mDevList.
	 */
	public void DrawPlayDevSpinner() {
		String mTempList = "";
		Dev_SpinnerPosition = 0;
		if (WhichDEV == 0) {
			// Group rows arrive one per member. Only the first row of each run of equal renderGID
			// becomes a label, so GIDs a, a, b give "A etc." and "B etc."; mDevTopPos still has
			// length 3, with two slots filled.
			String MYGID = "null";
			ArrayList<DownZoneMediaData> TemponLineGroup = tHelp
					.getAllOnLineZoneMedia();
			int Count = 0;
			mDevTopPos = new int[TemponLineGroup.size()];// 須先重新建立array
			for (int i = 0; i < TemponLineGroup.size(); i++) {
				if (!TemponLineGroup.get(i).renderGID.equals(MYGID)) {
					mTempList += "##" + TemponLineGroup.get(i).renderName
							+ " etc.";
					String mTempGroupGId = TemponLineGroup.get(i).renderGID;
					// Count, not i, is the label index, so the selected position skips the rows
					// that were folded into a group.
					if (mTempGroupGId.equals(NowGId)) {
						Dev_SpinnerPosition = Count;
					}
					mDevTopPos[Count] = TemponLineGroup.get(i).topPos;
					Count++;
				}
				MYGID = TemponLineGroup.get(i).renderGID;
			}
		} else {
			// Renderers are not grouped, so every online renderer gets its own label and its UDN
			// is matched against NowDLNAUDN.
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
		// With no online device the adapter and the selection are left untouched.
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

	public void DrawAP() {
		// No scan has finished yet, so nothing is drawn and mWIFIList keeps its value.
		if (mScanAPlist == null) {
			return;
		}
		// 增加選擇列表
		String mTempList = "";
		// mWIFIcapabilities is rebuilt alongside mTempList so that index i of both refers to the
		// same network.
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
					// The speaker whose AP the phone is joined to is skipped; the check applies to
					// the device SSIDs matched above.
					continue;
				}
				// &&判断刪除已在線上列表中的裝置
				boolean isRepeat = false;
				// A BSSID such as AA:BB:CC:11:22:33 becomes aabbcc112233 and is searched for
				// inside each online uuId, lowercased. A match means the speaker is already on the
				// network and gets no AP row.
				for (int k = 0; k < onLineZoneMedia.size(); k++) {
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
					// For AP rows the GID slot carries the capabilities string and UDN carries the
					// BSSID without colons, since such a device has no group yet.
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
				// Posted once for each device AP seen, including skipped ones, so the search
				// dialog is closed as soon as one speaker AP is found.
				Start_handler.sendEmptyMessage(4);
			} else {
				// Any SSID that does not match is an ordinary network offered later in the Wi-Fi
				// dialog.
				mTempList += "##" + mScanAPResult.SSID;
				mWIFIcapabilities.add(mScanAPResult.capabilities);
			}
		}
		// 判断得到的AP列表是否为空
		if (mTempList.length() > 0) {
			// mWIFIList is replaced only when at least one ordinary network was seen; otherwise it
			// keeps its previous value.
			mWIFIList = mTempList.substring(2).split("##");
		}
	}

	/**
	 * Rows are chosen by position inside each group. The first row of a GID adds a TOP header,
	 * followed by ONE when the database holds one member or UP otherwise. Later rows add MID while
	 * nowGroupCount is below the member count, and DOWN at the last member. A three-member group
	 * gives TOP, UP, MID, DOWN.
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
					// TopPos is the index the TOP row is about to take. It is also stored for
					// every member of the group, so the notice methods can replace that header
					// row.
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
					// A single-member group resets the counter here, because no DOWN row follows.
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
						// The first member of a larger group becomes the UP row directly below the
						// TOP header; the counter keeps running.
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
						// nowGroupCount counts the rows of the current group seen so far,
						// including this one; with three members, the second row gives 2 < 3 and
						// becomes MID.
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
						// The member that reaches the count closes the group, and the counter is
						// reset for the next GID.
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
				// OLDGid starts as the text "null", so the first row always opens a group unless
				// its GID is that same text.
				OLDGid = onLineZoneMedia.get(i).renderGID;
				/* 更新SQLite的TOP位置資料 */
				tHelp.updateZoneMediaTopPos(onLineZoneMedia.get(i).uuId, TopPos);
			}
		}
	}

	/* 控制清單程序 */
	public void FileClickListener(int Arg, boolean NewPlay) {
		// WhichDEV values other than 0 and 1 do nothing. nowThread must already be set by one of
		// the CheckIn methods.
		if (WhichDEV == 0) {
			nowThread.SKyDevplaySong(instance, Arg, NewPlay);
		} else if (WhichDEV == 1) {
			nowThread.DMRplaySong(instance, Arg, NewPlay);
		}
	}

	/**
	 * Every online member of the selected group is sent the whole member list (UDNs, base URLs and
	 * URL3 control URLs) and the group id, each by its own thread.
	 */
	public void setGroupInfo() {
		// The id is captured once, so every worker sends the group id that was current when the
		// call was made.
		final String thisGId = NowGId;
		final ArrayList<DownZoneMediaData> thisGroupData = tHelp
				.getOneofOnlineGroup(thisGId);
		// The three arrays are filled in the same order, so index k describes the same member in
		// each.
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
			final int member = TempCount;
			new Thread(new Runnable() {
				@Override
				public void run() {
					int TempCount = member;
					// The return code of SetGroupId is not checked here, unlike in the other
					// grouping methods.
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
	 * Builds the InfoThread input from the online members of NowGId, reads the volume in the
	 * background, then posts the ZoneMedia_handler step. An empty group does nothing.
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
			// playType 1 marks a group thread; Renderer_CheckIn passes 0. URL1 is used as the
			// control URL for each member.
			setNowThreadInfo(1, NowGId, UUID_List,
					ControlURL_List, BaseURL_List);
			getVolumeInfo(tempOnLineGroup);
			// MsgArg 0 maps to handler case 4 (reload only), 1 to case 3 (reload and show content)
			// and 2 to case 5 (reload and show the music menu).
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
	 * The renderer version of ZoneMedia_CheckIn, keyed by NowDLNAUDN. The matching rows for that
	 * UDN stand in for the member list.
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
			// The renderer's name toast is posted before the playlist step, unlike on the group
			// path.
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
	 * Keeps at most MAX_THREADS InfoThreads, keyed by group GId or renderer UDN. A known key reuses
	 * its thread. Below MAX_THREADS entries a new thread is started. Otherwise an idle thread
	 * (isRun false) is re-keyed, or, if all are running, the slot at rollT is taken in turn.
	 */
	public void setNowThreadInfo(int playType, String gID,
			ArrayList<String> uuId, ArrayList<String> ControlURL,
			ArrayList<String> BaseURL) {
		// NowThreadID is recorded even if the map is gone and the method returns early below.
		NowThreadID = gID;
		// Setting isMainRun lets MainThread's inner loop start polling nowThread.
		isMainRun = true;// Thread 開關
		// The map is null before the first-launch set-up and after ShutDownThread, so no thread is
		// chosen then.
		if (nowThreadList == null) {
			return;
		}
		if (nowThreadList.get(gID) != null) {
			// 如果目前GId存在List裡
			nowThread = nowThreadList.get(gID);
			nowThread.setControlGIdURL(gID, uuId, ControlURL, BaseURL);
			// A reused thread gets the new URLs and a fresh position state, and is switched back
			// on.
			nowThread.initDMRPositionInfo();
			nowThread.isRun = true;// Thread 開關
		} else {
			if (nowThreadList.size() < MAX_THREADS) {
				// 還未到達容量上限,建立新的thread
				nowThread = new InfoThread(playType, gID, uuId, ControlURL,
						BaseURL);
				// Slots fill in insertion order: the first key takes slot 0, the second slot 1,
				// and the third slot 2.
				int i = nowThreadList.size();
				threadName[i] = nowThread;
				nowThreadList.put(gID, threadName[i]);
				executorService.execute(threadName[i]);
			} else if (nowThreadList.size() >= MAX_THREADS) {
				boolean isAllRun = true;
				int whichT = 0;
				for (int i = 0; i < MAX_THREADS; i++) {
					// false代表有閒置可以重新利用
					if (!threadName[i].isRun) {
						whichT = i;
						isAllRun = false;
						break;
					}
				}
				if (isAllRun) {
					// 滾動執行緒
					if (rollT >= MAX_THREADS) {
						// With keys A, B and C all running and rollT 0, key D takes A's thread in
						// slot 0 and rollT becomes 1, so the next new key E takes slot 1.
						rollT = 0;
					}
					// The old key is found by reverse lookup, so the map keeps one key per thread
					// object.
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
					// An idle thread (isRun false) is preferred over rolling, which leaves busy
					// threads alone.
					nowThreadList.put(gID, threadName[whichT]);
					nowThread = nowThreadList.get(gID);
					nowThread.setInitInfo(playType, gID, uuId, ControlURL,
							BaseURL);
				}
			}
		}
	}

	/**
	 * Linear search by equals over the keys. It returns null when the thread is not in the map,
	 * and removing a null key then changes nothing.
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
	 * The first member that answers with a volume of 0 or more sets the seek bar; negative results
	 * are skipped. The 0 to 100 value is scaled to the bar's maximum, so 40 with a maximum of 15
	 * gives 6.0, which rounds to 6.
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

	
	/**
	 * Same scaling as getVolumeInfo, over the renderer rows.
	 */
	public void getDMRVolumeInfo(final ArrayList<DownDMRData> mRenderer){
		Thread VolumeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				float temp = 0;
				for(int TaskNum = 0; TaskNum < mRenderer.size() ; TaskNum ++ ){
					temp = (upnp.GetVolume(mRenderer.get(TaskNum).URL2, "Master")) * (ViewPagerFragment.SeekbarMax / 100.0F);
					if(temp >= 0){
						ViewPagerFragment.NowVolume = (int)((float)Math.round(temp));
						ViewPagerFragment.volume_seekbar.setProgress(ViewPagerFragment.NowVolume);			
						break;
					}
					
				}
				
				
			}
			
		} 
		);
		VolumeThread.start();	

		
	}
	
	
	/**
	 * The first member whose transport info is not null decides the outcome, and the loop ends
	 * after it. PLAYING or PAUSED_PLAYBACK reads title and artist into nowThread; any other state
	 * resets the player view through TransportInfoStop.
	 */
	public void getPlayInfo(final ArrayList<DownZoneMediaData> myGroup){
		
		Thread PlayInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				second_out:
				for(int TaskNum = 0; TaskNum < myGroup.size() ; TaskNum ++ ){
					GetDMRTransportInfo = upnp.GetTransportInfo(myGroup.get(TaskNum).URL1);
					// A member that does not answer is skipped, so the next member is asked.
					if(GetDMRTransportInfo == null){
						
						System.out.println("---> getPlayInfo " +  TaskNum + " ---> null");
						continue;
					}
					System.out.println("---> getPlayInfo " +  TaskNum + " ---> ok");
					
					if(GetDMRTransportInfo[0].equals("PLAYING") || GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")){
						GetDMRPositionInfo = upnp.GetPositionInfo(myGroup.get(TaskNum).URL1);
						// No position info ends the search without touching the view.
						if(GetDMRPositionInfo == null){
							break second_out;
						}
						else{
							// getSongTitle and getArtistName update the view only when nowThread
							// belongs to this group and the value has changed.
							if(GetDMRPositionInfo[2] != null){
								if(nowThread != null){
									nowThread.getSongTitle = GetDMRPositionInfo[2].toString();
									instance.getSongTitle(myGroup.get(TaskNum).renderGID);
									
								}
							}
							if(GetDMRPositionInfo[3] != null){
								if(nowThread != null){
									nowThread.getArtistName = GetDMRPositionInfo[3].toString();
									instance.getArtistName(myGroup.get(TaskNum).renderGID);
								}
							}
						}
						
					} else{
						ViewPagerFragment.instance.TransportInfoStop();				
					}
					break;
					
				}
				
				
			}
			
		} 
		);
		PlayInfoThread.start();	

		
	}
	
	
	/**
	 * The renderer version of getPlayInfo, matching nowThread by UDN instead of group id.
	 */
	public void getDMRPlayInfo(final ArrayList<DownDMRData> mRenderer){
		
		Thread PlayInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				second_out:
				for(int TaskNum = 0; TaskNum < mRenderer.size() ; TaskNum ++ ){
					GetDMRTransportInfo = upnp.GetTransportInfo(mRenderer.get(TaskNum).URL1);
					if(GetDMRTransportInfo == null){
						continue;
					}
					if(GetDMRTransportInfo[0].equals("PLAYING") || GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")){
						GetDMRPositionInfo = upnp.GetPositionInfo(mRenderer.get(TaskNum).URL1);
						if(GetDMRPositionInfo == null){
							break second_out;
						}
						else{
							if(GetDMRPositionInfo[2] != null){
								if(nowThread != null){
									nowThread.getSongTitle = GetDMRPositionInfo[2].toString();
									instance.getSongTitle(mRenderer.get(TaskNum).uuId);
									
								}
							}
							if(GetDMRPositionInfo[3] != null){
								if(nowThread != null){
									nowThread.getArtistName = GetDMRPositionInfo[3].toString();
									instance.getArtistName(mRenderer.get(TaskNum).uuId);
								}
							}
						}
						
					} else{
						ViewPagerFragment.instance.TransportInfoStop();				
					}
					break;
					
				}
				
				
			}
			
		} 
		);
		PlayInfoThread.start();	

		
	}
	
	/**
	 * Replaces the group's TOP row in place with the new title and artist, using the topPos saved
	 * by DrawZoneMedia, and skips the rebuild.
	 */
	public void ZoneMediaReceivedPlay(String whichUDN){
		ArrayList<DownZoneMediaData> TempGroup;
		ArrayList<DownZoneMediaData> TempGId;
		
		// First the online row for this UDN is found, and its GID then gives the whole group.
		TempGId = tHelp.getOneofOnlineGroupUUid(whichUDN);
		if(TempGId.size() > 0){
			TempGroup = tHelp.getOneofGId(TempGId.get(0).renderGID);
		} else{
			// The fallback repeats the same query as TempGId, so TempGroup can only be non-empty
			// when TempGId is too, which keeps TempGId.get(0) below in range.
			TempGroup = tHelp.getOneofOnlineGroupUUid(whichUDN);
		}
		
		if(TempGroup.size() > 0){
			HashMap<String, Object> maptop = new HashMap<String, Object>();
			maptop.put("LayOut", "TOP");
			maptop.put("WhichDEV","GKDEVLIST");
			// Title and artist come from the device that reported; the names and URLs come from
			// the group's first row.
			maptop.put("ItemTitle", TempGId.get(0).nowplaying);
			maptop.put("ItemArtist", TempGId.get(0).artist);
			maptop.put("GroupName", TempGroup.get(0).renderName + " etc.");
			maptop.put("ItemDEV", TempGroup.get(0).renderName);
			maptop.put("GID",TempGroup.get(0).renderGID);
			maptop.put("UDN",TempGroup.get(0).uuId);
			maptop.put("BaseURL", TempGroup.get(0).baseURL );
			maptop.put("CtrlURL3", TempGroup.get(0).URL3 );
			maptop.put("OnLine", 1);
			maptop.put("WifiDb", 0);
			
			// A stale topPos outside the current list, or negative, leaves the list unchanged.
			if(DevListFragment.GKDevlistItem.size() > TempGroup.get(0).topPos){
				if(TempGroup.get(0).topPos >= 0){
					DevListFragment.GKDevlistItem.set(TempGroup.get(0).topPos, maptop);
					RefreshZoneMedia.sendEmptyMessage(0);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		} else{
			System.out.println("TempGroup.size()== 0 ");
		}
		
	}
	
	
	/**
	 * Renderer version: one row per UDN, and the TOP row at the stored topPos is replaced.
	 */
	public void DMRReceivedPlay(String whichUDN){
		ArrayList<DownDMRData> TempGroup2;
		
		TempGroup2 = tHelp.getOneofDMRUUid(whichUDN);		
		if(TempGroup2.size() > 0){
			HashMap<String, Object> maptop = new HashMap<String, Object>();
			maptop.put("LayOut", "TOP");
			maptop.put("WhichDEV","DLNADEVLIST");
			maptop.put("ItemTitle", TempGroup2.get(0).nowplaying);
			maptop.put("ItemArtist", TempGroup2.get(0).artist);
			maptop.put("GroupName", TempGroup2.get(0).renderName);
			maptop.put("ItemDEV", TempGroup2.get(0).renderName);
			maptop.put("GID",TempGroup2.get(0).uuId);
			maptop.put("UDN",TempGroup2.get(0).uuId);
			maptop.put("BaseURL", TempGroup2.get(0).baseURL );
			maptop.put("RenderingControlURL", TempGroup2.get(0).URL2 );
			maptop.put("OnLine", 1);
			
			
			if(DevListFragment.DLNADevlistItem.size() > TempGroup2.get(0).topPos){
				if(TempGroup2.get(0).topPos >= 0){
					DevListFragment.DLNADevlistItem.set(TempGroup2.get(0).topPos, maptop);
					RefreshRenderer.sendEmptyMessage(0);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		} else{
			System.out.println("TempGroup2.size()==0");
		}
		
	}
	
	
	
	
	
	/**
	 * Same lookup as ZoneMediaReceivedPlay, but the title is prefixed with "Pause : " and taken
	 * from the group's first row.
	 */
	public void ZoneMediaReceivedPause(String whichGId){
		ArrayList<DownZoneMediaData> TempGroup;
		ArrayList<DownZoneMediaData> TempGId;
		
		TempGId = tHelp.getOneofOnlineGroupUUid(whichGId);
		if(TempGId.size() > 0){
			TempGroup = tHelp.getOneofGId(TempGId.get(0).renderGID);
		} else{
			TempGroup = tHelp.getOneofOnlineGroupUUid(whichGId);
		}
		
		if(TempGroup.size() > 0){
			HashMap<String, Object> maptop = new HashMap<String, Object>();
			maptop.put("LayOut", "TOP");
			maptop.put("WhichDEV","GKDEVLIST");
			maptop.put("ItemTitle", "Pause : " + TempGroup.get(0).nowplaying);
			maptop.put("ItemArtist", TempGroup.get(0).artist);
			maptop.put("GroupName", TempGroup.get(0).renderName + " etc.");
			maptop.put("ItemDEV", TempGroup.get(0).renderName);
			maptop.put("GID",TempGroup.get(0).renderGID);
			maptop.put("UDN",TempGroup.get(0).uuId);
			maptop.put("BaseURL", TempGroup.get(0).baseURL );
			maptop.put("CtrlURL3", TempGroup.get(0).URL3 );
			maptop.put("OnLine", 1);
			maptop.put("WifiDb", 0);
			
			
			if(DevListFragment.GKDevlistItem.size() > TempGroup.get(0).topPos){
				if(TempGroup.get(0).topPos >= 0){
					DevListFragment.GKDevlistItem.set(TempGroup.get(0).topPos, maptop);
					RefreshZoneMedia.sendEmptyMessage(0);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		} else{
			System.out.println("TempGroup.size()== 0 ");
		}
		
	}
	
	
	/**
	 * Renderer pause notice; the title gets the same "Pause : " prefix.
	 */
	public void DMRReceivedPause(String whichGId){
		ArrayList<DownDMRData> TempGroup2;
		
		TempGroup2 = tHelp.getOneofDMRUUid(whichGId);		
		if(TempGroup2.size() > 0){
			HashMap<String, Object> maptop = new HashMap<String, Object>();
			maptop.put("LayOut", "TOP");
			maptop.put("WhichDEV","DLNADEVLIST");
			maptop.put("ItemTitle", "Pause : " + TempGroup2.get(0).nowplaying);
			maptop.put("ItemArtist", TempGroup2.get(0).artist);
			maptop.put("GroupName", TempGroup2.get(0).renderName);
			maptop.put("ItemDEV", TempGroup2.get(0).renderName);
			maptop.put("GID",TempGroup2.get(0).uuId);
			maptop.put("UDN",TempGroup2.get(0).uuId);
			maptop.put("BaseURL", TempGroup2.get(0).baseURL );
			maptop.put("RenderingControlURL", TempGroup2.get(0).URL2 );
			maptop.put("OnLine", 1);
			
			
			if(DevListFragment.DLNADevlistItem.size() > TempGroup2.get(0).topPos){
				if(TempGroup2.get(0).topPos >= 0){
					DevListFragment.DLNADevlistItem.set(TempGroup2.get(0).topPos, maptop);
					RefreshRenderer.sendEmptyMessage(0);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		} else{
			System.out.println("TempGroup2.size()==0");
		}
		
	}
	
	
	/**
	 * The stop notice writes the no-music and unknown-artist strings instead of track data.
	 */
	public void ZoneMediaReceivedStop(String whichUDN){
		ArrayList<DownZoneMediaData> TempGroup;
		ArrayList<DownZoneMediaData> TempGId;
		
		TempGId = tHelp.getOneofOnlineGroupUUid(whichUDN);
		if(TempGId.size() > 0){
			TempGroup = tHelp.getOneofGId(TempGId.get(0).renderGID);
		} else{
			TempGroup = tHelp.getOneofOnlineGroupUUid(whichUDN);
		}
		
		if(TempGroup.size() > 0){
			HashMap<String, Object> maptop = new HashMap<String, Object>();
			maptop.put("LayOut", "TOP");
			maptop.put("WhichDEV","GKDEVLIST");
			maptop.put("ItemTitle", instance.getString(R.string.no_music));
			maptop.put("ItemArtist", instance.getString(R.string.unknown));
			maptop.put("GroupName", TempGroup.get(0).renderName + " etc.");
			maptop.put("ItemDEV", TempGroup.get(0).renderName);
			maptop.put("GID",TempGroup.get(0).renderGID);
			maptop.put("UDN",TempGroup.get(0).uuId);
			maptop.put("BaseURL", TempGroup.get(0).baseURL );
			maptop.put("CtrlURL3", TempGroup.get(0).URL3 );
			maptop.put("OnLine", 1);
			maptop.put("WifiDb", 0);
			
			if(DevListFragment.GKDevlistItem.size() > TempGroup.get(0).topPos){
				if(TempGroup.get(0).topPos >= 0){
					DevListFragment.GKDevlistItem.set(TempGroup.get(0).topPos, maptop);
					RefreshZoneMedia.sendEmptyMessage(0);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		} else{
			System.out.println("TempGroup.size()==0");
		}
		
	}
	
	
	/**
	 * Renderer stop notice, matching ZoneMediaReceivedStop.
	 */
	public void DMRReceivedStop(String whichUDN){
		ArrayList<DownDMRData> TempGroup2;
		
		TempGroup2 = tHelp.getOneofDMRUUid(whichUDN);		
		if(TempGroup2.size() > 0){
			HashMap<String, Object> maptop = new HashMap<String, Object>();
			maptop.put("LayOut", "TOP");
			maptop.put("WhichDEV","DLNADEVLIST");
			maptop.put("ItemTitle", instance.getString(R.string.no_music));
			maptop.put("ItemArtist", instance.getString(R.string.unknown));
			maptop.put("GroupName", TempGroup2.get(0).renderName);
			maptop.put("ItemDEV", TempGroup2.get(0).renderName);
			maptop.put("GID",TempGroup2.get(0).uuId);
			maptop.put("UDN",TempGroup2.get(0).uuId);
			maptop.put("BaseURL", TempGroup2.get(0).baseURL );
			maptop.put("RenderingControlURL", TempGroup2.get(0).URL2 );
			maptop.put("OnLine", 1);
			
			if(DevListFragment.DLNADevlistItem.size() > TempGroup2.get(0).topPos){
				if(TempGroup2.get(0).topPos >= 0){
					DevListFragment.DLNADevlistItem.set(TempGroup2.get(0).topPos, maptop);
					RefreshRenderer.sendEmptyMessage(0);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		} else{
			System.out.println("TempGroup2.size()==0");
		}
		
	}
	
	
	
	/**
	 * Work runs on a worker thread and ends by posting LongClick_handler 3, which closes the
	 * dialog and frees KeyUnLock. While the lock is held, further selections only reach super.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		if(KeyUnLock == true){
			KeyUnLock = false;
			//利用item的getItemId()方法来获取当前点击的是第几个Item
			System.out.println("点击了长按菜单里面的第" + item.getItemId() + "个项目");
			System.out.println("Now Renderer gid == " + NowGId);
			// The busy dialog is created on the UI thread before the worker starts.
			LongClick_Dialog = new ProgressDialog(instance); 
		    LongClick_Dialog.setMessage(getString(R.string.dialog_11));//顯示文字
		    LongClick_Dialog.show();
			
			
			Thread LongClick_Check_Thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// WhichList picks how item ids are read: 0 is the device list, 1 does nothing,
					// and 2 edits the current playlist.
					switch (WhichList) {
					
					
						case 0://設備
							
							// Joined to a speaker's AP: 0 rename, 1 Wi-Fi set-up, 2 device info.
							if(ConnectAP == true){
								switch (item.getItemId()) {
								case 0:
				    				LongClick_handler.sendEmptyMessage(4);
									break;
									
				    			case 1:
				    				APList_handler.sendEmptyMessage(17);
				    				break;
				    			case 2:
				    				LongClick_handler.sendEmptyMessage(1);
				    				break;
				    			}
							} else{
								// A group with more than one online member: 0 add, 1 add all, 2
								// break all (playback is stopped first), 3 leave group, 4 rename,
								// 5 Wi-Fi, 6 update, 7 info.
								if(MyonLineGroup.size() > 1){
									switch (item.getItemId()) {
					    			case 0:
					    				hasNoGroup = AddRenderer();
					    				LongClick_handler.sendEmptyMessage(0);
					    				break;
					    			case 1:
					    				AddALLRenderer();
					    				break;
					    			case 2:
					    				ViewPagerFragment.instance.PlayingStop();
					    				BreakALLGroup();
					    				break;
					    			case 3://單獨退出該組
					    				System.out.println("单独退出该组");
					    				SingleExitGroup();
					    				break;
					    			case 4:
					    				LongClick_handler.sendEmptyMessage(4);
										break;
										
					    			case 5:
					    				APList_handler.sendEmptyMessage(17);
					    				break;
					    			case 6:
					    				LongClick_handler.sendEmptyMessage(2);
					    				break;
					    			case 7:
					    				LongClick_handler.sendEmptyMessage(1);
					    				break;
					    			}
									
								} else{
									// A single device: the same actions without break and leave,
									// so rename to info move up to ids 2 to 5.
									switch (item.getItemId()) {
					    			case 0:
					    				hasNoGroup = AddRenderer();
					    				LongClick_handler.sendEmptyMessage(0);
					    				break;
					    			case 1:
					    				AddALLRenderer();
					    				break;
					    			case 2:
					    				LongClick_handler.sendEmptyMessage(4);
										break;
										
					    			case 3:
					    				APList_handler.sendEmptyMessage(17);
					    				break;
					    			case 4:
					    				LongClick_handler.sendEmptyMessage(2);
					    				break;
					    			case 5:
					    				LongClick_handler.sendEmptyMessage(1);
					    				break;
					    			}
									
								}
								
							}
							
			    			break;
			    		case 1:
			    			item.getItemId();
			    			break;
			    		case 2 :
			    			switch (item.getItemId()) {
			    			// Removes the selected entry. If it was at or before the current song,
			    			// the song index moves down one, for example songArg 4 and removing 2
			    			// gives 3.
			    			case 2:
			    				//更新播放清單
			    				if(nowThread != null ){
									if(ViewPagerFragment.Playlist_selectnum <= nowThread.MyPlaylist.size()){
										nowThread.delTempPlayList(ViewPagerFragment.Playlist_selectnum);
										if(ViewPagerFragment.Playlist_selectnum <= nowThread.songArg){
											nowThread.songArg--;
										}
									}
								}
			    				break;
			    			// Clears the stored list for the thread's group, then reloads the
			    			// now-empty playlist.
			    			case 3:	    				
			    				if(nowThread != null ){
			    					//清空後重設
			    					tHelp.deleteGroupList(nowThread.thisGId);
			    					nowThread.setTempPlayList(nowThread.thisGId);
			    					nowThread.updateTempPlayList();
								}

			    				break;
			    		} break;
			    		
					}
	    			LongClick_handler.sendEmptyMessage(3);
				}
			});
			
			
			LongClick_Check_Thread.start();
			
		}
		
		
		return super.onContextItemSelected(item);
	}

	// 单一设备列表生成
	public boolean AddRenderer() {

		// SingleRenderer and SingleUUID are rebuilt from the database on each call, so stale names
		// from an earlier dialog do not remain.
		SingleRenderer = "";
		SingleUUID.clear();
		// getSingleRender is given NowGId, and every row it returns becomes a candidate.
		ArrayList<DownZoneMediaData> SingleRenderMyonLineGroup = tHelp.getSingleRender(NowGId);
		for (int j = 0; j < SingleRenderMyonLineGroup.size(); j++) {

			SingleRenderer = SingleRenderer + "##"
					+ SingleRenderMyonLineGroup.get(j).renderName;
			SingleUUID.add(SingleRenderMyonLineGroup.get(j).uuId);
		}
		System.out.println("SingleRenderer.length()-->"
				+ SingleRenderer.length());

		// With at least one name, the leading "##" is cut off and the text is split, giving one
		// list entry and one false checkbox per device.
		if (SingleRenderer.length() > 0) {
			SingleRenderer = SingleRenderer.substring(2, SingleRenderer.length());

			SingleRendererList = SingleRenderer.split("##");
			SingleRendererCheckBox = new boolean[SingleRendererList.length];
			for (int i = 0; i < SingleRendererList.length; i++) {
				System.out.println("SingleRendererList[" + i + "] == " + SingleRendererList[i]);
				SingleRendererCheckBox[i] = false;
			}
		} else {

			// No candidates: the caller shows dialog_12 instead of the dialog.
			return false;
		}
		return true;

	}

	// 加入分区显示
	private void showAddRenderer(final String gid) {

		// OK checks KeyUnLock and then works on a thread. It moves each checked device into gid in
		// the database, then sends SetGroupId to every member now stored for gid, each by its own
		// thread.
		AlertDialog d = new AlertDialog.Builder(instance)
				.setTitle(getString(R.string.showAddRenderer))
				.setMultiChoiceItems(SingleRendererList, SingleRendererCheckBox,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {

							}
						})
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								System.out.println("SingleUUID gid == " + gid);

								if (KeyUnLock) {

									KeyUnLock = false;
									m_Dialog = new ProgressDialog(instance);
									m_Dialog.setMessage(getString(R.string.dialog_11));
									m_Dialog.show();
					

									// The worker frees KeyUnLock after a 100 ms pause, before the
									// group calls run.
									new Thread(new Runnable() {
										@Override
										public void run() {

											try {
												Thread.sleep(100);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											KeyUnLock = true;

											// Position i of the checked list maps to
											// SingleUUID.get(i) and SingleRendererList[i].
											for (int i = 0; i < SingleRendererList.length; i++) {
												// Both the device's own InfoThread and its "_MR"
												// thread are stopped before the device changes
												// group.
												if (lv.getCheckedItemPositions().get(i)) {
													stopRenderThread(SingleUUID
															.get(i));
													stopRenderThread(SingleUUID
															.get(i) + "_MR");

													tHelp.updateRenderGroup(
															SingleUUID.get(i),
															gid);

												}
											}

											// The group is read back after the updates, so the
											// list sent to the speakers includes the new members.
											final ArrayList<DownZoneMediaData> TempMyonLineGroup = tHelp
													.getOneofOnlineGroup(gid);

											final String[] udn = new String[TempMyonLineGroup
													.size()];
											final String[] baseurl = new String[TempMyonLineGroup
													.size()];
											final String[] gmlist = new String[TempMyonLineGroup
													.size()];

											for (int i = 0; i < TempMyonLineGroup
													.size(); i++) {

												udn[i] = TempMyonLineGroup
														.get(i).uuId;
												baseurl[i] = TempMyonLineGroup
														.get(i).baseURL;
												gmlist[i] = TempMyonLineGroup
														.get(i).URL3;
												System.out
														.println("TempMyonLineGroup == "
																+ TempMyonLineGroup
																		.get(i).renderArg);
											}

											SetGroupIdCount = 0;
											MaxGroupIdCount = TempMyonLineGroup
													.size();
											for (int i = 0; i < TempMyonLineGroup
													.size(); i++) {
												// Each worker handles the member of its own index.
												final int member = i;
												new Thread(new Runnable() {
													@Override
													public void run() {

														final int TempCount;
														TempCount = member;

														int rc = upnp
																.SetGroupId(
																		TempMyonLineGroup
																				.get(TempCount).URL3,
																		gid,
																		udn,
																		baseurl,
																		gmlist);

														if (SetGroupIdCount >= MaxGroupIdCount) {
															SetGroupIdCount = 0; // 重置计数器
														}

														// On success the device list is rebuilt. On failure
														// the device's name goes to NowErrorNAME, and
														// message 6 reports it.
														if (rc == 0) {

															RefreshZoneMedia
																	.sendEmptyMessage(1);

														} else {
															NowErrorNAME = TempMyonLineGroup
																	.get(TempCount).renderName;
															LongClick_handler
																	.sendEmptyMessage(6);

														}

													}
												}).start();
											}

											// The dialog closes once the threads are started, not
											// when they finish.
											if ((m_Dialog != null)
													&& m_Dialog.isShowing()) {
												m_Dialog.dismiss();
											}

										}
									}).start();
								}

							}
						}).setNegativeButton(getString(R.string.cancel), null).create();
		// The list view is taken after create() so the OK handler can read the checked positions.
		lv = d.getListView();
		d.show();
	}

	// //全部设备自动编入一组
	public void AddALLRenderer() {

		// 强行组成立刻设置组ID
		final ArrayList<DownZoneMediaData> AllRenderByWifiDB = tHelp
				.getAllRendererByWifiDB();

		// Every device that getAllRendererByWifiDB returns is sent the full list and NowGId.
		final String[] udn = new String[AllRenderByWifiDB.size()];
		final String[] baseurl = new String[AllRenderByWifiDB.size()];
		final String[] gmlist = new String[AllRenderByWifiDB.size()];

		for (int i = 0; i < AllRenderByWifiDB.size(); i++) {

			udn[i] = AllRenderByWifiDB.get(i).uuId;
			baseurl[i] = AllRenderByWifiDB.get(i).baseURL;
			gmlist[i] = AllRenderByWifiDB.get(i).URL3;
		}

		SetGroupIdCount = 0;
		MaxGroupIdCount = AllRenderByWifiDB.size();

		for (int i = 0; i < AllRenderByWifiDB.size(); i++) {

			// Threads are stopped on the calling thread before each SetGroupId worker starts.
			stopRenderThread(AllRenderByWifiDB.get(i).uuId);
			stopRenderThread(AllRenderByWifiDB.get(i).uuId + "_MR");

			final int member = i;
			new Thread(new Runnable() {
				@Override
				public void run() {

					final int TempCount;
					TempCount = member;

					int rc = upnp.SetGroupId(
							AllRenderByWifiDB.get(TempCount).URL3, NowGId,
							udn, baseurl, gmlist);

					if (SetGroupIdCount >= MaxGroupIdCount) {
						SetGroupIdCount = 0; // 重置计数器
					}

					// The database moves a device into NowGId only after its SetGroupId call
					// succeeded.
					if (rc == 0) {

						tHelp.updateRenderGroup(
								AllRenderByWifiDB.get(TempCount).uuId, NowGId);

						RefreshZoneMedia.sendEmptyMessage(1);

					} else {
						NowErrorNAME = AllRenderByWifiDB.get(TempCount).renderName;
						LongClick_handler.sendEmptyMessage(6);
					}

				}
			}).start();

		}

	}

	// 拆分所有组
	public void BreakALLGroup() {

		// 每个设备以自己的UUID单独成组
		final ArrayList<DownZoneMediaData> TempMyonLineGroup = tHelp
				.getOneofOnlineGroup(NowGId);

		// Each member becomes its own group: its uuId is the group id, and the list it is sent
		// holds only itself.
		SetGroupIdCount = 0;
		MaxGroupIdCount = TempMyonLineGroup.size();
		for (int j = 0; j < TempMyonLineGroup.size(); j++) {

			final int member = j;
			new Thread(new Runnable() {

				@Override
				public void run() {
					final int TempCount;
					TempCount = member;
					final String[] udn = { TempMyonLineGroup.get(TempCount).uuId };
					final String[] baseurl = { TempMyonLineGroup.get(TempCount).baseURL };
					final String[] gmlist = { TempMyonLineGroup.get(TempCount).URL3 };

					int rc = upnp.SetGroupId(
							TempMyonLineGroup.get(TempCount).URL3,
							TempMyonLineGroup.get(TempCount).uuId, udn,
							baseurl, gmlist);

					if (SetGroupIdCount >= MaxGroupIdCount) {
						SetGroupIdCount = 0; // 重置计数器
					}

					// Failure uses message 7, the same as a failed leave.
					if (rc == 0) {

						tHelp.updateRenderGroup(
								TempMyonLineGroup.get(TempCount).uuId,
								TempMyonLineGroup.get(TempCount).uuId);

						RefreshZoneMedia.sendEmptyMessage(1);

					} else {
						NowErrorNAME = TempMyonLineGroup.get(TempCount).renderName;
						LongClick_handler.sendEmptyMessage(7);
					}

				}

			}).start();

		}

	}

	// //单一设备脱离分组
	public void SingleExitGroup() {
		// The work runs on one background thread: the selected device is detached as a group of
		// its own, and the remaining members are then regrouped under the old leader or a new one.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 记录要拆分的组的组长ID
				TempGId = NowGId;
				// TempArg is reset so the index of the leaving member is found afresh.
				TempArg = -1; // 重置被拆掉的设备的游标
				// 当前选中的设备
				int TempSelectnum = Zone_selectnum;

				final ArrayList<DownZoneMediaData> TempMyonLineGroup = tHelp
						.getOneofOnlineGroup(NowGId);

				// 判别是否要拆分组长了
				boolean teamleader = false;
				// The group id equals the leader's UDN, so a selected row whose UDN matches NowGId
				// is the leader.
				if (DevListFragment.GKDevlistItem.get(TempSelectnum).get("UDN")
						.toString().equals(NowGId)) {
					teamleader = true;
				}

				System.out.println("---TempMyonLineGroup.size()--->"
						+ TempMyonLineGroup.size());
				for (int i = 0; i < TempMyonLineGroup.size(); i++) {

					if (DevListFragment.GKDevlistItem.get(TempSelectnum)
							.get("UDN").toString()
							.equals(TempMyonLineGroup.get(i).uuId)) {

						TempArg = i; // 记下被拆掉的设备的游标

						if (teamleader) { // 要拆分组长了，组长重新派
							// For members [L, A, B] with L at index 0 leaving, A becomes leader;
							// if L sat later, the first member is taken instead.
							if (i == 0) { // 如果要拆分的是第一位的组长，可以选第二位
								TempGId = TempMyonLineGroup.get(i + 1).uuId;
								System.out
										.println("要拆分第一位的组长，所以换下一个设备当临时组长-->"
												+ TempMyonLineGroup.get(i + 1).renderName);
							} else { // 要是拆的组长不在第一位，就在第一位选好了
								TempGId = TempMyonLineGroup.get(0).uuId;
								System.out.println("要拆分的组长不在第一位，拿第一个设备当临时组长-->"
										+ TempMyonLineGroup.get(0).renderName);
							}

						} else { // 拆分的不是组长，组长还是以前的
							System.out.println("不拆分组长，组长还是以前的 --> " + TempGId);
						}
						break;
					}
				}

				// The detached device is described by the NowZone fields and NowCtrlURL3, which
				// hold the selected device's details.
				final String[] udn = { NowZoneUDN };
				final String[] baseurl = { NowZoneBaseURL };
				final String[] gmlist = { NowCtrlURL3 };

				// Its threads are stopped and its playback halted before it is given a group of
				// its own.
				stopRenderThread(TempMyonLineGroup.get(TempArg).uuId);
				stopRenderThread(TempMyonLineGroup.get(TempArg).uuId + "_MR");
				upnp.ZoneStop(NowCtrlURL3);

				int rc = upnp.SetGroupId(NowCtrlURL3,
						TempMyonLineGroup.get(TempArg).uuId, udn, baseurl,
						gmlist);
				// Only after the detach succeeds are the others regrouped. On failure the selected
				// row's name is reported through message 7.
				if (rc == 0) {
					System.out.println("这个设备被成功分离-->"
							+ TempMyonLineGroup.get(TempArg).renderName);

					tHelp.updateRenderGroup(
							TempMyonLineGroup.get(TempArg).uuId,
							TempMyonLineGroup.get(TempArg).uuId);

					RefreshZoneMedia.sendEmptyMessage(1);

					// 重新组成立刻设置其它设备组ID(剩下的设备重新编组)
					final String[] otherudn = new String[TempMyonLineGroup
							.size() - 1];
					// The list for the others has size - 1 entries. The loop skips index TempArg,
					// so [L, A, B] with L leaving gives [A, B].
					final String[] otherbaseurl = new String[TempMyonLineGroup
							.size() - 1];
					final String[] othergmlist = new String[TempMyonLineGroup
							.size() - 1];

					int j = 0;
					for (int i = 0; i < TempMyonLineGroup.size(); i++) {

						if (i != TempArg) {
							System.out
									.println("-----------------剩下的设备重新分组-----------------");

							otherudn[j] = TempMyonLineGroup.get(i).uuId;
							otherbaseurl[j] = TempMyonLineGroup.get(i).baseURL;
							othergmlist[j] = TempMyonLineGroup.get(i).URL3;
							System.out.println("otherudn[" + j + "] == "
									+ otherudn[j]);
							j++;
						}
					}
					System.out.println("---TempArg--->" + TempArg);
					System.out.println("---TempMyonLineGroup.size()--->"
							+ TempMyonLineGroup.size());
					SetGroupIdCount = 0;
					MaxGroupIdCount = TempMyonLineGroup.size();
					// The workers keep this leave's member and group id, whatever a later leave sets.
					final int leftArg = TempArg;
					final String regroupGId = TempGId;
					// One thread is started for every member, including the one that left. The
					// thread whose index equals leftArg does nothing.
					for (int i = 0; i < TempMyonLineGroup.size(); i++) {

						final int member = i;
						new Thread(new Runnable() {
							@Override
							public void run() {

								final int TempCount;
								TempCount = member;
								// A thread is still started for the leaving member; its index
								// matches leftArg, so it only runs the counter check.
								if (TempCount == leftArg) {
									// 跳过已经分离的设备
								} else {
									System.out
											.println(TempMyonLineGroup
													.get(TempCount).renderName
													+ ""
													+ " --> 正准备重新分组");
									System.out
											.println(" URL3 --> "
													+ TempMyonLineGroup
															.get(TempCount).URL3);
									System.out.println(" NowGId --> " + NowGId);
									System.out.println(" TempGId --> "
											+ regroupGId);

									// The remaining members are regrouped under regroupGId, which is
									// the old leader, or a new one if the leader left.
									int rc = upnp.SetGroupId(
											TempMyonLineGroup.get(TempCount).URL3,
											regroupGId, otherudn, otherbaseurl,
											othergmlist);
									if (rc == 0) {
										System.out.println("TempCount --> "
												+ TempCount);
										System.out
												.println("---TempMyonLineGroup.size()--->"
														+ TempMyonLineGroup
																.size());

										System.out
												.println(TempMyonLineGroup
														.get(TempCount).renderName
														+ ""
														+ " --> 这个设备已被重新分组");
										tHelp.updateRenderGroup(
												TempMyonLineGroup.get(
														TempCount).uuId, regroupGId);
										RefreshZoneMedia.sendEmptyMessage(1);

									} else {
										System.out
												.println(TempMyonLineGroup
														.get(TempCount).renderName
														+ ""
														+ " --> 分组失败！！！！！");
									}
								}

								if (SetGroupIdCount >= MaxGroupIdCount) {
									SetGroupIdCount = 0; // 重置计数器
								}

							}
						}).start();
					}
				} else {
					NowErrorNAME = DevListFragment.GKDevlistItem.get(TempSelectnum).get("ItemDEV").toString();
					LongClick_handler.sendEmptyMessage(7);
				}

			}
		}).start();
	}

	/**
	 * Reads the Wi-Fi credentials saved for this phone and sends them to the speaker. If none are
	 * saved, nothing happens.
	 */
	public void ChangeWifi(String CtrlURL) {
		final String CtrlURL3 = CtrlURL;
		final ArrayList<MyInfoData> MyInfo = tHelp
				.getMyInfo(libupnp.MyUUID);

		if(MyInfo.size() > 0) {
			System.out.println("@@@@@@@@@@@@@@@  MyInfo.wifiSSID = " + MyInfo.get(0).wifiSSID);
			System.out.println("@@@@@@@@@@@@@@@  MyInfo.wifiPass = ****");
			System.out.println("@@@@@@@@@@@@@@@  MyInfo.wifiMode = " + MyInfo.get(0).wifiMode);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The call runs on a worker thread, because SetWifi talks to the speaker over
					// the network.
					int rc = upnp.SetWifi(CtrlURL3,
							MyInfo.get(0).wifiSSID, MyInfo.get(0).wifiPass,
							MyInfo.get(0).wifiMode);
					if (rc == 0) {
						// The current group's thread is revived and its stop counter cleared,
						// since the speaker is expected to change network.
						if (nowThreadList.get(NowGId) != null) {
							nowThreadList.get(NowGId).stopCount = 0; // 更新倒數計時器
							nowThreadList.get(NowGId).isRun = true;
						}
						APList_handler.sendEmptyMessage(3);
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.out.println("@@@@@@@@@@@@@@@  SetWifi rc = " + rc);
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						// Message 19 shows a connecting dialog and message 0 dismisses it two
						// seconds later.
						APList_handler.sendEmptyMessage(19);
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						APList_handler.sendEmptyMessage(0);
						// While joined to the speaker's AP, NetReceiver is asked to go on with
						// message 9.
						if (ConnectAP) {
							NetReceiver.Start_Handler.sendEmptyMessage(9);
						}
					} else {
						APList_handler.sendEmptyMessage(4); //设定失败
					}
				}
			}).start();
		}
	}
	
	/**
	 * start wifi scan in thread
	 */
	public void ScanAPlist(final boolean APtoWIFI) {
		// The dialog is shown on the calling thread; APList_handler 1 or 2 dismisses it later.
		m_Dialog = new ProgressDialog(instance);
		m_Dialog.setMessage(getString(R.string.dialog_11));
		m_Dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (netReceiver != null) {
					netReceiver.startScan();
				}

				// A one-second wait gives the scan time to return results before they are read.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Reset first, so a missing receiver leaves the list null rather than stale.
				mScanAPlist = null;
				if (netReceiver != null) {
					mScanAPlist = netReceiver.getWifiList();

					if (mScanAPlist != null) {
						String mTempList = "";
						mWIFIcapabilities.clear();
						for (int i = 0; i < mScanAPlist.size(); i++) {
							mScanAPResult = mScanAPlist.get(i);
							// The speaker's own AP, named by toAPSSID, is left out, compared
							// case-insensitively.
							if (mScanAPResult.SSID.toLowerCase().equals(
									toAPSSID.toLowerCase())) {
								System.out
										.println("========= Except Myself ========= "
												+ toAPSSID);
							} else {
								mTempList += "##" + mScanAPResult.SSID;
								mWIFIcapabilities.add(mScanAPResult.capabilities);
							}
						}
						if (mTempList.length() > 0) {
							mTempList = mTempList.substring(2);
							mWIFIList = mTempList.split("##");

							// 1 closes the scan dialog. Then 18 or 17 arrives with mWIFIList set,
							// which opens SetWifi.
							APList_handler.sendEmptyMessage(1);
							if (APtoWIFI) {
								APList_handler.sendEmptyMessage(18);
							} else {
								APList_handler.sendEmptyMessage(17);
							}
						} else {
							// No usable network, or no scan data, gives message 2: dismiss plus a
							// no-network toast.
							APList_handler.sendEmptyMessage(2);
						}
					} else {
						APList_handler.sendEmptyMessage(2);
					}

				} else {
					APList_handler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	/**
	 * get wifi password dialog for setting
	 */
	public void SetWifi(final boolean APtoWIFI) {
		// Without a scanned list no dialog opens.
		if (mWIFIList != null && mWIFIList.length > 0) {
			final LayoutInflater factory = (LayoutInflater) instance
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LinearLayout fView = (LinearLayout) factory.inflate(
					R.layout.dialogsetwifi, null);

			WifiKEY_input = (EditText) fView.findViewById(R.id.wifikey);
			// SoftInput_show tracks whether the keyboard may be up. Touching the spinner hides it
			// once, and clicking the field allows it again.
			SoftInput_show = true;
			WifiKEY_input.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("WifiKEY_input onClick");
					SoftInput_show = true;
				}
			});

			Wifi_Spinner = (Spinner) fView.findViewById(R.id.wifi_Spinner);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance,
					R.layout.item_spinner, mWIFIList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Wifi_Spinner.setAdapter(adapter);
			Wifi_SpinnerPosition = 0;
			// Cleared before the prefill, so only a saved password for the saved SSID reaches the
			// field.
			toPassword = "";
			System.out.println("WifiKEY_input getMyInfo == " + libupnp.MyUUID);
			final ArrayList<MyInfoData> MyInfo = tHelp
					.getMyInfo(libupnp.MyUUID);
			System.out.println("WifiKEY_input MyInfo.size() == "
					+ MyInfo.size());
			if (MyInfo.size() > 0) {
				System.out.println("@@@@@ toWifiSSID --> " + toWifiSSID);
				toWifiSSID = MyInfo.get(0).wifiSSID;
				for (int i = 0; i < mWIFIList.length; i++) {
					// The saved SSID, if present in the scan, is preselected, and its capabilities
					// decide the mode: a string such as [WPA2-PSK-CCMP][ESS] contains "wpa", so
					// the mode is wpa and the saved password is filled in.
					if (mWIFIList[i].equals(toWifiSSID)) {
						Wifi_SpinnerPosition = i;
						Wifi_Spinner.setSelection(i);
						if (mWIFIcapabilities.get(i).toLowerCase().indexOf("wpa") != -1) {
							toWifiMode = "wpa";
							toPassword = MyInfo.get(0).wifiPass;
							WifiKEY_input.setEnabled(true);
							WifiKEY_input.setText(toPassword);
							WifiKEY_input.setHint(null);

							System.out.println("@@@@@ toPassword --> ****");
						} else if (mWIFIcapabilities.get(i).toLowerCase().indexOf("wep") != -1) {
							toWifiMode = "wep";
							toPassword = MyInfo.get(0).wifiPass;
							WifiKEY_input.setEnabled(true);
							WifiKEY_input.setText(toPassword);
							WifiKEY_input.setHint(null);
						} else {
							toWifiMode = "nopass";
							toPassword = "";
							WifiKEY_input.setEnabled(false);
							WifiKEY_input.setText("");
							WifiKEY_input
							.setHint(R.string.connect_wifinopass);
						}
						break;
					}
				}
			}

			Wifi_Spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					System.out.println("Wifi_Spinner onTouch");
					if (SoftInput_show) {
						System.out.println("WifiKEY_input,SoftInput_show");
						InputMethodManager imm = (InputMethodManager) instance
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								WifiKEY_input.getWindowToken(), 0);
						SoftInput_show = false;
					}
					return false;
				}
			});


			// Selecting the saved position again restores toPassword; any other SSID starts with
			// an empty field.
			Wifi_Spinner.setSelection(Wifi_SpinnerPosition);
			Wifi_Spinner
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					// toWifiSSID follows the spinner, so OK sends the last chosen network.
					toWifiSSID = mWIFIList[position];
					if (position == Wifi_SpinnerPosition) {
						WifiKEY_input.setText(toPassword);
					} else {
						WifiKEY_input.setText("");
					}
					// A change of network also sets the mode and whether the field is editable,
					// with the same wpa, then wep, then open test as the prefill.
					if (mWIFIcapabilities.get(position).toLowerCase().indexOf("wpa") != -1) {
						toWifiMode = "wpa";
						WifiKEY_input.setEnabled(true);
						WifiKEY_input.setHint(null);
					} else if (mWIFIcapabilities.get(position).toLowerCase().indexOf("wep") != -1) {
						toWifiMode = "wep";
						WifiKEY_input.setEnabled(true);
						WifiKEY_input.setHint(null);
					} else {
						toWifiMode = "nopass";
						WifiKEY_input.setEnabled(false);
						WifiKEY_input.setText("");
						WifiKEY_input.setHint(R.string.connect_wifinopass);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});


			new AlertDialog.Builder(instance)
			.setView(fView)
			.setTitle(R.string.connect_wifi)
			.setIcon(R.drawable.apart)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Open networks store and send the literal "null" as the password.
					if (toWifiMode.equals("nopass")) {
						toPassword = "null";
					} else {
						toPassword = WifiKEY_input.getText()
								.toString();
						// A secured network needs its password: nothing is saved or sent.
						if (toPassword.length() == 0) {
							APList_handler.sendEmptyMessage(12);
							return;
						}
					}
					// An existing record for this phone is updated; otherwise a new record is
					// inserted with the phone's model name and shareDir.
					if (MyInfo.size() > 0) {
						System.out
						.println("@@@@@ updateMyInfo  @@@@@ ");
						tHelp.updateMyInfo(
								libupnp.MyUUID,
								toWifiSSID,
								toPassword,
								toWifiMode);
					} else {
						System.out
						.println("@@@@@ insertMyInfo  @@@@@ ");
						tHelp.insertMyInfo(
								MyDevName,
								libupnp.MyUUID,
								toWifiSSID,
								toPassword,
								toWifiMode,
								shareDir);
					}
					// In AP-to-Wi-Fi mode the phone is joined to the speaker's AP with password
					// "null" and type 1; otherwise the saved credentials go to the speaker through
					// ChangeWifi.
					if (APtoWIFI) {
						netReceiver.addNetwork(netReceiver
								.CreateWifiInfo(toAPSSID, "null",
										1));
					} else {
						ChangeWifi(NowCtrlURL3);
					}

				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mWIFIList = null;

				}
			}).show();
		}
	}
	/**
	 * get new device name for setting
	 */
	public void Setup_Wizard_ReName(String Title) {
		final LayoutInflater factory = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout fView = (LinearLayout) factory.inflate(
				R.layout.dialogrename, null);

		// An empty name reopens this dialog with the rename_null message, so the Wi-Fi step waits
		// for a name or Skip.
		ReName = (EditText) fView.findViewById(R.id.rename);
		new AlertDialog.Builder(instance)
		.setView(fView)
		.setTitle(NowName)
		.setIcon(R.drawable.apart)
		.setMessage(Title)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String reName = ReName.getText().toString();
				if (reName.length() == 0) {
					Setup_Wizard_ReName(getString(R.string.rename_null));
				} else {
					System.out
					.println("ReName == " + ReName.getText()
							.toString());
					APList_handler
					.sendEmptyMessage(15);
					// The speaker is called off the UI thread; a refused name is told, and the
					// Wi-Fi settings are sent either way, as after Skip.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (upnp.SetSKYDevName(NowCtrlURL3, reName) != 0) {
								APList_handler.sendEmptyMessage(14);
							}
							APList_handler
							.sendEmptyMessage(11);
							instance.ChangeWifi(NowCtrlURL3);
						}
					}).start();
				}

			}
		}).setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Skip keeps the old name and continues straight to the Wi-Fi step.
				APList_handler.sendEmptyMessage(11);
				instance.ChangeWifi(NowCtrlURL3);
			}
		}).show();
	}

	/**
	 * An empty name reopens this dialog with the rename_null message. A non-empty name is sent on
	 * a worker thread while KeyUnLock is held, and mHandler reports the result and frees the lock.
	 */
	public void ReName(String Title) {
		final LayoutInflater factory = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout fView = (LinearLayout) factory.inflate(
				R.layout.dialogrename, null);

		ReName = (EditText) fView.findViewById(R.id.rename);
		new AlertDialog.Builder(instance)
		.setView(fView)
		.setTitle(NowName)
		.setIcon(R.drawable.apart)
		.setMessage(Title)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String reName = ReName.getText().toString();
				if (reName.length() == 0) {
					ReName(getString(R.string.rename_null));
				} else {
					// While the lock is held, a second OK does nothing.
					if (KeyUnLock) {
						KeyUnLock = false;
						//修改成功或失敗的提示
						m_Dialog = new ProgressDialog(instance);
						m_Dialog.setMessage(getString(R.string.rename_OK));
						m_Dialog.show();

						// mHandler is replaced on every rename. It is created here on the UI
						// thread, so its result toast and dismissal run there.
						mHandler = new Handler() {
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 0:
									ToastUtil.showMessage(instance,
											getString(R.string.rename_OK),
											1);
									break;
								case 1:
									ToastUtil
									.showMessage(
											instance,
											getString(R.string.rename_Fail),
											1);
									break;
								}

								if (m_Dialog != null && m_Dialog.isShowing()) {
									m_Dialog.dismiss();
								}
								KeyUnLock = true;
							}
						};

						new Thread(new Runnable() {

							@Override
							public void run() {
								System.out.println("ReName == "
										+ ReName.getText()
										.toString());
								int rc = upnp.SetSKYDevName(
										NowCtrlURL3, reName);
								// On success the group thread is revived, the result is posted,
								// and the speaker is then told to reboot.
								if (rc == 0) {
									if (nowThreadList.get(NowGId) != null) {
										nowThreadList.get(NowGId).stopCount = 0; // 更新倒數計時器
										nowThreadList.get(NowGId).isRun = true;
									}

									mHandler.sendEmptyMessage(0);
									upnp.RebootUpnp(NowCtrlURL3);
								} else {
									mHandler.sendEmptyMessage(1);

								}
							}
						}).start();
					}
				}

			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel frees the lock that the long-press menu path may have left taken.
				KeyUnLock = true;
			}
		})
		.show();
	}

	/**
	 * Calls libupnp on the caller's thread and returns the title at index 2 only in PLAYING or
	 * PAUSED_PLAYBACK; otherwise it returns "".
	 */
	public String getNowPlaying(String ControlURL) {
		String NowPlaying = "";
		GetDMRTransportInfo = upnp.GetTransportInfo(ControlURL);
		if (GetDMRTransportInfo != null) {
			if (GetDMRTransportInfo[0].equals("PLAYING")
					|| GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")) {
				GetDMRPositionInfo = upnp.GetPositionInfo(ControlURL);
				if (GetDMRPositionInfo != null) {
					NowPlaying = GetDMRPositionInfo[2].toString();
				}
			}
		}
		return NowPlaying;
	}

	/* 每秒查詢一次播放狀態，最多 30 次 */
	public String RepeatedNowPlaying(String ControlURL) {
		String NowPlaying = "";
		// The sleep comes before each query, so the first answer arrives after at least 1 s, and
		// the loop gives up after 30 tries with "".
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GetDMRTransportInfo = upnp.GetTransportInfo(ControlURL);
			if (GetDMRTransportInfo != null) {
				// TRANSITIONING is accepted here as well, since a track that was just started may
				// still be loading.
				if (GetDMRTransportInfo[0].equals("PLAYING")
						|| GetDMRTransportInfo[0].equals("TRANSITIONING")
						|| GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")) {
					GetDMRPositionInfo = upnp.GetPositionInfo(ControlURL);
					if (GetDMRPositionInfo != null) {
						NowPlaying = GetDMRPositionInfo[2].toString();
						break;
					}
				}
			}
		}
		return NowPlaying;
	}

	/**
	 * Copies nowThread's title to the view only when nowThread belongs to whichGId and the title
	 * changed, and then posts 100 and 104.
	 */
	public void getSongTitle(String whichGId) {
		if (nowThread != null) {
			if (nowThread.thisGId.equals(whichGId)) {
				if ( !ViewPagerFragment.getSongTitle.equals(nowThread.getSongTitle)) {
					ViewPagerFragment.getSongTitle = nowThread.getSongTitle;
					FileClick_handler.sendEmptyMessage(100);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		}
	}
	
	
	
	
	/**
	 * Same test as getSongTitle, for the artist name with message 101.
	 */
	public void getArtistName(String whichGId){
		if(nowThread != null && nowThread.thisGId.equals(whichGId)){
			if(!ViewPagerFragment.getArtistName.equals(nowThread.getArtistName)){
				ViewPagerFragment.getArtistName = nowThread.getArtistName;
				FileClick_handler.sendEmptyMessage(101);
			}
		}
	}
	/**
	 * Same test for the album art URI; message 105 loads the image.
	 */
	public void getAlbumArtURI(String whichGId, String AlbumArtUrl){
		if(nowThread != null && nowThread.thisGId.equals(whichGId)){
			if(!ViewPagerFragment.getAlbumArtURI.equals(nowThread.getAlbumArtURI)){
				ViewPagerFragment.getAlbumArtURI = nowThread.getAlbumArtURI;
				FileClick_handler.sendEmptyMessage(105);
			}
		}
	}
	/**
	 * Copies the play URL only for the matching thread; no message is sent.
	 */
	public void getPlayURL(String whichGId){
		if(nowThread != null && nowThread.thisGId.equals(whichGId)){
			ViewPagerFragment.getPlayURL = nowThread.getPlayURL;
		}
	}

	/** 数字转文字 hh:mm:ss */
	public String toStringTime(int PercentTime){
		// PercentTime is 0 to 100 of sumTime: sumTime "04:10" is 250 s, and 40 gives 100 s, which
		// formats as "00:01:40".
		float percentTime = (float) (PercentTime / 100.0f);
		int sumtime = toIntTime(ViewPagerFragment.sumTime);
		float mytime = (float) (sumtime * percentTime);
        int d = (int) (mytime / 60);
        int hh = (int) (d / 60);
        int ss = (int) (mytime % 60); 
        int mm = (int) (d % 60);   
        System.out.println("歌曲长度是 hours ------> " + hh);
        System.out.println("歌曲长度是 minutes ------> " + mm);
        System.out.println("歌曲长度是 seconds ------> " + ss);
        
        
        return String.format("%02d:%02d:%02d", hh, mm , ss);
	}
	/** 数字转文字 hh:mm:ss */
	public  String toStringLengthTime(int LengthTime){
        // Seconds to hh:mm:ss, for example 3725 gives d 62, hh 1, mm 2, ss 5, that is "01:02:05".
        int d = (int) (LengthTime / 60);
        int hh = (int) (d / 60);
        int ss = (int) (LengthTime % 60); 
        int mm = (int) (d % 60);   
        
        System.out.println("歌曲长度是 hours ------> " + hh);
        System.out.println("歌曲长度是 minutes ------> " + mm);
        System.out.println("歌曲长度是 seconds ------> " + ss);
        
        return String.format("%02d:%02d:%02d", hh, mm , ss);
	}
	
	/** 判断字符串是否全为数字 */
	public static boolean isNumeric(String str){
		  // Walks from the last character to the first. An empty string returns true, and a minus
		  // sign or a dot returns false.
		  for(int i=str.length();--i>=0;){ 
		      if(!Character.isDigit(str.charAt(i))){   
		           return false;   
		      }   
		  }   
		  return true;   
	}   
	
	/** 转为整型 hh:mm:ss */
	public int toIntTime(String stringTime){
		// Parts default to "00"; a string with more than three parts keeps all defaults and yields
		// 0.
		String hours = "00";
		String minutes = "00";
		String seconds = "00";
		
		if(stringTime != null && !stringTime.equals("")){
			// Parts are filled from the right: "4:5" sets minutes 4 and seconds 5, and "1:02:03"
			// sets all three.
			String[] IntTime = stringTime.split(":");
			if(IntTime.length == 1){
				seconds = IntTime[0];
			}
			else if(IntTime.length == 2){
				minutes = IntTime[0];
				seconds = IntTime[1];
			}
			else if(IntTime.length == 3){
				hours = IntTime[0];
				minutes = IntTime[1];
				seconds = IntTime[2];
			}
			
			
			// Each part is padded to two characters or cut to its first two, so "25.000" becomes
			// "25" and "5" becomes "05".
			if(hours.length() < 2){
				hours = "0" + hours;
			}
			else if(hours.length() > 2){
				hours = hours.substring(0, 2);
			}
			if(minutes.length() < 2){
				minutes = "0" + minutes;
			}
			else if(minutes.length() > 2){
				minutes = minutes.substring(0, 2);
			}
			if(seconds.length() < 2){
				seconds = "0" + seconds;
			}
			else if(seconds.length() > 2){
				seconds = seconds.substring(0, 2);
			}
		}
		
		// A part that is not all digits counts as 00 rather than failing in parseInt.
		if(!isNumeric(hours)){
			System.out.println("!hours ERROR--> " + hours);
			hours = "00";
		}
		if(!isNumeric(minutes)){
			System.out.println("!minutes ERROR--> " + minutes);
			minutes = "00";
		}
		if(!isNumeric(seconds)){
			System.out.println("!seconds ERROR--> " + seconds);
			seconds = "00";
		}
		
		
		// "1:02:03" gives 3600 + 120 + 3 = 3723, and "00:03:25.000" gives 205.
		return (Integer.parseInt(hours) * 3600) + (Integer.parseInt(minutes) * 60) + (Integer.parseInt(seconds));
	}
	
	/** 补0数字文字 hh:mm:ss */
	public String toFormatTime(String stringTime){
		// Normalises like toIntTime but returns text, for example "4:5" gives "00:04:05".
		String hours = "00";
		String minutes = "00";
		String seconds = "00";
		
		if(stringTime != null && !stringTime.equals("")){
			String[] IntTime = stringTime.split(":");
			if(IntTime.length == 1){
				seconds = IntTime[0];
			}
			else if(IntTime.length == 2){
				minutes = IntTime[0];
				seconds = IntTime[1];
			}
			else if(IntTime.length == 3){
				hours = IntTime[0];
				minutes = IntTime[1];
				seconds = IntTime[2];
			}
			
			
			if(hours.length() < 2){
				hours = "0" + hours;
			}
			else if(hours.length() > 2){
				hours = hours.substring(0, 2);
			}
			if(minutes.length() < 2){
				minutes = "0" + minutes;
			}
			else if(minutes.length() > 2){
				minutes = minutes.substring(0, 2);
			}
			if(seconds.length() < 2){
				seconds = "0" + seconds;
			}
			else if(seconds.length() > 2){
				seconds = seconds.substring(0, 2);
			}
		}
		
		if(!isNumeric(hours)){
			System.out.println("!hours ERROR--> " + hours);
			hours = "00";
		}
		if(!isNumeric(minutes)){
			System.out.println("!minutes ERROR--> " + minutes);
			minutes = "00";
		}
		if(!isNumeric(seconds)){
			System.out.println("!seconds ERROR--> " + seconds);
			seconds = "00";
		}
		
		return hours + ":" + minutes + ":" + seconds;
	}
	
	/**
	 * reload, expired and noreg log the event and open the matching exit dialog.
	 */
	public void reload(){
		System.out.println("Restart!!!!!");
		RestartExit();
	}
	
	public void expired(){
		System.out.println("Expired!!!!!");
		ExpiredExit();
	}
	
	public void noreg(){
		System.out.println("UnRegistration!!!!!");
		NoRegExit();
	}
	
	
	/**
	 * The exit dialogs run toExit on a new thread, because toExit waits and sleeps for several
	 * seconds.
	 */
	public void RestartExit(){
		reload = new AlertDialog.Builder(instance);
		reload.setTitle(R.string.reboot_exit_0);
		reload.setIcon(R.drawable.exit);
		reload.setMessage(R.string.reboot_exit_1);
		reload.setPositiveButton(R.string.reboot_exit_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();
				}
	    });
		ReLoad = reload.create();
		ReLoad.show();
	}
	
	public void ExpiredExit(){
		// The device MAC, uppercased, is appended to the expiry message.
		String expired_exit = getLocalMacAddress().toUpperCase();
		System.out.println("过期提示" + expired_exit);
		expired = new AlertDialog.Builder(instance);
		expired.setTitle(R.string.expired_exit_0);
		expired.setIcon(R.drawable.exit);
		expired.setMessage(getString(R.string.expired_exit_1) + expired_exit);
		expired.setPositiveButton(R.string.expired_exit_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();
				}
	    });
		Expired = expired.create();
		Expired.show();
	}
	
	public void NoRegExit(){
		noreg = new AlertDialog.Builder(instance);
		noreg.setTitle(R.string.noreg_exit_0);
		noreg.setIcon(R.drawable.exit);
		noreg.setMessage(R.string.noreg_exit_1);
		// This button has no action of its own, so the app keeps running after the dialog closes.
		noreg.setPositiveButton(R.string.noreg_exit_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					
				}
	    });
		NoReg = noreg.create();
		NoReg.show();
	}
	
	public void Mac_Error_Exit(){
		mac_error = new AlertDialog.Builder(instance);
		mac_error.setTitle(R.string.mac_error_0);
		mac_error.setIcon(R.drawable.exit);
		mac_error.setMessage(R.string.mac_error_1);
		mac_error.setPositiveButton(R.string.mac_error_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();
				}
	    });
		Mac_Error = mac_error.create();
		Mac_Error.show();
	}
	
	public void Reg_Info_Error_Exit(){
		reg_info_error = new AlertDialog.Builder(instance);
		reg_info_error.setTitle(R.string.reg_info_error_0);
		reg_info_error.setIcon(R.drawable.exit);
		reg_info_error.setMessage(R.string.reg_info_error_1);
		reg_info_error.setPositiveButton(R.string.reg_info_error_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();
				}
	    });
		Reg_Info_Error = reg_info_error.create();
		Reg_Info_Error.show();
	}
	
	public void Reg_Time_Error_Exit(){
		reg_time_error = new AlertDialog.Builder(instance);
		reg_time_error.setTitle(R.string.reg_time_error_0);
		reg_time_error.setIcon(R.drawable.exit);
		reg_time_error.setMessage(R.string.reg_time_error_1);
		reg_time_error.setPositiveButton(R.string.reg_time_error_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();
				}
	    });
		Reg_Time_Error = reg_time_error.create();
		Reg_Time_Error.show();
	}
	
	public void Reg_Write_Error_Exit(){
		reg_write_error = new AlertDialog.Builder(instance);
		reg_write_error.setTitle(R.string.reg_write_error_0);
		reg_write_error.setIcon(R.drawable.exit);
		reg_write_error.setMessage(R.string.reg_write_error_1);
		reg_write_error.setPositiveButton(R.string.reg_write_error_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();
				}
	    });
		Reg_Write_Error = reg_write_error.create();
		Reg_Write_Error.show();
	}
	
	
	/** 最终退出强制退出 */
	public void overTimeExit(){
		// Fallback exit that finishes the activity and brings the logo activity forward with
		// CLEAR_TOP.
		System.out.println("XXXXXXXX overTimeExit XXXXXXXX");
		finish();
    	Intent startMain = new Intent();
        startMain.setClass(instance, logo.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
	}
	
	
	
	  
	/**
	 * Order matters: the database and multicast lock are released, the receiver unregistered and
	 * the threads stopped before libupnp quits, and the logo activity is started before this one
	 * finishes.
	 */
	public void toExit(){
	    
		tHelp.close();
		
		// The multicast lock is released only if it is held.
		if(NetReceiver.multicastLock.isHeld()){
    		NetReceiver.multicastLock.release();
        }
	   	
		MusicLibFragment.instance.CleanupRdio();
		
        System.out.println("XXXXXXXX unregisterReceiver XXXXXXXX netReceiver == " + netReceiver);
        // As at registration, only a "Receiver not registered" failure is ignored. netReceiver is
        // cleared so a later onCreate takes the first-launch path again.
        if(netReceiver != null){
    	    try {
    	    	getApplicationContext().unregisterReceiver(netReceiver);
	    	} catch (IllegalArgumentException e) {
	    	    if (e.getMessage().contains("Receiver not registered")) {
	    	    } else {
	    	        throw e;
	    	    }
	    	}
        	netReceiver = null;
        }
		
		
    	
		/** 退出线程 */
		System.out.println("XXXXXXXX ExitThread Finish XXXXXXXX");
		// Stops the polling thread and every InfoThread, and resets the player view.
		ExitThread();
		
		int exitCount = 0;		
		while(UpdateLocalResourceLock){	
			exitCount++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Waits in 200 ms steps while the resource lock is held and gives up on the 51st step,
			// roughly 10 s.
			if(exitCount > 50){	// 10秒的延迟判断
				break;
			}
		}    	

		// Fallback: 5 s after this point overTimeExit runs if the UPnP shutdown below has not
		// returned and finished the activity by then.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!isFinishing())
					overTimeExit();
			}
		}).start();

		
		// UpnpQuickExit is called only when UpnpRet is 0. It starts at UPNP_STARTING, so it is
		// skipped unless something set it to 0.
		if(UpnpRet == 0){
			System.out.println("XXXXXXXX UpnpQuickExit XXXXXXXX");
			upnp.UpnpQuickExit();
		}
		// Cleared after quitting, so later code finds no libupnp instance.
		upnp = null;
	    
    	// CLEAR_TOP brings the logo activity forward and clears activities above it.
    	Intent startMain = new Intent();
        startMain.setClass(instance, logo.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        
        

        
        System.out.println("XXXXXXXX AirSmartMain finish XXXXXXXX");
        // The exit's progress dialog goes with the activity.
        if (m_Dialog != null)
        	m_Dialog.dismiss();
	    finish();
	}
	
       
	/**
	 * After confirmation a progress dialog is shown and toExit runs on a new thread; the other
	 * button just closes the dialog.
	 */
	public void mExit(){
		
		new AlertDialog.Builder(instance).setTitle(R.string.exit_0)
		.setIcon(R.drawable.exit)
		.setMessage(R.string.exit_1)
		.setPositiveButton(R.string.exit_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					
					m_Dialog = new ProgressDialog(instance);
					m_Dialog.setMessage(getString(R.string.dialog_10));
					m_Dialog.show();
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							toExit();
						}
					}).start();;
				}
	    })
		.setNegativeButton(R.string.exit_3, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					
				}
	    })
		.show();
			
	}
	
	
	/**
	 * Read from the current WifiInfo; UpnpStart and ExpiredExit use it.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
	    WifiInfo info = wifi.getConnectionInfo();
	    
	    return info.getMacAddress();
	}
	
	/**
	 * Parses the Build.VERSION.SDK string, returning 0 if it is not a number.
	 */
	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	
	/** 读取电话号码、USIM卡号等信息 */
	public void GetPhoneInfo(){
		// Fills the display density fields, the SDK and app version codes, MyDevName and Reginfo,
		// all of which are used later by UpnpStart.
		System.out.println("得到设备信息");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
        System.out.println("----> densityDpi : " + densityDpi);
        scaledDensity = dm.scaledDensity;
        System.out.println("----> scaledDensity : " + scaledDensity);
        
        AndroidSDKVersion = getAndroidSDKVersion();
        AppVersionCode = getAppVersionCode();
		
        // A short toast shows the SDK version at start-up.
        ToastUtil.showMessage(instance, "AndroidSDKVersion is " + AndroidSDKVersion, Toast.LENGTH_SHORT);
        
		TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()   
        .getSystemService(Context.TELEPHONY_SERVICE);   

        // A null device id is stored as the text "null" so the registration string keeps its
        // format.
        String imei = telephonyManager.getDeviceId();   
        if(imei == null){
        	imei = "null";
        }
        String phoneNumber = telephonyManager.getLine1Number();   
        String countryIso = telephonyManager.getSimCountryIso();  
        
        
        MyDevName = android.os.Build.MODEL;
	    // Reginfo looks like device_model=M;device_brand=B;cpu_id=null;... with semicolons between
	    // keys and no trailing separator.
	    Reginfo =
	    		"device_model=" + android.os.Build.MODEL + ";" +
	    		"device_brand=" + android.os.Build.BRAND + ";" +
	    		"cpu_id="       + "null" + ";" +
	    		"cpu_type="     + android.os.Build.CPU_ABI + ";" +
	    		"manufacturers="+ android.os.Build.MANUFACTURER + ";" +
	    		"IMEI_code="    + imei + ";" +
	    		"phone_number=" + phoneNumber + ";" +
	    		"country_number=" + countryIso; 
        
	}
	
	
	
	/** 读取APK文件路径 */
	public void setUpnpAPKInfo(){
		System.out.println("得到APK信息");
		
		// upnp must exist already, because InitAPK is called below.
		PackageManager packMgmr = instance.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = packMgmr.getApplicationInfo(instance.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// Without the package info the start cannot go on, so a RuntimeException ends it.
			throw new RuntimeException("Unable to locate assets, aborti\tng...");
		}
		if(appInfo != null){
			apkFilePath = appInfo.sourceDir;
			System.out.println("得到apkFilePat --> " + apkFilePath);
			upnp.InitAPK(apkFilePath, instance.getPackageName());
		}	
	}
	
	
	/** 初始化各系统文件夹路径 */
	public void initSDCardPathInfo(){
		System.out.println("初始化各系统文件夹路径");
		
		
		// shareDir starts with the primary storage path and a "##" separator; any other writable
		// folder beside it is appended with "##".
		String SdPath = Environment.getExternalStorageDirectory().getPath();	
		shareDir = SdPath + "##";
		// The first path segment is the parent searched, so "/storage/emulated/0" gives
		// "/storage".
		String rootDir = SdPath.substring(0,SdPath.indexOf("/", 1));	
		System.out.println("@@@@@@@@@@@@@@ rootDir--> " + rootDir);
		File rootPath = new File(rootDir); 
		File[] listFiles = rootPath.listFiles();
		// An unreadable parent lists nothing (null): then only the primary storage is shared.
		for(int i = 0; listFiles != null && i < listFiles.length; i++){
			// Writable siblings are added, except the primary path itself and "/storage/sdcard0",
			// compared lowercase.
			if(listFiles[i].canWrite() && !listFiles[i].toString().equals(SdPath) && !listFiles[i].toString().toLowerCase().equals("/storage/sdcard0") && !listFiles[i].toString().equals(SdPath)){
				System.out.println("listFiles[能写入的].getPath()--> " + listFiles[i].getPath());
				shareDir += listFiles[i].getPath() + "##";	
			}  
		} 
		
		// Splitting drops the trailing empty piece, so "/storage/emulated/0##/storage/extSd##"
		// gives two roots and Argc 2.
		RootDir = shareDir.split("##");
		for(int i = 0; i < RootDir.length; i++){
			System.out.println("RootDir[" + i + "]--> " + RootDir[i]);
		}
		Argc = RootDir.length;
		System.out.println("Argc--> " + Argc);
		
		
		// The cache folder is created only when external storage is mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			File airsmartCache = new File(airsmartCacheDir);
			if(!airsmartCache.exists())
				airsmartCache.mkdir();
		}
	}


    //========================== 全局变量定义   ▲





    // =========================== 基本方法 ▼ ==================================





    public void loadLayout(Bundle savedInstanceState)
    {
//载入主工程布局（播放）,Fragment布局（设备、音乐库）,侧滑布局设计
        setContentView(R.layout.layout_play);
        // Three containers: layout_play holds the playback fragment, layout_dev the behind menu,
        // and layout_musiclib the secondary menu on the other side.
        setBehindContentView(R.layout.layout_dev);

        //Behind是侧滑布局，滑动是把主工程拉起，Behind显示缓存
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);       //左滑
        getSlidingMenu().setSecondaryMenu(R.layout.layout_musiclib);
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);         //右滑

        // Fragments saved by onSaveInstanceState are read back under the same three keys.
        if(savedInstanceState!=null){
            //从堆栈读取ViewFragment、mdevmenu、mmusicmenu
            mPlayContent  = getSupportFragmentManager().getFragment(savedInstanceState, "mPlayContent");
            mDevMenu = getSupportFragmentManager().getFragment(savedInstanceState,"mDevMenu");
            mMusicMenu = getSupportFragmentManager().getFragment(savedInstanceState,"mMusicMenu");
        }

        //初始化播放Fragment
        mPlayContent = new ViewPagerFragment();
        // The three replace() commits use the container ids that match each fragment's layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_play, mPlayContent).commit();

        //初始化设备列表
        mDevMenu = new DevListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_dev, mDevMenu).commit();


        //初始化音乐库窗口
        mMusicMenu = new MusicLibFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_musiclib,mMusicMenu).commit();


    }


    //从当前信息线程同步播放时间与状态
    public void getNowThreadInfo(){
        // Copies the time strings and the status from nowThread, which must be set, for MainThread
        // to turn into myNowStatus messages.
        ViewPagerFragment.nowTime = nowThread.nowTime;
        ViewPagerFragment.sumTime = nowThread.sumTime;
        playState = nowThread.playStatus;
        playMode = nowThread.playMode;
    }

    // 关于UPnP
    public int UpnpStart(int searchtime) {
        // UpnpRet reads UPNP_STARTING while the stack reloads and starts.
        UpnpRet = libupnp.UPNP_STARTING;
        //重加载UPnP
        upnp.RELoadUpnp();

        //UPNP启动
        UpnpRet = upnp.UpnpStart(getLocalMacAddress(), MyDevName,Argc, RootDir, Reginfo,AppVersionCode);
        // On a successful start the web-server root is set to airsmartCache. Its result replaces
        // UpnpRet, so a root-dir failure is also returned as non-zero.
        if (UpnpRet == 0) {
            //构建并设置WebServer根目录
            String webServerRoot = Environment.getExternalStorageDirectory().getPath()+"/airsmartCache";
            UpnpRet = upnp.UpnpSetWebServerRootDir(webServerRoot);
            if (UpnpRet != 0) {
                System.out.println("UpnpSetWebServerRootDir Error!!==>" + UpnpRet);
            } else
                System.out.println("Upnp SUCCESS!!");

        } else if (UpnpRet == libupnp.UPNP_NONET)
            System.out.println("UpnpStart NO NET!! ==> " + UpnpRet);
        else
            System.out.println("UpnpStart Error!! ==> " + UpnpRet);
        // Callers compare the result with 0 and libupnp.UPNP_NONET.
        return UpnpRet;
    }

    // 软件启动时：显示进度框，重启UPnP并搜索设备和服务器
    public void MainStart() {
        // A new progress dialog is made only if none is showing, so repeated starts keep one on
        // screen.
        if(SearchSky_Dialog==null){
            SearchSky_Dialog = new ProgressDialog(AirSmartMain.instance);
            SearchSky_Dialog.setMessage(getString(R.string.dialog_0));
            SearchSky_Dialog.show();
        }
        else if(!SearchSky_Dialog.isShowing()){
            SearchSky_Dialog = new ProgressDialog(AirSmartMain.instance);
            SearchSky_Dialog.setMessage(getString(R.string.dialog_0));
            SearchSky_Dialog.show();
        }
        System.out.println("应用正式启动");

        // The Wi-Fi scan runs only while an AP search is requested.
        if(isSearchAP)
            SearchAP();



        // The flags are set before the worker starts: the search lock blocks another search,
        // startOneThread is held back, and KeyUnLock is freed.
        SearchDevLock = true;
        KeyUnLock = true;
        UpdateLocalResourceLock = true;
        AirSmartMain.MainStartSearch = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 将所有资源标记为未更新
                tHelp.AllNoUpdate();
                tHelp.UpdateInternetRes();
                // The active device kind gets its playlist reload step (handler case 4) before the
                // tables are cleared.
                if (WhichDEV == 0)
                    ZoneMedia_handler.sendEmptyMessage(4);
                else if (WhichDEV == 1)
                    Renderer_handler.sendEmptyMessage(4);
                // 将没有更新的设备删除掉
                tHelp.deleteAllResource();
                tHelp.deleteAllZoneMedia();
                tHelp.deleteAllDMR();
                tHelp.deleteAllDMS();
                //各个更新信息，一致刷新
                AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
                AirSmartMain.RefreshRenderer.sendEmptyMessage(1);
                MusicLibFragment.RefreshServer.sendEmptyMessage(1);
                libupnp.httpIP = null;         //清空数据
                NetReceiver.OLDSSID = "null";         //清空主动改变状态
                // The locks clear only on success, after the SEARCH_RENDERER_TIME wait; the search
                // dialog is then closed with Start_handler 4.
                int ret = UpnpStart(AirSmartMain.SEARCH_RENDERER_TIME);
                if (UpnpRet == 0) {
                    NetReceiver.OLDSSID = NetReceiver.SSID;         //状态改变
                    libupnp.SearchDeviceAndServer(AirSmartMain.SEARCH_RENDERER_TIME);

                    try{
                        Thread.sleep(AirSmartMain.SEARCH_RENDERER_TIME*1000);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }

                    AirSmartMain.MainStartSearch = false;
                    AirSmartMain.SearchDevLock = false;
                    Start_handler.sendEmptyMessage(4);
                }
                else if (ret == libupnp.UPNP_NONET) {
                    // No network: NetReceiver's Start_Handler gets 1 and the lock is freed at
                    // once. Other errors send 8.
                    NetReceiver.Start_Handler.sendEmptyMessage(1);
                    SearchDevLock = false;
                    Start_handler.sendEmptyMessage(4);
                }else {
                    NetReceiver.Start_Handler.sendEmptyMessage(8);
                    SearchDevLock = false;
                    Start_handler.sendEmptyMessage(4);
                }
            }
        }).start();

    }

    /**
     * Same steps as MainStart without the search dialog and without Start_handler 4 when done.
     */
    public void MainStart_SILENT() {
        System.out.println("静默启动");
        if(isSearchAP)
            SearchAP();
        SearchDevLock = true;
        KeyUnLock = true;
        UpdateLocalResourceLock = true;
        AirSmartMain.MainStartSearch = true;
        // Marks this run as silent; this class does not clear the flag.
        AirSmartMain.MainStartSilent = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 将所有资源标记为未更新
                tHelp.AllNoUpdate();
                tHelp.UpdateInternetRes();
                if (WhichDEV == 0)
                    ZoneMedia_handler.sendEmptyMessage(4);
                else if (WhichDEV == 1)
                    Renderer_handler.sendEmptyMessage(4);
                // 将没有更新的设备删除掉
                tHelp.deleteAllResource();
                tHelp.deleteAllZoneMedia();
                tHelp.deleteAllDMR();
                tHelp.deleteAllDMS();
                //各个更新信息，一致刷新
                AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
                AirSmartMain.RefreshRenderer.sendEmptyMessage(1);
                MusicLibFragment.RefreshServer.sendEmptyMessage(1);
                libupnp.httpIP = null;         //清空数据
                NetReceiver.OLDSSID = "null";         //清空主动改变状态
                int ret = UpnpStart(AirSmartMain.SEARCH_RENDERER_TIME);
                if (UpnpRet == 0) {
                    NetReceiver.OLDSSID = NetReceiver.SSID;         //状态改变
                    libupnp.SearchDeviceAndServer(AirSmartMain.SEARCH_RENDERER_TIME);

                    try{
                        Thread.sleep(AirSmartMain.SEARCH_RENDERER_TIME*1000);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }

                    AirSmartMain.MainStartSearch = false;
                    AirSmartMain.SearchDevLock = false;
                }
                else if (ret == libupnp.UPNP_NONET) {
                    NetReceiver.Start_Handler.sendEmptyMessage(1);
                    SearchDevLock = false;
                }else {
                    NetReceiver.Start_Handler.sendEmptyMessage(8);
                    SearchDevLock = false;
                }
            }
        }).start();

    }

    // 搜索设备
    public void SearchRenderer() {
        // The progress dialog is reused the same way as in MainStart.
        if(SearchSky_Dialog==null){
            SearchSky_Dialog = new ProgressDialog(AirSmartMain.instance);
            SearchSky_Dialog.setMessage(getString(R.string.dialog_0));
            SearchSky_Dialog.show();
        }
        else if(!SearchSky_Dialog.isShowing()){
            SearchSky_Dialog = new ProgressDialog(AirSmartMain.instance);
            SearchSky_Dialog.setMessage(getString(R.string.dialog_0));
            SearchSky_Dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the speaker and renderer tables are cleared; media servers are left alone.
                tHelp.deleteAllZoneMedia();
                tHelp.deleteAllDMR();
                AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
                AirSmartMain.RefreshRenderer.sendEmptyMessage(1);
                // Runs a device-only search, then after the full search time frees the lock and
                // closes the dialog.
                libupnp.SearchDevice(AirSmartMain.SEARCH_RENDERER_TIME);

                try{
                    Thread.sleep(AirSmartMain.SEARCH_RENDERER_TIME*1000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
                SearchDevLock = false;          //搜索锁解除
                AirSmartMain.Start_handler.sendEmptyMessage(4);
            }
        }).start();

    }


    // SearchAP 搜索扫描无线网络
    public void SearchAP() {
        // Starts a scan, waits 1 s and stores the results. RefreshZoneMedia 1 then draws AP rows
        // if the search conditions hold.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 扫描无线网络
                if (netReceiver != null)
                    netReceiver.startScan();
                //等待无线网络扫描结果
                try{
                    Thread.sleep(1000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }

                // Reset first so a missing receiver leaves no stale list.
                mScanAPlist = null;
                if (netReceiver != null) {
                    mScanAPlist = netReceiver.getWifiList();
                    AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
                }
            }
        }).start();
    }


    // showDeviceInfo 生成设备信息对话框，显示设备信息
    public void showDeviceInfo(String deviceInfo) {
        // Builds and shows the info dialog, titled with NowName.
        new AlertDialog.Builder(AirSmartMain.instance)
        .setTitle(NowName)
        .setIcon(R.drawable.apart)
        .setMessage(deviceInfo)
        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog,int which)
            {
                dialog.dismiss();
            }
        }).show();

    }

    // getDeviceInfo 获取并且展现设备信息
    public void getDeviceInfo() {
        // NowCtrlURL3 is read on the worker thread, so the info shows the device that was selected
        // when this ran.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                if ((NowCtrlURL3.toLowerCase().indexOf("http://") != -1 && NowCtrlURL3
                        .indexOf("/", 7) != -1)) {
                    // 没有以192开头的地址时，从http://之后截取
                    int ipStart = NowCtrlURL3.indexOf("192");
                    if (ipStart == -1 || ipStart > NowCtrlURL3.indexOf("/", 7))
                        ipStart = NowCtrlURL3.toLowerCase().indexOf("http://") + 7;
                    ip = NowCtrlURL3.substring(ipStart,
                            NowCtrlURL3.indexOf("/", 7));
                }
                // The fields at indices 5 to 12 and 15 are read, and together with the IP they
                // make up the dialog text.
                Object[] DeviceInfo = upnp.GetDeviceInfo(NowCtrlURL3);
                if (DeviceInfo != null) {
                    String AppVersion = DeviceInfo[5].toString();
                    String Standby = DeviceInfo[6].toString();
                    String SoundSource = DeviceInfo[7].toString();
                    String ProductModel = DeviceInfo[8].toString();
                    String SoftwareVersion = DeviceInfo[9].toString();
                    String MacAddress = DeviceInfo[10].toString();
                    String SoundVolume = DeviceInfo[11].toString();
                    String Manufacturer = DeviceInfo[12].toString();
                    String CountryIso = DeviceInfo[15].toString();

                    String info = getString(R.string.manufacturer)
                            + Manufacturer + "\n"
                            + getString(R.string.product_model)
                            + ProductModel + "\n"
                            + getString(R.string.software_version)
                            + SoftwareVersion + "\n"
                            + getString(R.string.region_code)
                            + CountryIso + "\n"
                            + getString(R.string.ip)
                            + ip + "\n"
                            + getString(R.string.mac_address)
                            + MacAddress + "\n"
                            + getString(R.string.standby)
                            + Standby + "\n"
                            + getString(R.string.sound_source)
                            + SoundSource;
                    //发送到主线程显示
                    Message message = DeviceInfo_handler.obtainMessage(0, info);
                    // The text goes to DeviceInfo_handler, which shows the dialog on the UI
                    // thread.
                    DeviceInfo_handler.sendMessage(message);

                } else {
                    LongClick_handler.sendEmptyMessage(13); // 获取设备到信息出错
                }
            }
        }).start();
    }
    
    /**
     * Asks the registration service for a newer firmware using the device's own details, then
     * shows an offer, a recovery offer on error, or a status toast.
     */
    public void UpDateDevice(){
    	new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String ip = "";
				if(NowCtrlURL3.toLowerCase().indexOf("http://") != -1 && NowCtrlURL3.indexOf("/",7) != -1){
					int ipStart = NowCtrlURL3.indexOf("192");
					// Here the fallback starts at index 7, that is, right after a seven-character
					// scheme.
					if(ipStart == -1 || ipStart > NowCtrlURL3.indexOf("/",7)){
						ipStart = 7;//非 192 開頭的位址, 從 http:// 之後取
					}
					ip = NowCtrlURL3.substring(ipStart, NowCtrlURL3.indexOf("/",7));
				}
				
				Object[] DeviceInfo = upnp.GetDeviceInfo(NowCtrlURL3);
				if(DeviceInfo != null){
					String ProductModel = DeviceInfo[8].toString();
					// An empty or non-numeric version counts as -1 so it can still be compared
					// with the offered version.
					int SoftwareVersion = 0;
					if (DeviceInfo[9].toString().equals("")) {
						SoftwareVersion = -1;
					}else{
						if (isNumeric(DeviceInfo[9].toString())) {
							SoftwareVersion = Integer.parseInt(DeviceInfo[9].toString());
						}else{
							SoftwareVersion = -1;
						}
					}
					String MacAddress = DeviceInfo[10].toString();
					String Brand = DeviceInfo[11].toString();
					String Manufacturer = DeviceInfo[12].toString();
					String CpuModel = DeviceInfo[13].toString();
					String CpuId = DeviceInfo[14].toString();
					String CountryIso = DeviceInfo[15].toString();
					String ClientTypeValue = DeviceInfo[16].toString();
					DeviceInfo[17].toString();
					
					// Same key=value format as Reginfo, with device values in place of the
					// phone's, plus client type and MAC.
					String DevReginfo = 	"device_model="    + ProductModel 
										+ ";device_brand="    + Brand
										+ ";cpu_id="          + CpuId
										+ ";cpu_type="        + CpuModel
										+ ";manufacturers="   + Manufacturer
										+ ";IMEI_code="       + "null"
										+ ";phone_number="    + "null"
										+ ";country_number="  + CountryIso
										+ ";client_type_id="  + ProductModel
										+ ";mac_address="     + MacAddress;
					
					//==== Callback Info ====
					int CallBack_NewVersion = 0;
					String CallBack_ErrorID = null;
					String CallBack_ErrorMessage = null;
					String CallBack_UpdateUrl = null;
					String CallBack_UpdateMD5 = null;
					//==== End ====
					
					Object[] DeviceUpdateInfo = upnp.RegistrationDEV(DevReginfo, SoftwareVersion, ClientTypeValue);
					// The reply is read by index: 0 error id, 1 error message, 2 new version, 4
					// update URL, 5 MD5; a missing or non-numeric version counts as 0.
					if (DeviceUpdateInfo != null) {
						if (DeviceUpdateInfo[0] != null) {
							CallBack_ErrorID = DeviceUpdateInfo[0].toString();
						}
						if (DeviceUpdateInfo[1] != null) {
							CallBack_ErrorMessage = DeviceUpdateInfo[1].toString();
						}
						if (DeviceUpdateInfo[2] != null) {
							if (DeviceUpdateInfo[2].toString().equals("")) {
								CallBack_NewVersion = 0;
							}else{
								if (isNumeric(DeviceUpdateInfo[2].toString())) {
									CallBack_NewVersion = Integer.parseInt(DeviceUpdateInfo[2].toString());
								}else{
									CallBack_NewVersion = 0;
								}
							}
						}
						if (DeviceUpdateInfo[3] != null) {
							DeviceUpdateInfo[3].toString();
						}
						if (DeviceUpdateInfo[4] != null) {
							CallBack_UpdateUrl = DeviceUpdateInfo[4].toString();
						}
						if (DeviceUpdateInfo[5] != null) {
							CallBack_UpdateMD5 = DeviceUpdateInfo[5].toString();
						}

						// Without an error id, an update is offered only when the new version is
						// greater; for example installed 105 and offered 107 gives an offer, while
						// 105 against 105 gives message 11.
						if (CallBack_ErrorID == null) {
							if (CallBack_NewVersion > SoftwareVersion) {
								String info = "";
								info += getString(R.string.manufacturer) + Manufacturer + "\n";
								info += getString(R.string.product_model) + ProductModel + "\n";
								info += getString(R.string.software_version) + SoftwareVersion + "\n";
								info += getString(R.string.update_0);
								/* 暫存升級資訊 */
								udv_ProductModel = ProductModel;
								// The offer's values are stored before the message is sent,
								// because UpDateInfo_handler reads them back.
								udv_NewVersion = CallBack_NewVersion;
								udv_UpdateUrl = CallBack_UpdateUrl;
								udv_UpdateMD5 = CallBack_UpdateMD5;
								Message message = UpDateInfo_handler.obtainMessage(0, info);
								UpDateInfo_handler.sendMessage(message);
							}else{
								LongClick_handler.sendEmptyMessage(11);//已是最新版本, 不需要更新!
							}
						}else{
							// With an error id, the text lists the error and the device details,
							// and the stored values point to the recovery package instead.
							String info = "";
							info += getString(R.string.update_error) + "\n";
							info += getString(R.string.manufacturer) + Manufacturer + "\n";
							info += getString(R.string.product_model) + ProductModel + "\n";
							info += getString(R.string.software_version) + SoftwareVersion + "\n";
							info += getString(R.string.ip) + ip + "\n";
							info += getString(R.string.mac_address) + MacAddress + "\n";
							info += getString(R.string.update_error_message) + CallBack_ErrorMessage + "\n";
							info += getString(R.string.update_still);
							/* 暫存升級資訊 */
							udv_ProductModel = "ME01W";
							udv_NewVersion = 0;
							udv_UpdateUrl = getString(R.string.update_server) + "/up_app_moble/recovery.zip";
							udv_UpdateMD5 = "MD5";
							Message message = UpDateInfo_handler.obtainMessage(0, info);
							UpDateInfo_handler.sendMessage(message);
						}
					}else{
						LongClick_handler.sendEmptyMessage(12);//设备更新设备信息连接失败!
					}
				}else{
					LongClick_handler.sendEmptyMessage(13);//获取品牌设备信息连接失败!
				}
        	}
		}).start();
    }
    
    /**
     * Returns 0 if the package info cannot be read.
     */
    public int getAppVersionCode() {
		int VersionCode = 0;
		try {
			PackageManager manager = instance.getPackageManager();
			PackageInfo info = manager.getPackageInfo(instance.getPackageName(), 0);
			VersionCode = info.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return VersionCode;
	}
    
    /**
     * Resets one thread's state if its key is present in the map.
     */
    public void InitRenderThread(String myID){
    	if(nowThreadList != null && nowThreadList.get(myID) != null){
    		System.out.println("-->InitRenderThread :"+myID);
	    	nowThreadList.get(myID).stopAndInit();
    	}
	}
    
    /**
     * Every stored thread reloads its playlist for its own id, resets its position info and is
     * switched on.
     */
    public void startThreadList(){
		if(nowThreadList != null){
	    	Iterator<Map.Entry<String, InfoThread>> iter = nowThreadList.entrySet().iterator(); 
	    	while (iter.hasNext()) { 
	    	    Map.Entry<String, InfoThread> entry = (Map.Entry<String, InfoThread>) iter.next(); 
	    	    Object key = entry.getKey(); 
	    	    if(nowThreadList.get(key.toString()) != null){
	    	    	nowThreadList.get(key.toString()).setTempPlayList(nowThreadList.get(key.toString()).thisGId);
	    	    	nowThreadList.get(key.toString()).updateTempPlayList();
	        		nowThreadList.get(key.toString()).initDMRPositionInfo();
	        		nowThreadList.get(key.toString()).isRun = true;
	    		}
	    	}
	    	System.out.println("ALL Thread List START!!");
    	}
	}
    
    /**
     * Held back while the start-up resource update or the start search is running.
     */
    public void startOneThread(String gID){
    	if(!UpdateLocalResourceLock && !MainStartSearch){
    		if(nowThreadList != null){
		    	if(nowThreadList.get(gID) != null){
			    	nowThreadList.get(gID).setTempPlayList(gID);
			    	nowThreadList.get(gID).updateTempPlayList();
			    	nowThreadList.get(gID).isRun = true;
		    	}
    		}
    	}
    }
    
    //停止下一首
    public void stopNextThread(String myID){
    	// stopNextThread and stopRunThread do nothing for keys that have no thread.
    	if(nowThreadList != null && nowThreadList.get(myID) != null){
    		System.out.println("-->stopNextThread :"+myID);
	    	nowThreadList.get(myID).stopNext();
    	}
	}
    
    //停止撥放狀態
    public void stopRunThread(String myID){
    	if(nowThreadList != null && nowThreadList.get(myID) != null){
    		System.out.println("-->stopRunThread :"+myID);
	    	nowThreadList.get(myID).stopRun();
    	}
	}
    
    /**
     * A group id stops the next-track step on the group's threads and on each member's own and
     * "_MR" threads. Otherwise a renderer UDN ending in "_MR" is trimmed by three characters, for
     * example "abc_MR" gives "abc", and that speaker and its group are stopped too.
     */
    public void stopAllNextThread(String myID){
    	ArrayList<DownZoneMediaData> mTempOnLineGroup = instance.tHelp.getOneofOnlineGroup(myID);
		if(mTempOnLineGroup.size() > 0){
			instance.stopNextThread(mTempOnLineGroup.get(0).renderGID);
			instance.stopNextThread(mTempOnLineGroup.get(0).renderGID+"_MR");
			for(int i = 0; i < mTempOnLineGroup.size(); i++){
				instance.stopNextThread(mTempOnLineGroup.get(i).uuId);
				instance.stopNextThread(mTempOnLineGroup.get(i).uuId+"_MR");
			}
		}else{
			ArrayList<DownDMRData> mCheckDMR = instance.tHelp.getOneofDMRUUid(myID);
			if(mCheckDMR.size() > 0){
				// Ids of three characters or fewer are not trimmed; only the id itself is stopped.
				if(myID.length() > 3){
					String ZoneMediaUDN = myID.substring(0, myID.length() - 3);//去除後面 _MR
					instance.stopNextThread(ZoneMediaUDN);
					ArrayList<DownZoneMediaData> TempGroup = instance.tHelp.getOneofOnlineGroupUUid(ZoneMediaUDN);
		    		if(TempGroup.size() > 0){
		    			String TempGId = TempGroup.get(0).renderGID;
		    			instance.stopNextThread(TempGId);
		    		}
				}
				instance.stopNextThread(myID);
			}
		}
    }
    
    /**
     * Same walk as stopAllNextThread, but each thread is also taken out of its running state.
     */
    public void stopAllRunNextThread(String myID){
    	ArrayList<DownZoneMediaData> mTempOnLineGroup = instance.tHelp.getOneofOnlineGroup(myID);
		if(mTempOnLineGroup.size() > 0){
			instance.stopNextThread(mTempOnLineGroup.get(0).renderGID);
			instance.stopNextThread(mTempOnLineGroup.get(0).renderGID+"_MR");
			instance.stopRunThread(mTempOnLineGroup.get(0).renderGID);
			instance.stopRunThread(mTempOnLineGroup.get(0).renderGID+"_MR");
			for(int i = 0; i < mTempOnLineGroup.size(); i++){
				instance.stopNextThread(mTempOnLineGroup.get(i).uuId);
				instance.stopNextThread(mTempOnLineGroup.get(i).uuId+"_MR");
				instance.stopRunThread(mTempOnLineGroup.get(i).uuId);
				instance.stopRunThread(mTempOnLineGroup.get(i).uuId+"_MR");
			}
		}else{
			ArrayList<DownDMRData> mCheckDMR = instance.tHelp.getOneofDMRUUid(myID);
			if(mCheckDMR.size() > 0){
				if(myID.length() > 3){
					String ZoneMediaUDN = myID.substring(0, myID.length() - 3);//去除後面 _MR
					instance.stopNextThread(ZoneMediaUDN);
					instance.stopRunThread(ZoneMediaUDN);
					ArrayList<DownZoneMediaData> TempGroup = instance.tHelp.getOneofOnlineGroupUUid(ZoneMediaUDN);
		    		if(TempGroup.size() > 0){
		    			String TempGId = TempGroup.get(0).renderGID;
		    			instance.stopNextThread(TempGId);
		    			instance.stopRunThread(TempGId);
		    		}
				}
				instance.stopNextThread(myID);
				instance.stopRunThread(myID);
			}
		}
    }
    
    /**
     * Resets a thread and stops its next step; both device-specific keys are passed by the
     * grouping code.
     */
    public void stopRenderThread(String myID){
    	if(nowThreadList != null && nowThreadList.get(myID) != null){
    		System.out.println("-->stopRenderThread :"+myID);
    		nowThreadList.get(myID).stopAndInit();
    		nowThreadList.get(myID).stopNext();
    	}
	}
    
    public void ExitThread(){
    	if(mainThread != null){
    		if(mainThread.isAlive()){
    			// The flags are cleared before the interrupt, so the broken sleep ends the outer
    			// loop as well.
    			isMainRun = false;
        		isMainAlive = false;
        		mainThread.interrupt();
    		}
    	}
    	// The player view reset is posted after all threads were told to stop.
    	ShutDownThread();
    	myNowStatus.sendEmptyMessage(3);
    }
    
    /**
     * Updates the URLs of an existing thread only. ControlURL.get(0) is logged first, so the list
     * must not be empty.
     */
    public void updateNowThreadInfo(String gID, ArrayList<String> uuId, ArrayList<String> ControlURL, ArrayList<String> BaseURL){
    	if(nowThreadList != null && nowThreadList.get(gID) != null){
    		System.out.println("######## ControlURL ########--"+ControlURL.get(0));
    		nowThreadList.get(gID).setControlGIdURL(gID, uuId, ControlURL, BaseURL);
    	}
	}
    
    public static void ShutDownThread(){
    	if(nowThreadList != null){
    		Iterator<Map.Entry<String, InfoThread>> iter = nowThreadList.entrySet().iterator(); 
	    	while (iter.hasNext()) { 
	    	    Map.Entry<String, InfoThread> entry = (Map.Entry<String, InfoThread>) iter.next(); 
	    	    Object key = entry.getKey(); 
	    	    // nowThread is reused as the loop variable, so afterwards it points to the last
	    	    // thread visited.
	    	    nowThread = nowThreadList.get(key);
	    	    nowThread.isRun = false;
	    	    nowThread.isAlive = false;
	    	}
	    	// shutdownNow interrupts the pool's workers. With the map set to null,
	    	// setNowThreadInfo afterwards returns without picking a thread.
	    	executorService.shutdownNow();
			nowThreadList = null;
    	}
    }
    
    private void MainThread() {
        mainThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The outer loop idles in one-second steps until setNowThreadInfo sets isMainRun.
				while (isMainAlive)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						System.out.println("mainThread isMainAlive BREAK;");
						break;
					}
					while (isMainAlive && isMainRun)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
							System.out.println("mainThread isMainRun BREAK;");
							break;
						}
						// Once a second the status of nowThread is copied and posted: 0 and 3 post
						// stopped (3), 1 playing and 2 paused; any other value posts nothing.
						if(nowThread.isRun && isMainRun){
							getNowThreadInfo();
							switch (playState) {
							case 0:
							case 3:
								myNowStatus.sendEmptyMessage(3);
								break;
							case 1:
								myNowStatus.sendEmptyMessage(1);
								break;
							case 2:
								myNowStatus.sendEmptyMessage(2);
								break;
							}
						}
					}
				}
			}
		});
		mainThread.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
    	// Back opens the exit dialog; Back, Home and Menu are reported as handled, and other keys
    	// are not.
    	boolean bback = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("SYSTEM KEYCODE_BACK to EXIT!");
            mExit();
            bback = true;
        }else if (keyCode == KeyEvent.KEYCODE_HOME) {
        	bback = true;
        }else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	// Menu opens the library's "more" action only while that button is shown.
        	if(MusicLibFragment.filelist_more.isShown()){
        		MusicLibFragment.filelist_more.performClick();
        	}
        	bback = true;
        }
        return bback;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are reported as handled even when no speaker is online.
		boolean bback = true;
		// 注意一定要是 keyCode , 不要用成 scanCode
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			System.out.println("------------------ KEYCODE_VOLUME_UP -------------------");
			Myself = true;
			// Each online speaker gets its own thread with a step of 10: "Add" for up and "Sub"
			// for down.
			final ArrayList<DownZoneMediaData> TempOnLineGroup = tHelp.getAllOnLineZoneMedia();
			if(TempOnLineGroup.size() > 0){
				SetVolumeCount = 0;
				MaxVolumeCount = TempOnLineGroup.size();
				for(int i = 0; i < TempOnLineGroup.size(); i++){
					final int member = i;
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							//設定音量
							upnp.SetZoneVolume(TempOnLineGroup.get(member).URL3, "Add", 10);
							if(SetVolumeCount >= MaxVolumeCount){
								SetVolumeCount = 0;
							}
						}
					}).start();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			System.out.println("------------------ KEYCODE_VOLUME_DOWN -------------------");
			Myself = true;
			final ArrayList<DownZoneMediaData> TempOnLineGroup = tHelp.getAllOnLineZoneMedia();
			if(TempOnLineGroup.size() > 0){
				SetVolumeCount = 0;
				MaxVolumeCount = TempOnLineGroup.size();
				for(int i = 0; i < TempOnLineGroup.size(); i++){
					final int member = i;
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							//設定音量
							upnp.SetZoneVolume(TempOnLineGroup.get(member).URL3, "Sub", 10);
							if(SetVolumeCount >= MaxVolumeCount){
								SetVolumeCount = 0;
							}
						}
					}).start();
				}
			}
		} else {
			bback = false;
		}
		return bback;
	}
    
    /**************************** -- Actionbar menu -- ****************************/
    @Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		// The action-bar home item toggles the sliding menu.
		switch (item.getItemId()) {
		case android.R.id.home:
			System.out.println("onOptionsItemSelected-->Home");
			toggle();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // The three fragments are saved under the keys that loadLayout reads back.
	    getSupportFragmentManager().putFragment(outState, "mPlayContent", mPlayContent);
	    getSupportFragmentManager().putFragment(outState, "mDevMenu", mDevMenu);
	    getSupportFragmentManager().putFragment(outState, "mMusicMenu", mMusicMenu);
	}
	
	
    /**************************** -- Class Function -- ****************************/
	public void switchContent(Fragment fragment) {
		// The new fragment replaces the content and becomes mPlayContent; the menus slide away 50
		// ms after the commit.
		mPlayContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_play, mPlayContent).commit();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}
	
    public static Drawable readDrawable(Context context, int resId) {
    	Drawable temp = null;
    	for(int i = 0; i < 10000; i++){
    		System.out.println("start readDrawable~~~");
    		temp = context.getResources().getDrawable(resId);
    	}
    	return temp;
    	
    }


}
