package com.gk.airsmart.main;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MenuItem;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.libupnp;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.ArrayList;
import java.util.HashMap;

public class AirSmartMain extends SlidingFragmentActivity {
	public static Handler APList_handler;
	public static Handler LongClick_handler = null;//長按後的訊息
	
	public static ArrayList<DownZoneMediaData> MyonLineGroup = new ArrayList<DownZoneMediaData>();	
	
	public static Handler FileClick_handler = null;//按完歌曲
	public static Handler RefreshRenderer = null;
	public static Handler RefreshZoneMedia = null;
	
	public static AirSmartMain instance = null;
	public static TestDbHelper tHelp = null;
	public static libupnp upnp = null;
	public static int WhichList = 0;
	public static ProgressDialog LongClick_Dialog = null;
	public static boolean ConnectAP = false;
	public static String NowGId = "";
	public static String TempGId = null;
	public static boolean KeyUnLock = true;
	
	public boolean hasNoGroup = false;

	
	public void getDMRVolumeInfo(final ArrayList<DownDMRData> mRenderer){
		Thread VolumeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				float temp = 0;
				for(int TaskNum = 0; TaskNum < mRenderer.size() ; TaskNum ++ ){
					// The renderer's volume (0 to 100) is scaled to the seekbar range. For
					// example, with SeekbarMax 200 a volume of 40 gives 80.
					temp = (upnp.GetVolume(mRenderer.get(TaskNum).URL2, "Master")) * (ViewPagerFragment.SeekbarMax / 100.0F);
					// A negative reading is skipped and the next renderer is tried. Only the first
					// renderer with a non-negative volume is used. If none has one, NowVolume and
					// the seekbar keep their old values.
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
	 * Both play-info threads write these shared arrays, and each query overwrites the previous
	 * result.
	 */
	Object [] GetDMRTransportInfo = null;
	Object [] GetDMRPositionInfo = null;
	
	
	public void getPlayInfo(final ArrayList<DownZoneMediaData> myGroup){
		
		Thread PlayInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				second_out:
				for(int TaskNum = 0; TaskNum < myGroup.size() ; TaskNum ++ ){
					// Renderers that give no transport info are skipped, so an empty or fully
					// offline list does nothing.
					GetDMRTransportInfo = upnp.GetTransportInfo(myGroup.get(TaskNum).URL1);
					if(GetDMRTransportInfo == null){
						
						System.out.println("---> getPlayInfo " +  TaskNum + " ---> null");
						continue;
					}
					System.out.println("---> getPlayInfo " +  TaskNum + " ---> ok");
					
					// Both PLAYING and PAUSED_PLAYBACK count as active and get position info. Any
					// other state calls TransportInfoStop.
					if(GetDMRTransportInfo[0].equals("PLAYING") || GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")){
						GetDMRPositionInfo = upnp.GetPositionInfo(myGroup.get(TaskNum).URL1);
						// If position info is null, the loop ends without calling
						// TransportInfoStop, so the display keeps whatever it last showed.
						if(GetDMRPositionInfo == null){
							break second_out;
						}
						else{
							// Index 2 holds the title and index 3 the artist. Each is stored only
							// while nowThread exists.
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
					// Only the first renderer that answers the transport query decides the result.
					// Later renderers are never queried once one replies.
					break;
					
				}
				
				
			}
			
		} 
		);
		PlayInfoThread.start();	

		
	}
	
	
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
									// DLNA renderers are keyed by uuId here, where the zone-media
									// version passes renderGID.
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
	
	public void ZoneMediaReceivedPlay(String whichUDN){
		ArrayList<DownZoneMediaData> TempGroup;
		ArrayList<DownZoneMediaData> TempGId;
		
		// The device is first looked up by UDN. If it belongs to an online group, the whole group
		// is loaded by its GID, and the display fields come from the group's first row.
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
			// The title and artist come from the row matched by UDN, not from the first group row.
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
			
			// A row is replaced only when topPos is within 0 and size minus 1. Otherwise the list
			// is left untouched and neither message is sent.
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
			// A DLNA renderer uses its uuId for both GID and UDN.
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
			// A paused entry keeps the last title, prefixed with "Pause : ".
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
			// A stopped entry shows the localized no-music and unknown strings instead of the last
			// track.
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
	
	
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// While KeyUnLock is false, later selections start no work and only reach the superclass
		// handler.
		if(KeyUnLock == true){
			KeyUnLock = false;
			//利用item的getItemId()方法来获取当前点击的是第几个Item
			System.out.println("点击了长按菜单里面的第" + item.getItemId() + "个项目");
			System.out.println("Now Renderer gid == " + NowGId);
			// The progress dialog is shown on the calling thread before the worker starts.
			LongClick_Dialog = new ProgressDialog(instance); 
		    LongClick_Dialog.setMessage(getString(R.string.dialog_11));//顯示文字
		    LongClick_Dialog.show();
			
			
			Thread LongClick_Check_Thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The worker waits 100 ms before acting. An interruption is only logged,
						// and the work still runs.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					switch (WhichList) {
					
					
						case 0://設備
							
							// Item ids depend on which menu was built. The AP menu has three
							// items. With more than one online group there are eight. Otherwise
							// there are six, with the break-all and single-exit entries removed
							// and the later ids shifted down by two.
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
								if(MyonLineGroup.size() > 1){
									switch (item.getItemId()) {
					    			case 0:
					    				// AddRenderer's result is kept in hasNoGroup before
					    				// message 0 is sent, so the receiver can read it.
					    				hasNoGroup = AddRenderer();
					    				LongClick_handler.sendEmptyMessage(0);
					    				break;
					    			case 1:
					    				AddALLRenderer();
					    				break;
					    			case 2:
					    				// Playback is stopped before all groups are broken up.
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
			    			// List 1 takes no action, but message 3 is still sent.
			    			item.getItemId();
			    			break;
			    		case 2 :
			    			switch (item.getItemId()) {
			    			case 2:
			    				//更新播放清單
			    				if(nowThread != null ){
									// Playlist_selectnum is only compared against the list size
									// here; no lower bound is checked.
									if(ViewPagerFragment.Playlist_selectnum <= nowThread.MyPlaylist.size()){
										nowThread.delTempPlayList(ViewPagerFragment.Playlist_selectnum);
										// After a removal at or before the current song, songArg
										// is moved back so it still points at the same song. For
										// example, songArg 5 with entry 3 removed becomes 4.
										if(ViewPagerFragment.Playlist_selectnum <= nowThread.songArg){
											nowThread.songArg--;
										}
									}
								}
			    				break;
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
	    			// Message 3 is sent after every path, whatever list or item was chosen.
	    			LongClick_handler.sendEmptyMessage(3);
				}
			});
			
			
			LongClick_Check_Thread.start();
			
		}
		
		
		// The superclass result is returned at once, while the worker may still be running.
		return super.onContextItemSelected(item);
	}
	
	/**
	 * The play-info threads and the playlist menu actions check nowThread for null before using
	 * it.
	 */
	public static InfoThread nowThread = null; 
	
}
