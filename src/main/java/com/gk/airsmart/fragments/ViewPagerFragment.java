/*
 * Builds the playback screen and turns user actions into UPnP calls through AirSmartMain.upnp. The
 * screen is a paged view with indicator dots, a renderer spinner, transport buttons, a progress
 * bar, a volume bar and a draggable playlist. onCreateView inflates the layout and stores each
 * widget in a static field, then posts LoadViewPager_Listener two seconds later; that method wires
 * the buttons and spinner and finally calls loadPlayStatusListener and loadPlayListListener, which
 * find page widgets by tag. Most actions branch on AirSmartMain.WhichDEV: 0 sends to each online
 * member of group NowGId through zone calls, and 1 sends to the first renderer found for
 * NowDLNAUDN. Network calls run on short-lived threads, and the two SimpleCheckIn methods refresh
 * nowThread before dispatching a numbered command.
 */
package com.gk.airsmart.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.gk.airsmart.adapter.DragListAdapter;
import com.gk.airsmart.adapter.MyOnPageChangeListener;
import com.gk.airsmart.adapter.MyPagerAdapter;
import com.gk.airsmart.data.AllData;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;
import com.gk.airsmart.widget.DragListView;
import com.gk.airsmart.widget.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerFragment extends Fragment {
	
	//======================記錄建構====================//
	public static ViewPagerFragment instance = null;
	
	//======================ViewPager====================//
	public static ViewPager  myViewPager;
	/**
	 * One indicator dot per entry of AllData.layout, in page order; the dot at index 1 starts
	 * focused to match the pager opening on page 1.
	 */
	public static ImageView[] image_stateBall;
	
	//======================Play Control za Icon====================//
	public static ImageButton Icon_DevList;
	public static ImageButton Icon_MusicLib;
	public static Spinner Play_Dev_Spinner;
	public static ImageButton Btn_Play;
	public static ImageButton Btn_Pause;
	public static ImageButton Btn_Prev;
	public static ImageButton Btn_Next;
	public static ImageButton Btn_Volume;
	public static ImageButton Btn_PlayMode;
	
	//======================Play Status====================//
	public static DisplayImageOptions Albumartoptions;
	/**
	 * Volume bar with range 0 to SeekbarMax; the last position the user dragged it to is kept in
	 * NowVolume.
	 */
	public static SeekBar volume_seekbar = null;
	public static SeekBar playingBar = null;
	public static MyTextView nowTimeView = null;
	public static MyTextView sumTimeView = null;
	/**
	 * Elapsed and total time as text; TransportInfoStop resets both to "00:00:00", and the seek
	 * check compares nowTime with its last three characters dropped.
	 */
	public static String nowTime="00:00:00";
	public static String sumTime="00:00:00";
	/**
	 * Current track metadata; TransportInfoStop sets title and artist to one space, sets art URI
	 * and play URL to empty, and posts a FileClick_handler message after each change.
	 */
	public static String getSongTitle = "";
	public static String getArtistName = "";
	public static String getAlbumArtURI = "";
	public static String getPlayURL = "";
	public static ImageView Albumart = null;
	public static TextView SongTitle = null;
	public static TextView ArtistName = null;
	public static DragListView mDragPlayList = null;
	public static TextView mPlayList_null = null;
	public static DragListAdapter myPlayListAdapter = null;
	/**
	 * Backing list given to myPlayListAdapter; loadPlayListListener clears it in place before
	 * building the adapter, so this field and the adapter hold the same list object.
	 */
	public static ArrayList<HashMap<String, Object>> PlayListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index of the last long-pressed playlist row, -1 until a long press sets it.
	 */
	public static int Playlist_selectnum = -1;
	/**
	 * Labels for the playlist context menu, rebuilt on each long press; each label's index becomes
	 * its menu item id.
	 */
	public static ArrayList<String> PlaylistLongClickMenu = new ArrayList<String>();
	
	//======================Volume====================//
	public static int SeekbarMax = 20;
	/**
	 * Volume on the 0 to 100 scale sent to devices: (100 / SeekbarMax) * progress with integer
	 * division, so with SeekbarMax 20 a bar position of 7 gives 5 * 7 = 35 and position 20 gives
	 * 100. SeekbarMax must stay nonzero, and a value that does not divide 100 caps the result
	 * below 100 (30 gives 3 * 30 = 90).
	 */
	public static int VolumeProgress = 0;
	/**
	 * Last volume bar position set by the user; the volume bar is initialised from it when the
	 * listeners are loaded.
	 */
	public static int NowVolume = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a static field so other classes can reach this fragment.
		instance = this;
		RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.layout_play, null);
		Icon_DevList = (ImageButton)v.findViewById(R.id.icon_dev);
		Icon_MusicLib = (ImageButton)v.findViewById(R.id.icon_music);
		Play_Dev_Spinner = (Spinner)v.findViewById(R.id.play_dev_spinner);
		// The spinner's adapter is stored in AirSmartMain.play_dev_adapter and wraps
		// AirSmartMain.mDevList, so both the device list and its adapter live in AirSmartMain
		// while this spinner only displays them.
		AirSmartMain.play_dev_adapter = new ArrayAdapter<>(AirSmartMain.instance, R.layout.item_dev_spinner, AirSmartMain.mDevList);
		AirSmartMain.play_dev_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Play_Dev_Spinner.setAdapter(AirSmartMain.play_dev_adapter); 
		// Sized to the page count so each page gets one dot; each dot is 21 by 15 pixels, and
		// index 1 is drawn focused because the pager opens on page 1.
		image_stateBall = new ImageView[AllData.layout.length];
		
	    ViewGroup stateBall_group = (ViewGroup)v.findViewById(R.id.layout_ball);
		for (int i=0; i<AllData.layout.length; i++) {
			ImageView image_Ball = new ImageView(AirSmartMain.instance);
			image_Ball.setLayoutParams(new LayoutParams(21,15));
			image_stateBall[i] = image_Ball;
			if (i == 1) {
				image_stateBall[i].setBackgroundResource(R.drawable.page_indicator_focused);
			}
			else {
				image_stateBall[i].setBackgroundResource(R.drawable.page_indicator);
			}
			stateBall_group.addView(image_stateBall[i]);
		}
		
		myViewPager = (ViewPager)v.findViewById(R.id.myviewpager);
	    List<View> listViews = new ArrayList<View>();
	    LayoutInflater mInflater = AirSmartMain.instance.getLayoutInflater();
	    // Each layout id in AllData.layout becomes one page, in order; the widgets later found by
	    // tag live inside these page views.
	    for (int i=0; i<AllData.layout.length; i++) {
			listViews.add(mInflater.inflate(AllData.layout[i], null));
		}
	    myViewPager.setAdapter(new MyPagerAdapter(listViews));	    
	    // Page 1 is shown first, matching the focused dot; this needs at least two entries in
	    // AllData.layout.
	    myViewPager.setCurrentItem(1);
	    myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    
	    // The control bar is inflated from its own layout and placed into the holder with the same
	    // id in the main layout, after anything already in that holder is removed.
	    RelativeLayout playControl_layout = (RelativeLayout)inflater.inflate(R.layout.layout_playcontrol, null).findViewById(R.id.layout_playcontrol);
	    RelativeLayout playControl = (RelativeLayout)v.findViewById(R.id.layout_playcontrol);
	    playControl.removeAllViews();
	    playControl.addView(playControl_layout);
	    Btn_Play= (ImageButton)playControl_layout.findViewById(R.id.ctrl_play);
	    Btn_Pause = (ImageButton)playControl_layout.findViewById(R.id.ctrl_pause);
	    Btn_Prev = (ImageButton)playControl_layout.findViewById(R.id.ctrl_previous);
	    Btn_Next = (ImageButton)playControl_layout.findViewById(R.id.ctrl_next);
	    Btn_Volume = (ImageButton)playControl_layout.findViewById(R.id.ctrl_volume);
	    Btn_PlayMode = (ImageButton)playControl_layout.findViewById(R.id.ctrl_playmode);
	    
	    // Album art options for the image loader: no memory cache, disk cache on, EXIF orientation
	    // honoured, 16-bit RGB_565 bitmaps, and scaling that stretches the image exactly to the
	    // view.
	    Albumartoptions = new DisplayImageOptions.Builder() 
		.cacheInMemory(false) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();

	    // The Handler binds to the looper of the calling thread, the UI thread for onCreateView,
	    // so listener setup runs there 2000 ms after the view is returned; until then the controls
	    // have no listeners.
	    Handler h = new Handler();
	    h.postDelayed(new Runnable(){
	    	public void run() {
	    		LoadViewPager_Listener();	    		
	    	}
	    }, 2000);
	    
		return v;
	}
	
	/**
	 * Wires all controls; it must run after the pager pages exist, because the two loaders it
	 * calls at the end look up views inside them by tag.
	 */
	private void LoadViewPager_Listener () {
		// A touch sets Dev_Spinner_isSelection and returns false so the spinner still handles the
		// touch itself; nothing here clears the flag, so item selections act only after it has
		// been set, by this touch or elsewhere.
		Play_Dev_Spinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AirSmartMain.Dev_Spinner_isSelection = true;
				return false;
			}
		});
		
		Play_Dev_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				if (AirSmartMain.Dev_Spinner_isSelection) {
					System.out.println("********* Play_Dev_Spinner position --> "+pos);
					// The spinner position is mapped through mDevTopPos to a device list row, and
					// a click on that row is simulated in myDevList when WhichDEV is 0 or in
					// otherDevList otherwise, so the device list's own click handling does the
					// switching.
					if (AirSmartMain.WhichDEV == 0) {
						AirSmartMain.isJump = false;
						DevListFragment.myDevList.performItemClick(v,AirSmartMain.mDevTopPos[pos],id);
					}
					else {
						AirSmartMain.isJump = false;
						DevListFragment.otherDevList.performItemClick(v,AirSmartMain.mDevTopPos[pos],id);
					}
				}
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Opens the left sliding menu showing child 0 of the DevListFragment animator; the volume
		// button opens the same menu at child 1.
		Icon_DevList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Icon_DevList");
				AirSmartMain.instance.getSlidingMenu().showMenu();
				DevListFragment.instance.inoutInalpha();
				DevListFragment.instance.animator.setDisplayedChild(0);
			}
		});
		
		Icon_MusicLib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Icon_MusicLib");
				AirSmartMain.instance.getSlidingMenu().showSecondaryMenu();
			}
		});
	
		// With no nowThread, message 2 goes to FileClick_handler instead. Otherwise a background
		// thread disables the button, fills an empty playlist from the first TempFilelist entry's
		// groupId, plays, and re-enables the button 2000 ms later, so repeated taps in that window
		// are ignored.
		Btn_Play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Btn_Play");
				if (AirSmartMain.nowThread != null) {
					Thread mThread = new Thread(new Runnable(){
						public void run() {
							Btn_Play.setClickable(false);
							if (AirSmartMain.TempFilelist.size() > 0 && AirSmartMain.nowThread.MyPlaylist.size() == 0) {
								AirSmartMain.nowThread.setTempPlayList(AirSmartMain.TempFilelist.get(0).groupId);
							}
							Play();
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Btn_Play.setClickable(true);
						}
					});
					mThread.start();
				}
				else {
					AirSmartMain.FileClick_handler.sendEmptyMessage(2);
				}
			}
		});
		
		Btn_Pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Btn_Pause");
				PlayingPause();
			}
		});
		
		// Returning true consumes the long press, so holding the button stops playback without the
		// click listener also pausing.
		Btn_Pause.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				System.out.println("Btn_Stop");
				PlayingStop();
				return true;
			}
		});
		
		Btn_Prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Btn_Prev");
				Prev();
			}
		});
		
		Btn_Next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Btn_Next");
				Next();
			}
		});
		
		// The volume panel opens only when a nowThread exists and WhichDEV is 0; with no nowThread
		// only the panel's name label is set.
		Btn_Volume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了Btn_Volume");
				if (AirSmartMain.nowThread != null) {
					if (AirSmartMain.WhichDEV == 0) {
						DevListFragment.vol_dev_name.setText(AirSmartMain.NowGroupName);
						DevListFragment.instance.loadVolDevList();
						AirSmartMain.instance.getSlidingMenu().showMenu();
						DevListFragment.instance.inoutInalpha();
						DevListFragment.instance.animator.setDisplayedChild(1);
					}
				}
				else {
					DevListFragment.vol_dev_name.setText("AirSmart");
				}
			}
		});
		
		Btn_PlayMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了Btn_PlayMode");
			}
		});

		// Status widgets are bound first, then the playlist; both search myViewPager by tag, and
		// the first view carrying each tag is used.
		loadPlayStatusListener();
		loadPlayListListener();
	}
	
	private void loadPlayListListener () {
		mPlayList_null = (TextView) ViewPagerFragment.myViewPager.findViewWithTag("PlayListNULL");
		mDragPlayList  = (DragListView) ViewPagerFragment.myViewPager.findViewWithTag("PlayList01P");
		// Cleared in place so the new adapter starts empty while PlayListItem keeps referring to
		// the same list object.
		PlayListItem.clear();
		myPlayListAdapter = new DragListAdapter(AirSmartMain.instance, PlayListItem);
		mDragPlayList.setAdapter(myPlayListAdapter);
		
		mDragPlayList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				System.out.println("--->点击了 + "+arg2+" 项");
				// A row is played only when the matching MyPlaylist entry has isUpdate 1; the row
				// index is used directly as the MyPlaylist index, so both lists must stay in the
				// same order.
				if (AirSmartMain.nowThread != null) {
					if (AirSmartMain.nowThread.MyPlaylist.get(arg2).isUpdate == 1) {
						AirSmartMain.instance.FileClickListener(arg2, true);
					}
				}
				else {
					AirSmartMain.FileClick_handler.sendEmptyMessage(2);
				}
			}
		});
		
		// Returning false leaves the long press unhandled, so the list goes on to open the context
		// menu built below from the labels set here; the row index and WhichList 2 are stored for
		// whoever handles the chosen item.
		mDragPlayList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				System.out.println("--->长按了 + "+arg2+" 项");
				Playlist_selectnum = arg2;
				AirSmartMain.WhichList = 2;
				PlaylistLongClickMenu = new ArrayList<String>();
				PlaylistLongClickMenu.add(getString(R.string.playlistlongclickmenu_0));
				PlaylistLongClickMenu.add(getString(R.string.playlistlongclickmenu_1));
				PlaylistLongClickMenu.add(getString(R.string.playlistlongclickmenu_2));
				PlaylistLongClickMenu.add(getString(R.string.playlistlongclickmenu_3));
				PlaylistLongClickMenu.add(getString(R.string.playlistlongclickmenu_4));
				PlaylistLongClickMenu.add(getString(R.string.playlistlongclickmenu_5));
				return false;
			}
		});
		
		// Adds one item per stored label in group 0, with item ids 0 to 5 equal to the label
		// indexes, under the longclickmenu_title header.
		mDragPlayList.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(AirSmartMain.instance.getString(R.string.longclickmenu_title));
				for (int i=0; i<PlaylistLongClickMenu.size(); i++) {
					menu.add(0, i, 0, PlaylistLongClickMenu.get(i));
				}
				
			}
		});
	}
	
	/**
	 * Binds the time labels, metadata views, progress bar and volume bar, then clears the
	 * displayed track state through TransportInfoStop.
	 */
	private void loadPlayStatusListener () {

		nowTimeView = (MyTextView) myViewPager.findViewWithTag("NowTime02p");
		nowTimeView.setText(nowTime);
		nowTimeView.setTextColor(Color.WHITE);
		nowTimeView.invalidate();
		sumTimeView = (MyTextView) myViewPager.findViewWithTag("SumTime02p");
		sumTimeView = (MyTextView) myViewPager.findViewById(R.id.sumTime);
		sumTimeView.setText(sumTime);
		sumTimeView.setTextColor(Color.WHITE);
		sumTimeView.invalidate();
		
		Albumart = (ImageView) myViewPager.findViewWithTag("Albumart02p");
		SongTitle = (TextView) myViewPager.findViewWithTag("SongTitle02P");
		ArtistName = (TextView) myViewPager.findViewWithTag("ArtistName02p");
		
		playingBar = (SeekBar) myViewPager.findViewWithTag("PBar02p");
		// Progress runs from 0 to 100 and is converted to a time string by toStringTime only when
		// the user lets go.
		playingBar.setMax(100);
		playingBar.setProgress(0);
		// Starting a drag sets isMainRun false; releasing seeks on a worker thread that sets it
		// back to true inside its nowThread check.
		playingBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Thread DT = new Thread(new Runnable() {
					public void run() {
						if (AirSmartMain.nowThread != null) {
							int rc = -1;
							String MyID = null;
							System.out.println("快进长度 ----> "+seekBar.getProgress());
							String MyTime = AirSmartMain.instance.toStringTime(seekBar.getProgress());
							// Drops the last three characters; for a string shaped like "01:02:03"
							// this leaves "01:02", so the later match ignores the final two-digit
							// field.
							String tempMyTime = MyTime.substring(0, MyTime.length()-3);
							Log.e("wangcc", "cccc" + MyTime);
							// For a zone group, members are tried in order through their URL1
							// until one SetMediaSeek returns 0, and MyID holds the renderGID of
							// the last member tried. A renderer gets a single seek on its first
							// entry.
							if (AirSmartMain.WhichDEV == 0) {
								ArrayList<DownZoneMediaData> TempOnLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
								if (TempOnLineGroup.size() > 0) {
									for (int i=0; i<TempOnLineGroup.size(); i++) {
										MyID = TempOnLineGroup.get(i).renderGID;
										rc = AirSmartMain.upnp.SetMediaSeek(TempOnLineGroup.get(i).URL1, MyTime);
										System.out.println("----> "+i+" ---> SetMediaSeek --> "+rc);
										if (rc == 0) {
											break;
										}
									}
								}
							}
							else if (AirSmartMain.WhichDEV == 1) {
								ArrayList<DownDMRData> tempOnLineDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
								if (tempOnLineDMR.size() > 0) {
									MyID = tempOnLineDMR.get(0).uuId;
									rc = AirSmartMain.upnp.SetMediaSeek(tempOnLineDMR.get(0).URL1, MyTime);
								}
							}
							// After a successful seek, polls up to five times 900 ms apart, about
							// 4.5 s: each poll refreshes nowTime through getNowThreadInfo and
							// stops once the trimmed nowTime contains the trimmed target, or as
							// soon as nowThread is not running or NowThreadID differs from MyID.
							if (rc == 0) {
								for (int i=0; i<5; i++) {
									try {
										Thread.sleep(900);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									if (AirSmartMain.nowThread.isRun && AirSmartMain.NowThreadID.equals(MyID) ) {	
										AirSmartMain.instance.getNowThreadInfo();
										String tempNowtime = nowTime.substring(0, nowTime.length()-3);
										System.out.println("nowTime == > "+nowTime);
										System.out.println("temptime == > "+tempNowtime);
										System.out.println("tempMyTime == > "+tempMyTime);
										if (tempNowtime.indexOf(tempMyTime) != -1) {
											System.out.println("SetMediaSeek okok!!");
											break;
										}
									}
									else {
										break;
									}
								}
							}
							AirSmartMain.isMainRun = true;
						}
					}
				});
				DT.start();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				AirSmartMain.isMainRun = false;
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
		volume_seekbar = (SeekBar) myViewPager.findViewWithTag("VBar02p");
		volume_seekbar.setMax(SeekbarMax);
		volume_seekbar.setProgress(NowVolume);
		volume_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Thread DT = new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AirSmartMain.Myself = false;
					}
				});
				DT.start();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags with an active nowThread are sent; programmatic setProgress
				// calls pass fromUser false and are ignored here.
				if (fromUser && AirSmartMain.nowThread != null) {
					VolumeProgress = (100/SeekbarMax) * progress;
					NowVolume = progress;
					// Zone path: SetVolumeCount is reset and MaxVolumeCount set to the member
					// count, then one thread per member sends SetZoneVolume to its URL3. The
					// threads read the static VolumeProgress when they run, so a newer drag can
					// change the value they send.
					if (AirSmartMain.WhichDEV == 0) {
						final ArrayList<DownZoneMediaData> TempOnLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
						if (TempOnLineGroup.size() > 0) {
							AirSmartMain.Myself = true;
							AirSmartMain.SetVolumeCount = 0;
							AirSmartMain.MaxVolumeCount = TempOnLineGroup.size();
							for (int i=0; i<TempOnLineGroup.size(); i++) {
								// The size check keeps MyonLineGroup.get(i) in range, since i is
								// below TempOnLineGroup.size(), which is at most
								// MyonLineGroup.size().
								if (TempOnLineGroup.size() <= AirSmartMain.MyonLineGroup.size()) {
									if (AirSmartMain.MyonLineGroup.get(i).uuId.equals(libupnp.MyUUID)) {
										AirSmartMain.Myself = true;
									}
								}
								final int member = i;
								Thread SVT = new Thread(new Runnable() {
									public void run() {
										// Each thread sets the group member of its own index.
										AirSmartMain.upnp.SetZoneVolume(TempOnLineGroup.get(member).URL3, "Master", VolumeProgress);
										if (AirSmartMain.SetVolumeCount >= AirSmartMain.MaxVolumeCount) {
											AirSmartMain.SetVolumeCount = 0;
										}
									}
								});
								SVT.start();
							}
						}
					}
					else if (AirSmartMain.WhichDEV == 1) {
						AirSmartMain.Myself = true;
						final ArrayList<DownDMRData> CheckDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
						if (CheckDMR.size() > 0) {
							Thread SVT = new Thread(new Runnable() {
								public void run() {
									AirSmartMain.upnp.SetVolume(CheckDMR.get(0).URL2, "Master", VolumeProgress);
								}
							});
							SVT.start();
						}
					}
				}
			}
		});
		// Resets the shown title, artist, art and times when the status views are bound.
		TransportInfoStop();
	}

	/**
	 * Starts or resumes playback: songArg -1 means no track is chosen yet, so track 0 is played
	 * with the flag true; otherwise the current songArg is passed with false. Without a nowThread,
	 * message 2 is sent instead.
	 */
	public void Play () {
		if (AirSmartMain.nowThread != null) {
			if (AirSmartMain.nowThread.songArg == -1) {
				AirSmartMain.nowThread.songArg = 0;
				AirSmartMain.instance.FileClickListener(AirSmartMain.nowThread.songArg,true);
			}
			else {
				AirSmartMain.instance.FileClickListener(AirSmartMain.nowThread.songArg,false);	
			}
		}
		else {
			AirSmartMain.FileClick_handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Both buttons are disabled first and re-enabled 1500 ms later by a separate thread, so play
	 * and pause cannot be pressed while the pause requests go out.
	 */
	public void PlayingPause () {
		Btn_Pause.setClickable(false);
		Btn_Play.setClickable(false);
		if (AirSmartMain.WhichDEV == 0) {
			final ArrayList<DownZoneMediaData> TempOnLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
			if (TempOnLineGroup.size() > 0) {
				// Run-next threads for the group are stopped before pausing, then message 4 is
				// posted and the pause counter is reset with the member count as its limit.
				AirSmartMain.instance.stopAllRunNextThread(AirSmartMain.NowGId);
				AirSmartMain.FileClick_handler.sendEmptyMessage(4);
				AirSmartMain.PauseCount = 0;
				AirSmartMain.MaxPauseCount = TempOnLineGroup.size();
				// One ZonePause thread per online member, each for the member of its own index.
				for (int i=0; i<TempOnLineGroup.size(); i++) {
					final int member = i;
					Thread PT = new Thread(new Runnable() {
						public void run() {
							AirSmartMain.upnp.ZonePause(TempOnLineGroup.get(member).URL3);
							if (AirSmartMain.PauseCount >= AirSmartMain.MaxPauseCount) {
								AirSmartMain.PauseCount = 0;
							}
						}
					});
					PT.start();
				}
			}
		}
		else if (AirSmartMain.WhichDEV == 1) {
			final ArrayList<DownDMRData> CheckDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
			if (CheckDMR.size() > 0) {
				AirSmartMain.instance.stopAllRunNextThread(AirSmartMain.NowDLNAUDN);
				Thread PT = new Thread(new Runnable() {
					public void run() {
						AirSmartMain.upnp.Pause(CheckDMR.get(0).URL1);
					}
				});
				PT.start();
			}
		}
		// playStatus 2 is set and sent to myNowStatus whenever nowThread exists, even when no
		// device was found above.
		if (AirSmartMain.nowThread != null) {
			AirSmartMain.nowThread.playStatus = 2;
			AirSmartMain.myNowStatus.sendEmptyMessage(AirSmartMain.nowThread.playStatus);
		}

		Thread DT  = new Thread(new Runnable(){
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Btn_Pause.setClickable(true);
				Btn_Play.setClickable(true);
			}
		});
		DT.start();
	}
	
	/**
	 * KeyUnLock lets only one step run at a time: it is cleared here and set again as soon as
	 * PrevFileClickListener returns, while the play button stays disabled for 2000 ms more. An
	 * empty playlist or a held lock sends message 9; no nowThread sends message 2.
	 */
	public void Prev () {
		if (AirSmartMain.nowThread != null) {
			if (AirSmartMain.nowThread.MyPlaylist.size() > 0 && AirSmartMain.KeyUnLock) {
				AirSmartMain.KeyUnLock = false;
				Thread PT = new Thread(new Runnable() {
					public void run() {
						Btn_Play.setClickable(false);
						PrevFileClickListener(AirSmartMain.nowThread.songArg);
						AirSmartMain.KeyUnLock = true;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Btn_Play.setClickable(true);
					}
				});
				PT.start();
			}
			else {
				AirSmartMain.FileClick_handler.sendEmptyMessage(9);
			}
		}
		else {
			AirSmartMain.FileClick_handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * WhichDEV 0 and 1 both call SKyDevplayPrev with the same arguments; any other value does
	 * nothing.
	 */
	public void PrevFileClickListener (int Arg) {
		if (AirSmartMain.WhichDEV == 0) {
			AirSmartMain.nowThread.SKyDevplayPrev(AirSmartMain.instance,Arg);
		}
		else if (AirSmartMain.WhichDEV == 1) {
			AirSmartMain.nowThread.SKyDevplayPrev(AirSmartMain.instance,Arg);
		}
	}
	
	/**
	 * Same lock, messages and timing as Prev, stepping forward from songArg through
	 * NextFileClickListener.
	 */
	public void Next () {
		if (AirSmartMain.nowThread != null) {
			if (AirSmartMain.nowThread.MyPlaylist.size() > 0 && AirSmartMain.KeyUnLock) {
				AirSmartMain.KeyUnLock = false;
				Thread PT = new Thread(new Runnable() {
					public void run() {
						Btn_Play.setClickable(false);
						System.out.println("---->NEXT.songArg="+AirSmartMain.nowThread.songArg);
						NextFileClickListener(AirSmartMain.nowThread.songArg);
						AirSmartMain.KeyUnLock = true;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Btn_Play.setClickable(true);
					}
				});
				PT.start();
			}
			else {
				AirSmartMain.FileClick_handler.sendEmptyMessage(9);
			}
		}
		else {
			AirSmartMain.FileClick_handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * WhichDEV 0 and 1 both call SKyDevplayNext with the same arguments; any other value does
	 * nothing.
	 */
	public void NextFileClickListener (int Arg) {
		if (AirSmartMain.WhichDEV == 0) {
			AirSmartMain.nowThread.SKyDevplayNext(AirSmartMain.instance,Arg);
		}
		else if (AirSmartMain.WhichDEV == 1) {
			AirSmartMain.nowThread.SKyDevplayNext(AirSmartMain.instance,Arg);
		}
	}
	
	/**
	 * Stops playback; in both paths the stored now-playing entry is set to the no_music and
	 * unknown strings before any device is contacted.
	 */
	public void PlayingStop () {
		if (AirSmartMain.WhichDEV == 0) {
			AirSmartMain.tHelp.updateZoneMediaNowPlaying(AirSmartMain.NowGId, AirSmartMain.instance.getString(R.string.no_music), AirSmartMain.instance.getString(R.string.unknown));
			final ArrayList<DownZoneMediaData> thisGroupData = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
			if (thisGroupData.size() > 0) {
				// Render threads are stopped both by id and by id plus "_MR", for the group and
				// for each member, before ZoneStop goes out.
				AirSmartMain.FileClick_handler.sendEmptyMessage(5);
				TransportInfoStop();
				AirSmartMain.instance.stopRenderThread(AirSmartMain.NowGId);
				AirSmartMain.instance.stopRenderThread(AirSmartMain.NowGId+"_MR");
				AirSmartMain.StopCount = 0;
				AirSmartMain.MaxStopCount = thisGroupData.size();	
				// ZoneStop goes to every member, each thread to the member of its own index.
				for (int i=0; i<thisGroupData.size(); i++) {
					AirSmartMain.instance.stopRenderThread(thisGroupData.get(i).uuId);
					AirSmartMain.instance.stopRenderThread(thisGroupData.get(i).uuId+"_MR");
					final int member = i;
					Thread ST = new Thread(new Runnable() {
						public void run() {
							AirSmartMain.upnp.ZoneStop(thisGroupData.get(member).URL3);
							if (AirSmartMain.StopCount >= AirSmartMain.MaxStopCount) {
								AirSmartMain.StopCount = 0;
							}
						}
					});
					ST.start();
				}
				// One extra thread sends Stop to members' URL1 in order and quits after the first
				// call that returns 0.
				Thread STP = new Thread(new Runnable() {
					public void run() {
						for (int j=0; j<thisGroupData.size(); j++) {
							int rc = AirSmartMain.upnp.Stop(thisGroupData.get(j).URL1);
							if (rc == 0) {
								break;
							}
						}
					}
				});
				STP.start();
			}
		}
		else if (AirSmartMain.WhichDEV == 1) {
			AirSmartMain.tHelp.updateDMRNowPlaying(AirSmartMain.NowDLNAUDN, AirSmartMain.instance.getString(R.string.no_music), AirSmartMain.instance.getString(R.string.unknown));
			// Renderer path runs on a worker thread: it resets the display, posts message 5 and,
			// when nowThreadList holds a thread for NowDLNAUDN, stops render threads for that key,
			// for the key without its last three characters and for the renderGID of the group
			// holding that shorter id, then sends Stop to the first renderer's URL1.
			Thread DT = new Thread(new Runnable() {
				public void run() {
					TransportInfoStop();
					AirSmartMain.FileClick_handler.sendEmptyMessage(5);
					if (AirSmartMain.nowThreadList != null) {
						if (AirSmartMain.nowThreadList.get(AirSmartMain.NowDLNAUDN) != null) {
							// Drops the last three characters of NowDLNAUDN, the length of a
							// suffix such as "_MR"; NowDLNAUDN must be at least three characters
							// long or substring throws.
							String ZoneMediaUDN = AirSmartMain.NowDLNAUDN.substring(0, AirSmartMain.NowDLNAUDN.length()-3);
							AirSmartMain.instance.stopRenderThread(AirSmartMain.NowDLNAUDN);
							AirSmartMain.instance.stopRenderThread(ZoneMediaUDN);
							ArrayList<DownZoneMediaData> TempGroup = AirSmartMain.tHelp.getOneofOnlineGroupUUid(ZoneMediaUDN);
							if (TempGroup.size() > 0) {
								String TempGId = TempGroup.get(0).renderGID;
								AirSmartMain.instance.stopRenderThread(TempGId);
							}
							ArrayList<DownDMRData> CheckDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
							if (CheckDMR.size() > 0) {
								AirSmartMain.upnp.Stop(CheckDMR.get(0).URL1);
							}
						}
					}
				}
			});
			DT.start();
		}
	}
	
	/**
	 * Makes group NowGId current, then optionally runs a command. Each online member's uuId, URL1
	 * and baseURL go into three parallel lists for setNowThreadInfo with first argument 1; the
	 * group's playlist is loaded and volume info fetched, then Command 0 stops, 1 plays, 2 pauses,
	 * 3 steps back and 4 steps forward, and any other value only checks in. Returns the size from
	 * setTempPlayList, or 0 when no member is online.
	 */
	public int ZoneMedia_SimpleCheckIn (int Command) {
		int listsize = 0;
		ArrayList<DownZoneMediaData> fastOnLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
		if (fastOnLineGroup.size() > 0) {
			ArrayList<String> UUID_List = new ArrayList<String>();
			ArrayList<String> ControlURL_List = new ArrayList<String>();
			ArrayList<String> BaseURL_List  = new ArrayList<String>();
			for (int i=0; i<fastOnLineGroup.size(); i++) {
				UUID_List.add(fastOnLineGroup.get(i).uuId);
				ControlURL_List.add(fastOnLineGroup.get(i).URL1);
				BaseURL_List.add(fastOnLineGroup.get(i).baseURL);
			}					
			AirSmartMain.instance.setNowThreadInfo(1,AirSmartMain.NowGId,UUID_List,ControlURL_List,BaseURL_List);
			listsize = AirSmartMain.nowThread.setTempPlayList(AirSmartMain.NowGId);
			AirSmartMain.nowThread.updateTempPlayList();
			AirSmartMain.instance.getVolumeInfo(fastOnLineGroup);
			switch (Command){
				case 0:
					PlayingStop();
					break;
				case 1:
					Play();
					break;
				case 2:
					PlayingPause();
					break;
				case 3:
					Prev();
					break;
				case 4:
					Next();
					break;
			}
		}
		return listsize;
	}
	
	/**
	 * Same steps as ZoneMedia_SimpleCheckIn for renderer NowDLNAUDN: setNowThreadInfo gets first
	 * argument 0, volume comes from getDMRVolumeInfo, and the command numbers are the same.
	 */
	public int Renderer_SimpleCheckIn (int Command) {
		int listsize = 0;
		ArrayList<DownDMRData> tempOnLineDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
		if (tempOnLineDMR.size() > 0) {
			ArrayList<String> UUID_List = new ArrayList<String>();
			ArrayList<String> ControlURL_List = new ArrayList<String>();
			ArrayList<String> BaseURL_List  = new ArrayList<String>();
			for (int i=0; i<tempOnLineDMR.size(); i++) {
				UUID_List.add(tempOnLineDMR.get(i).uuId);
				ControlURL_List.add(tempOnLineDMR.get(i).URL1);
				BaseURL_List.add(tempOnLineDMR.get(i).baseURL);
			}
			AirSmartMain.instance.setNowThreadInfo(0,AirSmartMain.NowDLNAUDN,UUID_List,ControlURL_List,BaseURL_List);
			listsize = AirSmartMain.nowThread.setTempPlayList(AirSmartMain.NowDLNAUDN);
			AirSmartMain.nowThread.updateTempPlayList();
			AirSmartMain.instance.getDMRVolumeInfo(tempOnLineDMR);
			switch (Command){
				case 0:
					PlayingStop();
					break;
				case 1:
					Play();
					break;
				case 2:
					PlayingPause();
					break;
				case 3:
					Prev();
					break;
				case 4:
					Next();
					break;
			}
		}
		return listsize;
	}
	
	/**
	 * Each display message is sent right after its field is assigned, and status 3 goes to
	 * myNowStatus only after both times are back to "00:00:00".
	 */
	public void TransportInfoStop() {
		getSongTitle = " ";
		AirSmartMain.FileClick_handler.sendEmptyMessage(100);
		getArtistName = " ";
		AirSmartMain.FileClick_handler.sendEmptyMessage(101);
		getAlbumArtURI = "";
		AirSmartMain.FileClick_handler.sendEmptyMessage(105);
		getPlayURL = "";
		nowTime = "00:00:00";
		sumTime = "00:00:00";
		AirSmartMain.myNowStatus.sendEmptyMessage(3);
	}
}
