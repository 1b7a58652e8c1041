/*
 * Builds the device screen: a two-tab list of devices (tab 0 over GKDevlistItem, tab 1 over DLNA
 * devices in DLNADevlistItem) and a volume page, held as children 0 and 1 of a ViewFlipper.
 * onCreateView must run first, because it sets the static views, adapters and the instance that
 * other code reaches through these public fields. Row taps copy the chosen row's fields into
 * AirSmartMain's static selection state and start a check-in; long taps on the first list fill
 * LongClickMenu, which the context menu then shows. loadVolDevList rebuilds three index-aligned
 * lists for the volume page and fetches each device's volume on a worker thread, handing results
 * back through AirSmartMain.ZoneMedia_handler.
 */
package com.gk.airsmart.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gk.airsmart.adapter.GKDevListAdapter;
import com.gk.airsmart.adapter.VolDevListAdapter;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;
import com.gk.airsmart.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevListFragment extends Fragment {
	/**
	 * Set to the most recently created fragment in onCreateView, so other code can call
	 * loadVolDevList on it.
	 */
	public static DevListFragment instance = null;
	public static RelativeLayout v;
	public static ListView myDevList;
	public static ListView otherDevList;

	/**
	 * Row maps keyed by strings such as "ItemDEV", "UDN", "GID" and "LayOut"; the click handlers
	 * read these keys with toString().
	 */
	public static ArrayList<HashMap<String, Object>> GKDevlistItem = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> DLNADevlistItem = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> VOLDevlistItem = new ArrayList<HashMap<String, Object>>();

	public static GKDevListAdapter myGKdevList_adapter;
	public static GKDevListAdapter otherDevList_adapter;
	public static VolDevListAdapter volDevList_adapter;
	public static TabHost tabHost;
	public static TabWidget tabWidget;
	
	
	/**
	 * mChannel and mVolumes run parallel to VOLDevlistItem: index i of all three describes the
	 * same device, so any rebuild must clear and refill all three together.
	 */
	public static List<Integer> mChannel = new ArrayList<Integer>();
    public static List<Integer> mVolumes = new ArrayList<Integer>();
	
    public static ListView volDevList;
    public static ImageButton icon_back_dev;
    public static  MarqueeTextView vol_dev_name;
    
	public static RelativeLayout layout_Dev_Tab = null;
	public static RelativeLayout layout_Dev_Vol = null;
    
	public static RelativeLayout main_layout_DevTab=null;
	public static RelativeLayout main_layout_DevVol=null;
	
    /**
     * Rebuilt on every long tap of a first-list row and read by that list's context menu; menu
     * item ids are indexes into it.
     */
    public ArrayList<String> LongClickMenu = new ArrayList<String>();
    
    /**
     * Child 0 holds the tab page and child 1 the volume page.
     */
    ViewFlipper animator;

	Animation slideInLeft,slideInRight,slideOutLeft,slideOutRight,slideOutalpha,slideInalpha;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(R.layout.layout_dev, null);
		v = (RelativeLayout) view.findViewById(R.id.layout_dev);
		
		animator = (ViewFlipper) v.findViewById(R.id.animator); 
        slideInLeft = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_in_left); 
        slideInRight = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_in_right); 
        slideOutLeft = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_out_left); 
        slideOutRight = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_out_right); 
        slideOutalpha = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_out_alpha);
        slideInalpha = AnimationUtils.loadAnimation(AirSmartMain.instance, R.anim.i_slide_in_alpha);

		// Inflates the tab page into the first flipper container, replacing whatever that
		// container held.
		System.out.println("初始设备主页");
		view = inflater.inflate(R.layout.layout_dev_tab, null);
    	layout_Dev_Tab=(RelativeLayout) view.findViewById(R.id.layout_dev_tab);
    	main_layout_DevTab = (RelativeLayout) v.findViewById(R.id.menu0_dev_layout);
    	main_layout_DevTab.removeAllViews();
    	main_layout_DevTab.addView(layout_Dev_Tab);
    	AirSmartMain.Icon_Refresh = (ImageButton) layout_Dev_Tab.findViewById(R.id.icon_refresh);
		tabHost = (TabHost) layout_Dev_Tab.findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("GKDev").setIndicator(getString(R.string.main_mydevice)).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("DLNADev").setIndicator(getString(R.string.main_otherdevice)).setContent(R.id.tab2));
		tabWidget = (TabWidget) layout_Dev_Tab.findViewById(android.R.id.tabs);
		// WhichDEV doubles as the tab index: 0 selects the first list and 1 the DLNA list,
		// matching the values the row click handlers store.
		tabHost.setCurrentTab(AirSmartMain.WhichDEV);
		// Restyles the titles after choosing the start tab so the selected colour is right before
		// any change event fires.
		updateTab();
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				System.out.println("@@@@@@@@@@@@@@ tabId :------->" + tabId);
				updateTab();
			}
		});
		
		myDevList = (ListView) layout_Dev_Tab.findViewById(R.id.mydevlist);
		// The static lists outlive the fragment, so they are emptied here and the new adapters
		// start with no rows.
		GKDevlistItem.clear();
		myGKdevList_adapter = new GKDevListAdapter(AirSmartMain.instance, GKDevlistItem);
		myDevList .setAdapter(myGKdevList_adapter);
		
		

		otherDevList = (ListView) layout_Dev_Tab.findViewById(R.id.otherdevlist);
		DLNADevlistItem.clear();
		otherDevList_adapter = new GKDevListAdapter(AirSmartMain.instance, DLNADevlistItem);
		otherDevList .setAdapter(otherDevList_adapter);
		// Must run after both lists and the refresh icon are found, since it attaches listeners to
		// all three.
		loadMyDevListListener();
		
		System.out.println("初始音量主页");
		view = inflater.inflate(R.layout.layout_dev_vol, null);
	    layout_Dev_Vol=(RelativeLayout) view.findViewById(R.id.layout_dev_vol);
	    main_layout_DevVol = (RelativeLayout) v.findViewById(R.id.menu1_dev_layout);
	    main_layout_DevVol.removeAllViews();
	    main_layout_DevVol.addView(layout_Dev_Vol);
	    
	    icon_back_dev = (ImageButton) layout_Dev_Vol.findViewById(R.id.icon_back_dev);
	    icon_back_dev.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The animations are set before switching, because the flipper uses whatever pair
				// is current when the displayed child changes.
				inAlphaoutRight();
				animator.setDisplayedChild(0);
			}
		});
	    
	    vol_dev_name = (MarqueeTextView) layout_Dev_Vol.findViewById(R.id.vol_dev_name);
	    vol_dev_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inAlphaoutRight();
				animator.setDisplayedChild(0);
			}
		});
	    
		volDevList = (ListView) layout_Dev_Vol.findViewById(R.id.dev_vol_list);
		// Gets the three parallel lists, so this adapter relies on their lengths staying equal.
		volDevList_adapter = new VolDevListAdapter(AirSmartMain.instance, VOLDevlistItem,mChannel,mVolumes);
		volDevList .setAdapter(volDevList_adapter);
	    return v;
	}
	
	
	
	/**
	 * Refreshes the volume page; it rebuilds rows only when the first list is the active one
	 * (WhichDEV 0) and the selected group has at least one online member, otherwise the existing
	 * rows are kept and only their volumes are fetched again.
	 */
	public void loadVolDevList(){
		if(AirSmartMain.WhichDEV == 0){
			AirSmartMain.MyonLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
			if(AirSmartMain.MyonLineGroup.size() > 0){
				VOLDevlistItem.clear();
				mChannel.clear();
				mVolumes.clear();
				
				for (int i = 0; i < AirSmartMain.MyonLineGroup.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemDEV", AirSmartMain.MyonLineGroup.get(i).renderName);
					map.put("GID", AirSmartMain.MyonLineGroup.get(i).renderGID);
					map.put("UDN", AirSmartMain.MyonLineGroup.get(i).uuId);
					map.put("BaseURL", AirSmartMain.MyonLineGroup.get(i).baseURL);
					map.put("CtrlURL2", AirSmartMain.MyonLineGroup.get(i).URL2);
					map.put("CtrlURL3", AirSmartMain.MyonLineGroup.get(i).URL3);
					map.put("OnLine", AirSmartMain.MyonLineGroup.get(i).onLine);
					
					System.out.println("=======> leftChannel == "+AirSmartMain.MyonLineGroup.get(i).leftChannel);
					System.out.println("=======> rightChannel == "+AirSmartMain.MyonLineGroup.get(i).rightChannel);

					System.out.println("初始音量主页");
					// Maps the two channel strings to a code: both "false" gives 0, both "true" 1,
					// left only 2, right only 3; any other pair (the comparison is case-sensitive,
					// so "True" does not match) falls back to 0.
					if(AirSmartMain.MyonLineGroup.get(i).leftChannel.equals("false") && AirSmartMain.MyonLineGroup.get(i).rightChannel.equals("false")){
						mChannel.add(0);
					}else if(AirSmartMain.MyonLineGroup.get(i).leftChannel.equals("true") && AirSmartMain.MyonLineGroup.get(i).rightChannel.equals("true")){
						mChannel.add(1);
					}else if(AirSmartMain.MyonLineGroup.get(i).leftChannel.equals("true") && AirSmartMain.MyonLineGroup.get(i).rightChannel.equals("false")){
						mChannel.add(2);
					}else if(AirSmartMain.MyonLineGroup.get(i).leftChannel.equals("false") && AirSmartMain.MyonLineGroup.get(i).rightChannel.equals("true")){
						mChannel.add(3);
					}else{
						mChannel.add(0);
					}
					// A placeholder until the worker thread for this row stores the fetched
					// volume.
					mVolumes.add(0);
					VOLDevlistItem.add(map);
				}
				// Message 2 goes out once the rows are rebuilt and again from each volume worker
				// below.
				AirSmartMain.ZoneMedia_handler.sendEmptyMessage(2);
			}
		}
		
		if(VOLDevlistItem.size() > 0){
			AirSmartMain.SetVolumeCount = 0;
			
			// With, for example, three rows, MaxVolumeCount becomes 3 and three workers start.
			AirSmartMain.MaxVolumeCount = VOLDevlistItem.size();
			
			for (int i = 0; i < VOLDevlistItem.size(); i++) {
				// Copied into final locals because the anonymous Runnable can only capture
				// effectively final values.
				final int row = i;
				// The worker keeps its own row, so a reload while it runs can't mix up the rows.
				final HashMap<String, Object> item = VOLDevlistItem.get(i);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each worker reads the row of its own index.
						final int nowCount = row;
						// Scales the device volume to the seek bar range: a reported 37 with
						// SeekbarMax 15 gives 37 × 0.15 = 5.55, which rounds to 6.
						float volume = AirSmartMain.upnp.GetVolume(item.get("CtrlURL2").toString(), "Master")*(ViewPagerFragment.SeekbarMax/100f);
						System.out.println("volume"+ volume);
						volume = Math.round(volume);
						System.out.println("Math.round.volume"+ volume);
						final int fetched = (int)volume;
						// Stored on the UI thread, and only while the row still shows that device.
						AirSmartMain.ZoneMedia_handler.post(new Runnable() {
							public void run() {
								// The identity check on the map, not just the index bound, rejects
								// a result whose row was replaced by a rebuild that happened
								// during the fetch.
								if (nowCount < VOLDevlistItem.size() && VOLDevlistItem.get(nowCount) == item) {
									mVolumes.set(nowCount, fetched);
								}
							}
						});
						if(AirSmartMain.SetVolumeCount >= AirSmartMain.MaxVolumeCount){
							AirSmartMain.SetVolumeCount = 0;
						}
						try {
							// Waits half a second before asking the handler to refresh, so the
							// posted store above normally runs first.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AirSmartMain.ZoneMedia_handler.sendEmptyMessage(2);
						
					}
				}).start();
			}
		}
	}
	
	
	/**
	 * Restyles every tab title; on screens at 240 dpi or below the size is 14, otherwise 20 /
	 * scaledDensity + 10 truncated to an int, e.g. scaledDensity 3.0 gives 16.67, which becomes
	 * 16.
	 */
	private void updateTab() {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			TextView tv = (TextView) view
					.findViewById(android.R.id.title);
			if (AirSmartMain.densityDpi <= 240) {
				tv.setPadding(0, 0, 0, 0);
				tv.setTextSize(14f);
				tv.setBackgroundColor(0);
			} else {
				tv.setPadding(0, 0, 0, 0);
				tv.setTextSize((int) (20f / AirSmartMain.scaledDensity + 10f));
				tv.setBackgroundColor(0);
			}
			// Only the current tab gets the first text colour; the shadow is identical for both
			// cases.
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(0xffebebeb);
				tv.setShadowLayer(1, 1, 1, 0xff414040);
			} else {
				tv.setTextColor(0xffb6bec3);
				tv.setShadowLayer(1, 1, 1, 0xff414040);
			}
		}
	}

	
	/**
	 * Wires the refresh icon and both device lists; it relies on onCreateView having assigned
	 * Icon_Refresh, myDevList and otherDevList.
	 */
	private void loadMyDevListListener(){
		AirSmartMain.Icon_Refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("Icon_Refresh");
				// With a non-empty SSID a search runs; otherwise message 1 goes to
				// NetReceiver.Start_Handler instead.
				if(!NetReceiver.SSID.equals("") ){
						if(AirSmartMain.isSearchAP){
							AirSmartMain.instance.SearchAP();
						}
						if(!AirSmartMain.SearchDevLock)
						{
							// The lock is set before starting, so further taps while it stays true
							// start nothing; MainStart runs when UpnpRet is non-zero,
							// SearchRenderer when it is zero.
							AirSmartMain.SearchDevLock = true;
							if(AirSmartMain.UpnpRet != 0)
							{
								AirSmartMain.instance.MainStart();
							}
							else
							{
								AirSmartMain.instance.SearchRenderer();
							}	
						}

				}else{
					NetReceiver.Start_Handler.sendEmptyMessage(1);
				}
			}
			
		});
		
		myDevList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				System.out.println("单击ZoneMedia设备！");
				// Rows whose LayOut is "APTOP" or "APBOTTOM" are not selectable devices: their
				// name is stored as toAPSSID and message 6 is sent instead.
				if(GKDevlistItem.get(position).get("LayOut").toString().equals("APTOP") || GKDevlistItem.get(position).get("LayOut").toString().equals("APBOTTOM")){
					 	AirSmartMain.toAPSSID = GKDevlistItem.get(position).get("ItemDEV").toString();
						NetReceiver.Start_Handler.sendEmptyMessage(6);
						
				}else{
					AirSmartMain.Zone_selectnum = position;
					AirSmartMain.NowGroupName = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GroupName").toString();
					AirSmartMain.NowZoneUDN = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("UDN").toString();
					AirSmartMain.NowGId = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GID").toString();
					AirSmartMain.NowName = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("ItemDEV").toString();
					AirSmartMain.ZoneMedia_handler.sendEmptyMessage(0);
					myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
					myGKdevList_adapter.notifyDataSetChanged();
					// The literal string "null" is stored as the DLNA selection, so the other list
					// highlights no row.
					AirSmartMain.NowDLNAUDN = "null";
					otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
					otherDevList_adapter.notifyDataSetChanged();
					AirSmartMain.WhichDEV = 0;
					AirSmartMain.MyonLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);
					if(AirSmartMain.MyonLineGroup.size() > 0){
						AirSmartMain.instance.setGroupInfo();
						// The first check-in after isJump is false passes 0; isJump is then set,
						// so later ones pass 1.
						if(AirSmartMain.isJump){
							AirSmartMain.instance.ZoneMedia_CheckIn(1);
						}else{
							AirSmartMain.instance.ZoneMedia_CheckIn(0);
						}
						AirSmartMain.isJump = true;
					}
				}
			}
		});
		
		
		myDevList.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("长按ZoneMedia设备！");
				// Returning false lets the list go on to open the context menu; AP rows return
				// true, so no menu appears for them.
				boolean consumed=false;
				if(GKDevlistItem.get(position).get("LayOut").toString().equals("APTOP") || GKDevlistItem.get(position).get("LayOut").toString().equals("APBOTTOM")){
					 	consumed = true;
				}else{
					// Fills LongClickMenu before the context menu is built, which is the order
					// onCreateContextMenu depends on.
					GKDevlistGroupOnClickListener(position);
				}
				return consumed;
			}
		});
		
		myDevList.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo; 
				
			    menu.setHeaderTitle(getString(R.string.longclickmenu_title));
			    for (int i = 0; i < LongClickMenu.size(); i++) {
			    	// Each entry's item id is its index, so a selection handler maps item id i
			    	// back to LongClickMenu.get(i).
			    	menu.add(0, i, 0, LongClickMenu.get(i));
				}
			}
		});
		
		
		otherDevList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				System.out.println("单击DLNA设备！");
				AirSmartMain.DLNA_selectnum = position;
				AirSmartMain.NowGroupName = DLNADevlistItem.get(AirSmartMain.DLNA_selectnum).get("GroupName").toString();
				AirSmartMain.NowDLNAUDN = DLNADevlistItem.get(AirSmartMain.DLNA_selectnum).get("UDN").toString();
				otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
				otherDevList_adapter.notifyDataSetChanged();
				// Mirrors the first list's handler: this selection clears the first list's
				// highlight with "null" and sets WhichDEV to 1 so the DLNA tab is active.
				AirSmartMain.NowGId = "null";
				myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
				myGKdevList_adapter.notifyDataSetChanged();
				AirSmartMain.WhichDEV = 1;
				AirSmartMain.MyonLineDMR = AirSmartMain.tHelp.getOneofDMRUUid(AirSmartMain.NowDLNAUDN);
				if(AirSmartMain.MyonLineDMR.size() > 0){
					if(AirSmartMain.isJump){
					AirSmartMain.instance.Renderer_CheckIn(1);
					}else{
						AirSmartMain.instance.Renderer_CheckIn(0);
					}
					AirSmartMain.isJump = true;
				}
			}
		});
		
		
		otherDevList.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println("长按DLNA设备！");
				// Always consumed, so DLNA rows never open a context menu.
				return true;
			}
		});
		
	}
	
	
	/**
	 * Selects the long-tapped row like a tap does, but always checks in with 0, sets WhichList to
	 * 0, and then picks the menu entries; KeyUnLock is false for the whole body.
	 */
	public void GKDevlistGroupOnClickListener(int position){
		AirSmartMain.KeyUnLock = false;
		AirSmartMain.Zone_selectnum = position;
		
		AirSmartMain.NowZoneUDN = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("UDN").toString();
		AirSmartMain.NowGId = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("GID").toString();
		AirSmartMain.NowZoneBaseURL = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("BaseURL").toString();
		AirSmartMain.NowCtrlURL3 = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("CtrlURL3").toString();
		AirSmartMain.NowName = GKDevlistItem.get(AirSmartMain.Zone_selectnum).get("ItemDEV").toString();
		
		System.out.println("NowGId-->"+AirSmartMain.NowGId);
		System.out.println("NowName-->"+AirSmartMain.NowName);
		System.out.println("NowCtrlURL3-->"+AirSmartMain.NowCtrlURL3);

		myGKdevList_adapter.setSelectGid(AirSmartMain.NowGId);
		myGKdevList_adapter.notifyDataSetChanged();
		AirSmartMain.NowDLNAUDN = "null";
		otherDevList_adapter.setSelectGid(AirSmartMain.NowDLNAUDN);
		otherDevList_adapter.notifyDataSetChanged();
		
		AirSmartMain.WhichDEV = 0;
		AirSmartMain.WhichList = 0;
		AirSmartMain.instance.ZoneMedia_CheckIn(0);
		
		// The group is fetched before the menu is chosen, because the size check below uses this
		// fresh result.
		AirSmartMain.MyonLineGroup = AirSmartMain.tHelp.getOneofOnlineGroup(AirSmartMain.NowGId);

		
		// A new list replaces the old one, so the menu never shows entries from an earlier long
		// tap.
		LongClickMenu = new ArrayList<String>();
		// Menu choice: ConnectAP gives four entries; otherwise a group with more than one online
		// member gives nine and a single-member group seven.
		if(AirSmartMain.ConnectAP){
			LongClickMenu.add(getString(R.string.longclickmenu_4));
			LongClickMenu.add(getString(R.string.longclickmenu_8));
			LongClickMenu.add(getString(R.string.longclickmenu_10));
			LongClickMenu.add(getString(R.string.longclickmenu_5));
		}else{
			if(AirSmartMain.MyonLineGroup.size() > 1){
				LongClickMenu.add(getString(R.string.longclickmenu_0));
				LongClickMenu.add(getString(R.string.longclickmenu_1));
				LongClickMenu.add(getString(R.string.longclickmenu_2));
				LongClickMenu.add(getString(R.string.longclickmenu_3));
				LongClickMenu.add(getString(R.string.longclickmenu_4));
				LongClickMenu.add(getString(R.string.longclickmenu_8));
				LongClickMenu.add(getString(R.string.longclickmenu_9));
				LongClickMenu.add(getString(R.string.longclickmenu_10));
				LongClickMenu.add(getString(R.string.longclickmenu_5));
			}else{
				LongClickMenu.add(getString(R.string.longclickmenu_0));
				LongClickMenu.add(getString(R.string.longclickmenu_1));
				LongClickMenu.add(getString(R.string.longclickmenu_4));
				LongClickMenu.add(getString(R.string.longclickmenu_8));
				LongClickMenu.add(getString(R.string.longclickmenu_9));
				LongClickMenu.add(getString(R.string.longclickmenu_10));
				LongClickMenu.add(getString(R.string.longclickmenu_5));
			}
		}
		AirSmartMain.KeyUnLock = true;		
	}

	
	/**
	 * Each helper sets one in/out animation pair on the flipper; call one before changing the
	 * displayed child for it to take effect.
	 */
	void inoutInalpha(){ 
		  animator.setInAnimation(slideInalpha); 
		  animator.setOutAnimation(slideOutalpha); 
	}
	
	void inoutLeft(){ 
		  animator.setInAnimation(slideInLeft); 
		  animator.setOutAnimation(slideOutalpha); 
	}
	
	void inoutRight(){ 
		  animator.setInAnimation(slideInRight); 
		  animator.setOutAnimation(slideOutRight); 
	}
	
	void inAlphaoutRight(){ 
		  animator.setInAnimation(slideInalpha); 
		  animator.setOutAnimation(slideOutRight); 
	}
	
}
