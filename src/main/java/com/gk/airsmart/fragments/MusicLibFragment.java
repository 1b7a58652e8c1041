/*
 * Drives the music library screen, a ViewFlipper whose children 0 to 6 show the main menu, the
 * local file list, the DLNA server tree, one server folder, the Rdio menu, an Rdio album grid and
 * an Rdio track list. Worker threads page data in from libupnp's SearchDeviceRes or from Rdio API
 * callbacks and cache server rows through AirSmartMain.tHelp. They then post numbered messages to
 * FileList_handler, ServerExpandGroup or RefreshServer, which rebuild the shared static lists and
 * notify the adapters on the UI thread. Each list keeps a parallel Boolean tick list in which null
 * marks a row that cannot be ticked. The add and play buttons copy ticked rows into the playlist
 * database, then ask AirSmartMain.nowThread to reload its temporary playlist.
 */
package com.gk.airsmart.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.gk.airsmart.adapter.AdapterExpandable;
import com.gk.airsmart.adapter.DMSFileListAdapter;
import com.gk.airsmart.adapter.FileListAdapter;
import com.gk.airsmart.adapter.GridViewAdapter;
import com.gk.airsmart.adapter.RdioFileListAdapter;
import com.gk.airsmart.adapter.RdioHeavyGridViewAdapter;
import com.gk.airsmart.adapter.RdioListAdapter;
import com.gk.airsmart.adapter.RdioReleasesGridViewAdapter;
import com.gk.airsmart.adapter.RdioSearchGridViewAdapter;
import com.gk.airsmart.adapter.RdioTopGridViewAdapter;
import com.gk.airsmart.data.GridViewData;
import com.gk.airsmart.db.DownDMSData;
import com.gk.airsmart.db.ResourceData;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.InfoThread;
import com.gk.airsmart.main.R;
import com.gk.airsmart.rdio.json.rdioJsonHeavyRotation;
import com.gk.airsmart.rdio.json.rdioJsonNewReleases;
import com.gk.airsmart.rdio.json.rdioJsonSearch;
import com.gk.airsmart.rdio.json.rdioJsonTopCharts;
import com.gk.airsmart.rdio.json.rdioJsonget;
import com.gk.airsmart.widget.ToastUtil;
import com.rdio.android.api.OAuth1WebViewActivity;
import com.rdio.android.api.Rdio;
import com.rdio.android.api.RdioApiCallback;
import com.rdio.android.api.RdioListener;
import com.rdio.android.api.services.RdioAuthorisationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the RdioListener, because oCreateRdio passes instance into the Rdio constructor,
 * so onRdioReadyForPlayback and onRdioUserPlayingElsewhere arrive here. Almost all state is
 * static, so every list, handler and view reference is shared with whichever instance last ran
 * onCreateView.
 */
public class MusicLibFragment extends Fragment implements RdioListener{
	
	/**
	 * Assigned at the start of onCreateView. oCreateRdio uses it both as the Rdio listener and to
	 * launch the login activity, so the login result is delivered to this fragment's
	 * onActivityResult.
	 */
	public static MusicLibFragment instance = null;
	/**
	 * Pages by child index: 0 main menu, 1 local list, 2 server tree, 3 server folder, 4 Rdio
	 * menu, 5 Rdio grid, 6 Rdio tracks. Callers pick the slide pair with inoutLeft or inoutRight
	 * before each setDisplayedChild.
	 */
	public static ViewFlipper animator;
	public static Animation slideInLeft,slideInRight,slideOutLeft,slideOutRight;
	public static Animation slideOutalpha,slideInalpha;
	/**
	 * Root of the inflated screen. The Rdio page builders look up their containers in it, so they
	 * depend on onCreateView having run first.
	 */
	public static RelativeLayout v;
	
	public static TextView filelist_title;
	public static ImageButton filelist_back;
	public static ImageButton filelist_more;
	public static ImageButton filelist_add;
	public static ImageButton filelist_all;
	public static ImageButton filelist_toplay;
	public static ListView allfiles_list;
	
	public static TextView rdio_title;
	public static ImageButton duomi_back;
	public static TextView duomi_title;
	public static ImageButton rdiolist_back;
	public static ListView rdiofiles_list;
	public static ListView duomifirst_list;
	
	public static ImageButton dms_back;
	public static ImageButton dms_refresh;
	public static ExpandableListView ServerExpandableList;
	public static AdapterExpandable ServerExpandableAdapter;
	
	public static TextView dms_files_title;
	public static ImageButton dms_files_back;
	public ListView dms_allfiles_list;
	public static ImageButton dms_filelist_add;
	public static ImageButton dms_filelist_all;
	public static ImageButton dms_filelist_toplay;
	
	public static TextView dms_title;
	public static TextView grid_title;
	public static ImageButton rdiogrid_back;
	
	public Spinner grid_Spinner;
	public Spinner rdioSearch_spinner;
	public static ImageButton icon_RdioSearch;
	
	
	public EditText rdioSearch_input;
	
	/**
	 * All three handlers are created in fileList_handler_init on the thread that runs
	 * onCreateView, so their handleMessage code runs on the UI thread. Worker threads post message
	 * numbers to them instead of touching views directly.
	 */
	public static Handler FileList_handler;
	public static Handler ServerExpandGroup;
	public static Handler RefreshServer;
	
	public static ArrayList<HashMap<String, Object>> ResourcesListItem = new ArrayList<HashMap<String, Object>>();
	public static RdioListAdapter rdiolist_adapter;
	
	public static FileListAdapter filelist_adapter;
	public static DMSFileListAdapter dms_filelist_adapter;
	/**
	 * Source codes stored in WhichFiles.
	 */
	public static final int MUSICMENU = 0;
	public static final int LOCALSD = 1;
	public static final int DMSFILES = 2;
	public static final int DUOMI = 3;
	public static final int SEARCH_DUOMI = 4;
	public static final int RDIOFILES = 5;
	/**
	 * Source currently shown. The local add and play loops insert a ticked row only when this
	 * equals LOCALSD, and the server folder loops only when it equals DMSFILES. The Rdio menu tap
	 * and onRdioReadyForPlayback set RDIOFILES.
	 */
	public static int WhichFiles = 1;
	/**
	 * Shared progress dialog. Messages 2 and 7 and loadDLNAFILES each replace it with a new
	 * dialog, and messages 0 and 3 dismiss whichever dialog it holds at that moment.
	 */
	public static ProgressDialog Files_Dialog;
	public static ProgressDialog ServerExpand_Dialog;
	/**
	 * Select-all state shared by the local list (messages 16 and 17) and the Rdio track list
	 * (messages 21 and 22). loadLocalResource and rdio_tracks_init reset it to false.
	 */
	public static Boolean Allselected = false;
	/**
	 * Row index written by the local list's click listener right before it sends message 19, which
	 * toggles that row.
	 */
	public static int file_list_arg = 0;
	/**
	 * Tick state, index for index with ResourcesListItem and TemplocalFilelist. null marks the
	 * error row shown when no local files exist; the toggle, select-all and add/play loops all
	 * skip null entries.
	 */
	public static List<Boolean> mCheck_List = new ArrayList<Boolean>();
	/**
	 * Database rows behind the local list. The add and play threads read entry i for each ticked
	 * position i, so this list and mCheck_List must come from the same loadLocalResource run.
	 */
	public static ArrayList<ResourceData> TemplocalFilelist = new ArrayList<ResourceData>();
	/**
	 * Count of rows handled by the most recent add or play thread. Message 4 shows it in its
	 * toast, and the play path subtracts it from the playlist size to find the first new song.
	 */
	public static int addPlayListCount;
	public static PopupMenu pop = null;
	
	/**
	 * Control URL of the selected server, passed to SearchDeviceRes on every page request.
	 */
	public static String ServerContentDirectoryURL = null;
	public static String NowServerDirID = null;
	public static String NowServerUUID = null;
	public static String NowServerIP = null;
	public static Object[] ServerDevResobj = null;
	/**
	 * Container currently being listed, where "0" is a server's root. Both the database queries
	 * and the page requests are keyed by it.
	 */
	public static String NowParentID = "0";
	/**
	 * Container the back row leads to. LoadDLNAFile stores it as the item id of the first row of
	 * each freshly fetched folder, and the folder click listener returns to the server tree when
	 * row 0 carries "0".
	 */
	public static String FirstBackID = "0";
	/**
	 * Set by group clicks and expansion and cleared by collapse and SearchServer.
	 * ServerExpandGroup messages 2 and 3 use it as the index into ServerChilds, so it must name a
	 * valid group before those messages are sent.
	 */
	public static int ServerGroupPosition = -1;//-1代表无服务器，其他代表是服务器第几个
	public static int OLDServerGroupPosition = -1;
	public static String ServerName = null;
	/**
	 * Text for the next error row. LoadDLNAServerList and LoadDLNAFile set it before sending
	 * ServerExpandGroup 2 or FileList_handler 14, which show it after an "ERROR" prefix.
	 */
	public static String errorDescription = null;	
	
	public static ArrayList<ResourceData> TempDMSFilelist = new ArrayList<ResourceData>();
	/**
	 * Working child list for the open server group. ServerExpandGroup stores this same object into
	 * ServerChilds, so a later ChildList.clear() also empties that group's stored children until
	 * message 3 refills it.
	 */
	public static ArrayList<HashMap<String, String>>ChildList = new ArrayList<HashMap<String,String>>();
	public static HashMap<String, String> Child = new HashMap<String, String>();	
	
	/**
	 * Online servers read from the database. Entry i is group i of the tree, because RefreshServer
	 * message 1 builds ServerDev and ServerChilds in the same order; the group and child listeners
	 * look servers up here by position.
	 */
	public static ArrayList<DownDMSData> onLineDMS = new ArrayList<DownDMSData>();
	public static ArrayList<HashMap<String, Object>> ServerDev = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<ArrayList<HashMap<String, String>>> ServerChilds = new ArrayList<ArrayList<HashMap<String, String>>>();
	/**
	 * Row index saved by the folder click listener for message 12, which toggles the tick on that
	 * file row.
	 */
	public static int dms_list_arg = 0;
	public static Boolean DMS_Allselected = false;
	/**
	 * Tick state for the folder list, index for index with DMS_ResourcesListItem, isDir and
	 * TempDMSFilelist. null marks directory and error rows, which cannot be ticked.
	 */
	public static List<Boolean> mDMS_Check_List = new ArrayList<Boolean>();
	public static ArrayList<HashMap<String, Object>> DMS_ResourcesListItem = new ArrayList<HashMap<String, Object>>();	
	/**
	 * Paging cursor for SearchDeviceRes. Each call asks for FileCount entries starting at
	 * FileStart, and FileStart advances by FileCount after every non-null reply. With FileCount 1,
	 * a folder of three entries takes requests at 0, 1 and 2, and the request at 3 returns END.
	 */
	int FileStart = 0;
	int FileCount = 1;
	/**
	 * Stop flag for the paging loops, set once a reply is END, an error or null. Group clicks and
	 * loadDLNAFILES reset it before starting a new walk.
	 */
	public static Boolean GetALLFile = false;
	/**
	 * Per-row kind for the folder list: true for a container, false for a playable item, null for
	 * the error row.
	 */
	public static ArrayList<Boolean> isDir = new ArrayList<Boolean>();
	
	/**
	 * Created by oCreateRdio and set back to null by CleanupRdio, onRdioUserPlayingElsewhere and a
	 * cancelled login. Every Rdio request method returns at once while it is null.
	 */
	public static Rdio rdio = null;
    //your consumer key & secret should be kept private. don't check them into version control.
    private static final String appKey = "YOUR_RDIO_APP_KEY";
    private static final String appSecret = "YOUR_RDIO_APP_SECRET";
    
    /**
     * Key of the signed-in user, taken from the currentUser reply and sent as the user argument of
     * getHeavyRotation.
     */
    private static String currentusersourcekey = "";

    private static final String TAG = "RdioMainActivity";

    /**
     * Keys under which the token pair is stored in the activity preferences of
     * AirSmartMain.instance.
     */
    private static final String PREF_ACCESSTOKEN = "prefs.accesstoken";
    private static final String PREF_ACCESSTOKENSECRET = "prefs.accesstokensecret";
    
    /**
     * Token pair restored in oCreateRdio, set from the login result in onActivityResult and
     * cleared whenever Rdio is released. doCurrentUserSourceKey needs both.
     */
    private static String accessToken = null;
    private static String accessTokenSecret = null;
    
    /**
     * When true, onRdioReadyForPlayback starts song nowThread.songArg instead of opening the Rdio
     * menu. The main menu's Rdio tap sets it to false.
     */
    public static Boolean RdioOnPlaylist = false;
    /**
     * Set when an Rdio page comes back shorter than rdioCount or fails to parse. The grid scroll
     * listeners request no further pages while it is true.
     */
    public static Boolean RdioGetALLFile = false;
	
    public static ArrayList<HashMap<String, Object>> RdioListItem = new ArrayList<HashMap<String, Object>>();
    
    /**
     * Search results shown in the search grid. Track results go to rdioJsongettracklist instead.
     */
    private ArrayList<rdioJsonSearch> rdioJsonSearchlist = new ArrayList<rdioJsonSearch>();
    /**
     * Tracks behind the Rdio track list, index for index with rdioCheck_List and
     * rdioResourcesListItem. The add and play threads read entry i for each ticked row i.
     */
    private ArrayList<rdioJsonget> rdioJsongettracklist = new ArrayList<rdioJsonget>();
    private ArrayList<rdioJsonget> rdioChecktracklist = new ArrayList<rdioJsonget>();
    
    //HeayRotation
    private ArrayList<rdioJsonHeavyRotation> rdioJsonHeavyRotationlist = new ArrayList<rdioJsonHeavyRotation>();
		
	//NewReleases
	private ArrayList<rdioJsonNewReleases> rdioJsonNewReleaseslist = new ArrayList<rdioJsonNewReleases>();
	
	//TopCharts
	private ArrayList<rdioJsonTopCharts> rdioJsonTopChartslist = new ArrayList<rdioJsonTopCharts>();
	
	/**
	 * Paging for getHeavyRotation and getNewReleases. A request asks for rdioCount items from
	 * rdioStart, and each parsed reply adds rdioCount to rdioStart, so pages start at 0, 20, 40
	 * and so on. Every new browse resets rdioStart to 0 first.
	 */
	private int rdioStart = 0;
	private int rdioCount = 20;
	int rlcount = 0;
	
	/**
	 * Type field of the search result being parsed, passed on to rdioSearchSetVlaue.
	 */
	private String rdioreturntype = "";
	
	/**
	 * Search filter chosen in a spinner: All, Album, Artist, Playlist or Track. rdioSearch expands
	 * All into all four types.
	 */
	public static String searchType = "All";
	/**
	 * Period sent as the time argument of getNewReleases: overview, thisweek, lastweek or
	 * twoweeks, chosen by grid spinner positions 0 to 3.
	 */
	public static String newReleasesTime = "overview";
	
	/**
	 * Grid adapters, one per Rdio grid view. Each page builder replaces the one it uses, and the
	 * API callbacks notify it after appending.
	 */
	public static RdioSearchGridViewAdapter gv_rdio_search_adapte = null;
	public static RdioHeavyGridViewAdapter gv_rdio_heavyRotation_adapte = null;
	public static RdioReleasesGridViewAdapter gv_rdio_newReleases_adapte = null;
	public static RdioTopGridViewAdapter gv_rdio_topCharts_adapte = null;

	public static GridView gv_rdio;
	public static ArrayList<Integer> arr_rdioicon = new ArrayList<Integer>();
	public static ArrayList<String> arr_rdiotext = new ArrayList<String>();
	
	/**
	 * Row index written by the Rdio track list click listener before message 20 toggles it.
	 */
	public static int rdiofile_list_arg = 0;
	public static List<Boolean> rdioCheck_List = new ArrayList<Boolean>();
	public static ArrayList<HashMap<String, Object>> rdioResourcesListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Track list view on page 6, replaced together with its buttons and adapter by
	 * rdio_tracks_init on every visit.
	 */
	public static ListView rdioallfiles_list;
	
	public static ImageButton rdiofilelist_back;
	public static ImageButton rdiofilelist_add;
	public static ImageButton rdiofilelist_all;
	public static ImageButton rdiofilelist_toplay;
	public static RdioFileListAdapter rdiofilelist_adapter;
	
