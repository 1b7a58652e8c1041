package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.gk.airsmart.db.A8MusicData;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.PlayListData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.readxml.A8Music_POJO;
import com.gk.airsmart.readxml.DuomiXmlReader;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirSmartMain extends SlidingFragmentActivity {
	/**
	 * These list-type codes, together with GKDEVLIST below, are meant for WhichList and WhichDEV.
	 * Their values must stay distinct.
	 */
	public final static int DLNADEVLIST = 1;
	public final static int PLAYLIST = 2;
	public final static int GKDEVLIST = 0;
	public static boolean CheckUpDate = false;
	// 是否在尋找APlist
	public static boolean isSearchAP = false;

	// 是否是VIP歌曲
	public static boolean isVIP = false;
	// 唯一實例
	public static AirSmartMain instance = null;
	// 資料庫幫助類
	public static TestDbHelper tHelp = null;

	public static ImageButton Icon_Refresh = null;
	// 判斷解析度
	public static float scaledDensity;
	public static int densityDpi;
	// 廣播
	public static NetReceiver netReceiver = null;

	// Upnp
	public static libupnp upnp = null;
	public static int UpnpRet = -102;

	public static int Argc = 0;
	public static String[] RootDir = null;

	// download path
	public static String airsmartCacheDir = Environment
			.getExternalStorageDirectory().getPath() + "/airsmartCache";
	// android version
	public static int AndroidSDKVersion = 0;
	public static boolean Myself = false;
	// 標示推送裝置類型
	public static int WhichDEV = 0;
	// 標示推送清單類型
	public static int WhichList = 0;

	// 用來顯示搜尋裝置狀態
	public static ProgressDialog SearchSky_Dialog = null;
	// 判斷有無連線server視窗
	public static ProgressDialog SearchServer_Dialog = null;
	// 展開server視窗
	public static ProgressDialog ServerExpand_Dialog = null;
	// 底端顯示動畫(處理中)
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

	public static int SetVolumeCount = 0;
	public static int MaxVolumeCount = 0;

	public static int SetGroupIdCount = 0;
	public static int MaxGroupIdCount = 0;

	/***** For Set AP SSID PASS *****/
	public static String toWifiSSID = null;
	/**
	 * This is the four-letter string "null", not a null reference. Comparisons against it must use
	 * equals, and a null check will never match it.
	 */
	public static String toPassword = "null";
	/**
	 * This is a plain string default, replaced when a Wi-Fi mode is chosen.
	 */
	public static String toWifiMode = "nopass";

	/***** For Share Friend *****/
	// 儲存分享朋友分享清單的路徑
	public static String shareDir = "";

	/***** for A8 *****/
	public static String MYDEVAP = "airsmart";
	public static String MYAPPASS = "00112233";
	public static String NowAPMode = null;
	public static boolean ConnectAP = false;
	/**
	 * This is also the string "null" rather than a null reference.
	 */
	public static String toAPSSID = "null";

	// 判斷是否要顯示軟體鍵盤
	public static boolean SoftInput_show = true;

	// 紀錄選中Spinner的位置
	public static int Wifi_SpinnerPosition = 0;
	public static int Dev_SpinnerPosition = 0;
	public static String[] mDevList = { "AirSmart" };
	/**
	 * Has one slot, matching the single entry in mDevList. Both arrays must stay the same length.
	 */
	public static int[] mDevTopPos = new int[1];
	public static boolean Dev_Spinner_isSelection = false;
	public static boolean isJump = true;

	// 紀錄點選的zone
	public static int Zone_selectnum = -1;
	// 為了跳離頁面暫存status
	public static int TempArg = -1;
	// 紀錄點選的DLNA
	public static int DLNA_selectnum = -1;
	// 紀錄現在的GroupName
	public static String NowGroupName = null;
	// 紀錄現在的GroupId
	public static String NowGId = "";
	// 暫存NowGId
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

	// 更新每隔幾秒搜尋dlna
	public static int SEARCH_RENDERER_TIME = 60;

	/***** 為了不重複執行一些重要Method *****/
	public static boolean KeyUnLock = true;
	// 用來判斷是否正在搜尋dev的goForm
	public static boolean SearchDevLock = false;
	// 用來判斷是否正在搜尋server的goForm
	public static boolean SearchServerLock = false;
	public static boolean UpdateLocalResourceLock = false;
	public static boolean MainStartSearch = false;
	public static boolean MainStartSilent = false;

	/**
	 * This is static, so a thread started by one activity instance is still referenced after
	 * recreation.
	 */
	private static Thread mainThread = null;
	// 判斷main是否有在跑
	public static boolean isMainRun = false;
	public static String NowThreadID = null;
	// 紀錄現有執行緒
	public static HashMap<String, InfoThread> nowThreadList = null;
	// 用來管理執行緒
	public static ExecutorService executorService = null;
	public static InfoThread[] threadName = null;
	public static InfoThread nowThread = null;
	public static int rollT = 0;
	public static ReadVersion uv = null;
	public static int AppVersionCode = 0;
	public static int DevVersionCode = 0;

	public static UpdateDeviceVersion udv = null;
	public static String udv_ProductModel = null;
	public static int udv_NewVersion = 0;
	public static String udv_UpdateUrl = null;
	public static String udv_UpdateMD5 = null;

	// 系統訊息handle
	public static Handler mHandler = null;
	// 長按處理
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
	// 准备Refresh當前播放資訊
	public static Handler RefreshZoneMedia = null;
	public static Handler RefreshRenderer = null;
	public static Handler FileClick_handler = null;
	// 多米音樂的handler
	public static Handler Channel_handler = null;

	// Wifi設定時,顯示已被搜尋到下來選單
	public static EditText WifiKEY_input = null;
	public static Spinner Wifi_Spinner = null;
	public static ArrayAdapter<String> play_dev_adapter = null;

	// 放各個Fragment
	public static Fragment mMusicMenu;// 音乐视图
	public static Fragment mDevMenu;// 设备列表
	public static Fragment mPlayContent;// 播放内容

	// 設定最大的同時執行緒個數
	public static final int MAX_THREADS = 3;

	/**
	 * These private type codes repeat the values 0 to 2 used by the public list constants above.
	 */
	private static final int DMSR = 1;
	private static final int DMR = 2;
	private static final int GKMEDIA = 0;

	/***** A8 Modify *****/
	public AudioManager mAudioManager = null;
	public String apkFilePath = null;
	private String MyDevName = "MySelf";

	public String Reginfo = null;
	/**
	 * This default of 15 stays in place unless the first-init branch reads the real stream
	 * maximum.
	 */
	public int maxVolume = 15;
	public boolean isMute = false;

	// 所有無線網路資訊
	private List<ScanResult> mScanWIFIlist;
	private ScanResult mScanWIFIResult;
	public String[] mWIFIList = null;
	private ArrayList<String> mWIFIcapabilities = new ArrayList<String>();

	// 所有AP資訊
	private List<ScanResult> mScanAPlist;
	private ScanResult mScanAPResult;
	private ArrayList<String> mAPSSIDList = new ArrayList<String>();
	private ArrayList<WifiConfiguration> mWifiConfigurationList = new ArrayList<WifiConfiguration>();
	private ListView lv;

	ListView Duomi_list;

	public boolean hasNoGroup = false;
	public String SingleRenderer = "";
	public ArrayList<String> SingleUUID = new ArrayList<String>();
	public String[] SingleRendererList = null;
	public boolean[] SingleRendererCheckBox = null;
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
	 * This is an instance field, so each recreated activity starts with it set to true again.
	 */
	private boolean isMainAlive = true;

	public EditText ReName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before anything else so the static helpers below, and any code reached from them,
		// see this activity rather than one left over from before a recreation.
		instance = this;

		// The helper is static and outlives the activity, so the old one is closed before a new
		// one is opened against the current instance.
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

		loadLayout(savedInstanceState);
		/****** 畫面繪製完成在進行服務 *******/
		if (netReceiver != null) {
			System.out.println("XXXXXXXX logo.netReceiver != null XXXXXXXX");
			// 已經執行過一次
			// 在螢幕旋轉時會進來
			netReceiver.initDialogBuild(instance);
			// These static handlers must already be non-null from the earlier run. Each refresh is
			// queued before the menu is reopened.
			RefreshZoneMedia.sendEmptyMessage(1);
			RefreshRenderer.sendEmptyMessage(1);
			MusicLibFragment.RefreshServer.sendEmptyMessage(1);
			// 展開滑動視窗
			Handler h = new Handler();
			// The menu is reopened 2000 ms later, not at once.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					getSlidingMenu().showMenu();
				}
			}, 2000);
		} else {
			System.out.println("XXXXXXXX 1st Init XXXXXXXX");
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Only set in the first-init branch. After a recreation, this new instance keeps
			// maxVolume at 15 and mAudioManager at null.
			maxVolume = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 取得最高音量
			upnp = new libupnp();
			// Runs after upnp is assigned, and before the receiver below can queue any startup
			// message.
			setUpnpAPKInfo();
			GetPhoneInfo();
			// 初始化一些路徑
			initSDCardPathInfo();
			// 初始化對話框與handler
			initDialogHandler();
			// 註冊網路狀態廣播
			try {
				netReceiver = new NetReceiver();
				// Listens only for connectivity changes.
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				Intent stickyIntent;
				// registerReceiver returns the last sticky broadcast for the filter. If it returns
				// null, nothing was delivered, so startup is triggered by hand with message 1.
				stickyIntent = registerReceiver(netReceiver, filter);
				if (stickyIntent == null)
					NetReceiver.Start_Handler.sendEmptyMessage(1);
			} catch (IllegalArgumentException e) {
				// Only an exception whose message contains "Receiver not registered" is swallowed.
				// Every other IllegalArgumentException still propagates out of onCreate.
				if (!e.getMessage().contains("Receiver not registered")) {
					throw e;
				}
			}

			// One slot per pool thread, so threadName and the pool both hold MAX_THREADS entries.
			threadName = new InfoThread[MAX_THREADS];
			nowThreadList = new HashMap<String, InfoThread>();
			// The pool is fixed at MAX_THREADS threads, so extra tasks wait in its queue rather
			// than starting new threads.
			executorService = Executors.newFixedThreadPool(MAX_THREADS);
		}

		// Runs in both branches, on first start and after a recreation alike.
		MainThread();
		// 选择sdcard缓存机制
		File cacheDir = null;
		// Images are cached under /airsmartCache/image only when external storage is mounted.
		// Otherwise they go to the app's own cache directory.
		boolean SDCardexist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断SD卡是否存在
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

}