	public static ArrayList<HashMap<String, Object>> DuomiListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Supplies the main menu's images and texts.
	 */
	public static GridViewData gridviewdata=null;
	public static GridViewAdapter gv_mainmenu_adapte=null;
	public static GridView gv_mainmenu;
	/**
	 * Page content is inflated separately from its container: main_layout_MusicLib_N holds page N.
	 * Each builder empties the container with removeAllViews before adding, so rebuilding a page
	 * replaces its content rather than stacking it.
	 */
	public static RelativeLayout layout_MusicLib_Main = null;
	public static RelativeLayout layout_MusicLib_SDCard = null;
	public static RelativeLayout layout_MusicLib_DMS = null;
	public static RelativeLayout layout_MusicLib_DMSFILES = null;
	public static RelativeLayout layout_MusicLib_Rdio = null;
	public static RelativeLayout layout_MusicLib_RdioGrid = null;
	public static RelativeLayout layout_MusicLib_RdioTracks = null;
	public static RelativeLayout layout_MusicLib_DuomiFirst = null;
	public static RelativeLayout main_layout_MusicLib_0 = null;
	public static RelativeLayout main_layout_MusicLib_1 = null;
	public static RelativeLayout main_layout_MusicLib_2 = null;
	public static RelativeLayout main_layout_MusicLib_3 = null;
	public static RelativeLayout main_layout_MusicLib_4 = null;
	public static RelativeLayout main_layout_MusicLib_5 = null;
	public static RelativeLayout main_layout_MusicLib_6 = null;
	
	
	public static Spinner Rdio_Dev_Spinner;

	/**
	 * Builds the static pages 0 to 3 here. The Rdio pages 4 to 6 are built later by the
	 * rdio_*_init methods, because their content is replaced on each visit.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Set first so the handlers and listeners wired below, and oCreateRdio later, can reach
		// this fragment.
		MusicLibFragment.instance = this;
		
		// Inflated with no parent and then narrowed to the RelativeLayout by id. The static field
		// keeps the reference that later page builders search.
		v = (RelativeLayout) inflater.inflate(R.layout.layout_musiclib, null).findViewById(R.id.layout_musiclib);
		
		
		gridviewdata = new GridViewData(AirSmartMain.instance);	
		
		animator = (ViewFlipper) v.findViewById(R.id.animator);
		// Loaded once here and reused by inoutLeft, inoutRight and inoutInalpha.
		slideInLeft = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_in_left);
		slideInRight = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_out_right);
		slideOutalpha = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_out_alpha);
		slideInalpha = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_in_alpha);	
		
		// Must run before the listeners below are attached, since they post to FileList_handler,
		// ServerExpandGroup and RefreshServer.
		fileList_handler_init();
		
		 /*初始化音乐库主页-----------第一页*/
		 System.out.println("初始化音乐库主页");
		layout_MusicLib_Main = (RelativeLayout) inflater.inflate(R.layout.layout_musiclib_menu, null).findViewById(R.id.layout_musiclib_menu);
		main_layout_MusicLib_0 = (RelativeLayout)v.findViewById(R.id.menu0_music_layout);
		main_layout_MusicLib_0.removeAllViews();
		main_layout_MusicLib_0.addView(layout_MusicLib_Main);
		
		/*初始化GridView*/
		gv_mainmenu=(GridView) layout_MusicLib_Main.findViewById(R.id.menu_gridview);
		// The order of GridViewData's arrays fixes the positions gv_mainmenu_Listener switches on:
		// 0 local, 1 servers, 2 Rdio.
		gv_mainmenu_adapte=new GridViewAdapter(AirSmartMain.instance,gridviewdata.menu_image_Array(),gridviewdata.menu_text_Array());
		gv_mainmenu.setSelector(new ColorDrawable(0)); // 去点击背景色
		gv_mainmenu.setAdapter(gv_mainmenu_adapte);
		gv_mainmenu_Listener();
		
		/*初始化SDcard首页*/
		 System.out.println("初始化SDcard页");
		layout_MusicLib_SDCard = (RelativeLayout) inflater.inflate(R.layout.layout_music_checklist, null).findViewById(R.id.layout_music_checklist);		
		main_layout_MusicLib_1 = (RelativeLayout) v.findViewById(R.id.menu1_music_layout);
		main_layout_MusicLib_1.removeAllViews();
		main_layout_MusicLib_1.addView(layout_MusicLib_SDCard);
		
		filelist_title = (TextView)layout_MusicLib_SDCard.findViewById(R.id.checklist_title);
		filelist_title.setText(getString(R.string.locallist_sdcard));
		
		filelist_back = (ImageButton)layout_MusicLib_SDCard.findViewById(R.id.icon_back);
		filelist_more = (ImageButton)layout_MusicLib_SDCard.findViewById(R.id.icon_more);
		filelist_toplay = (ImageButton)layout_MusicLib_SDCard.findViewById(R.id.btn_play);
		filelist_add = (ImageButton)layout_MusicLib_SDCard.findViewById(R.id.btn_add);
		filelist_all = (ImageButton)layout_MusicLib_SDCard.findViewById(R.id.btn_all);
		allfiles_list = (ListView)layout_MusicLib_SDCard.findViewById(R.id.lib_checklist);
		
		// The adapter keeps references to ResourcesListItem and mCheck_List. Later code therefore
		// mutates these lists in place and calls notifyDataSetChanged instead of creating a new
		// adapter.
		Allselected = false;
		ResourcesListItem.clear();
		filelist_adapter = new FileListAdapter(AirSmartMain.instance, ResourcesListItem, mCheck_List);
        allfiles_list.setAdapter(filelist_adapter);	
        filelist_Listener();
		//-----------------------------------------------------------
        
		 /*初始化DMS设备页*/
		 System.out.println("初始化DMS设备页");
		layout_MusicLib_DMS = (RelativeLayout) inflater.inflate(R.layout.layout_music_expandablelist, null).findViewById(R.id.layout_music_expandablelist);		
		main_layout_MusicLib_2 = (RelativeLayout) v.findViewById(R.id.menu2_music_layout);
		main_layout_MusicLib_2.removeAllViews();
		main_layout_MusicLib_2.addView(layout_MusicLib_DMS);		
		
		dms_title = (TextView)layout_MusicLib_DMS.findViewById(R.id.expandablelist_title);
		dms_title.setText(getString(R.string.locallist_dms));
		dms_back = (ImageButton)layout_MusicLib_DMS.findViewById(R.id.dms_back);
		dms_refresh = (ImageButton)layout_MusicLib_DMS.findViewById(R.id.dms_refresh);
		ServerExpandableList = (ExpandableListView)layout_MusicLib_DMS.findViewById(R.id.List_expandable);
		

		// The same in-place rule holds for the server tree: AdapterExpandable is built on
		// ServerDev and ServerChilds, which RefreshServer message 1 refills.
		ServerDev.clear();
		ServerChilds.clear();	
		
		ServerExpandableAdapter = new AdapterExpandable(AirSmartMain.instance,ServerDev,ServerChilds);			
		// Places the group indicator between 30 and 60 pixels from the left edge of each group
		// row.
		ServerExpandableList.setIndicatorBounds(30, 60);
		ServerExpandableList.setAdapter(ServerExpandableAdapter);
		// NoListener reacts to nothing, so scrolling the tree never triggers a page load.
		ServerExpandableList.setOnScrollListener(NoListener);
		dmslist_Listener();
		//-----------------------------------------------------------
		
		/*初始化DMS资源页*/
		 System.out.println("初始化DMS资源页");
		layout_MusicLib_DMSFILES = (RelativeLayout) inflater.inflate(R.layout.layout_music_dmsfileslist, null).findViewById(R.id.layout_music_dmsfileslist);
		main_layout_MusicLib_3 = (RelativeLayout) v.findViewById(R.id.menu3_music_layout);
		main_layout_MusicLib_3.removeAllViews();
		main_layout_MusicLib_3.addView(layout_MusicLib_DMSFILES);
		
		dms_files_title = (TextView)layout_MusicLib_DMSFILES.findViewById(R.id.dms_files_title);
		dms_files_back = (ImageButton)layout_MusicLib_DMSFILES.findViewById(R.id.dms_files_back);
		dms_filelist_add = (ImageButton)layout_MusicLib_DMSFILES.findViewById(R.id.btn_add);
		dms_filelist_toplay = (ImageButton)layout_MusicLib_DMSFILES.findViewById(R.id.btn_play);
		dms_filelist_all = (ImageButton)layout_MusicLib_DMSFILES.findViewById(R.id.btn_all);
		dms_allfiles_list = (ListView)layout_MusicLib_DMSFILES.findViewById(R.id.dms_checklist);
		
		// Selection state for the folder page starts empty, and loadDLNAFILES clears it again on
		// every folder change.
		DMS_Allselected = false;
		mDMS_Check_List.clear();
		DMS_ResourcesListItem.clear();
		
		dms_filelist_adapter = new DMSFileListAdapter(AirSmartMain.instance, DMS_ResourcesListItem, mDMS_Check_List);
		dms_allfiles_list.setAdapter(dms_filelist_adapter);
		dms_allfiles_list.setOnScrollListener(NoListener);	
		dms_filelist_Listener();
		//-----------------------------------------------------------
		 
		return v;
	}
	
	/*句柄相应*/
	private void fileList_handler_init(){
		// Message table. 0 dismisses the dialog and unlocks; 1 refreshes the local list; 2 and 7
		// show a progress dialog; 3 dismisses and refreshes the folder list; 4 and 5 show toasts;
		// 6 shows the content page; 8 and 9 switch the player pager; 10 and 11 open pages 1 and 3;
		// 12, 19 and 20 toggle one row; 13 and 103 reload local files; 14 rebuilds the folder
		// list; 15, 16 and 21 toggle select-all; 17, 18 and 22 clear ticks.
		FileList_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:{
					if (Files_Dialog != null && Files_Dialog.isShowing()) {
						Files_Dialog.dismiss();
					}
					// AirSmartMain.KeyUnLock guards against overlapping loads. The Rdio grid
					// scroll listeners set it to false before a fetch, so the messages that end a
					// fetch set it back to true.
					AirSmartMain.KeyUnLock = true;
					break;
				}case 1:{
					filelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 2:{
					// Each message 2 creates a new dialog and replaces the reference, so only the
					// latest dialog is reachable for dismissal.
					Files_Dialog = new ProgressDialog(AirSmartMain.instance);
					Files_Dialog.setMessage(getString(R.string.dialog_1));
					Files_Dialog.show();
					break;
				}case 3:{
					if (Files_Dialog != null && Files_Dialog.isShowing()) {
						Files_Dialog.dismiss();
					}
					dms_filelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 4:{
					// The toast text is playlist_0, then the count, then playlist_1; three ticked
					// rows put "3" between the two strings.
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.playlist_0)+addPlayListCount+getString(R.string.playlist_1), Toast.LENGTH_SHORT);
					break;
				}case 5:{
					// Sent by the add and play buttons when AirSmartMain.nowThread is null, in
					// which case nothing is inserted.
					ToastUtil.showMessage(AirSmartMain.instance, getString(R.string.dialog_14), Toast.LENGTH_LONG);
					break;
				}case 6:{//打开侧拉菜单
					AirSmartMain.instance.getSlidingMenu().showContent();
					break;
				}case 7:{
					Files_Dialog = new ProgressDialog(AirSmartMain.instance);
					Files_Dialog.setMessage(getString(R.string.dialog_11));
					Files_Dialog.show();
					break;
				}case 8:{
					// Sent by the add buttons: refreshes the player's playlist adapter and shows
					// pager page 0.
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
                	ViewPagerFragment.myViewPager.setCurrentItem(0);
					break;
				}case 9:{
					// Sent by the play buttons to show pager page 1.
					ViewPagerFragment.myViewPager.setCurrentItem(1);
					break;
				}case 10:{
					// Opens the local list after message 13 has reloaded it. While a playback
					// thread exists, message 4 goes to AirSmartMain.ZoneMedia_handler when
					// WhichDEV is 0 and to AirSmartMain.Renderer_handler otherwise.
					inoutLeft();
	            	animator.setDisplayedChild(1);
	            	if(AirSmartMain.nowThread != null){
	        			if (AirSmartMain.WhichDEV == 0) {
	        				AirSmartMain.ZoneMedia_handler.sendEmptyMessage(4);
						}else {
							AirSmartMain.Renderer_handler.sendEmptyMessage(4);
						}
	        		}
					break;
				}case 11:{
					inoutLeft();
					animator.setDisplayedChild(3);
					break;
				}case 12:{
					
					// The size check drops a stale index if the list was rebuilt after the click.
					// null entries are directory or error rows and are left alone.
					if (mDMS_Check_List.size() > dms_list_arg) {
						if (mDMS_Check_List.get(dms_list_arg)!= null) {
							if (mDMS_Check_List.get(dms_list_arg)) {
								mDMS_Check_List.set(dms_list_arg,false);
							}else {
								mDMS_Check_List.set(dms_list_arg,true);
							}
							dms_filelist_adapter.notifyDataSetChanged();
						}
					}	
					AirSmartMain.KeyUnLock = true;
					break;
				}case 13:{//刷新本地资源
					loadLocalResource();
					FileList_handler.sendEmptyMessage(10);
					break;
				}case 14:{
					// Rebuilds the folder list from the database for NowServerUUID and
					// NowParentID. Rows are appended in database order, and isDir, mDMS_Check_List
					// and DMS_ResourcesListItem grow together, so one index addresses all three
					// and TempDMSFilelist.
					isDir.clear();
					mDMS_Check_List.clear();
					DMS_ResourcesListItem.clear();
					if(NowServerUUID!=null){
						TempDMSFilelist = AirSmartMain.tHelp.getResourceParentID(NowServerUUID, "lan", NowParentID);
						for (int i = 0; i < TempDMSFilelist.size(); i++) {
							// A row whose extension is "container" is a folder. It gets the folder
							// icon, a null tick so it cannot be selected, and isDir true so a
							// click opens it.
							if (TempDMSFilelist.get(i).extension.equals("container")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								mDMS_Check_List.add(null);
								isDir.add(true);								
								map.put("ParentID", TempDMSFilelist.get(i).parentId);
								map.put("DIRID", TempDMSFilelist.get(i).item_id);
								map.put("ItemTitle", TempDMSFilelist.get(i).filename);
								map.put("ItemImage", R.drawable.icon_dir);
								map.put("ItemArtist", "");								
								
								DMS_ResourcesListItem.add(map);
							}else {
								HashMap<String, Object> map = new HashMap<String, Object>();
								mDMS_Check_List.add(false);
								isDir.add(false);
								map.put("ParentID", TempDMSFilelist.get(i).parentId);
								map.put("DIRID", TempDMSFilelist.get(i).item_id);
								map.put("ItemTitle", TempDMSFilelist.get(i).filename);
								map.put("ItemImage", R.drawable.icon_local);
								map.put("ItemArtist", "");								
								
								DMS_ResourcesListItem.add(map);
							}
						}
					}
					// One row or fewer means only the back row (or nothing) came back, so an error
					// row carrying errorDescription is appended. Its null isDir makes clicks on it
					// do nothing.
					if(TempDMSFilelist.size() <= 1){
						HashMap<String, Object> map = new HashMap<String, Object>();
						mDMS_Check_List.add(null);
						isDir.add(null);	
						map.put("ParentID", NowParentID);
						map.put("DIRID", NowParentID);
						map.put("ItemTitle", "ERROR:"+errorDescription);
						map.put("ItemImage", R.drawable.icon_error);
						map.put("ItemArtist", "");						
						DMS_ResourcesListItem.add(map);
					}
					dms_filelist_adapter.notifyDataSetChanged();
					break;
				}case 15:{
					// Select-all toggle. When DMS_Allselected is set, every tickable row is
					// cleared; otherwise every tickable row is ticked. null rows are never
					// changed, and the flag flips to match.
					if (DMS_Allselected) {
						for (int i = 0; i < mDMS_Check_List.size(); i++) {
							if (mDMS_Check_List.get(i) != null) {
								if (mDMS_Check_List.get(i)) {
									mDMS_Check_List.set(i,false);
								}
							}
						}	
						DMS_Allselected = false;
					}else {
						for (int i = 0; i < mDMS_Check_List.size(); i++) {
							if (mDMS_Check_List.get(i) != null) {
								if (!mDMS_Check_List.get(i)) {
									mDMS_Check_List.set(i,true);
								}
							}
						}
						DMS_Allselected = true;
					}	
					dms_filelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 16:{
					if (Allselected) {
						for (int i = 0; i < mCheck_List.size(); i++) {
							if (mCheck_List.get(i) != null) {
								if (mCheck_List.get(i)) {
									mCheck_List.set(i,false);
								}
							}
						}	
						Allselected = false;
					}else {
						for (int i = 0; i < mCheck_List.size(); i++) {
							if (mCheck_List.get(i) != null) {
								if (!mCheck_List.get(i)) {
									mCheck_List.set(i,true);
								}
							}
						}
						Allselected = true;
					}	
					filelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 17:{
					// Clears every tick after the local add or play thread has copied the
					// selection.
					for (int i = 0; i < mCheck_List.size(); i++) {
						if (mCheck_List.get(i) != null) {
							if (mCheck_List.get(i)) {
								mCheck_List.set(i,false);
							}
						}
					}	
					Allselected = false;
					filelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 18:{
					// Clears every folder-list tick, sent by the folder page's add and play
					// threads.
					for (int i = 0; i < mDMS_Check_List.size(); i++) {
						if (mDMS_Check_List.get(i) != null) {
							if (mDMS_Check_List.get(i)) {
								mDMS_Check_List.set(i,false);
							}
						}
					}	
					DMS_Allselected = false;
					dms_filelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 19:{//SDcard
					// Toggles the tapped local row named by file_list_arg, guarded the same way as
					// message 12.
					if (mCheck_List.size() > file_list_arg) {
						if(mCheck_List.get(file_list_arg)!= null){
							if(mCheck_List.get(file_list_arg)){
								mCheck_List.set(file_list_arg,false);
							}
							else{
								mCheck_List.set(file_list_arg,true);
							}
							filelist_adapter.notifyDataSetChanged();
						}
					}
					AirSmartMain.KeyUnLock = true;
					break;
				}case 20:{//Rdio
					if (rdioCheck_List.size() > rdiofile_list_arg) {
						if(rdioCheck_List.get(rdiofile_list_arg)!= null){
							if(rdioCheck_List.get(rdiofile_list_arg)){
								rdioCheck_List.set(rdiofile_list_arg,false);
							}
							else{
								rdioCheck_List.set(rdiofile_list_arg,true);
							}
							rdiofilelist_adapter.notifyDataSetChanged();
						}
					}
					AirSmartMain.KeyUnLock = true;
					break;
				}case 21:{//Rdio全选
					// The Rdio track list shares the Allselected flag with the local list;
					// rdio_tracks_init resets it when the page is rebuilt.
					if (Allselected) {
						for (int i = 0; i < rdioCheck_List.size(); i++) {
							if (rdioCheck_List.get(i) != null) {
								if (rdioCheck_List.get(i)) {
									rdioCheck_List.set(i,false);
								}
							}
						}	
						Allselected = false;
					}else {
						for (int i = 0; i < rdioCheck_List.size(); i++) {
							if (rdioCheck_List.get(i) != null) {
								if (!rdioCheck_List.get(i)) {
									rdioCheck_List.set(i,true);
								}
							}
						}
						Allselected = true;
					}	
					rdiofilelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 22:{//Rdio全不选
					for (int i = 0; i < rdioCheck_List.size(); i++) {
						if (rdioCheck_List.get(i) != null) {
							if (rdioCheck_List.get(i)) {
								rdioCheck_List.set(i,false);
							}
						}
					}	
					Allselected = false;
					rdiofilelist_adapter.notifyDataSetChanged();
					AirSmartMain.KeyUnLock = true;
					break;
				}case 103:{
					// Reloads local files without changing page. Message 13 does the same and then
					// opens page 1 through message 10.
					loadLocalResource();
					break;
				}default:
					break;
				}
			}
		};
		
		// Server tree messages. 0 expands and 1 collapses group ServerGroupPosition, 2 appends an
		// error child, 3 rebuilds the open group's children from the database, and 4 only
		// dismisses the dialog. Messages 0 to 3 also dismiss ServerExpand_Dialog.
		ServerExpandGroup = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 0:{
						ServerExpandableAdapter.notifyDataSetChanged();
						if (ServerExpand_Dialog != null && ServerExpand_Dialog.isShowing()) {
				        	ServerExpand_Dialog.dismiss();
						}
						if (ServerGroupPosition != -1) {
							ServerExpandableList.expandGroup(ServerGroupPosition);
						}
						break;
					}case 1:{
						ServerExpandableAdapter.notifyDataSetChanged();
						if (ServerExpand_Dialog != null && ServerExpand_Dialog.isShowing()) {
				        	ServerExpand_Dialog.dismiss();
						}
						if (ServerGroupPosition != -1) {
							ServerExpandableList.collapseGroup(ServerGroupPosition);
						}
						break;
					}case 2:{
						// A new map per error, so children already stored in ChildList are not
						// overwritten.
						Child = new HashMap<String, String>();
						Child.put("DIRID", null);
						Child.put("ParentID", null);
						Child.put("CHILD", "ERROR: "+errorDescription);	
						Child.put("Res", null);
						ChildList.add(Child);
						// ServerGroupPosition must be a valid group here. The group click listener
						// sets it before any fetch thread can send this message.
						ServerChilds.set(ServerGroupPosition, ChildList);			
						ServerExpandableAdapter.notifyDataSetChanged();
						if (ServerExpand_Dialog != null && ServerExpand_Dialog.isShowing()) {
				        	ServerExpand_Dialog.dismiss();
						}
						if (ServerGroupPosition != -1) {
							ServerExpandableList.expandGroup(ServerGroupPosition);
						}	
						break;
					}case 3:{
						// Children of the open group come from the database rows under NowParentID
						// for NowServerUUID. Each reply of LoadDLNAServerList sends this message,
						// so the group grows as pages arrive.
						ChildList.clear();
						TempDMSFilelist = AirSmartMain.tHelp.getResourceParentID(NowServerUUID, "lan", NowParentID);
						for (int i = 0; i < TempDMSFilelist.size(); i++) {
							Child = new HashMap<String, String>();
							Child.put("DIRID", TempDMSFilelist.get(i).item_id);
							Child.put("ParentID", TempDMSFilelist.get(i).parentId);
							Child.put("CHILD", TempDMSFilelist.get(i).filename);	
							Child.put("Res", null);
							ChildList.add(Child);
						}
						ServerChilds.set(ServerGroupPosition, ChildList);			
						ServerExpandableAdapter.notifyDataSetChanged();
						if (ServerExpand_Dialog != null && ServerExpand_Dialog.isShowing()) {
				        	ServerExpand_Dialog.dismiss();
						}
						if (ServerGroupPosition != -1) {
							ServerExpandableList.expandGroup(ServerGroupPosition);
						}	
						break;
					}case 4:{
						if (ServerExpand_Dialog != null && ServerExpand_Dialog.isShowing()) {
				        	ServerExpand_Dialog.dismiss();
						}
						break;
					}default:
						break;
				}
			}
		};

		// Server list messages: 0 refreshes the tree, 1 rebuilds it from the online servers in the
		// database, and 2 dismisses the search dialog.
		RefreshServer = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 0:{
						ServerExpandableAdapter.notifyDataSetChanged();
						break;
					}case 1:{
						// Holds the RefreshServer monitor during the rebuild, so any other code
						// synchronizing on this handler object waits until the lists are
						// consistent.
						synchronized (RefreshServer) {							
							onLineDMS = AirSmartMain.tHelp.getAllOnLineDMS();
							// When no server is online, the old groups are kept; the tree changes
							// only when at least one server is found.
							if(onLineDMS.size() > 0){
								ServerDev.clear();
								ServerChilds.clear();
								for (int i = 0; i < onLineDMS.size(); i++) {			
									// Passes each server's uuid with its new group index i to
									// tHelp.updateDMRArg before adding the group row.
									AirSmartMain.tHelp.updateDMRArg(onLineDMS.get(i).uuId, i);
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("GROUP", onLineDMS.get(i).serverName);
									map.put("UUID", onLineDMS.get(i).uuId);
									map.put("OnLine", onLineDMS.get(i).onLine);
									ServerDev.add(map);
					            }
								
								// ServerChilds was cleared above, so the loop starts at 0 and adds
								// one placeholder child per server. Its null DIRID makes the child
								// click listener ignore it until a group click loads real
								// children.
								for (int i = ServerChilds.size(); i < onLineDMS.size(); i++) {
									ArrayList<HashMap<String, String>>ChildList = new ArrayList<HashMap<String,String>>();
									HashMap<String, String> Child = new HashMap<String, String>();
									Child.put("DIRID", null);
									Child.put("ParentID", null);
									Child.put("CHILD", null);
									Child.put("Res", null);
									ChildList.add(Child);
									ServerChilds.add(ChildList);
					            }	
								
								RefreshServer.sendEmptyMessage(2);
								// Releases AirSmartMain.SearchDevLock 1.5 s later; the refresh
								// button refuses to start a new search until then.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(1500L);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										AirSmartMain.SearchDevLock = false;
									}
								}).start();
								
							}
							ServerExpandableAdapter.notifyDataSetChanged();
							break;
						}
						
					}case 2:{
						if (ServerExpand_Dialog != null && ServerExpand_Dialog.isShowing()) {
				        	ServerExpand_Dialog.dismiss();
						}
						break;
					}
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * Main menu taps: 0 loads local files, 1 opens the server tree and 2 opens Rdio, while
	 * positions 3 and 4 only log. Each handled tap first refreshes the player's playlist adapter.
	 */
	private void gv_mainmenu_Listener(){
		gv_mainmenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:{ //本地音乐
					 System.out.println("SDcard资源");
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					WhichFiles = LOCALSD;
					loadSDcardMusic();
					break;
				}case 1:{ //DMS
					 System.out.println("DMS资源");
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					WhichFiles = DMSFILES;
					inoutLeft();
	            	animator.setDisplayedChild(2);
					break;
				}case 2:{ //Rdio
					System.out.println("Rdio");
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					RdioOnPlaylist = false;
					// Without an Rdio object, oCreateRdio runs first. The menu page then appears
					// from onRdioReadyForPlayback once the service reports ready, which may follow
					// a login activity.
					if (rdio == null) {
						oCreateRdio();
					}else {
						rdio_first_init();
						loadRdioList();
						WhichFiles = RDIOFILES;
						inoutLeft();
		            	animator.setDisplayedChild(4);
					}
					break;
				}case 3:{ //Beats
					System.out.println("beats");
					break;
				}case 4:{ //多米
					 System.out.println("多米");
					break;
				}default:
					break;
				}
			}
		});
		
	}
	
	/**
	 * Posts message 13 instead of loading inline, so the reload and the switch to page 1 (message
	 * 10) run in order from the handler.
	 */
	private void loadSDcardMusic(){
		FileList_handler.sendEmptyMessage(13);
	}

	
	/**
	 * Clears the lists and redraws before the query, so the adapter never shows rows whose ticks
	 * were already dropped. With N files the list gets N rows ticked false; with none it gets one
	 * error row with a null tick.
	 */
	private void loadLocalResource(){
		TemplocalFilelist.clear();
		mCheck_List.clear();
		Allselected = false;
		ResourcesListItem.clear();
		filelist_adapter.notifyDataSetChanged();
		// The returned list replaces TemplocalFilelist, keeping positions aligned with mCheck_List
		// for the add and play loops.
		TemplocalFilelist = AirSmartMain.tHelp.getResourceForm("local");
		if (TemplocalFilelist.size() > 0) {
			for (int i = 0; i < TemplocalFilelist.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				mCheck_List.add(false);
				map.put("ItemTitle", TemplocalFilelist.get(i).filename);
				map.put("ItemArtist", TemplocalFilelist.get(i).artist);
				
				ResourcesListItem.add(map);
			}
		}else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			mCheck_List.add(null);
			map.put("ItemImage", R.drawable.icon_error);
			map.put("ItemTitle", getString(R.string.error_1));
			map.put("ItemArtist", "");
			ResourcesListItem.add(map);
		}
		filelist_adapter.notifyDataSetChanged();
	}

	private void filelist_Listener(){
		filelist_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("filelist_back");
				// Back from the local list slides right to the main menu.
				inoutRight();
            	animator.setDisplayedChild(0);
			}
		});
		
		// Opens a new popup menu anchored to the more button.
		filelist_more.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("filelist_more Menu");
				PopupMenu_init(v);
			}
		});
		
		allfiles_list.setOnScrollListener(NoListener);
		allfiles_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saves the position before sending the message, so the handler toggles the right
				// row.
				file_list_arg = position;
				FileList_handler.sendEmptyMessage(19);
			}
		});
		
		// Add button: message 7 shows a dialog and message 8 switches the pager to the playlist. A
		// worker thread then copies the rows, keeping the database inserts off the UI thread.
		filelist_add.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@ Add music to playlist!");
				if(AirSmartMain.nowThread != null){
					FileList_handler.sendEmptyMessage(7);
					FileList_handler.sendEmptyMessage(8);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String GroupID;//gid or ip
							addPlayListCount = 0;
							// With WhichDEV 0 the playlist is keyed by AirSmartMain.NowGId,
							// otherwise by AirSmartMain.NowDLNAUDN.
							if (AirSmartMain.WhichDEV == 0) {
								GroupID = AirSmartMain.NowGId;
							}else {
								GroupID = AirSmartMain.NowDLNAUDN;
							}
							for (int i = 0; i < mCheck_List.size(); i++) {
								if (mCheck_List.get(i)!= null){							
									if (mCheck_List.get(i)) {
										// addPlayListCount counts every ticked row, while the
										// insert happens only when WhichFiles is LOCALSD.
										if (WhichFiles == LOCALSD) {
											AirSmartMain.tHelp.insertPlayList(TemplocalFilelist.get(i).item_id, 
													TemplocalFilelist.get(i).filename, 
													GroupID, 
													TemplocalFilelist.get(i).ip,	
													TemplocalFilelist.get(i).url, 
													TemplocalFilelist.get(i).local, 
													TemplocalFilelist.get(i).uuid, 
													"", //Album_art
													TemplocalFilelist.get(i).title,
													TemplocalFilelist.get(i).artist,
													TemplocalFilelist.get(i).album,
													TemplocalFilelist.get(i).comment,
													TemplocalFilelist.get(i).genre,
													TemplocalFilelist.get(i).year,
													TemplocalFilelist.get(i).track,
													TemplocalFilelist.get(i).length,
													TemplocalFilelist.get(i).bitrate,
													TemplocalFilelist.get(i).sampleRate,
													TemplocalFilelist.get(i).channels,
													TemplocalFilelist.get(i).sampleSize,
													TemplocalFilelist.get(i).mimeProtocol,
													TemplocalFilelist.get(i).mimeClass,
													TemplocalFilelist.get(i).resFrom,
													1);
										}
										addPlayListCount++;										
									}							
								}
							}
							// After at least one row: message 17 clears the ticks, nowThread
							// reloads its temporary playlist for GroupID, and message 4 reports
							// the count. Message 0 then closes the dialog in every case.
							if(addPlayListCount >0){
								MusicLibFragment.FileList_handler.sendEmptyMessage(17);
								AirSmartMain.nowThread.setTempPlayList(GroupID);		            	
								AirSmartMain.nowThread.updateTempPlayList();	
								MusicLibFragment.FileList_handler.sendEmptyMessage(4);
							}
							FileList_handler.sendEmptyMessage(0);
						}
					}).start();
				}else {
					FileList_handler.sendEmptyMessage(5);
				}
			}
		});
		
		filelist_toplay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@ Play this music!");
				// Play button: works like add, but the pager goes to page 1 (message 9) and the
				// first inserted song starts.
				if(AirSmartMain.nowThread != null){
					System.out.println("************ AirSmartMain.nowThread ---> "+AirSmartMain.nowThread.thisGId);
					FileList_handler.sendEmptyMessage(7);
					FileList_handler.sendEmptyMessage(9);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String GroupID;//gid or ip
							addPlayListCount = 0;
							if (AirSmartMain.WhichDEV == 0) {
								GroupID = AirSmartMain.NowGId;
							}else {
								GroupID = AirSmartMain.NowDLNAUDN;
							}
							for (int i = 0; i < mCheck_List.size(); i++) {
								if (mCheck_List.get(i)!= null){							
									if (mCheck_List.get(i)) {
										if (WhichFiles == LOCALSD) {
											AirSmartMain.tHelp.insertPlayList(TemplocalFilelist.get(i).item_id, 
													TemplocalFilelist.get(i).filename, 
													GroupID, 
													TemplocalFilelist.get(i).ip,	
													TemplocalFilelist.get(i).url, 
													TemplocalFilelist.get(i).local, 
													TemplocalFilelist.get(i).uuid, 
													"", //Album_art
													TemplocalFilelist.get(i).title,
													TemplocalFilelist.get(i).artist,
													TemplocalFilelist.get(i).album,
													TemplocalFilelist.get(i).comment,
													TemplocalFilelist.get(i).genre,
													TemplocalFilelist.get(i).year,
													TemplocalFilelist.get(i).track,
													TemplocalFilelist.get(i).length,
													TemplocalFilelist.get(i).bitrate,
													TemplocalFilelist.get(i).sampleRate,
													TemplocalFilelist.get(i).channels,
													TemplocalFilelist.get(i).sampleSize,
													TemplocalFilelist.get(i).mimeProtocol,
													TemplocalFilelist.get(i).mimeClass,
													TemplocalFilelist.get(i).resFrom,
													1);
										}
										addPlayListCount++;			
									}							
								}
							}
							if(addPlayListCount >0){
								MusicLibFragment.FileList_handler.sendEmptyMessage(17);
								AirSmartMain.nowThread.setTempPlayList(GroupID);		            	
								AirSmartMain.nowThread.updateTempPlayList();
								
								// Message 6 shows the sliding menu's main content before playback
								// starts.
								FileList_handler.sendEmptyMessage(6);
								System.out.println("@@@@  AirSmartMain.nowThread.MyPlaylist.size() == "+AirSmartMain.nowThread.MyPlaylist.size());
								System.out.println("@@@@  addPlayListCount == "+addPlayListCount);
								
								// New rows are appended, so the first one sits at the playlist
								// size minus the added count; a playlist of 10 after adding 3
								// starts at index 7. A negative result falls back to index 0.
								if (AirSmartMain.nowThread.MyPlaylist.size()-addPlayListCount >= 0) {
									AirSmartMain.instance.FileClickListener(AirSmartMain.nowThread.MyPlaylist.size()-addPlayListCount, true);
								}else {
									AirSmartMain.instance.FileClickListener(0, true);
								}
							}
							FileList_handler.sendEmptyMessage(0);
						}
					}).start();
				}else {
					FileList_handler.sendEmptyMessage(5);
				}
				
			}
		});
		
		filelist_all.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@  Select all music!");
				// Select-all runs in the handler as message 16.
				FileList_handler.sendEmptyMessage(16);
			}
		});
		
	}
	
	/**
	 * A new PopupMenu is built on every tap; its items come from R.menu.main.
	 */
	private void PopupMenu_init(View v){
		pop = new PopupMenu(AirSmartMain.instance, v); 
	    //将R.menu.main所定义的菜单载入
		pop.getMenuInflater().inflate(R.menu.main, pop.getMenu());
        pop.show(); //显示PopupMenu
        
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {  //为菜单项绑定单击事件监听器
           
			public boolean onMenuItemClick(MenuItem item) {  //该方法在某个菜单项被单击时激发
                switch (item.getItemId()) {
                case R.id.ref: {
                	System.out.println("<<----刷新---->>>");	
                	// loadLocalResource runs here on the UI thread. Messages 2 and 0 are queued
                	// and handled after it returns, in that order.
                	FileList_handler.sendEmptyMessage(2);
                	loadLocalResource();
                	FileList_handler.sendEmptyMessage(0);
                    return true;
                }
                // The two sorting entries only log and consume the click; the list order is
                // unchanged.
                case R.id.title:
                	System.out.println("<<----按歌曲名排序---->>>");
                	return true;
                case R.id.folder:
                	System.out.println("<<----按文件夹排序---->>>");
                	return true;
                }
                return false;
            }
        });
	}

	
	private void dmslist_Listener(){
		ServerExpandableList.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				System.out.println("setOnGroupExpandListener");
				// Keeps one group open: expanding a group collapses every other one and records
				// its index as ServerGroupPosition.
				for (int i = 0; i < ServerExpandableAdapter.getGroupCount(); i++ ) {
		            if (groupPosition != i ) {
		            	ServerExpandableList.collapseGroup(i) ;
		            }else {
		            	ServerGroupPosition = groupPosition;
		            }
		        }
			}
		});
		
		ServerExpandableList.setOnGroupCollapseListener(new OnGroupCollapseListener() {			
			@Override
			public void onGroupCollapse(int groupPosition) {
				System.out.println("setOnGroupCollapseListener");
				// Only collapsing the tracked group clears the positions. Collapses of other
				// groups, such as those caused by the loop above, leave them alone.
				if (groupPosition == ServerGroupPosition) {
					ServerGroupPosition = -1;
					OLDServerGroupPosition = -1;
				}
			}
		});				
		
		// Returning true consumes the click, so the default expand never happens. Groups open only
		// through ServerExpandGroup messages 0, 2 and 3, once their children are known.
		ServerExpandableList.setOnGroupClickListener(new OnGroupClickListener() {			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				System.out.println("setOnGroupClickListener --> "+groupPosition);
				if (ServerExpandableList.isGroupExpanded(groupPosition)) {
					ServerExpandableList.collapseGroup(groupPosition);
		        }
		        else {		        	
					ServerExpand_Dialog = new ProgressDialog(AirSmartMain.instance);
					ServerExpand_Dialog.setMessage(getString(R.string.dialog_1));
					ServerExpand_Dialog.show();
					ServerGroupPosition = groupPosition;
					// Starts a new walk from the root of the clicked server: paging is reset,
					// NowParentID becomes "0", and the server details come from onLineDMS at the
					// same index.
					FileStart = 0;
					FileCount = 1;
					GetALLFile = false;
					ChildList.clear();
					NowServerUUID = onLineDMS.get(groupPosition).uuId;		        		
		    		NowServerIP = onLineDMS.get(groupPosition).serverIP;		    			    		
		    		ServerContentDirectoryURL = onLineDMS.get(groupPosition).URL1;
		    		NowParentID = "0";//重置父目录ID
		    		TempDMSFilelist = AirSmartMain.tHelp.getResourceParentID(NowServerUUID, "lan", NowParentID);	
		    		// For an uncached root, a worker thread calls LoadDLNAServerList until
		    		// GetALLFile is set, and each reply updates the group through
		    		// ServerExpandGroup. For a cached root, message 3 builds the children straight
		    		// from the database.
		    		if (TempDMSFilelist.size() == 0) {
		    			new Thread(new Runnable() {
							@Override
							public void run() {
								while(!GetALLFile){
				    				LoadDLNAServerList();
				    			}
							}
						}).start();
					}else {
						ServerExpandGroup.sendEmptyMessage(3);
					}
					
		        }
				return true;
			}
		});

		ServerExpandableList.setOnChildClickListener(new OnChildClickListener() {
			//设备子列表点击屏蔽DIRID=null的点击
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				System.out.println("setOnChildClickListener --> group:"+groupPosition+" --> child:"+childPosition);
				// FirstBackID "0" makes the folder page's back row return to the server tree.
				// Message 11 opens page 3 before loadDLNAFILES fills it.
				if(ServerChilds.get(groupPosition).get(childPosition).get("DIRID")!=null){
					FirstBackID = "0";
					NowServerUUID = onLineDMS.get(groupPosition).uuId;		        		
		    		NowServerIP = onLineDMS.get(groupPosition).serverIP;			    		
		    		ServerContentDirectoryURL = onLineDMS.get(groupPosition).URL1;
		    		NowParentID = ServerChilds.get(groupPosition).get(childPosition).get("DIRID");		    		
					dms_files_title.setText(ServerChilds.get(groupPosition).get(childPosition).get("CHILD"));

					FileList_handler.sendEmptyMessage(11);
					loadDLNAFILES();
				}				
				return false;
			}
		});
		
		// Back from the server tree slides right to the main menu.
		dms_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("dms_back");
				inoutRight();
            	animator.setDisplayedChild(0);
			}
		});
		dms_refresh.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				System.out.println("dms_refresh");
				// A refresh needs a non-empty SSID from NetReceiver; without one,
				// NetReceiver.Start_Handler gets message 1.
				if (!NetReceiver.SSID.equals("")) {
					// SearchDevLock prevents overlapping searches, and RefreshServer message 1
					// releases it 1.5 s after finding servers. With AirSmartMain.UpnpRet non-zero,
					// the whole start-up runs again through MainStart; otherwise cached "lan"
					// resources are deleted and SearchServer runs.
					if (!AirSmartMain.SearchDevLock) {
		        		AirSmartMain.SearchDevLock = true;        		
		        		if (AirSmartMain.UpnpRet != 0) {
		        			//刷新网络
		        			AirSmartMain.instance.MainStart();
						}else {
							AirSmartMain.tHelp.deleteResourceFrom("lan");
		        			SearchServer();
						}        		        		
		        	}
				}else {
					NetReceiver.Start_Handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
    /**
     * Fetches one page of the server's root through SearchDeviceRes and caches it. Each reply
     * element is a string whose fields are separated by "##". The first element's first field
     * decides the case: "rcERROR" with a code, "errorDescription" with text, "END" once paging is
     * done, or otherwise data rows.
     */
    public void LoadDLNAServerList(){
    	ServerDevResobj = AirSmartMain.upnp.SearchDeviceRes(ServerContentDirectoryURL, NowParentID, FileStart, FileCount);
		if (ServerDevResobj != null) {
			Object objectCheck = ServerDevResobj[0];
    		String strCheck=objectCheck.toString();
    		String[] arrayStrCheck = strCheck.split("##");    		
    		// Codes 801, -204, -207 and 501 map to localized messages; any other code is shown as
    		// received.
    		if (arrayStrCheck[0].equals("rcERROR")) {
				if (arrayStrCheck[1].equals("801")) {
					errorDescription = getString(R.string.error_4);
				}else if (arrayStrCheck[1].equals("-204")) {
					errorDescription = getString(R.string.error_5);
				}else if (arrayStrCheck[1].equals("-207")) {
					errorDescription = getString(R.string.error_7);
				}else if (arrayStrCheck[1].equals("501")) {
					errorDescription = getString(R.string.error_8);
				}else {
					errorDescription =  arrayStrCheck[1];
				}
				ServerExpandGroup.sendEmptyMessage(2);
				GetALLFile = true;
			}else if(arrayStrCheck[0].equals("errorDescription")){
				errorDescription =  arrayStrCheck[1];
				ServerExpandGroup.sendEmptyMessage(2);
				GetALLFile = true;
			}else {
				// Only container rows are stored at this level, with the server's IP and uuid and
				// the source "lan". Message 3 then lists them as the group's children.
				if (!arrayStrCheck[0].equals("END")) {
					for (int i = 0; i < ServerDevResobj.length; i++) {
						Object object = ServerDevResobj[i];
						String str=object.toString();
						String[] arrayStr = str.split("##");
						if (arrayStr[0].equals("container")) {
							AirSmartMain.tHelp.insertResource(arrayStr[1], arrayStr[3], arrayStr[2], "", arrayStr[0],
				    				arrayStr[4], "", 
				    				"lan", NowServerIP,
				    				"", "", NowServerUUID,
				    				"", "", "", "", "", "", "", "", "", "", "", "", "");	
						}						
					}
					ServerExpandGroup.sendEmptyMessage(3);
				}else {
					GetALLFile = true;
					System.out.println("已得到所有文件列表!!!!");
					ServerExpandGroup.sendEmptyMessage(4);
	    			// END on the very first request means the server returned nothing, so an error
	    			// child is added after the dialog closes.
	    			if (FileStart == 0) {//查找不到任何Server
	    				errorDescription = getString(R.string.error_6);
	    				ServerExpandGroup.sendEmptyMessage(2);
					}
				}
			}
			// Advances even after an error or END; the loop stops because GetALLFile is set, not
			// because of the cursor.
			FileStart = FileStart + FileCount; 
		}else {
			// A null reply ends the walk with an error child.
			errorDescription = getString(R.string.error_6);
			ServerExpandGroup.sendEmptyMessage(2);
			GetALLFile = true;
		}
	}
    
    /**
     * Opens folder NowParentID, clearing and redrawing the lists first. If the database already
     * holds the folder, message 14 rebuilds the list and message 3 closes the dialog. Otherwise a
     * worker thread pages it in with LoadDLNAFile and sends message 3 once GetALLFile is set. Must
     * run on the UI thread, because it creates the dialog.
     */
    public void loadDLNAFILES(){
		Files_Dialog = new ProgressDialog(AirSmartMain.instance);
		Files_Dialog.setMessage(getString(R.string.dialog_1));
		Files_Dialog.show();
		DMS_Allselected = false;
		isDir.clear();
		mDMS_Check_List.clear();
		DMS_ResourcesListItem.clear();
		dms_filelist_adapter.notifyDataSetChanged();
		FileStart = 0;
		FileCount = 1;
		GetALLFile = false;
		TempDMSFilelist = AirSmartMain.tHelp.getResourceParentID(NowServerUUID, "lan", NowParentID);
		if (TempDMSFilelist.size() == 0) {
			new Thread(new Runnable() {			
    			@Override
    			public void run() {
    				while(!GetALLFile){
	    				LoadDLNAFile();
	    			}
    				FileList_handler.sendEmptyMessage(3);
    			}
    		}).start();
		}else {
			FileList_handler.sendEmptyMessage(14);
			FileList_handler.sendEmptyMessage(3);
		}
		 
    }
	
    public void dms_filelist_Listener(){
    	dms_allfiles_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dms_list_arg = position;
				// Row 0 is the back row. A DIRID of "0" leads back to the server tree; any other
				// value becomes the folder to open.
				if (position == 0) {
					FirstBackID = DMS_ResourcesListItem.get(position).get("DIRID").toString();
					if (FirstBackID.equals("0")) {
						inoutRight();
		            	animator.setDisplayedChild(2);
					}else {						
						NowParentID = FirstBackID;
						loadDLNAFILES();
					}
				}else {
					// Error rows (null isDir) ignore clicks. File rows toggle through message 12,
					// and folder rows are opened with the current folder, taken from the row's
					// ParentID, remembered as the back target.
					if (isDir.get(position)!=null) {
						if (!isDir.get(position)) {
							FileList_handler.sendEmptyMessage(12);
						}else {
							// Opening folder A from the root sets FirstBackID to "0" and
							// NowParentID to A, so A's back row leads to the server tree.
							FirstBackID = DMS_ResourcesListItem.get(position).get("ParentID").toString();
							NowParentID = DMS_ResourcesListItem.get(position).get("DIRID").toString();
							loadDLNAFILES();
						}
					}
				}
			}
		});
    	
    	// Back from a folder always returns to the server tree; going up one folder is done
    	// through row 0 of the list.
    	dms_files_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("dms_files_back");
				inoutRight();
            	animator.setDisplayedChild(2);
			}
		});
    	
    	// Same flow as the local add button, but it reads the folder lists, keeps each row's album
    	// art and clears the ticks with message 18.
    	dms_filelist_add.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@ Add music to playlist!");
				if(AirSmartMain.nowThread != null){
					FileList_handler.sendEmptyMessage(7);
					FileList_handler.sendEmptyMessage(8);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String GroupID;//gid or ip
							addPlayListCount = 0;
							if (AirSmartMain.WhichDEV == 0) {
								GroupID = AirSmartMain.NowGId;
							}else {
								GroupID = AirSmartMain.NowDLNAUDN;
							}
							for (int i = 0; i < mDMS_Check_List.size(); i++) {
								if (mDMS_Check_List.get(i)!= null){							
									if (mDMS_Check_List.get(i)) {
										// Inserts only for the DMSFILES source, though every
										// ticked row is counted.
										if (WhichFiles == DMSFILES) {
											AirSmartMain.tHelp.insertPlayList(TempDMSFilelist.get(i).item_id, 
													TempDMSFilelist.get(i).filename, 
													GroupID, 
													TempDMSFilelist.get(i).ip,	
													TempDMSFilelist.get(i).url, 
													TempDMSFilelist.get(i).local, 
													TempDMSFilelist.get(i).uuid, 
													TempDMSFilelist.get(i).albumart,
													TempDMSFilelist.get(i).title,
													TempDMSFilelist.get(i).artist,
													TempDMSFilelist.get(i).album,
													TempDMSFilelist.get(i).comment,
													TempDMSFilelist.get(i).genre,
													TempDMSFilelist.get(i).year,
													TempDMSFilelist.get(i).track,
													TempDMSFilelist.get(i).length,
													TempDMSFilelist.get(i).bitrate,
													TempDMSFilelist.get(i).sampleRate,
													TempDMSFilelist.get(i).channels,
													TempDMSFilelist.get(i).sampleSize,
													TempDMSFilelist.get(i).mimeProtocol,
													TempDMSFilelist.get(i).mimeClass,
													TempDMSFilelist.get(i).resFrom,
													1);
										}
										addPlayListCount++;										
									}							
								}
							}
							if(addPlayListCount >0){
								MusicLibFragment.FileList_handler.sendEmptyMessage(18);
								AirSmartMain.nowThread.setTempPlayList(GroupID);		            	
								AirSmartMain.nowThread.updateTempPlayList();	
								MusicLibFragment.FileList_handler.sendEmptyMessage(4);
							}
							FileList_handler.sendEmptyMessage(0);
						}
					}).start();
				}else {
					FileList_handler.sendEmptyMessage(5);
				}
			}
		});
    	
    	// Same flow as the local play button over the folder lists; the first inserted song starts
    	// at the playlist size minus the added count.
    	dms_filelist_toplay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@ Play this music!");					
				if(AirSmartMain.nowThread != null){
					System.out.println("************ AirSmartMain.nowThread ---> "+AirSmartMain.nowThread.thisGId);
					FileList_handler.sendEmptyMessage(7);
					FileList_handler.sendEmptyMessage(9);
					new Thread(new Runnable() {
						@Override
						public void run() {							
							String GroupID;//gid or ip
							addPlayListCount = 0;
							if (AirSmartMain.WhichDEV == 0) {
								GroupID = AirSmartMain.NowGId;
							}else {
								GroupID = AirSmartMain.NowDLNAUDN;
							}
							for (int i = 0; i < mDMS_Check_List.size(); i++) {
								if (mDMS_Check_List.get(i)!= null){							
									if (mDMS_Check_List.get(i)) {
										if (WhichFiles == DMSFILES) {
											AirSmartMain.tHelp.insertPlayList(TempDMSFilelist.get(i).item_id, 
													TempDMSFilelist.get(i).filename, 
													GroupID, 
													TempDMSFilelist.get(i).ip,	
													TempDMSFilelist.get(i).url, 
													TempDMSFilelist.get(i).local, 
													TempDMSFilelist.get(i).uuid, 
													TempDMSFilelist.get(i).albumart,
													TempDMSFilelist.get(i).title,
													TempDMSFilelist.get(i).artist,
													TempDMSFilelist.get(i).album,
													TempDMSFilelist.get(i).comment,
													TempDMSFilelist.get(i).genre,
													TempDMSFilelist.get(i).year,
													TempDMSFilelist.get(i).track,
													TempDMSFilelist.get(i).length,
													TempDMSFilelist.get(i).bitrate,
													TempDMSFilelist.get(i).sampleRate,
													TempDMSFilelist.get(i).channels,
													TempDMSFilelist.get(i).sampleSize,
													TempDMSFilelist.get(i).mimeProtocol,
													TempDMSFilelist.get(i).mimeClass,
													TempDMSFilelist.get(i).resFrom,
													1);
										}
										addPlayListCount++;			
									}							
								}
							}
							if(addPlayListCount >0){
								MusicLibFragment.FileList_handler.sendEmptyMessage(18);
								AirSmartMain.nowThread.setTempPlayList(GroupID);		            	
								AirSmartMain.nowThread.updateTempPlayList();
								FileList_handler.sendEmptyMessage(6);
								
								if (AirSmartMain.nowThread.MyPlaylist.size()-addPlayListCount >= 0) {
									AirSmartMain.instance.FileClickListener(AirSmartMain.nowThread.MyPlaylist.size()-addPlayListCount, true);
								}else {
									AirSmartMain.instance.FileClickListener(0, true);
								}
							}
							FileList_handler.sendEmptyMessage(0);
						}
					}).start();
				}else {
					FileList_handler.sendEmptyMessage(5);
				}
			}
		});
    	
    	// Message 15 toggles select-all for the folder list.
    	dms_filelist_all.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@  Select all music!");
				FileList_handler.sendEmptyMessage(15);
			}
		});
    	
    }
    
    /**
     * Requests one page of folder NowParentID and caches it. At FileStart 0 it first inserts the
     * back row (item id FirstBackID, the localized parent_id title, type container), so the folder
     * list shows it at position 0.
     */
    public void LoadDLNAFile(){

    	ServerDevResobj = AirSmartMain.upnp.SearchDeviceRes(ServerContentDirectoryURL, NowParentID, FileStart, FileCount);
		if (FileStart == 0) {
			AirSmartMain.tHelp.insertResource(FirstBackID, getString(R.string.parent_id), 
					NowParentID, "", "container",
    				"", "", 
    				"lan", NowServerIP,
    				"", "", NowServerUUID,
    				"", "", "", "", "", "", "", "", "", "", "", "", "");
		}
		if (ServerDevResobj != null) {
			Object objectCheck = ServerDevResobj[0];
    		String strCheck=objectCheck.toString();
    		String[] arrayStrCheck = strCheck.split("##");
    		
    		// Same reply cases as LoadDLNAServerList, except that 501 is not mapped here; errors
    		// become an error row through message 14.
    		if (arrayStrCheck[0].equals("rcERROR")) {
    			if (arrayStrCheck[1].equals("801")) {
    				errorDescription = getString(R.string.error_4);
				}else if (arrayStrCheck[1].equals("-204")) {
					errorDescription = getString(R.string.error_5);
				}else if (arrayStrCheck[1].equals("-207")) {
					errorDescription = getString(R.string.error_7);
				}else {
					errorDescription = arrayStrCheck[1];
				}
				FileList_handler.sendEmptyMessage(14);
				GetALLFile = true;
				System.out.println("!!!rcERROR!!!!"+arrayStrCheck[1]);
			}else if(arrayStrCheck[0].equals("errorDescription")){				
				errorDescription = arrayStrCheck[1];
				FileList_handler.sendEmptyMessage(14);
				GetALLFile = true;
				System.out.println("!!!errorDescription!!!!");
			}else {
				if (!arrayStrCheck[0].equals("END")) {
					for (int i = 0; i < ServerDevResobj.length; i++) {
						Object object = ServerDevResobj[i];
						String str=object.toString();
						String[] arrayStr = str.split("##");
						// Container rows are cached as folders under NowParentID. Item rows also
						// carry a resource URL and further metadata fields.
						if (arrayStr[0].equals("container")) {
							AirSmartMain.tHelp.insertResource(arrayStr[1], arrayStr[3], NowParentID, "", arrayStr[0],
				    				arrayStr[4], "", 
				    				"lan", NowServerIP,
				    				"", "", NowServerUUID,
				    				"", arrayStr[3], "", "", "", "", "", "", "", "", "", "", "");
						}else if (arrayStr[0].equals("item")) {//目录不需要追加资源URL id/url 均唯一
							String obtainurl;
							if (arrayStr[9].toLowerCase().indexOf("http://") != -1 && arrayStr[9].indexOf("/", 7) != -1) {
								obtainurl = arrayStr[9].substring(arrayStr[9].indexOf("/", 7));
							}else {
								obtainurl = arrayStr[9];
							}							
							AirSmartMain.tHelp.insertResource(arrayStr[1], arrayStr[3], NowParentID, "", arrayStr[0],
				    				arrayStr[6], arrayStr[7], 
				    				"lan", NowServerIP,
				    				obtainurl, "", NowServerUUID,
				    				arrayStr[10], arrayStr[3], arrayStr[4], arrayStr[5], "", "", "", "", "", "", "", "",
				    				arrayStr[8]);
						}
					}					
					// Each page rebuilds the folder list from the database, so rows appear as they
					// arrive.
					FileList_handler.sendEmptyMessage(14);
				}else {
					GetALLFile = true;
					System.out.println("已得到所有文件列表!!!!");
					FileList_handler.sendEmptyMessage(0);
	    			// END on the very first request means an empty folder, so an error row is
	    			// added.
	    			if (FileStart == 0) {//查找不到任何文件
	    				errorDescription = getString(R.string.error_6);
	    				FileList_handler.sendEmptyMessage(14);
					}
				}
			}
			FileStart = FileStart + FileCount; 
			
		}else if(FileStart == 0){
			// A null reply on the first request becomes an error row; a null reply later stops the
			// walk and only closes the dialog.
			errorDescription = getString(R.string.error_6);
			FileList_handler.sendEmptyMessage(14);
			GetALLFile = true;
		}else {
			System.out.println("***FileStart == "+FileStart);
			System.out.println("***异常退出!!!!");
			GetALLFile = true;
			FileList_handler.sendEmptyMessage(0);
		}
	}
    
    
    /*页面滑入滑出效果*/
	void inoutInalpha() {
		// Fade pair. The other two helpers pick slides: inoutLeft when moving to a higher page,
		// inoutRight when going back.
		animator.setInAnimation(slideInalpha);
		animator.setOutAnimation(slideOutalpha);
	}

	private void inoutLeft() {
		animator.setInAnimation(slideInLeft);
		animator.setOutAnimation(slideOutLeft);
	}

	private void inoutRight() {
		animator.setInAnimation(slideInRight);
		animator.setOutAnimation(slideOutRight);
	}
	
	/*DMS刷新列表*/
    public void SearchServer(){
		// Collapses every group and clears the group indices before searching. A worker thread
		// deletes the cached servers, starts a search lasting AirSmartMain.SEARCH_RENDERER_TIME
		// seconds, waits that long and sends RefreshServer message 2 to close the dialog.
		// Rebuilding the tree itself is left to RefreshServer message 1.
		System.out.println("<<<<刷新Server>>>>");
		ServerExpand_Dialog = new ProgressDialog(AirSmartMain.instance);
		ServerExpand_Dialog.setMessage(getString(R.string.dialog_1));
		ServerExpand_Dialog.show();
		for (int i = 0; i < ServerExpandableAdapter.getGroupCount(); i++ ) {
	            ServerExpandableList.collapseGroup(i) ;
	    }
		ServerGroupPosition = -1;
		OLDServerGroupPosition = -1;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AirSmartMain.tHelp.deleteAllDMS();
				libupnp.SearchServer(AirSmartMain.SEARCH_RENDERER_TIME);
				try {
					Thread.sleep(AirSmartMain.SEARCH_RENDERER_TIME*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				RefreshServer.sendEmptyMessage(2);
			}
		}).start();
    }
    
    private OnScrollListener DLNAFileListener = new OnScrollListener() {
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    		if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
    			if (!GetALLFile && AirSmartMain.KeyUnLock) {
    				AirSmartMain.KeyUnLock = false;
    				FileList_handler.sendEmptyMessage(2);
    				new Thread(new Runnable() {
    					@Override
    					public void run() {
    						for (int i = 0; i < 10; i++) {
    			    			if (!GetALLFile) {
    								LoadDLNAFile();
    							}
    			    		}
    						FileList_handler.sendEmptyMessage(3);
    					}
    				}).start();    		
				}
    		}
    	}

    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount) {
    	}
    };
    
    /*滑到底部时加载更多Heavy Rotation*/
    private OnScrollListener RdioHeavyRotationGridListener = new OnScrollListener() {
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    		// Fires when a scroll ends with the last cell visible; with 20 cells, last index 19 is
    		// greater than 18. A fetch starts only when more pages remain and no other load holds
    		// KeyUnLock, and the callback's message 0 releases the lock.
    		if(view.getLastVisiblePosition() > (view.getCount() - 2)) {
    			if (!RdioGetALLFile && AirSmartMain.KeyUnLock) {
    				AirSmartMain.KeyUnLock = false;
    				System.out.println("<<<<view.getLastVisiblePosition()>>>> == "+view.getLastVisiblePosition());
    				System.out.println("<<<<view.getCount()>>>> == "+view.getCount());
    				FileList_handler.sendEmptyMessage(2);
    				new Thread(new Runnable() {
    					@Override
    					public void run() {
    						doHeavyRotationCheckOnlyOneType();
    					}
    				}).start();
				}
    		}
    	}

    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount) {
    	}
    };
    
    /*滑到底部时加载更多New Releases*/
    private OnScrollListener RdioNewReleasesGridListener = new OnScrollListener() {
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    		// Same load-more rule for new releases, fetching the next page for the current
    		// newReleasesTime.
    		if(view.getLastVisiblePosition() > (view.getCount() - 2)) {
    			if (!RdioGetALLFile && AirSmartMain.KeyUnLock) {
    				AirSmartMain.KeyUnLock = false;
    				System.out.println("<<<<view.getLastVisiblePosition()>>>> == "+view.getLastVisiblePosition());
    				System.out.println("<<<<view.getCount()>>>> == "+view.getCount());
    				FileList_handler.sendEmptyMessage(2);
    				new Thread(new Runnable() {
    					@Override
    					public void run() {
    						doNewReleasesCheckOnlyOneTime(newReleasesTime);
    					}
    				}).start();
				}
    		}
    	}

    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount) {
    	}
    };
    
    /**
     * Attached wherever no paging is wanted; its check has no body, so it does nothing.
     */
    private OnScrollListener NoListener = new OnScrollListener() {

    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    		if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
    		}
    	}

    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount) {
    	}
    };
    
    /*Rdio*/
    
    private void rdio_first_init(){
		// Rebuilds page 4 from a fresh inflation each time the Rdio menu opens, so
		// rdiolist_Listener attaches all of its listeners again.
		System.out.println("初始化Rdio首页");
		layout_MusicLib_Rdio = (RelativeLayout) ((LayoutInflater) AirSmartMain.instance.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_music_rdiolist, null).findViewById(R.id.layout_music_rdiolist);		
		main_layout_MusicLib_4 = (RelativeLayout) v.findViewById(R.id.menu4_music_layout);
		main_layout_MusicLib_4.removeAllViews();
		main_layout_MusicLib_4.addView(layout_MusicLib_Rdio);
		
		rdio_title = (TextView)layout_MusicLib_Rdio.findViewById(R.id.rdio_title);
		rdio_title.setText("Rdio");
		rdiolist_back = (ImageButton)layout_MusicLib_Rdio.findViewById(R.id.icon_back);
		rdiofiles_list = (ListView)layout_MusicLib_Rdio.findViewById(R.id.lib_rdiolist);
		
		// The adapter reads RdioListItem, which loadRdioList fills after this call.
		rdiolist_adapter = new RdioListAdapter(AirSmartMain.instance, RdioListItem);
        rdiofiles_list.setAdapter(rdiolist_adapter);
        
        rdioSearch_input = (EditText)layout_MusicLib_Rdio.findViewById(R.id.search_input);
        rdioSearch_spinner = (Spinner)layout_MusicLib_Rdio.findViewById(R.id.spinner);
        String[] spring_array = AirSmartMain.instance.getResources().getStringArray(R.array.search_types);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AirSmartMain.instance, R.layout.item_rdiospinner, spring_array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rdioSearch_spinner.setAdapter(adapter);
        
        icon_RdioSearch = (ImageButton)layout_MusicLib_Rdio.findViewById(R.id.search);
        
        rdiolist_Listener();
    }
    
    /**
     * Builds page 5 as the heavy rotation grid, with the spinner hidden because this view has no
     * filter. The adapter wraps rdioJsonHeavyRotationlist, which the API callback appends to.
     */
    private void rdio_heavyRotation_init(){
		System.out.println("初始化Rdio HeavyRotation");
		layout_MusicLib_RdioGrid = (RelativeLayout) ((LayoutInflater) AirSmartMain.instance.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_musiclib_grid, null).findViewById(R.id.layout_musiclib_grid);		
		main_layout_MusicLib_5 = (RelativeLayout) v.findViewById(R.id.menu5_music_layout);
		main_layout_MusicLib_5.removeAllViews();
		main_layout_MusicLib_5.addView(layout_MusicLib_RdioGrid);		
		
		grid_Spinner = (Spinner)layout_MusicLib_RdioGrid.findViewById(R.id.spinner);
		grid_Spinner.setVisibility(View.INVISIBLE);
		
		rdiogrid_back = (ImageButton)layout_MusicLib_RdioGrid.findViewById(R.id.icon_back);
		grid_title = (TextView)layout_MusicLib_RdioGrid.findViewById(R.id.grid_title);
		grid_title.setText("Heavy Rotation");
		gv_rdio = (GridView) layout_MusicLib_RdioGrid.findViewById(R.id.lib_gridview);
		gv_rdio_heavyRotation_adapte = new RdioHeavyGridViewAdapter(AirSmartMain.instance, rdioJsonHeavyRotationlist, gv_rdio);
		gv_rdio.setSelector(new ColorDrawable(0)); // 去点击背景色
		gv_rdio.setAdapter(gv_rdio_heavyRotation_adapte);
		
		gv_rdio_heavyRotation_Listener();
    }
    
    private void rdio_newReleases_init(){
		System.out.println("初始化Rdio New Releases");
		// New releases reuses container 5 and the grid layout; only the adapter, title and spinner
		// differ from the other grid pages.
		layout_MusicLib_RdioGrid = (RelativeLayout) ((LayoutInflater) AirSmartMain.instance.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_musiclib_grid, null).findViewById(R.id.layout_musiclib_grid);		
		main_layout_MusicLib_5 = (RelativeLayout) v.findViewById(R.id.menu5_music_layout);
		main_layout_MusicLib_5.removeAllViews();
		main_layout_MusicLib_5.addView(layout_MusicLib_RdioGrid);		
		
		rdiogrid_back = (ImageButton)layout_MusicLib_RdioGrid.findViewById(R.id.icon_back);
		grid_title = (TextView)layout_MusicLib_RdioGrid.findViewById(R.id.grid_title);
		grid_title.setText("New Releases");
		grid_Spinner = (Spinner)layout_MusicLib_RdioGrid.findViewById(R.id.spinner);
        String[] spring_array = AirSmartMain.instance.getResources().getStringArray(R.array.newreleases_time);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AirSmartMain.instance, R.layout.item_rdiospinner, spring_array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grid_Spinner.setAdapter(adapter);
        
        grid_Spinner.setVisibility(View.VISIBLE);
		// A Spinner fires onItemSelected once its adapter is set. The flag stays false until the
		// user touches the spinner, so that first callback does not start a request.
		grid_Spinner_isSelection = false;
        
		gv_rdio = (GridView) layout_MusicLib_RdioGrid.findViewById(R.id.lib_gridview);
		gv_rdio_newReleases_adapte = new RdioReleasesGridViewAdapter(AirSmartMain.instance, rdioJsonNewReleaseslist, gv_rdio);
		gv_rdio.setSelector(new ColorDrawable(0)); // 去点击背景色
		gv_rdio.setAdapter(gv_rdio_newReleases_adapte);
		
		gv_rdio_newReleases_Listener();
    }
    
    /**
     * Builds page 5 as the search grid over rdioJsonSearchlist; its spinner offers the same types
     * as the menu's search spinner.
     */
    private void rdio_rdioSearch_init(){
		System.out.println("初始化Rdio Search");
		layout_MusicLib_RdioGrid = (RelativeLayout) ((LayoutInflater) AirSmartMain.instance.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_musiclib_grid, null).findViewById(R.id.layout_musiclib_grid);		
		main_layout_MusicLib_5 = (RelativeLayout) v.findViewById(R.id.menu5_music_layout);
		main_layout_MusicLib_5.removeAllViews();
		main_layout_MusicLib_5.addView(layout_MusicLib_RdioGrid);		
		
		rdiogrid_back = (ImageButton)layout_MusicLib_RdioGrid.findViewById(R.id.icon_back);
		grid_title = (TextView)layout_MusicLib_RdioGrid.findViewById(R.id.grid_title);
		grid_Spinner = (Spinner)layout_MusicLib_RdioGrid.findViewById(R.id.spinner);
		String[] spring_array = AirSmartMain.instance.getResources().getStringArray(R.array.search_types);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AirSmartMain.instance, R.layout.item_rdiospinner, spring_array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grid_Spinner.setAdapter(adapter);
		grid_Spinner.setVisibility(View.VISIBLE);
		grid_Spinner_isSelection = false;
		gv_rdio = (GridView) layout_MusicLib_RdioGrid.findViewById(R.id.lib_gridview);
		gv_rdio_search_adapte = new RdioSearchGridViewAdapter(AirSmartMain.instance, rdioJsonSearchlist, gv_rdio);
		gv_rdio.setSelector(new ColorDrawable(0)); // 去点击背景色
		gv_rdio.setAdapter(gv_rdio_search_adapte);		
		gv_rdio_Search_Listener();
    }
    
    /**
     * Builds page 6, the track list over rdioResourcesListItem and rdioCheck_List. It resets
     * Allselected and the row list; callers clear rdioCheck_List themselves before loading.
     */
    private void rdio_tracks_init(){
		System.out.println("初始化Rdio歌曲页");
		layout_MusicLib_RdioTracks = (RelativeLayout) ((LayoutInflater) AirSmartMain.instance.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_rdio_checklist, null).findViewById(R.id.layout_rdio_checklist);		
		main_layout_MusicLib_6 = (RelativeLayout) v.findViewById(R.id.menu6_music_layout);
		main_layout_MusicLib_6.removeAllViews();
		main_layout_MusicLib_6.addView(layout_MusicLib_RdioTracks);
		
		/*初始化rdiofilelist*/
		rdiofilelist_back = (ImageButton)layout_MusicLib_RdioTracks.findViewById(R.id.icon_back);
		rdiofilelist_toplay = (ImageButton)layout_MusicLib_RdioTracks.findViewById(R.id.btn_play);
		rdiofilelist_add = (ImageButton)layout_MusicLib_RdioTracks.findViewById(R.id.btn_add);
		rdiofilelist_all = (ImageButton)layout_MusicLib_RdioTracks.findViewById(R.id.btn_all);
		rdioallfiles_list = (ListView)layout_MusicLib_RdioTracks.findViewById(R.id.lib_checklist);
		
		Allselected = false;
		rdioResourcesListItem.clear();
		rdiofilelist_adapter = new RdioFileListAdapter(AirSmartMain.instance, rdioResourcesListItem, rdioCheck_List);
        rdioallfiles_list.setAdapter(rdiofilelist_adapter);	
        rdiofilelist_Listener();
    }
    
    /*初始化Rdio界面按钮事件*/
    public void rdiolist_Listener(){
    	rdiolist_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("rdiolist_back");
				inoutRight();
            	animator.setDisplayedChild(0);
			}
		});
    	
    	// Tapping the box makes it focusable in touch mode, gives it focus and toggles the soft
    	// keyboard.
    	rdioSearch_input.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("rdioSearch_input onClick");
				rdioSearch_input.clearFocus();
				rdioSearch_input.setFocusable(false);
				rdioSearch_input.setFocusableInTouchMode(true);
				rdioSearch_input.requestFocusFromTouch();
	        	InputMethodManager imm = (InputMethodManager) AirSmartMain.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}});
    	
    	rdioSearch_spinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks that the user, not layout, caused the next selection.
				search_Spinner_isSelection = true;
				return false;
			}
		});
    	
    	rdioSearch_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("RdioSearch_Spinner");
				// Drops focus from the search box half a second later.
				editTextClearFocus(rdioSearch_input,500);
				if (search_Spinner_isSelection) {
					switch (position) {
					case 0:
						searchType = "All";
						break;
					case 1:
						searchType = "Album";
						break;
					case 2:
						searchType = "Artist";
						break;
					case 3:
						searchType = "Playlist";
						break;
					case 4:
						searchType = "Track";
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    	
    	icon_RdioSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("icon_RdioSearch");
				// The query is kept in seacherInputTitle, so the grid spinner can repeat it with
				// another type. Empty input does nothing.
				seacherInputTitle = rdioSearch_input.getText().toString();
				search_Input_hideSoftInputFromWindow(rdioSearch_input);
				// Hides the keyboard now and drops focus one second later.
				editTextClearFocus(rdioSearch_input,1000);
				if (seacherInputTitle.length() > 0) {
					System.out.println("Rdio在线音乐搜索的关键字是："+seacherInputTitle);
					FileList_handler.sendEmptyMessage(2);
					rdio_rdioSearch_init();					
					grid_title.setText(seacherInputTitle);
					
					// The request runs on a worker thread while page 5 is shown at once; results
					// appear when the callback notifies the adapter.
					new Thread(new Runnable() {						
						@Override
						public void run() {
							rdioJsonSearchlist.clear();
							rdioJsongettracklist.clear();
							rdioSearch(searchType, seacherInputTitle);
						}
					}).start();
					
					inoutLeft();
	            	animator.setDisplayedChild(5);
				}
			}
		});
    	
    	rdiofiles_list.setOnScrollListener(NoListener);
    	rdiofiles_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows follow R.array.first_list. Row 0 is heavy rotation, fetched after looking
				// up the current user; row 1 is new releases for the overview period; row 2 only
				// shows a toast.
				switch (position) {
				case 0:
					FileList_handler.sendEmptyMessage(2);
					rdio_heavyRotation_init();
					
					new Thread(new Runnable() {						
						@Override
						public void run() {
							rdioStart = 0;
							rdioJsonHeavyRotationlist.clear();
							doCurrentUserSourceKey();
						}
					}).start();
					
					inoutLeft();
	            	animator.setDisplayedChild(5);
					break;
				case 1:
					FileList_handler.sendEmptyMessage(2);
					rdio_newReleases_init();
					
					new Thread(new Runnable() {						
						@Override
						public void run() {
							rdioStart = 0;
							rdioJsonNewReleaseslist.clear();
							newReleasesTime = "overview";
							doNewReleasesCheckOnlyOneTime(newReleasesTime);
						}
					}).start();
					
					inoutLeft();
	            	animator.setDisplayedChild(5);
					break;
				case 2:
					ToastUtil.showMessage(AirSmartMain.instance, "Come soon...", Toast.LENGTH_LONG);
					break;
				default:
					break;
				}
			}
		});
    }
    
    /**
     * One row per first_list entry; the click listener's positions depend on that order.
     */
    private void loadRdioList(){
		RdioListItem.clear();
		String[] first_list = AirSmartMain.instance.getResources().getStringArray(R.array.first_list);
		for (int i = 0; i < first_list.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", first_list[i]);
			RdioListItem.add(map);
		}
		
		rdiolist_adapter.notifyDataSetChanged();
	}
    
    /**
     * Back returns to the Rdio menu, and the grid pages in more albums on scroll. Tapping an album
     * builds page 6 and loads its streamable tracks by the album's key.
     */
    private void gv_rdio_heavyRotation_Listener(){
    	rdiogrid_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("rdiolist_back");
				inoutRight();
            	animator.setDisplayedChild(4);
			}
		});
    	
    	gv_rdio.setOnScrollListener(RdioHeavyRotationGridListener);
    	gv_rdio.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				FileList_handler.sendEmptyMessage(2);
				rdio_tracks_init();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						rdioCheck_List.clear();
						Allselected = false;
						rdioResourcesListItem.clear();
						rdiofilelist_adapter.notifyDataSetChanged();
						rdioJsongettracklist.clear();
						// position is final so the worker thread can read it; the key comes from
						// the grid's current list.
						doHeavyRotationGetCheckTracks(rdioJsonHeavyRotationlist.get(position).getKey());
					}
				}).start();

				inoutLeft();
				animator.setDisplayedChild(6);
			}
		});
    }
    
    /**
     * Back returns to the Rdio menu, the spinner reloads for a new period, the grid pages on
     * scroll, and tapping an album opens its tracks.
     */
    private void gv_rdio_newReleases_Listener(){
    	rdiogrid_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("rdiolist_back");
				inoutRight();
            	animator.setDisplayedChild(4);
			}
		});
    	
    	grid_Spinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				grid_Spinner_isSelection = true;
				return false;
			}
		});
    	
    	// Positions 0 to 3 select overview, thisweek, lastweek and twoweeks. Each restarts paging
    	// from 0 with an empty grid.
    	grid_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("********* grid_Spinner setOnItemSelectedListener ***********");
				if (grid_Spinner_isSelection) {
					switch (position) {
					case 0:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioStart = 0;
								rdioJsonNewReleaseslist.clear();
								newReleasesTime = "overview";
								doNewReleasesCheckOnlyOneTime(newReleasesTime);								
							}
						}).start();
						break;
					case 1:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioStart = 0;
								rdioJsonNewReleaseslist.clear();
								newReleasesTime = "thisweek";
								doNewReleasesCheckOnlyOneTime(newReleasesTime);								
							}
						}).start();
						break;
					case 2:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioStart = 0;
								rdioJsonNewReleaseslist.clear();
								newReleasesTime = "lastweek";
								doNewReleasesCheckOnlyOneTime(newReleasesTime);								
							}
						}).start();
						break;
					case 3:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioStart = 0;
								rdioJsonNewReleaseslist.clear();
								newReleasesTime = "twoweeks";
								doNewReleasesCheckOnlyOneTime(newReleasesTime);								
							}
						}).start();
						break;
					default:
						break;
					}	
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    	
    	gv_rdio.setOnScrollListener(RdioNewReleasesGridListener);
    	gv_rdio.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				FileList_handler.sendEmptyMessage(2);
				rdio_tracks_init();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						rdioCheck_List.clear();
						Allselected = false;
						rdioResourcesListItem.clear();
						rdiofilelist_adapter.notifyDataSetChanged();
						rdioJsongettracklist.clear();
						doHeavyRotationGetCheckTracks(rdioJsonNewReleaseslist.get(position).getKey());
					}
				}).start();

				inoutLeft();
				animator.setDisplayedChild(6);
			}
		});
    }
    
    /**
     * Search grid: back returns to the Rdio menu, the type spinner repeats the query, scrolling
     * loads nothing, and a tap opens the item's tracks.
     */
    private void gv_rdio_Search_Listener(){
    	rdiogrid_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("rdiolist_back");
				inoutRight();
            	animator.setDisplayedChild(4);
			}
		});
    	
    	grid_Spinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				grid_Spinner_isSelection = true;
				return false;
			}
		});
    	
    	// Changing the type repeats the last query with the new type, after clearing the grid.
    	grid_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("********* grid_Spinner setOnItemSelectedListener ***********");
				if (grid_Spinner_isSelection) {
					switch (position) {
					case 0:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioJsonSearchlist.clear();
								searchType = "All";
								rdioSearch(searchType, seacherInputTitle);
							}
						}).start();
						break;
					case 1:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioJsonSearchlist.clear();
								searchType = "Album";
								rdioSearch(searchType, seacherInputTitle);
							}
						}).start();
						break;
					case 2:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioJsonSearchlist.clear();
								searchType = "Artist";
								rdioSearch(searchType, seacherInputTitle);
							}
						}).start();
						break;
					case 3:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioJsonSearchlist.clear();
								searchType = "Playlist";
								rdioSearch(searchType, seacherInputTitle);
							}
						}).start();
						break;
					case 4:
						FileList_handler.sendEmptyMessage(2);
						new Thread(new Runnable() {						
							@Override
							public void run() {
								rdioJsonSearchlist.clear();
								searchType = "Track";
								rdioSearch(searchType, seacherInputTitle);
							}
						}).start();
						break;
					default:
						break;
					}	
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    	
    	gv_rdio.setOnScrollListener(NoListener);
    	gv_rdio.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				FileList_handler.sendEmptyMessage(2);
				rdio_tracks_init();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						rdioCheck_List.clear();
						Allselected = false;
						rdioResourcesListItem.clear();
						rdiofilelist_adapter.notifyDataSetChanged();
						rdioJsongettracklist.clear();
						doHeavyRotationGetCheckTracks(rdioJsonSearchlist.get(position).getKey());
					}
				}).start();
				
				// Sends message 0 after 10 s whatever the track request did, closing the dialog
				// and releasing KeyUnLock.
				new Thread(new Runnable() {					
					@Override
					public void run() {
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						FileList_handler.sendEmptyMessage(0);
					}
				}).start();

				inoutLeft();
				animator.setDisplayedChild(6);
			}
		});
    }
    
    /**
     * Appends rows from rdioJsongettracklist, so callers clear rdioResourcesListItem and
     * rdioCheck_List first. An empty result adds one error row whose null tick keeps it from being
     * selected.
     */
    private void loadRdioResource(){
		if (rdioJsongettracklist.size() > 0) {
			for (int i = 0; i < rdioJsongettracklist.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				rdioCheck_List.add(false);
				map.put("ItemTitle", rdioJsongettracklist.get(i).getName());
				map.put("ItemArtist", rdioJsongettracklist.get(i).getArtist());
				
				rdioResourcesListItem.add(map);
			}
		}else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			rdioCheck_List.add(null);
			map.put("ItemImage", R.drawable.icon_error);
			map.put("ItemTitle", getString(R.string.error_1));
			map.put("ItemArtist", "");
			
			rdioResourcesListItem.add(map);
		}
		
		rdiofilelist_adapter.notifyDataSetChanged();
	}
    
    private void rdiofilelist_Listener(){
    	
    	// Back returns to the grid on page 5.
    	rdiofilelist_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("rdiofilelist_back");
				inoutRight();
            	animator.setDisplayedChild(5);
			}
		});
    	
    	rdioallfiles_list.setOnScrollListener(NoListener);
    	rdioallfiles_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				rdiofile_list_arg = position;
				FileList_handler.sendEmptyMessage(20);
			}
		});
        
    	rdiofilelist_add.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@ Add music to playlist!");
				if(AirSmartMain.nowThread != null){
					FileList_handler.sendEmptyMessage(7);
					FileList_handler.sendEmptyMessage(8);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String GroupID;//gid or ip
							addPlayListCount = 0;
							if (AirSmartMain.WhichDEV == 0) {
								GroupID = AirSmartMain.NowGId;
							}else {
								GroupID = AirSmartMain.NowDLNAUDN;
							}
							// Each ticked index i reads rdioJsongettracklist entry i; both lists
							// were built together by loadRdioResource.
							for (int i = 0; i < rdioCheck_List.size(); i++) {
								if (rdioCheck_List.get(i)!= null){							
									if (rdioCheck_List.get(i)) {
										// Rdio rows use the track key as id, this device's Wi-Fi
										// address from intToIp, and the album icon URL with
										// "square-200" replaced by "square-600"; the remaining
										// columns take fixed values.
										AirSmartMain.tHelp.insertPlayList(rdioJsongettracklist.get(i).getKey(), 
												rdioJsongettracklist.get(i).getName(), 
												GroupID, 
												intToIp(),	
												"Rdio", 
												"Rdio", 
												"Rdio", 
												rdioJsongettracklist.get(i).getIcon().replace("square-200", "square-600"), //Album_art
												rdioJsongettracklist.get(i).getName(),
												rdioJsongettracklist.get(i).getArtist(),
												rdioJsongettracklist.get(i).getAlbum(),
												"Rdio",
												"Rdio",
												"0000-00-00",
												"Rdio",
												rdioJsongettracklist.get(i).getDuration(),
												"Rdio",
												"Rdio",
												"Rdio",
												"Rdio",
												"http-get:*:audio/mpeg:*",
												"object.item.audioItem.musicTrack",
												"net",
												1);
										addPlayListCount++;										
									}							
								}
							}
							if(addPlayListCount >0){
								// Message 22 clears the Rdio ticks after the copy.
								MusicLibFragment.FileList_handler.sendEmptyMessage(22);
								AirSmartMain.nowThread.setTempPlayList(GroupID);		            	
								AirSmartMain.nowThread.updateTempPlayList();	
								MusicLibFragment.FileList_handler.sendEmptyMessage(4);
							}
							FileList_handler.sendEmptyMessage(0);
						}
					}).start();
				}else {
					FileList_handler.sendEmptyMessage(5);
				}
			}
		});
        
    	rdiofilelist_toplay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@ Play this music!");
				if(AirSmartMain.nowThread != null){
					System.out.println("************ AirSmartMain.nowThread ---> "+AirSmartMain.nowThread.thisGId);
					FileList_handler.sendEmptyMessage(7);
					FileList_handler.sendEmptyMessage(9);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String GroupID;//gid or ip
							addPlayListCount = 0;
							if (AirSmartMain.WhichDEV == 0) {
								GroupID = AirSmartMain.NowGId;
							}else {
								GroupID = AirSmartMain.NowDLNAUDN;
							}
							// Same inserts as the add button, after which playback starts at the
							// first added song, as in the local play path.
							for (int i = 0; i < rdioCheck_List.size(); i++) {
								if (rdioCheck_List.get(i)!= null){							
									if (rdioCheck_List.get(i)) {
										AirSmartMain.tHelp.insertPlayList(rdioJsongettracklist.get(i).getKey(), 
												rdioJsongettracklist.get(i).getName(), 
												GroupID, 
												intToIp(),	
												"Rdio", 
												"Rdio",
												"net", 
												rdioJsongettracklist.get(i).getIcon().replace("square-200", "square-600"), //Album_art
												rdioJsongettracklist.get(i).getName(),
												rdioJsongettracklist.get(i).getArtist(),
												rdioJsongettracklist.get(i).getAlbum(),
												"Rdio",
												"Rdio",
												"0000-00-00",
												"Rdio",
												rdioJsongettracklist.get(i).getDuration(),
												"Rdio",
												"Rdio",
												"Rdio",
												"Rdio",
												"http-get:*:audio/mpeg:*",
												"object.item.audioItem.musicTrack",
												"net",
												1);
										addPlayListCount++;			
									}							
								}
							}
							if(addPlayListCount >0){
								MusicLibFragment.FileList_handler.sendEmptyMessage(22);
								AirSmartMain.nowThread.setTempPlayList(GroupID);		            	
								AirSmartMain.nowThread.updateTempPlayList();
								
								FileList_handler.sendEmptyMessage(6);
								System.out.println("@@@@  AirSmartMain.nowThread.MyPlaylist.size() == "+AirSmartMain.nowThread.MyPlaylist.size());
								System.out.println("@@@@  addPlayListCount == "+addPlayListCount);
								
								if (AirSmartMain.nowThread.MyPlaylist.size()-addPlayListCount >= 0) {
									AirSmartMain.instance.FileClickListener(AirSmartMain.nowThread.MyPlaylist.size()-addPlayListCount, true);
								}else {
									AirSmartMain.instance.FileClickListener(0, true);
								}
							}
							FileList_handler.sendEmptyMessage(0);
						}
					}).start();
				}else {
					FileList_handler.sendEmptyMessage(5);
				}
				
			}
		});
        
    	// Select-all for Rdio tracks runs as message 21.
    	rdiofilelist_all.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("@@@@  Select all music!");
				FileList_handler.sendEmptyMessage(21);
			}
		});
    }
    
    /**
     * Needs an Rdio object and both tokens, and returns silently otherwise. On success it saves
     * the user key and chains straight into the first heavy rotation page.
     */
    private void doCurrentUserSourceKey() {
        // Don't attempt the call if rdio is null
        if (rdio == null) {
            return;
        }

        // If we don't have an access token, we won't be able to make the call
        if (accessToken == null || accessTokenSecret == null) {
            return;
        }

        Log.i(TAG, "Getting current user");

        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("extras", "followingCount,followerCount,username,displayName,subscriptionType,trialEndDate,actualSubscriptionType"));

        // extras asks currentUser for additional profile fields, but only key is read from the
        // reply.
        rdio.apiCall("currentUser", args, new RdioApiCallback() {
            @Override
            public void onApiSuccess(JSONObject result) {
                try {
                    currentusersourcekey = result.getJSONObject("result").getString("key");

                    Log.i(TAG, "===current user currentusersourcekey=====>:"+currentusersourcekey);
                    doHeavyRotationCheckOnlyOneType();
                } catch (Exception e) {
                    Log.e(TAG, "Failed to handle JSONObject: ", e);
                }
            }

            @Override
            public void onApiFailure(String methodName, Exception e) {
                Log.e(TAG, "getCurrentUser failed. ", e);
                if (e instanceof RdioAuthorisationException) {
                    // authorisation failures are only logged here
                }
            }
        });
    }
    
    /**
     * Requests rdioCount albums from rdioStart for currentusersourcekey with friends included,
     * appends them and advances rdioStart. A page shorter than rdioCount marks the end; 20 albums
     * then 7 leaves rdioStart at 40 with RdioGetALLFile set.
     */
    private void doHeavyRotationCheckOnlyOneType() {
        // Don't attempt the call if rdio is null
        if (rdio == null) {
            return;
        }
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("user", currentusersourcekey));
        args.add(new BasicNameValuePair("friends", "true"));
        args.add(new BasicNameValuePair("start", String.valueOf(rdioStart)));
        args.add(new BasicNameValuePair("count", String.valueOf(rdioCount)));

        rdio.apiCall("getHeavyRotation", args, new RdioApiCallback() {
            @Override
            public void onApiSuccess(JSONObject result) {
                try {
                    JSONArray albums = result.getJSONArray("result");
                    
                    for (int i = 0; i < albums.length(); ++i) {

                        // getString throws if any listed field is missing. The catch then marks
                        // the end and closes the dialog, keeping the albums added before the
                        // failing one.
                        JSONObject album = albums.getJSONObject(i);
                        rdioJsonHeavyRotation rjhr = new rdioJsonHeavyRotation();
                        rjhr.setBaseIcon(album.getString("baseIcon"));
                        rjhr.setReleaseDate(album.getString("releaseDate"));
                        rjhr.setArtistUrl(album.getString("artistUrl"));
                        rjhr.setDuration(album.getString("duration"));
                        rjhr.setIsClean(album.getString("isClean"));
                        rjhr.setShortUrl(album.getString("shortUrl"));
                        rjhr.setCanStream(album.getString("canStream"));
                        rjhr.setEmbedUrl(album.getString("embedUrl"));
                        rjhr.setType(album.getString("type"));
                        rjhr.setPrice(album.getString("price"));
                        rjhr.setKey(album.getString("key"));
                        rjhr.setIcon(album.getString("icon"));
                        rjhr.setCanSample(album.getString("canSample"));
                        rjhr.setHits(album.getString("hits"));
                        rjhr.setName(album.getString("name"));
                        rjhr.setIsExplicit(album.getString("isExplicit"));
                        rjhr.setArtist(album.getString("artist"));
                        rjhr.setUrl(album.getString("url"));
                        rjhr.setArtistKey(album.getString("artistKey"));
                        rjhr.setLength(album.getString("length"));
                        rjhr.setAlbum(album.getString("canTether"));
                        rjhr.setDisplayDate(album.getString("displayDate"));
                                             
                        rdioJsonHeavyRotationlist.add(rjhr);
                    }
                    // rdioStart moves by the requested count, not the number returned; a short
                    // page sets RdioGetALLFile, so no further request follows.
                    rdioStart += rdioCount;
                    if (albums.length() < rdioCount) {
                    	RdioGetALLFile = true;
					}
                    
                    gv_rdio_heavyRotation_adapte.notifyDataSetChanged();
                    FileList_handler.sendEmptyMessage(0);
                } catch (Exception e) {
                	RdioGetALLFile = true;
                	FileList_handler.sendEmptyMessage(0);
                    Log.e(TAG, "Failed to handle JSONObject: ", e);
                }
            }

            @Override
            public void onApiFailure(String methodName, Exception e) {
                Log.e(TAG, "getHeavyRotation failed. ", e);
            }
        });
    }
    
    /**
     * Fetches the item named by trackkey together with its tracks and reads them from
     * result.result[trackkey].tracks. Heavy rotation, new release and search grid taps all use it.
     */
    private void doHeavyRotationGetCheckTracks(final String trackkey) {

        // Don't attempt the call if we don't have access to an Rdio instance
        if (rdio == null) {
            return;
        }

        Log.i(TAG, "HeavyRotation track keys to fetch: " + trackkey);

        // Fetch the item with its tracks
        List<NameValuePair> getArgs = new LinkedList<NameValuePair>();

        // keys holds the single item key, and extras=tracks asks for the item's track list in the
        // reply.
        getArgs.add(new BasicNameValuePair("keys", trackkey));
        getArgs.add(new BasicNameValuePair("extras", "tracks"));

        rdio.apiCall("get", getArgs, new RdioApiCallback() {
            @Override
            public void onApiFailure(String methodName, Exception e) {
                Log.e(TAG, "get() failed!", e);
            }

            @Override
            public void onApiSuccess(JSONObject result) {
                try {
                    JSONArray tracks = result.getJSONObject("result").getJSONObject(trackkey).getJSONArray("tracks");

                    Log.i(TAG, "album " + trackkey + " has " + tracks.length() + " tracks");
                    for (int i = 0; i < tracks.length(); ++i) {
                    	rdioJsonget rjg = new rdioJsonget();
                        JSONObject trackObject = tracks.getJSONObject(i);
                        rjg.setKey(trackObject.getString("key"));
                        rjg.setBaseIcon(trackObject.getString("baseIcon"));
                        rjg.setCanDownloadAlbumOnly(trackObject.getString("canDownloadAlbumOnly"));
                        rjg.setArtistUrl(trackObject.getString("artistUrl"));
                        rjg.setDuration(trackObject.getString("duration"));
                        rjg.setAlbum(trackObject.getString("album"));
                        rjg.setIsClean(trackObject.getString("isClean"));
                        rjg.setAlbumUrl(trackObject.getString("albumUrl"));
                        rjg.setShortUrl(trackObject.getString("shortUrl"));
                        rjg.setCanStream(trackObject.getString("canStream"));
                        rjg.setEmbedUrl(trackObject.getString("embedUrl"));
                        rjg.setType(trackObject.getString("type"));
                        rjg.setPrice(trackObject.getString("price"));
                        rjg.setTrackNum(trackObject.getString("trackNum"));
                        rjg.setRadioKey(trackObject.getString("radioKey"));
                        rjg.setIcon(trackObject.getString("icon"));
                        rjg.setCanSample(trackObject.getString("canSample"));
                        rjg.setName(trackObject.getString("name"));
                        rjg.setIsExplicit(trackObject.getString("isExplicit"));
                        rjg.setArtist(trackObject.getString("artist"));
                        rjg.setUrl(trackObject.getString("url"));
                        rjg.setIcon400(trackObject.getString("icon400"));
                        rjg.setArtistKey(trackObject.getString("artistKey"));
                        rjg.setCanDownload(trackObject.getString("canDownload"));
                        rjg.setLength(trackObject.getString("length"));
                        rjg.setCanTether(trackObject.getString("canTether"));
                        rjg.setAlbumKey(trackObject.getString("albumKey"));
                        
                        // Filtered-out tracks never enter rdioJsongettracklist, so tick positions
                        // refer only to the kept tracks.
                        if (rjg.getCanStream().equals("true") && rjg.getPrice().equals("None")) {//Stream is true and Price is none
                        	rdioJsongettracklist.add(rjg);
						}
                    }
                    // Fills the track page, then message 0 closes the dialog and releases
                    // KeyUnLock.
                    loadRdioResource();
                    FileList_handler.sendEmptyMessage(0);
                    
                } catch (Exception e) {
                    Log.e(TAG, "Failed to handle JSONObject: ", e);
                }
            }
        });
    }

    /**
     * Same paging scheme as heavy rotation, for the period given in time.
     */
    private void doNewReleasesCheckOnlyOneTime(String time) {
        // Don't attempt the call if rdio is null
        if (rdio == null) {
            return;
        }

        Log.i(TAG, "Getting heavy rotation");
        Log.i(TAG, "Getting heavy rotation time "+time);

        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("time", time));
        args.add(new BasicNameValuePair("start", String.valueOf(rdioStart)));
        args.add(new BasicNameValuePair("count", String.valueOf(rdioCount)));

        rdio.apiCall("getNewReleases", args, new RdioApiCallback() {
            @Override
            public void onApiSuccess(JSONObject result) {
                try {
                    JSONArray albums = result.getJSONArray("result");

                    for (int i = 0; i < albums.length(); ++i) {
                        JSONObject album = albums.getJSONObject(i);
                        rdioJsonNewReleases rjr = new rdioJsonNewReleases();
                        
                        rjr.setBaseIcon(album.getString("baseIcon"));
                        rjr.setReleaseDate(album.getString("releaseDate"));
                        rjr.setArtistUrl(album.getString("artistUrl"));
                        rjr.setDuration(album.getString("duration"));
                        rjr.setIsClean(album.getString("isClean"));
                        rjr.setShortUrl(album.getString("shortUrl"));
                        rjr.setCanStream(album.getString("canStream"));
                        rjr.setEmbedUrl(album.getString("embedUrl"));
                        rjr.setType(album.getString("type"));
                        rjr.setPrice(album.getString("price"));
                        rjr.setKey(album.getString("key"));
                        rjr.setIcon(album.getString("icon"));
                        rjr.setCanSample(album.getString("canSample"));
                        rjr.setName(album.getString("name"));
                        rjr.setIsExplicit(album.getString("isExplicit"));
                        rjr.setArtist(album.getString("artist"));
                        rjr.setUrl(album.getString("url"));
                        rjr.setArtistKey(album.getString("artistKey"));
                        rjr.setLength(album.getString("length"));
                        rjr.setCanTether(album.getString("canTether"));
                        rjr.setDisplayDate(album.getString("displayDate"));
                                                
                        rdioJsonNewReleaseslist.add(rjr);
                    }
                    rdioStart += rdioCount;
                    if (albums.length() < rdioCount) {
                    	RdioGetALLFile = true;
					}
                    
                    gv_rdio_newReleases_adapte.notifyDataSetChanged();
                    FileList_handler.sendEmptyMessage(0);
                	return;
                } catch (Exception e) {
                    // A parse failure ends paging and closes the dialog.
                    Log.e(TAG, "Failed to handle JSONObject: ", e);
                    RdioGetALLFile = true;
                    FileList_handler.sendEmptyMessage(0);
                    Log.e(TAG, "Failed to handle JSONObject: ", e);
                }
            }

            @Override
            public void onApiFailure(String methodName, Exception e) {
                Log.e(TAG, "get new Releases failed. ", e);
            }
        });
    }
    
    /**
     * Routes one search result by its type code. Codes "p", "r", "a" and "l" (logged as Playlist,
     * Artist, Album and Label) fill an rdioJsonSearch for the grid. Code "t" (Track) builds an
     * rdioJsonget for the track list instead, and unknown codes are ignored.
     */
    private void rdioSearchSetVlaue(JSONObject album,String typevalue,String methodtype) throws JSONException{
    	rdioJsonSearch rds = null;
    	// rds is created only for the "search" method type, which is what rdioSearch passes.
    	if (methodtype.equals("search")) {
    		rds = new rdioJsonSearch();
		}
    	if (typevalue.equals("p")) {
    		rds.setOwner(album.getString("ownerKey"));
    		rds.setName(album.getString("name"));
    		rds.setShortUrl(album.getString("shortUrl"));
    		rds.setBaseIcon(album.getString("baseIcon"));
    		rds.setOwnerIcon(album.getString("ownerIcon"));
    		rds.setOwner(album.getString("owner"));
    		rds.setLastUpdated(album.getString("lastUpdated"));
    		rds.setUrl(album.getString("url"));
    		rds.setLength(album.getString("length"));
    		rds.setKey(album.getString("key"));
    		rds.setOwner(album.getString("ownerUrl"));
    		rds.setEmbedUrl(album.getString("embedUrl"));
    		rds.setType(album.getString("type"));
    		rds.setIcon(album.getString("icon"));
    		Log.i(TAG, "===============Playlist=====search name:"+rds.getName()+" Key:"+rds.getKey());
    		rdioJsonSearchlist.add(rds);
		}else if (typevalue.equals("r")) {
			rds.setName(album.getString("name"));
			rds.setShortUrl(album.getString("shortUrl"));
			rds.setBaseIcon(album.getString("baseIcon"));
			rds.setHasRadio(album.getString("hasRadio"));
			rds.setLength(album.getString("length"));
			rds.setUrl(album.getString("url"));
			rds.setKey(album.getString("key"));
			// radioKey is read only when hasRadio is "true".
			if (rds.getHasRadio().equals("true")) {
				rds.setRadioKey(album.getString("radioKey"));
			}
			rds.setIcon(album.getString("icon"));
			rds.setType(album.getString("type"));
			rds.setTopSongsKey(album.getString("topSongsKey"));
			rdioJsonSearchlist.add(rds);
			Log.i(TAG, "===============Artist=====search name:"+rds.getName()+" radioKey:"+rds.getRadioKey()+" topSongsKey:"+rds.getTopSongsKey());
		}else if (typevalue.equals("a")) {
			rds.setBaseIcon(album.getString("baseIcon"));
			rds.setReleaseDate(album.getString("releaseDate"));
			rds.setArtistUrl(album.getString("artistUrl"));
			rds.setDuration(album.getString("duration"));
			rds.setIsClean(album.getString("isClean"));
			rds.setShortUrl(album.getString("shortUrl"));
			rds.setCanStream(album.getString("canStream"));
			rds.setEmbedUrl(album.getString("embedUrl"));
			rds.setPrice(album.getString("price"));
			rds.setKey(album.getString("key"));
			rds.setIcon(album.getString("icon"));
			rds.setCanSample(album.getString("canSample"));
			rds.setName(album.getString("name"));
			rds.setIsExplicit(album.getString("isExplicit"));
			rds.setArtist(album.getString("artist"));
			rds.setUrl(album.getString("url"));
			rds.setArtistKey(album.getString("artistKey"));
			rds.setLength(album.getString("length"));
			rds.setCanTether(album.getString("canTether"));
			rds.setDisplayDate(album.getString("displayDate"));
			Log.i(TAG, "===============Album=====search name:"+rds.getName()+" Key:"+rds.getKey());
			rdioJsonSearchlist.add(rds);
		}else if (typevalue.equals("t")) {
			rdioJsonget rjg = new rdioJsonget();
			rjg.setKey(album.getString("key"));
			rjg.setBaseIcon(album.getString("baseIcon"));
			rjg.setCanDownloadAlbumOnly(album.getString("canDownloadAlbumOnly"));
			rjg.setArtistUrl(album.getString("artistUrl"));
			rjg.setDuration(album.getString("duration"));
			rjg.setAlbum(album.getString("album"));
			rjg.setIsClean(album.getString("isClean"));
			rjg.setAlbumUrl(album.getString("albumUrl"));
			rjg.setShortUrl(album.getString("shortUrl"));
			rjg.setCanStream(album.getString("canStream"));
			rjg.setEmbedUrl(album.getString("embedUrl"));
			rjg.setType(album.getString("type"));
			rjg.setPrice(album.getString("price"));
			rjg.setTrackNum(album.getString("trackNum"));
			rjg.setRadioKey(album.getString("radioKey"));
			rjg.setIcon(album.getString("icon"));
			rjg.setCanSample(album.getString("canSample"));
			rjg.setName(album.getString("name"));
			rjg.setIsExplicit(album.getString("isExplicit"));
			rjg.setArtist(album.getString("artist"));
			rjg.setUrl(album.getString("url"));
			rjg.setIcon400(album.getString("icon400"));
			rjg.setArtistKey(album.getString("artistKey"));
			rjg.setCanDownload(album.getString("canDownload"));
			rjg.setLength(album.getString("length"));
			rjg.setCanTether(album.getString("canTether"));
			rjg.setAlbumKey(album.getString("albumKey"));
            Log.d(TAG, "Found track: " + rjg.getKey() + " => " + rjg.getName());
            rdioJsongettracklist.add(rjg);
		}else if (typevalue.equals("l")) {
			rds.setName(album.getString("name"));
			rds.setShortUrl(album.getString("shortUrl"));
			rds.setUrl(album.getString("url"));
			rds.setRadioType(album.getString("radioType"));
			rds.setHasRadio(album.getString("hasRadio"));
			rds.setKey(album.getString("key"));
			rds.setRadioKey(album.getString("radioKey"));
			rds.setType(album.getString("type"));
			rds.setIcon(album.getString("icon"));
			Log.i(TAG, "===============Label=====search name:"+rds.getName()+" Key:"+rds.getRadioKey());
			rdioJsonSearchlist.add(rds);
		}
    }
    
    /**
     * Searches for value, using type as the types argument or all four types for "All". Every
     * result is handed to rdioSearchSetVlaue with its own type field; a search type outside the
     * listed names parses nothing.
     */
    private void rdioSearch(final String type,String value){
    	// Don't attempt the call if rdio is null
        if (rdio == null) {
            return;
        }
        
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("query", value));
        if (type.equals("All")) {
			args.add(new BasicNameValuePair("types", "Album,Artist,Playlist,Track"));
		}else {
			args.add(new BasicNameValuePair("types", type));
		}

        rdio.apiCall("search", args, new RdioApiCallback() {
        	
            @Override
            public void onApiSuccess(JSONObject result) {
                try {
                    JSONArray albums = result.getJSONObject("result").getJSONArray("results");

                    for (int i = 0; i < albums.length(); ++i) {

                        JSONObject album = albums.getJSONObject(i);
                        
                        if (type.equalsIgnoreCase("Artist")) {
                        	rdioreturntype = album.getString("type");
                        	rdioSearchSetVlaue(album, rdioreturntype, "search");
						}else if (type.equals("Album")) {
                        	rdioreturntype = album.getString("type");
                        	rdioSearchSetVlaue(album, rdioreturntype, "search");
						}else if (type.equals("Track")) {
                        	rdioreturntype = album.getString("type");
                        	rdioSearchSetVlaue(album, rdioreturntype, "search");
						}else if (type.equals("Playlist")) {
                        	rdioreturntype = album.getString("type");
                        	rdioSearchSetVlaue(album, rdioreturntype, "search");
						}else if (type.equals("All")) {
                        	rdioreturntype = album.getString("type");
                        	rdioSearchSetVlaue(album, rdioreturntype, "search");
						}else if (type.equals("Label")) {
							rdioreturntype = album.getString("type");
                        	rdioSearchSetVlaue(album, rdioreturntype, "search");
						}
                    }

                    gv_rdio_search_adapte.notifyDataSetChanged();
                    FileList_handler.sendEmptyMessage(0);
                    // Tracks found are listed on the track page, where they can be ticked.
                    if (type.equals("Track")) {
                    	// rdio_tracks_init empties the row list and rdioCheck_List is cleared
                    	// next, so loadRdioResource starts from empty lists.
                    	rdio_tracks_init();
                    	rdioCheck_List.clear();
                    	loadRdioResource();
                    	inoutLeft();
                    	animator.setDisplayedChild(6);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to handle JSONObject: ", e);
                    gv_rdio_search_adapte.notifyDataSetChanged();
                    FileList_handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onApiFailure(String methodName, Exception e) {
                Log.e(TAG, "getSearch failed. ", e);
            }
        });
    }
    
    /**
     * Empties every Rdio result list.
     */
    public void rdioTrackListInit(){
    	rdioJsonSearchlist.clear();
		rdioJsongettracklist.clear();
		rdioJsonHeavyRotationlist.clear();
		rdioJsonNewReleaseslist.clear();
		rdioJsonTopChartslist.clear();
    }
    
    /*点击搜索完以后让输入框失去焦点并让键盘隐藏*/
  	public void search_Input_hideSoftInputFromWindow(EditText editText) {
  	    if (editText != null) {
  	        InputMethodManager imm = ((InputMethodManager) AirSmartMain.instance.getSystemService(Context.INPUT_METHOD_SERVICE));
  	        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
  	    }
  	}
  	
  	/**
  	 * Posts the focus clear after DelayTime ms on a Handler bound to the calling thread, which
  	 * therefore needs a Looper.
  	 */
  	public void editTextClearFocus(final EditText editText,int DelayTime) {
		if (editText != null) {
			Handler h=new Handler();
			h.postDelayed(new Runnable(){
				public void run(){
					System.out.println("rdioSearch_input editTextClearFocus");
					editText.clearFocus();
    				editText.setFocusable(false);
				}
			},DelayTime);
			
		}
	}
  	
  	/**
  	 * Spinner flags set by the touch listeners, so selections made during layout are ignored.
  	 */
  	public Boolean search_Spinner_isSelection = false;
  	/**
  	 * Query of the last search, reused by the grid spinner.
  	 */
  	public String seacherInputTitle = "";
  	public Boolean grid_Spinner_isSelection = false;

    /**
     * Called when Rdio has authenticated the application. Saves the currently held access
     * token and secret so they can be restored on the next start.
     */
    @Override
    public void onRdioAuthorised(String token, String tokenSecret) {
        Log.i(TAG, "Application authorised, saving access token & secret.");

        Log.d(TAG, "Access token present: " + (accessToken != null));
        Log.d(TAG, "Access token secret present: " + (accessTokenSecret != null));

        // Save the token and secret
        SharedPreferences settings = AirSmartMain.instance.getPreferences(Context.MODE_PRIVATE);

        // Writes the static accessToken and accessTokenSecret rather than the parameters;
        // onActivityResult assigns those fields just before calling, so they hold the same values.
        // commit writes synchronously.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_ACCESSTOKEN, accessToken);
        editor.putString(PREF_ACCESSTOKENSECRET, accessTokenSecret);
        editor.commit();
    }
    
    /**
     * Removes the saved tokens, so the next oCreateRdio starts the login activity.
     */
    public void logOut(){
    	Log.i(TAG, "Release token & secret.");
    	SharedPreferences settings = AirSmartMain.instance.getPreferences(Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
        editor.remove(PREF_ACCESSTOKEN);
        editor.remove(PREF_ACCESSTOKENSECRET);
        editor.commit();
    }
    
    /**
     * Logs out, releases the Rdio object, and resets and releases InfoThread.player if one exists.
     */
    public void CleanupRdio() {
    	logOut();
        //Release the Rdio object
        if (rdio != null) {
        	Log.i(TAG, "Cleanup Rdio.");
            rdio.cleanup();
            rdio = null;
        }
        
        if (InfoThread.player != null) {
        	InfoThread.player.reset();
        	InfoThread.player.release();
        	InfoThread.player = null;
		}
    }

    /*********** RdioListener implementations ***********/

    /**
     * Called when RdioService is ready for playback. Once you receive this message,
     * you're good to go.
     */
    @Override
    public void onRdioReadyForPlayback() {
        Log.i(TAG, "Rdio SDK is ready for playback");
        // RdioOnPlaylist true means playback of nowThread.songArg was waiting for the service;
        // otherwise the Rdio menu page is built and shown.
        if (RdioOnPlaylist) {
			AirSmartMain.instance.FileClickListener(AirSmartMain.nowThread.songArg, true);
			RdioOnPlaylist = false;
		}else {
			rdio_first_init();
            loadRdioList();
            WhichFiles = RDIOFILES;
            inoutLeft();
        	animator.setDisplayedChild(4);
		}
    }

    /**
     * Called if the user starts playing music on another device, or the account can't be used
     * for streaming for any reason. Drops the tokens and releases the Rdio object.
     */
    @Override
    public void onRdioUserPlayingElsewhere() {
        Log.w(TAG, "Tell the user that playback is stopping.");

        // Only the in-memory tokens are dropped; the saved ones remain for the next oCreateRdio.
        accessToken = null;
        accessTokenSecret = null;
        rdio.cleanup();
        rdio = null;
    }

    /*********** OAuth webflow ***********/

    /**
     * Handles the result of the OAuth login activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 1 is the one oCreateRdio uses for the login activity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    accessToken = data.getStringExtra("token");
                    accessTokenSecret = data.getStringExtra("tokenSecret");
                    
                    onRdioAuthorised(accessToken, accessTokenSecret);
                    rdio.setTokenAndSecret(accessToken, accessTokenSecret);
                }
            	Log.v(TAG, "Login success");
            	// prepareForPlayback runs on any OK result, with or without returned tokens;
            	// onRdioReadyForPlayback follows once the service is ready.
            	rdio.prepareForPlayback();
            } else if (resultCode == Activity.RESULT_CANCELED) {
            	if (data != null) {
            	      // A cancelled login may carry errorCode and errorDescription extras, which
            	      // are only logged.
            	      String code = data.getStringExtra("errorCode");
            	      String description = data.getStringExtra("errorDescription");
            	      Log.v(TAG, "ERROR: "+code + " - " + description);
            	}
            	// A cancelled login drops the Rdio object, so the next Rdio tap builds a new one
            	// and asks again.
            	accessToken = null;
	            accessTokenSecret = null;
	            rdio.cleanup();
	            rdio = null;
            	Log.v(TAG, "Login faile");
            }
        }
        
    }
    
    /*初始化RDIO*/
    public void oCreateRdio(){
    	
        // Restores the saved tokens and builds the Rdio object with this fragment as listener.
        // With both tokens present it prepares playback at once; otherwise it launches the OAuth
        // login with request code 1, and onActivityResult continues from there. Does nothing while
        // an Rdio object already exists.
        if (rdio == null) {
            // try to restore any existing tokens if we have any
            SharedPreferences settings = AirSmartMain.instance.getPreferences(Context.MODE_PRIVATE);
            accessToken = settings.getString(PREF_ACCESSTOKEN, null);
            accessTokenSecret = settings.getString(PREF_ACCESSTOKENSECRET, null);

            // Initialise the Rdio object with whatever state we have
            rdio = new Rdio(appKey, appSecret, accessToken,  accessTokenSecret, AirSmartMain.instance, instance);
            
            if (accessToken != null && accessTokenSecret != null) {
            	Log.d(TAG, "===2==Found cached credentials:");
                Log.d(TAG, "===2==Access token present: " + (accessToken != null));
                Log.d(TAG, "===2==Access token secret present: " + (accessTokenSecret != null));
                
                rdio.prepareForPlayback();
            }else {
            	Log.d(TAG, "===1==Found cached credentials:");
                Log.d(TAG, "===1==Access token present: " + (accessToken != null));
                Log.d(TAG, "===1==Access token secret present: " + (accessTokenSecret != null));
                
            	accessTokenSecret = null;
    			accessToken = null;
            	
                Intent myIntent = new Intent(AirSmartMain.instance, OAuth1WebViewActivity.class);
        		myIntent.putExtra("consumerKey", appKey);
        		myIntent.putExtra("consumerSecret", appSecret);
        		// Started from the fragment, so the result arrives in this fragment's
        		// onActivityResult.
        		instance.startActivityForResult(myIntent, 1);
            }
            
        } 
	}
    
    public String intToIp(){
    	WifiManager wifiMan = (WifiManager) AirSmartMain.instance.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiMan.getConnectionInfo();
    	int ipAddress = wifiInfo.getIpAddress();
    	String ip = "";
    	if (ipAddress != 0){
    		ip = (ipAddress & 0xFF)+"."+
    				((ipAddress >> 8) & 0xFF)+"."+
    				((ipAddress >> 16) & 0xFF)+"."+
    				(ipAddress >> 24 & 0xFF);
    	}
    	return ip;
    }
}
