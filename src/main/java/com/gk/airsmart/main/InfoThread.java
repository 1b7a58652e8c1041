/*
 * Polls one UPnP renderer or zone group about once a second and mirrors its transport state,
 * elapsed and total time and track metadata into public fields, reporting changes to AirSmartMain;
 * it also starts songs from MyPlaylist on a GK group, a DMR renderer or through Rdio. Each play
 * method first clears isRun and isAutoNext so the poll loop idles. It then runs Stop,
 * SetAVTransportURI and Play on a worker thread and waits for the device to report PLAYING. Only
 * then does it set isRun and isAutoNext, so the poll loop resumes and calls SKyDevplayNext when
 * the device next reports STOPPED. A failed control call goes to checkOffLine, which rotates
 * ControlURL and UUID to the next device of the group and probes the failed one in the background.
 * The poll loop, the play workers and the probe thread all share isRun, isAutoNext, isBuffer,
 * ControlURL, UUID and songArg.
 */
package com.gk.airsmart.main;

import android.content.Context;
import android.media.MediaPlayer;

import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.PlayListData;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.rdio.api.acl;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The thread never ends on its own: the outer loop ends only when isAlive is cleared, and the
 * inner poll loop runs only while isRun is set, so playback can stop and restart polling without a
 * new thread.
 */
public class InfoThread extends Thread{
	
	/**
	 * Gates the inner poll loop. Play methods, checkOffLine, the all-devices-failed branches and
	 * the 60-poll stop timeout clear it; a confirmed PLAYING state sets it again.
	 */
	public boolean isRun=true;
	/**
	 * Checked at the top of both loops, so clearing it ends the thread within about one sleep
	 * period.
	 */
	public boolean isAlive=true;
	
	/**
	 * Armed only after a play attempt sees PLAYING or TRANSITIONING; the poll loop fires it once,
	 * on the first STOPPED poll, to move to the next song.
	 */
	public boolean isAutoNext=false;
	/**
	 * True while a play worker sets up a track and for 5 s afterwards. During that window a
	 * STOPPED poll does not blank the title, artist, art and times, so the short stop between Stop
	 * and Play is not shown.
	 */
	boolean isBuffer=false;
	
	/**
	 * Index 0 holds the transport state string that the poll loop and the play workers compare
	 * against PLAYING, TRANSITIONING, PAUSED_PLAYBACK, STOPPED and NO_MEDIA_PRESENT.
	 */
	Object[] GetDMRTransportInfo=null;
	/**
	 * Of the position array, index 1 is read as total time, 8 as elapsed time, 2 as title, 3 as
	 * artist, 5 as album art URI and 7 as the playing URL.
	 */
	public	Object[] GetDMRPositionInfo=null;
	
	public String nowTime="00:00:00";
	public String sumTime="00:00:00";
	
	public String beforAlbumArtURI="null";
	public String getAlbumArtURI="";
	public String beforSongTitle="null";
	public String getSongTitle=" ";
	public String beforArtistName="null";
	public String getArtistName=" ";
	
	Context mContext;
	
	/**
	 * Static, so one MediaPlayer is shared by every InfoThread; it is stopped and released before
	 * any new URI is sent to a renderer, and readRdioUrl replaces it.
	 */
	public static MediaPlayer player=null;
	
	/**
	 * setInitInfo sets -1, and the poll loop's auto-next is skipped while the value is -1.
	 */
	public int songArg=0;	//目前播放的歌曲在MyPlaylist里面的位置

	public String getPlayURL="";
	/**
	 * Built as songIp + songUrl of the chosen entry and sent with the fields below in
	 * SetAVTransportURI.
	 */
	public String playURL="";
	public String mySongTitle="";
	public String Artist="";
	public String Album="";
	public String AlbumArtURI="";
	public String Duration="";
	public String ProtocolInfo="";
	public String UpnpClass="";
	
	public String NextplayURL="";
	public String NextmySongTitle="";
	public String NextArtist="";
	public String NextAlbum="";
	public String NextAlbumArtURI="";
	public String NextDuration="";
	public String NextProtocolInfo="";
	public String NextUpnpClass="";
	
	/**
	 * Stored by setPlayMode and reset to ORDER by stopAndInit.
	 */
	public int playMode=0;
	
	public static final int ORDER=0;	//顺序播放
	public static final int RANDOM=1;	//随机播放
	
	/**
	 * Takes one of the values below; the play methods send it to myNowStatus as the message code.
	 */
	public int playStatus=0;	//目前播放状态
	public static final int ERROR=-1;	//错误PlayStatus
	public static final int EMPTY=0;	//PlayStatus
	public static final int PLAYING=1;	//PlayStatus
	public static final int PAUSE_PLAYBACK=2;	//PlayStatus
	public static final int STOPPED=3;	//PlayStatus
	
	/**
	 * Decides whether SKyDevplayNext and SKyDevplayPrev call SKyDevplaySong or DMRplaySong, and
	 * which device entries checkOffLine removes; at -1 neither is called.
	 */
	public int playType=-1;	//目前播放是DMR还是GK音响
	public static final int DMRplay=0;	//音响是DMR模式
	public static final int GKplay=1;	//音响是GK模式
	
	/**
	 * Counts consecutive STOPPED polls; PLAYING and PAUSED polls reset it. At one poll per second,
	 * 61 stopped polls without auto-next stop the poll loop.
	 */
	int stopCount=0;
	
	public ArrayList<PlayListData> MyPlaylist=new ArrayList<PlayListData>();	//目前正常播放的PlayList
	
	public String thisGId=null;	//目前播放的GK音响GID,DMR程序使用的UUID位置，跟thisGId同步进行动态变换！
	/**
	 * Indexes UUID_List, ControlURL_List and BaseURL_List, which must stay the same length and in
	 * the same order. checkOffLine advances it with wrap-around.
	 */
	int whichControlURL=0;	//目前所播放的GId群组所使用的GK音响在ControlURL_List里面的位置
	
	ArrayList<String> UUID_List=null;	//目前播放的GId群组所属的UUID列表
	public String UUID=null;	//目前播放的GId群组所使用的UUID
	ArrayList<String> ControlURL_List=null;	//目前播放的GId群组所属的ControlURL列表
	public String ControlURL=null;	//目前跟thisGId相同IP的ControlURL
	
	ArrayList<String> BaseURL_List=null;
	
	/**
	 * Snapshots of ControlURL and UUID taken at the start of each poll or attempt. A checkOffLine
	 * switch in the middle therefore does not change which device that pass queries and reports as
	 * failed.
	 */
	String Temp_ControlURL=null;
	String Temp_UUID=null;
	
	/**
	 * Starts on the first device of the group; the lists must be non-empty or get(0) throws. Only
	 * references are stored, so later changes by the caller show up here.
	 */
	public InfoThread(int playType,String thisGId, ArrayList<String> uuId, ArrayList<String> ControlURL_LIST,
			ArrayList<String> BaseURL_LIST) {
		this.playType=playType;
		this.thisGId=thisGId;
		this.UUID_List=uuId;
		this.ControlURL_List=ControlURL_LIST;
		this.BaseURL_List=BaseURL_LIST;
		whichControlURL=0;
		ControlURL=ControlURL_List.get(whichControlURL);
		UUID=UUID_List.get(whichControlURL);
	}

	@Override
	public void run() {
		// While isRun is false this loop only sleeps 1 s per turn, so setting isRun again resumes
		// polling without restarting the thread.
		while(true)//线程必须有这个while true外循环
		{
			if(!isAlive)break;
			
			try {
				
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			while(true)
			{
				if(!isAlive)break;
				
				// Leaving here returns to the idle outer loop rather than ending the thread.
				if(!isRun)break;
				
				try {
					
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt drops back to the outer loop, which keeps running while isAlive
					// is set.
					break;
				}
				
				Temp_ControlURL=ControlURL;
				Temp_UUID=UUID;
				// A null reply counts as a device failure and goes to the final else, which calls
				// checkOffLine.
				GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
				
				if(GetDMRTransportInfo!=null)
				{
					// TRANSITIONING is handled the same as PLAYING, so buffering on the device
					// keeps the display and auto-next state unchanged.
					if(GetDMRTransportInfo[0].equals("PLAYING")||GetDMRTransportInfo[0].equals("TRANSITIONING"))
					{
						GetDMRPositionInfo=AirSmartMain.upnp.GetPositionInfo(Temp_ControlURL);
						
						if(GetDMRPositionInfo!=null)
						{
							playStatus=PLAYING;
							
							stopCount=0;	//当播放时，结束计时，准备下一次计时
							
							// Both times come back from the device as text and are normalised by
							// toFormatTime before being shown.
							sumTime=AirSmartMain.instance.toFormatTime(GetDMRPositionInfo[1].toString());
							nowTime=AirSmartMain.instance.toFormatTime(GetDMRPositionInfo[8].toString());
							
							getSongTitle = GetDMRPositionInfo[2].toString();
							// Reports only on change: a title that stays the same across 200 polls
							// produces one getSongTitle call.
							if(!getSongTitle.equals(beforSongTitle))
							{
								beforSongTitle=getSongTitle;
								AirSmartMain.instance.getSongTitle(thisGId);
							}
							
							getArtistName = GetDMRPositionInfo[3].toString();
							if(!getArtistName.equals(beforArtistName))
							{
								beforArtistName=getArtistName;
								AirSmartMain.instance.getArtistName(thisGId);
							}
							
							getAlbumArtURI = GetDMRPositionInfo[5].toString();
							if(!getAlbumArtURI.equals(beforAlbumArtURI))
							{
								beforAlbumArtURI=getAlbumArtURI;
								AirSmartMain.instance.getAlbumArtURI(thisGId,getAlbumArtURI);
							}
							
							getPlayURL=GetDMRPositionInfo[7].toString();
							// The URL is reported on every poll without a change check, unlike the
							// other fields.
							AirSmartMain.instance.getPlayURL(thisGId);
							
						}
						else
						{
							System.out.println("---> PLAYING ... errorCount +++++ !!");
							playStatus=ERROR;
							
							// If the transport query worked but the position query failed, the
							// failover logic still runs for this device.
							checkOffLine(Temp_UUID);
						}
					}
					else if(GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")
							)
					{
						GetDMRPositionInfo=AirSmartMain.upnp.GetPositionInfo(Temp_ControlURL);
						
						if(GetDMRPositionInfo!=null)
						{
							playStatus=PAUSE_PLAYBACK;
							
							stopCount=0;	//当播放时，结束计时，准备下一次计时

							sumTime=AirSmartMain.instance.toFormatTime(GetDMRPositionInfo[1].toString());
							nowTime=AirSmartMain.instance.toFormatTime(GetDMRPositionInfo[8].toString());
							
							getSongTitle = GetDMRPositionInfo[2].toString();
							if(!getSongTitle.equals(beforSongTitle))
							{
								beforSongTitle=getSongTitle;
								AirSmartMain.instance.getSongTitle(thisGId);
							}
							
							getArtistName = GetDMRPositionInfo[3].toString();
							if(!getArtistName.equals(beforArtistName))
							{
								beforArtistName=getArtistName;
								AirSmartMain.instance.getArtistName(thisGId);
							}
							
							getAlbumArtURI = GetDMRPositionInfo[5].toString();
							if(!getAlbumArtURI.equals(beforAlbumArtURI))
							{
								beforAlbumArtURI=getAlbumArtURI;
								AirSmartMain.instance.getAlbumArtURI(thisGId,getAlbumArtURI);
							}
							
							getPlayURL=GetDMRPositionInfo[7].toString();
							AirSmartMain.instance.getPlayURL(thisGId);
							
						}
						else
						{
							System.out.println("---> PAUSED_PLAYBACK ... errorCount +++++ !!");
							playStatus=ERROR;
							
							checkOffLine(Temp_UUID);
						}
					}
					else if(GetDMRTransportInfo[0].equals("STOPPED")||GetDMRTransportInfo[0].equals("NO_MEDIA_PRESENT"))
					{
						// Skipped while a play worker is buffering, so the stop that Stop causes
						// before Play does not blank the display.
						if(!isBuffer)
						{
							playStatus=STOPPED;
							
							nowTime="00:00:00";
							sumTime="00:00:00";
							
							getSongTitle=" ";
							if(!getSongTitle.equals(beforSongTitle))
							{
								beforSongTitle=getSongTitle;
								AirSmartMain.instance.getSongTitle(thisGId);
							}
							
							getArtistName=" ";
							if(!getArtistName.equals(beforArtistName))
							{
								beforArtistName=getArtistName;
								AirSmartMain.instance.getArtistName(thisGId);
							}
							
							getAlbumArtURI="";
							if(!getAlbumArtURI.equals(beforAlbumArtURI))
							{
								beforAlbumArtURI=getAlbumArtURI;
								AirSmartMain.instance.getAlbumArtURI(thisGId,getAlbumArtURI);
							}
							
							getPlayURL="";
							AirSmartMain.instance.getPlayURL(thisGId);
						}
						
						// Counts even while buffering, but a play method clears isAutoNext and
						// isRun first, so the count only matters once polling resumes.
						stopCount++;
						if(isAutoNext)
						{
							// stopCount was just incremented, so this holds on the first STOPPED
							// poll; the next song starts about one second after the track ends.
							if(stopCount>0)
							{
								stopCount=0;
								// Disarmed before the call, so a second STOPPED poll cannot start
								// another skip while the next song is being set up.
								isAutoNext=false;
								if(songArg!=-1)
								{
									System.out.println("----------!!!!NEXT PLAYING!!!!-----------");
									// Only the group shown as AirSmartMain.nowThread sends the UI
									// message; every group still advances its own playlist.
									if(AirSmartMain.nowThread.thisGId.equals(thisGId))
									{
										AirSmartMain.FileClick_handler.sendEmptyMessage(7);
									}
									SKyDevplayNext(mContext, songArg);
								}
							}
						}
						else
						{
							// Without auto-next, more than 60 stopped polls end polling, and the
							// thread drops to its idle outer loop.
							if(stopCount>60)
							{
								stopCount=0;
								isRun=false;
								System.out.println("isRun STOP!!");
							}
						}
						
					}
					else
					{
						// Any other transport state reported by the device, including an
						// unexpected string, lands here; the display fields are left unchanged.
						playStatus=EMPTY;
						System.out.println("---> EMPTY ... playStatus = EMPTY ---> isRun-->"+isRun);
					}
				}
				else
				{
					System.out.println("---> errorCount +++++ !!");
					playStatus=ERROR;
					
					checkOffLine(Temp_UUID);
				}
			}
		}
	}
	
	/**
	 * 开始播放
	 * 
	 * @param NewPlay
	 * 是否重新播放
	 */
	public void SKyDevplaySong(final Context context,int songArg0,final boolean NewPlay){
    	
    	// Polling and auto-next are switched off before anything else, so the STOPPED state this
    	// method causes on the device is not taken for the end of the track.
    	isRun=false;
    	isAutoNext=false;
    	isBuffer=true;

    	// stopNextThread is called for the group ID and for every UUID in the group, each both
    	// bare and with the _MR suffix.
    	AirSmartMain.instance.stopNextThread(thisGId);
    	AirSmartMain.instance.stopNextThread(thisGId+"_MR");
    	for(int i=0;i<UUID_List.size();i++)
    	{
    		AirSmartMain.instance.stopNextThread(UUID_List.get(i));
    		AirSmartMain.instance.stopNextThread(UUID_List.get(i)+"_MR");
    	}
    	
    	// Checks come in order: empty playlist, then index range. With 5 songs only 0 to 4 pass;
    	// -1 or 5 sends message 1 and returns.
    	if(MyPlaylist.size()<=0)
		{
			//歌单为空此时不能播放！！
			AirSmartMain.FileClick_handler.sendEmptyMessage(9);
			return;
		}
    	else
		{
    		if(!(songArg0>=0&&MyPlaylist.size()>songArg0))
        	{
        		AirSmartMain.FileClick_handler.sendEmptyMessage(1);
        		return;
        	}
		}
    	
		// The group must still be listed online by tHelp; otherwise message 0 is sent and nothing
		// else changes.
		ArrayList<DownZoneMediaData> OnlineGroup=AirSmartMain.tHelp.getOneofOnlineGroup(thisGId);
		
		if(OnlineGroup.size()==0)
		{
			//无此地点地点！！
			AirSmartMain.FileClick_handler.sendEmptyMessage(0);
	    	return;
		}
    	
    	mContext=context;
    	if(songArg0>=0)
    		songArg=songArg0;
    	else
    		songArg=0;

    	// A songUrl of exactly "Rdio" sends the entry to the Rdio path. If the Rdio client does
    	// not exist yet, this only flags RdioOnPlaylist and asks MusicLibFragment to create it;
    	// nothing plays here.
    	if(MyPlaylist.get(songArg).songUrl.equals("Rdio"))	//播放模式判断
    	{
    		if(MusicLibFragment.rdio==null)
    		{
    			MusicLibFragment.RdioOnPlaylist=true;
    			MusicLibFragment.instance.oCreateRdio();
    			return;
    		}
    		else
    		{
    			RdioPlay(songArg,NewPlay);
    			return;
    		}
    	}
    	else
    	{
    		playURL=MyPlaylist.get(songArg).songIp+MyPlaylist.get(songArg).songUrl;
    		// Entries with an empty URL or isUpdate of 0 are skipped: the state goes to STOPPED
    		// and the next entry is tried.
    		if(playURL.equals("")||MyPlaylist.get(songArg).isUpdate==0)
    		{
    			System.out.println("---------------!!!!PLAY URL EMPTY or NO_UPDATE!!!!--------------");

    			nowTime="00:00:00";
            	sumTime="00:00:00";
            	playStatus=STOPPED;
            	AirSmartMain.instance.getNowThreadInfo();
            	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
            	
            	stopCount=0;
            	isAutoNext=false;
            	
            	if(AirSmartMain.nowThread.thisGId.equals(thisGId))
            	{
            		AirSmartMain.FileClick_handler.sendEmptyMessage(6);
            	}
            	
            	// Without this check, a playlist with no playable entry would skip from song to
            	// song forever. With it, a list of 3 whose entry 1 is not updated moves from 1 to
            	// 2.
            	if(hasPlayableSong())
            		SKyDevplayNext(mContext, songArg);
            	
            	return;
    		}
    		
        	System.out.println("playURL---------------------->" + playURL);
        	
        	mySongTitle=MyPlaylist.get(songArg).fileName;
        	Artist=MyPlaylist.get(songArg).artist;
        	Album=MyPlaylist.get(songArg).album;
        	AlbumArtURI=MyPlaylist.get(songArg).albumart;
        	
        	System.out.println("MyPlaylist歌曲长度是 length ------> "+MyPlaylist.get(songArg).length);
        	
        	// Duration is 00:00:00 for a null, empty or non-numeric length; a numeric length
        	// string is passed to toStringLengthTime as an int.
        	if(MyPlaylist.get(songArg).length==null)
    		{
        		Duration="00:00:00";
        	}
    		else if(MyPlaylist.get(songArg).length.equals(""))
    		{
    			Duration="00:00:00";
    		}
    		else
    		{
    			boolean isNumeric=AirSmartMain.isNumeric(MyPlaylist.get(songArg).length);
    			if(!isNumeric)
    			{
    				Duration="00:00:00";
    	    	}
    			else
    			{
    				Duration=AirSmartMain.instance.toStringLengthTime(Integer.parseInt(MyPlaylist.get(songArg).length));
    	    	}
    		}
        	
        	System.out.println("歌曲长度是 Duration ------> "+Duration);
        	
        	ProtocolInfo=MyPlaylist.get(songArg).protocolInfo;
        	UpnpClass=MyPlaylist.get(songArg).upnpClass;
			
    		// Setting the previous values to a sentinel makes the next poll report whatever the
    		// device returns, even if it matches the playlist metadata pushed just below.
    		beforSongTitle = "Unknown:TrackMetaData Incomplete";
    		getSongTitle=mySongTitle;
			AirSmartMain.instance.getSongTitle(thisGId);
			
			beforArtistName = "Unknown:TrackMetaData Incomplete";
			getArtistName=Artist;
			AirSmartMain.instance.getArtistName(thisGId);
			
			beforAlbumArtURI = "Unknown:TrackMetaData Incomplete";
			getAlbumArtURI=AlbumArtURI;
			AirSmartMain.instance.getAlbumArtURI(thisGId,getAlbumArtURI);
			
			// The UI message goes out only when this group is the one on screen; the status update
			// below is always sent.
			if(AirSmartMain.nowThread.thisGId.equals(thisGId))
	    	{
	    		AirSmartMain.FileClick_handler.sendEmptyMessage(3);
	    	}
			
			nowTime="00:00:00";
        	sumTime="00:00:00";
        	
        	// PLAYING is reported before the device confirms it, and the worker below corrects
        	// this to STOPPED if playback never starts.
        	playStatus=PLAYING;
        	AirSmartMain.instance.getNowThreadInfo();
        	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
        	
        	// The UPnP calls and the waits of up to about 32 s run here, so the caller returns at
        	// once.
        	new Thread(new Runnable() {
        	@Override
				public void run() {
					int MasterID=-1;
					
					// One attempt per device in the group. Each failure calls checkOffLine, which
					// moves ControlURL to the next index, so with 3 devices a failure at index 0
					// makes the next pass use index 1.
					for(int i=0;i<ControlURL_List.size();i++)
					{
						isBuffer=true;
						int rc=-1;
					
						Temp_ControlURL=ControlURL;
						Temp_UUID=UUID;
						
						// Resume case: when this is not a new play and the URL matches the one
						// shown in ViewPagerFragment, a PAUSED_PLAYBACK device only gets Play; in
						// every other state the URI is reloaded.
						if(!NewPlay&&ViewPagerFragment.getPlayURL.equals(playURL))
						{
							GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
				        	if(GetDMRTransportInfo!=null)
				        	{
				        		if(!GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK"))
				        		{
				        			System.out.println("========= NewPlay =========");
		                			//播放
		                			rc=AirSmartMain.upnp.Stop(Temp_ControlURL);
		                			if(rc==0)
		                			{
		                				
		                				// The shared local player is released once the device has
		                				// accepted Stop and before it is handed the new URI.
		                				if(player!=null)
		                				{
		                					player.stop();
		                					player.release();
		                					player=null;
		                				}
		                			
		                				// "0" is the AVTransport instance ID, followed by the URL
		                				// and the metadata taken from the playlist entry.
		                				rc=AirSmartMain.upnp.SetAVTransportURI(Temp_ControlURL,"0", playURL, mySongTitle, Artist, 
			                  					Album, AlbumArtURI, Duration, ProtocolInfo, UpnpClass);
		                				
				                        System.out.println("=========SetAVTransportURI rc = "+rc);
		                			}
		                			
				        		}
				        		else
				        		{
				        			System.out.println("========= ResumePlay =========");
		            				rc=0;
				        		}
				        	}
							else
							{
								System.out.println("=========GetDMRTransportInfo = null");
							}
							
						}
						else
						{
							System.out.println("========= NewPlay =========");
	            			System.out.println("========= temp_ControlURL ========="+Temp_ControlURL);
	            			//播放
							rc=AirSmartMain.upnp.Stop(Temp_ControlURL);
	        				if(rc==0)
	        				{
			                  	if(player!=null)
	            				{
	            					player.stop();
	            					player.release();
	            					player=null;
	            				}
		        				
		        				rc=AirSmartMain.upnp.SetAVTransportURI(Temp_ControlURL,"0", playURL, mySongTitle, Artist,
		                  					Album, AlbumArtURI, Duration, ProtocolInfo, UpnpClass);
				                System.out.println("=========SetAVTransportURI rc = "+rc);
	        				}
	        				else
	        				{
	        					System.out.println("=========upnp.Stop rc = "+rc);
	        				}
						}		        	

		        		//控制

		        		if(rc==0)
		        		{
			        		// Play is sent only when Stop and SetAVTransportURI both returned 0,
			        		// or in the resume case; success ends the loop with MasterID set to
			        		// this attempt.
			        		rc=AirSmartMain.upnp.Play(Temp_ControlURL);
			        		if(rc==0)
			        		{
			        			MasterID=i;
			        			
			        			break;	//只要其中一台播放成功结束该循环
			        		}
		        		}
		        		
						System.out.println("========= Control Faile,Use Next ControlURL. =========");
						
						// Reached after any failed step; it switches ControlURL and UUID for the
						// next pass and starts a background probe of the failed device.
						checkOffLine(Temp_UUID);

						
					}

					if(MasterID!=-1)
					{
	            		//监听播放，如播放无正常播放，则断开该链接播放下一首
	            		boolean isPlay=false;
	            		// Waits up to 30 checks 900 ms apart, about 27 s, for the device to report
	            		// PLAYING or TRANSITIONING.
	            		int i=0;
	            			
	            		//下列时间要根据情况调至合适数值！
	            		for(i=0;i<30;i++)
	            		{
	            			isBuffer=true;
	            			try {
		                		Thread.sleep(900);
		        			} catch (InterruptedException e) {
		        				e.printStackTrace();
		        			}
	            			
	            			GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
			        		if(GetDMRTransportInfo!=null&&(GetDMRTransportInfo[0].equals("PLAYING")||GetDMRTransportInfo[0].equals("TRANSITIONING")))
			        		{
			        			isPlay=true;
			        			break;
			        		}
	            		}
	            			
	            		if(isPlay)
	            		{
	            			System.out.println("---------------!!!!START PLAYING!!!!--------------");
	            			
	            			// Only now are polling and auto-next armed, so the poll loop never
	            			// sees this track's setup as an end of song.
	            			isRun=true;
	                		AirSmartMain.isMainRun=true;
	                		isAutoNext=true;	//自动播放下一首
	            			
	            		}
	            		else
	            		{
	            			System.out.println("---------------!!!!27 seconds NO PLAYING!!!!--------------");
	            			
	            			nowTime="00:00:00";
	                    	sumTime="00:00:00";
	                    	playStatus=STOPPED;
	                    	AirSmartMain.instance.getNowThreadInfo();
	                    	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);

	                    	stopCount=0;
	                    	isAutoNext=false;
	            			
	            			System.out.println("---> error: 当前歌曲播放失败,开始播放下一首! <---");
	            			
	            			// After STOPPED has been sent to the status handler, the stored status
	            			// becomes -1, the ERROR value.
	            			playStatus=-1;
	            			
	            			if(AirSmartMain.nowThread.thisGId.equals(thisGId))
	    					{
	    						// The failed track is skipped by calling SKyDevplayNext, which
	    						// starts this whole method again for the following index.
	    						AirSmartMain.FileClick_handler.sendEmptyMessage(6);
	    					}
	                    	
	                    	//开始播放下一首
	            			SKyDevplayNext(mContext, songArg);
	            		}
					}
					else
					{
						//全部Control播放失败
						nowTime="00:00:00";
		            	sumTime="00:00:00";
		            	playStatus=STOPPED;
		            	AirSmartMain.instance.getNowThreadInfo();
		            	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
		            	
		            	// Every device failed, so auto-next and polling stay off and no further
		            	// song is tried automatically.
		            	isAutoNext=false;
						isRun=false;
						AirSmartMain.FileClick_handler.sendEmptyMessage(1);
					}
					
					// isBuffer is kept for 5 s more so the first polls after the attempt do not
					// blank the display, then it is cleared.
					isBuffer=true;
	    			try {
	            		Thread.sleep(5000);
	    			} catch (InterruptedException e) {
	    				e.printStackTrace();
	    			}
	    			isBuffer=false;

					
				}
	    	}).start();
    	}
    	
    }
	
	/**
	 * 开始播放
	 * 
	 * @param NewPlay
	 * 是否重新播放
	 */
	public void DMRplaySong(final Context context,int songArg0,final boolean NewPlay){
    	
    	// Same preparation as in SKyDevplaySong: polling and auto-next are disarmed before the
    	// renderer is touched.
    	isRun=false;
    	isAutoNext=false;
    	isBuffer=true;
    	
    	AirSmartMain.instance.stopNextThread(thisGId);
    	
    	// IDs longer than 3 characters have their last three characters cut to get a base ID, so
    	// "abc_MR" gives "abc". Threads for that ID and for the renderGID of its first group entry
    	// are stopped too.
    	if(thisGId.length()>3)
    	{
    		String TempUUID=thisGId.substring(0, thisGId.length()-3);
    		AirSmartMain.instance.stopNextThread(TempUUID);
    		ArrayList<DownZoneMediaData> TempGroup=AirSmartMain.tHelp.getOneofGroupUUid(TempUUID);
    		if(TempGroup.size()>0)
    		{
    			String TempGId=TempGroup.get(0).renderGID;
    			AirSmartMain.instance.stopNextThread(TempGId);
    		}
    	}
    	
    	if(MyPlaylist.size()<=0)
		{
			//歌单为空此时不能播放！！
			AirSmartMain.FileClick_handler.sendEmptyMessage(9);
			return;
		}
    	else
		{
    		if(!(songArg0>=0&&MyPlaylist.size()>songArg0))
        	{
        		AirSmartMain.FileClick_handler.sendEmptyMessage(1);
        		return;
        	}
		}
    	
    	// The renderer must still be listed online under thisGId; otherwise message 0 is sent and
    	// the method returns.
    	ArrayList<DownDMRData> onlineDMR=AirSmartMain.tHelp.getOneofDMRUUid(thisGId);
    	
    	if(onlineDMR.size()==0)
		{
			//无此地点地点！！
			AirSmartMain.FileClick_handler.sendEmptyMessage(0);
	    	return;
		}
    	
    	mContext=context;
    	if(songArg0>=0)
    		songArg=songArg0;
    	else
    		songArg=0;

    	if(MyPlaylist.get(songArg).songUrl.equals("Rdio"))	//播放模式判断
    	{
    		if(MusicLibFragment.rdio==null)
    		{
    			MusicLibFragment.RdioOnPlaylist=true;
    			MusicLibFragment.instance.oCreateRdio();
    			return;
    		}
    		else
    		{
    			RdioPlay(songArg,NewPlay);
    			return;
    		}
    	}
    	else
    	{
    		playURL=MyPlaylist.get(songArg).songIp+MyPlaylist.get(songArg).songUrl;
    		
    		System.out.println("播放的playURL -----> "+playURL);
        	
    		if(playURL.equals("")||MyPlaylist.get(songArg).isUpdate==0)
    		{
    			System.out.println("---------------!!!!PLAY URL EMPTY or NO_UPDATE!!!!--------------");
    			
    			nowTime="00:00:00";
            	sumTime="00:00:00";
            	playStatus=STOPPED;
            	AirSmartMain.instance.getNowThreadInfo();
            	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
            	// The stopped state is also passed to libupnp.ReceivedStop for this renderer,
            	// which SKyDevplaySong does not do.
            	libupnp.ReceivedStop(thisGId);
            	
            	stopCount=0;
            	isAutoNext=false;
            	
            	if(AirSmartMain.nowThread.thisGId.equals(thisGId))
            	{
            		AirSmartMain.FileClick_handler.sendEmptyMessage(6);
            	}
            	
            	// SKyDevplayNext dispatches on playType, so with DMRplay this comes back to
            	// DMRplaySong for the next index.
            	if(hasPlayableSong())
            		SKyDevplayNext(mContext, songArg);
            	
    			return;
    		}
        	
        	mySongTitle=MyPlaylist.get(songArg).fileName;
        	Artist=MyPlaylist.get(songArg).artist;
        	Album=MyPlaylist.get(songArg).album;
        	AlbumArtURI=MyPlaylist.get(songArg).albumart;
        	
    		//歌曲长度获取
    		if(MyPlaylist.get(songArg).length==null)
    		{
        		Duration="00:00:00";
        	}
    		else if(MyPlaylist.get(songArg).length.equals(""))
    		{
    			Duration="00:00:00";
    		}
    		else
    		{
    			boolean isNumeric=AirSmartMain.isNumeric(MyPlaylist.get(songArg).length);
    			if(!isNumeric)
    			{
    				Duration="00:00:00";
    	    	}
    			else
    			{
    				Duration=AirSmartMain.instance.toStringLengthTime(Integer.parseInt(MyPlaylist.get(songArg).length));
    	    	}
    			
    		}
        	
        	ProtocolInfo=MyPlaylist.get(songArg).protocolInfo;
        	UpnpClass=MyPlaylist.get(songArg).upnpClass;
			
    		beforSongTitle = "Unknown:TrackMetaData Incomplete";
    		getSongTitle=mySongTitle;
			AirSmartMain.instance.getSongTitle(thisGId);
			
			beforArtistName = "Unknown:TrackMetaData Incomplete";
			getArtistName=Artist;
			AirSmartMain.instance.getArtistName(thisGId);
			
			beforAlbumArtURI = "Unknown:TrackMetaData Incomplete";
			getAlbumArtURI=AlbumArtURI;
			AirSmartMain.instance.getAlbumArtURI(thisGId,getAlbumArtURI);
			
			if(AirSmartMain.nowThread.thisGId.equals(thisGId))
	    	{
	    		AirSmartMain.FileClick_handler.sendEmptyMessage(3);
	    	}
			
			nowTime="00:00:00";
        	sumTime="00:00:00";
        	
        	playStatus=PLAYING;
        	AirSmartMain.instance.getNowThreadInfo();
        	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
        	
        	
        	new Thread(new Runnable() {
        	@Override
				public void run() {
        		int MasterID=-1;
        		
					// The snapshot is taken once before the loop, so both attempts target the same
					// renderer even though checkOffLine changes ControlURL after the first
					// failure.
					Temp_ControlURL=ControlURL;
					Temp_UUID=UUID;
			        //对固定DMR尝试2次
					for(int i=0;i<2;i++)
			        {
			        	int rc=-1;
			        	isBuffer=true;
			        	
			        	if(!NewPlay&&ViewPagerFragment.getPlayURL.equals(playURL))
						{
							GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
				        	if(GetDMRTransportInfo!=null)
				        	{
				        		if(!GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK"))
				        		{
				        			System.out.println("========= NewPlay =========");
		                			//播放
		                			rc=AirSmartMain.upnp.Stop(Temp_ControlURL);
		                			if(rc==0)
		                			{
		                				
		                				if(player!=null)
		                				{
		                					player.stop();
		                					player.release();
		                					player=null;
		                				}
		                				
		                				rc=AirSmartMain.upnp.SetAVTransportURI(Temp_ControlURL,"0", playURL, mySongTitle, Artist, 
			                  					Album, AlbumArtURI, Duration, ProtocolInfo, UpnpClass);
			        	    	        
				                        System.out.println("=========SetAVTransportURI rc = "+rc);
		                			}
				        		}
				        		else
				        		{
				        			System.out.println("========= ResumePlay =========");
		            				rc=0;
				        		}
				        	}
							else
							{
								System.out.println("=========GetDMRTransportInfo = null");
							}
							
						}
						else
						{
							System.out.println("========= NewPlay =========");
	            			System.out.println("========= temp_ControlURL ========="+Temp_ControlURL);
	            			//播放
							rc=AirSmartMain.upnp.Stop(Temp_ControlURL);
	        				if(rc==0)
	        				{
	            				if(player!=null)
	            				{
	            					player.stop();
	            					player.release();
	            					player=null;
	            				}
	            				
		        				rc=AirSmartMain.upnp.SetAVTransportURI(Temp_ControlURL,"0", playURL, mySongTitle, Artist, 
		                  					Album, AlbumArtURI, Duration, ProtocolInfo, UpnpClass);
		        	        
				                System.out.println("=========SetAVTransportURI rc = "+rc);
	        				}
	        				else
	        				{
	        					System.out.println("=========upnp.Stop rc = "+rc);
	        				}
						}		        	

		        		//控制

		        		if(rc==0)
		        		{
			        		rc=AirSmartMain.upnp.Play(Temp_ControlURL);
			        		if(rc==0)
			        		{
			        			MasterID=i;
			        			
			        			break;	//只要其中一台播放成功结束该循环
			        		}
		        		}
		        		
						System.out.println("========= DMR Control Faile,Try Again. =========");

						checkOffLine(Temp_UUID);
			        
			        }
					if(MasterID!=-1)
					{
	            		//监听播放，如播放无正常播放，则断开该链接播放下一首
	            		boolean isPlay=false;
	            		// The same 27 s wait as the GK path; success also calls
	            		// libupnp.ReceivedPlay.
	            		int i=0;
	            			
	            		//下列时间要根据情况调至合适数值！
	            		for(i=0;i<30;i++)
	            		{
	            			isBuffer=true;
	            			try {
		                		Thread.sleep(900);
		        			} catch (InterruptedException e) {
		        				e.printStackTrace();
		        			}
	            			
	            			GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
			        		if(GetDMRTransportInfo!=null&&(GetDMRTransportInfo[0].equals("PLAYING")||GetDMRTransportInfo[0].equals("TRANSITIONING")))
			        		{
			        			isPlay=true;
			        			break;
			        		}
	            		}
	            			
	            		if(isPlay)
	            		{
	            			System.out.println("---------------!!!!START PLAYING!!!!--------------");
	            			
	            			isRun=true;
	                		AirSmartMain.isMainRun=true;
	                		isAutoNext=true;	//自动播放下一首
	                		
	                		libupnp.ReceivedPlay(thisGId);
	                		
	            		}
	            		else
	            		{
	            			System.out.println("---------------!!!!27 seconds NO PLAYING!!!!--------------");
	            			
	            			nowTime="00:00:00";
	                    	sumTime="00:00:00";
	                    	playStatus=STOPPED;
	                    	AirSmartMain.instance.getNowThreadInfo();
	                    	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
	                    	// Here the failed start is reported to libupnp as a stop before the
	                    	// next song is tried.
	                    	libupnp.ReceivedStop(thisGId);

	                    	stopCount=0;
	                    	isAutoNext=false;
	            			
	            			System.out.println("---> error: 当前歌曲播放失败,开始播放下一首! <---");
	            			
	            			playStatus=-1;
	            			
	            			if(AirSmartMain.nowThread.thisGId.equals(thisGId))
	    					{
	    						AirSmartMain.FileClick_handler.sendEmptyMessage(6);
	    					}
	                    	
	                    	//开始播放下一首
	            			SKyDevplayNext(mContext, songArg);
	            		}
					}
					else
					{
						//全部Control播放失败
						nowTime="00:00:00";
		            	sumTime="00:00:00";
		            	playStatus=STOPPED;
		            	AirSmartMain.instance.getNowThreadInfo();
		            	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
		            	
		            	// When both tries fail, polling and auto-next stay off and libupnp is told
		            	// the renderer stopped.
		            	isAutoNext=false;
						isRun=false;
						AirSmartMain.FileClick_handler.sendEmptyMessage(1);
		            	libupnp.ReceivedStop(thisGId);
					}
					
					isBuffer=true;
	    			try {
	            		Thread.sleep(5000);
	    			} catch (InterruptedException e) {
	    				e.printStackTrace();
	    			}
	    			isBuffer=false;

					
				}
	    	}).start();
    	}
    	
    }
	
	/**
	 * 获取Rdio歌曲的播放地址，并准备本地播放器
	 * 
	 * @param SongsKey
	 * Rdio歌曲的key
	 */
	public String readRdioUrl(String SongsKey,boolean manualPlay){
		
		// Any earlier local player is released before a new one is made for this track.
		if(player!=null)
		{
			player.stop();
			player.release();
			player=null;
		}

		acl a=new acl();
		System.out.println("=====track :"+SongsKey);
		
		String playUrl = a.getplayurl(SongsKey,a.mp3acchigh,manualPlay);
		
		playUrl = playUrl.replace("127.0.0.1", MusicLibFragment.instance.intToIp());
		
		System.out.println("Rdio播放的playURL -----> "+playUrl);
    	// The MediaPlayer made for the track is prepared here; prepare failures are only printed,
    	// and the URL is returned anyway.
    	player = MusicLibFragment.rdio.getPlayerForTrack(SongsKey, null, manualPlay);

		try {
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return playUrl;
	} 
	
	/**
	 * 开始播放Rdio歌曲
	 * 
	 * @param NewPlay
	 * 是否重新播放
	 */
	public void RdioPlay(final int songArg0,final boolean NewPlay){
    	
		AirSmartMain.FileClick_handler.sendEmptyMessage(10);
		
    	isRun=false;
    	isAutoNext=false;
    	isBuffer=true;
    	
    	// No range check here; SKyDevplaySong and DMRplaySong check the index before they call
    	// this.
    	songArg=songArg0;

		mySongTitle=MyPlaylist.get(songArg).fileName;
    	Artist=MyPlaylist.get(songArg).artist;
    	Album=MyPlaylist.get(songArg).album;
    	AlbumArtURI=MyPlaylist.get(songArg).albumart;
    	System.out.println("MyPlaylist.get(songArg).length---------------------->" + MyPlaylist.get(songArg).length);
    	
    	if(MyPlaylist.get(songArg).length==null)
		{
    		Duration="00:00:00";
    	}
		else if(MyPlaylist.get(songArg).length.equals(""))
		{
			Duration="00:00:00";
		}
		else
		{
			boolean isNumeric=AirSmartMain.isNumeric(MyPlaylist.get(songArg).length);
			if(!isNumeric)
			{
				Duration="00:00:00";
	    	}
			else
			{
				Duration=AirSmartMain.instance.toStringLengthTime(Integer.parseInt(MyPlaylist.get(songArg).length));
	    	}
			
		}
    	System.out.println("Duration---------------------->" + Duration);
    	ProtocolInfo=MyPlaylist.get(songArg).protocolInfo;
    	UpnpClass=MyPlaylist.get(songArg).upnpClass;
    	
		beforSongTitle = "Unknown:TrackMetaData Incomplete";
		getSongTitle=mySongTitle;
		AirSmartMain.instance.getSongTitle(thisGId);
		
		beforArtistName = "Unknown:TrackMetaData Incomplete";
		getArtistName=Artist;
		AirSmartMain.instance.getArtistName(thisGId);
		
		beforAlbumArtURI = "Unknown:TrackMetaData Incomplete";
		getAlbumArtURI=AlbumArtURI;
		AirSmartMain.instance.getAlbumArtURI(thisGId,getAlbumArtURI);
		
		if(AirSmartMain.nowThread.thisGId.equals(thisGId))
    	{
    		AirSmartMain.FileClick_handler.sendEmptyMessage(3);
    	}
		
		nowTime="00:00:00";
    	sumTime="00:00:00";
    	
    	playStatus=PLAYING;
    	AirSmartMain.instance.getNowThreadInfo();
    	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
    	
    	new Thread(new Runnable() {
    	@Override
			public void run() {
				int MasterID=-1;
				
				// The URL is fetched on the worker thread, since readRdioUrl calls acl and
				// prepares a MediaPlayer.
				playURL=readRdioUrl(MyPlaylist.get(songArg).itemId,true);
				
				// A null or empty URL skips all attempts and leaves MasterID at -1, which leads to
				// the all-failed branch.
				if(playURL!=null&&!playURL.equals(""))
				{
					for(int i=0;i<ControlURL_List.size();i++)
					{
						isBuffer=true;
						int rc=-1;
						
						Temp_ControlURL=ControlURL;
						Temp_UUID=UUID;
						
						// Unlike the other paths, the shared player is not released before
						// SetAVTransportURI, because readRdioUrl has just created it for this
						// track.
						if(!NewPlay&&ViewPagerFragment.getPlayURL.equals(playURL))
						{
							GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
				        	if(GetDMRTransportInfo!=null)
				        	{
				        		if(!GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK"))
				        		{
				        			System.out.println("========= NewPlay =========");
		                			//播放
		                			rc=AirSmartMain.upnp.Stop(Temp_ControlURL);
		                			if(rc==0)
		                			{
		                				rc=AirSmartMain.upnp.SetAVTransportURI(Temp_ControlURL,"0", playURL, mySongTitle, Artist, 
			                  					Album, AlbumArtURI, Duration, ProtocolInfo, UpnpClass);
		        	        	        
				                        System.out.println("=========SetAVTransportURI rc = "+rc);
		                			}
		                			
				        		}
				        		else
				        		{
				        			System.out.println("========= ResumePlay =========");
		            				rc=0;
				        		}
				        	}
						}
						else
						{
							System.out.println("========= NewPlay =========");
                			//播放
							rc=AirSmartMain.upnp.Stop(Temp_ControlURL);
                			if(rc==0)
                			{
                				rc=AirSmartMain.upnp.SetAVTransportURI(Temp_ControlURL,"0", playURL, mySongTitle, Artist, 
	                  					Album, AlbumArtURI, Duration, ProtocolInfo, UpnpClass);
	        	        
			                    System.out.println("=========SetAVTransportURI rc = "+rc);
                			}
						}		        	

		        		//控制

		        		if(rc==0)
		        		{
			        		rc=AirSmartMain.upnp.Play(Temp_ControlURL);
			        		if(rc==0)
			        		{
			        			MasterID=i;
			        			
			        			break;//如果有一台播放成功便结束for
			        		}
		        		}
		        		
						System.out.println("========= Control Faile,Use Next ControlURL. =========");

						checkOffLine(Temp_UUID);
						
						
					}

				}
				
				if(MasterID!=-1)
				{
            		//监听播放，如播放无正常播放，则断开该链接播放下一首
            		boolean isPlay=false;
            		int i=0;
            			
            		// Rdio gets a longer wait: up to 11 checks 5 s apart, about 55 s, before the
            		// track counts as failed.
            		for(i=0;i<11;i++)
            		{
            			isBuffer=true;
            			try {
	                		Thread.sleep(5000);
	        			} catch (InterruptedException e) {
	        				e.printStackTrace();
	        			}
            			
            			GetDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(Temp_ControlURL);
		        		if(GetDMRTransportInfo!=null&&(GetDMRTransportInfo[0].equals("PLAYING")||GetDMRTransportInfo[0].equals("TRANSITIONING")))
		        		{
		        			isPlay=true;
		        			break;
		        		}
            		}
            			
            		if(isPlay)
            		{
            			System.out.println("---------------!!!!START PLAYING!!!!--------------");
            			
            			isRun=true;
                		AirSmartMain.isMainRun=true;
                		isAutoNext=true;	//自动播放下一首
                		// Message 11 is sent in every outcome of this worker: started, not
                		// started, or all devices failed.
                		AirSmartMain.FileClick_handler.sendEmptyMessage(11);
            			
            		}
            		else
            		{
            			System.out.println("---------------!!!!27 seconds NO PLAYING!!!!--------------");
            			AirSmartMain.FileClick_handler.sendEmptyMessage(11);
            			nowTime="00:00:00";
                    	sumTime="00:00:00";
                    	playStatus=STOPPED;
                    	AirSmartMain.instance.getNowThreadInfo();
                    	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);

                    	stopCount=0;
                    	isAutoNext=false;
            			
            			System.out.println("---> error: 当前歌曲播放失败,开始播放下一首! <---");
            			
            			playStatus=-1;
            			
            			if(AirSmartMain.nowThread.thisGId.equals(thisGId))
    					{
    						AirSmartMain.FileClick_handler.sendEmptyMessage(6);
    					}
                    	
                    	//开始播放下一首
            			SKyDevplayNext(mContext, songArg);
            		}
				}
				else
				{
					//全部Control播放失败
					nowTime="00:00:00";
	            	sumTime="00:00:00";
	            	playStatus=STOPPED;
	            	AirSmartMain.instance.getNowThreadInfo();
	            	AirSmartMain.myNowStatus.sendEmptyMessage(playStatus);
	            	
	            	isAutoNext=false;
					isRun=false;
					AirSmartMain.FileClick_handler.sendEmptyMessage(1);
					AirSmartMain.FileClick_handler.sendEmptyMessage(11);
				}
				
				isBuffer=true;
    			try {
            		Thread.sleep(5000);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			isBuffer=false;

				
			}
    	}).start();
    	
    }
	
	public void SKyDevplayPrev(Context context,int songArg1){
    	
    	// Wraps backward: from index 0 it goes to the last entry, and an empty list gives -1,
    	// which the play methods reject.
    	int PrevSong=songArg1-1;
    	if(PrevSong<0)
    		PrevSong=MyPlaylist.size()-1;
    	System.out.println("播放下一首");
    	if(playType==GKplay)
    		SKyDevplaySong(context, PrevSong, true);
    	else if(playType==DMRplay)
    		DMRplaySong(context, PrevSong, true);
    }
	
	//歌单里是否还有能播放的歌曲：没有时不再一首首往下跳
	private boolean hasPlayableSong(){
		// True as soon as one entry has isUpdate other than 0 and a non-empty songIp + songUrl;
		// the same test the play methods use to skip an entry.
		for(PlayListData song:MyPlaylist)
		{
			if(song.isUpdate!=0&&!(song.songIp+song.songUrl).equals(""))
				return true;
		}
		return false;
	}
	
	public void SKyDevplayNext(Context context,int songArg1){
    	
    	// Wraps forward: with 4 songs, index 3 goes to 0.
    	int NextSong=songArg1+1;
    	if(NextSong>=MyPlaylist.size())
    		NextSong=0;
    	System.out.println("播放下一首");
    	if(playType==GKplay)
    		SKyDevplaySong(context, NextSong, true);
    	else if(playType==DMRplay)
    		DMRplaySong(context, NextSong, true);
    }
	
	//得到歌单列表
	public int setTempPlayList(String ListGroup)
	{
		// The current list object is cleared first, then replaced by a new list from tHelp; with a
		// null group the list stays empty and 0 is returned.
		MyPlaylist.clear();
    	if(ListGroup!=null)
    		MyPlaylist=AirSmartMain.tHelp.getPlayList(ListGroup);
    	
    	return MyPlaylist.size();
	}
	
	public void updateTempPlayList()
	{
		// Only posts message 103; MyPlaylist itself is not touched here.
		AirSmartMain.FileClick_handler.sendEmptyMessage(103);
	}
	
	public void delTempPlayList(int Playlist_selectnum)
	{
		// Only the upper bound is checked. The database row is deleted by p_id, then the same
		// index is removed from ViewPagerFragment.PlayListItem and MyPlaylist, which must stay in
		// the same order.
		if(MyPlaylist.size()>Playlist_selectnum)
		{
			int p_id=MyPlaylist.get(Playlist_selectnum).p_id;
			AirSmartMain.tHelp.deleteOneSong(p_id);
			
			System.out.println("########## MyPlaylist.remove("+Playlist_selectnum+") = "+MyPlaylist.get(Playlist_selectnum).fileName);
			
			ViewPagerFragment.PlayListItem.remove(Playlist_selectnum);
			MyPlaylist.remove(Playlist_selectnum);
		
			//重画已生存的歌单页面
			AirSmartMain.FileClick_handler.sendEmptyMessage(104);
		}
		
	}
	


	/**
     * 检查整个歌单相同GID的设备是否有可用设备，并切换到下一个ControlURL
     * 
     * @param bugUUID  出错设备的UUID
     */
    public void checkOffLine(final String bugUUID){
    	
    	// Failover stops here when neither an online group nor a DMR entry exists for thisGId.
    	// Polling is switched off, and ControlURL and UUID stay unchanged.
    	ArrayList<DownZoneMediaData> OnlineGroup=AirSmartMain.tHelp.getOneofOnlineGroup(thisGId);
		if(OnlineGroup.size()==0)
		{
			ArrayList<DownDMRData> OnlineDMR=AirSmartMain.tHelp.getOneofDMRUUid(thisGId);
			if(OnlineDMR.size()==0)
			{
				//如果服务器中没有这个UUID
				AirSmartMain.FileClick_handler.sendEmptyMessage(0);
		    	
		    	isRun=false;
				System.out.println("isRun STOP!!");
				return;
			}
		}
		
		System.out.println("---> Change ControlURL!!");
		
		// Index and lists are copied, so the switch below works on one consistent view even if
		// setControlGIdURL replaces the lists meanwhile.
		int tempwhichControlURL=whichControlURL;
		ArrayList<String> tempControlURL_List=new ArrayList<String>(ControlURL_List);
		ArrayList<String> tempUUID_List=new ArrayList<String>(UUID_List);
		
		// Moves one step with wrap-around: with 3 devices, index 2 becomes 0. With a single device
		// it stays on 0 and the same device is retried.
		if(tempwhichControlURL<tempControlURL_List.size())
		{
			tempwhichControlURL++;
			if(tempwhichControlURL>=tempControlURL_List.size())
			{
				tempwhichControlURL=0;
			}
		}
		
		whichControlURL=tempwhichControlURL;
		ControlURL=tempControlURL_List.get(tempwhichControlURL);
    	UUID=tempUUID_List.get(tempwhichControlURL);
    	
    	// Up to 5 probes 1 s apart. The first probe that fails removes the device's entries and
    	// ends the loop; a device that keeps answering is probed all 5 times and kept.
    	new Thread(new Runnable()//查询出错设备状态，一旦访问失败便删除该设备
		{
			@Override
			public void run() {
				
					int errorCount=0;
					for(int i=0;i<5;i++)
					{
						String BugControlURL=null;
						String BugBaseURL=null;
						// The failed UUID is looked up in the live UUID_List, and its index picks
						// the matching BaseURL and ControlURL.
						for (int bug_i=0;bug_i<UUID_List.size();bug_i++) {
							if(bugUUID.equals(UUID_List.get(bug_i)))
							{
								BugBaseURL=BaseURL_List.get(bug_i);
								BugControlURL=ControlURL_List.get(bug_i);
								System.out.println("---> BugControlURL ---> "+BugControlURL);
								break;
							}
						}
						
						if(BugControlURL!=null&&BugBaseURL!=null)
						{
							Object[] BugDMRTransportInfo=AirSmartMain.upnp.GetTransportInfo(BugControlURL);
			        		if(BugDMRTransportInfo!=null)
			        		{
			        			System.out.println("---> BugDMRTransportInfo[0] ---> "+BugDMRTransportInfo[0].toString());
			        			errorCount=0;
			        		}
			        		else
							{
								errorCount++;
								System.out.println("---> errorCount++ ---> ");
								// errorCount was just incremented, so removal happens on the first
								// failed probe.
								if(errorCount>0)
								{
									// GK groups remove the renderer as UUID_MR, the zone media as
									// UUID and the DMS as UUID_MS. DMR removes the renderer by its
									// own ID and derives the other two from the ID minus its last
									// three characters.
									if(playType==GKplay)
									{
										AirSmartMain.upnp.RemoveRenderer(bugUUID+"_MR", BugBaseURL);
										AirSmartMain.upnp.RemoveZoneMedia(bugUUID, BugBaseURL);
										AirSmartMain.upnp.RemoveDMS(bugUUID+"_MS", BugBaseURL);
									}
									else if(playType==DMRplay)
									{
										AirSmartMain.upnp.RemoveRenderer(bugUUID, BugBaseURL);
										if(bugUUID.length()>3)
										{
											AirSmartMain.upnp.RemoveZoneMedia(bugUUID.substring(0, bugUUID.length()-3), BugBaseURL);
											AirSmartMain.upnp.RemoveDMS(bugUUID.substring(0, bugUUID.length()-3)+"_MS", BugBaseURL);
										}
									}
									
									break;
								}
							}
						}
						else
						{
							System.out.println("---> BugUUID is NULL!!! <---");
						}
						
						try {
		        			Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		        	}
				
			}
		}).start();
    }
	
	/**
	 * Swaps in a new device set but keeps the current index if it is still in range, otherwise it
	 * falls back to 0; the lists must be non-empty.
	 */
	public void setControlGIdURL(String thisGId, ArrayList<String> uuId, ArrayList<String> ControlURL_LIST,
			ArrayList<String> BaseURL_LIST) {
		
		this.thisGId=thisGId;
		this.UUID_List=uuId;
		this.ControlURL_List=ControlURL_LIST;
		this.BaseURL_List=BaseURL_LIST;
		
		if(whichControlURL>=ControlURL_List.size())
		{
			whichControlURL=0;
		}
		
		ControlURL=ControlURL_List.get(whichControlURL);
		UUID=UUID_List.get(whichControlURL);
	}
    
	/**
	 * Full reset for a new target: first device, no song playing, and sentinel values so the first
	 * poll reports everything. Polling is enabled, auto-next is off.
	 */
	public void setInitInfo(int playType,String thisGId, ArrayList<String> uuId, ArrayList<String> ControlURL_LIST,
			ArrayList<String> BaseURL_LIST)
	{
		this.playType=playType;
		
		this.thisGId=thisGId;
		this.UUID_List=uuId;
		this.ControlURL_List=ControlURL_LIST;
		this.BaseURL_List=BaseURL_LIST;
		whichControlURL=0;
		this.ControlURL=ControlURL_List.get(whichControlURL);
		UUID=UUID_List.get(whichControlURL);
		
		stopCount=0;
		
		songArg=-1;	//初始时歌曲尚未在播放

		// The string "null" differs from the get* defaults below, so the first values the device
		// returns are always reported.
		beforAlbumArtURI = "null";
		beforSongTitle = "null";
		beforArtistName = "null";
		
		getAlbumArtURI="";
		getSongTitle=" ";
		getArtistName=" ";
		
		isRun=true;
		isAutoNext=false;
		isBuffer=false;
	}
	
	/**
	 * Stops polling and resets the cached display values and play mode. Devices, playType, songArg
	 * and isAutoNext are left as they are.
	 */
	public void stopAndInit()
	{
		stopCount=0;
		playMode=ORDER;	//播放模式，默认为：0：顺序播放，1：随机播放
		
		beforAlbumArtURI = "null";
		beforSongTitle = "null";
		beforArtistName = "null";
		
		getAlbumArtURI="";
		getSongTitle=" ";
		getArtistName=" ";
		
		isRun=false;
		isBuffer=false;
	}
	
	/**
	 * Forces the next poll to report title, artist and art even if they have not changed.
	 */
	public void initDMRPositionInfo()
    {
        beforSongTitle = "Unknown:TrackMetaData Incomplete";
        beforArtistName = "Unknown:TrackMetaData Incomplete";
        beforAlbumArtURI = "Unknown:TrackMetaData Incomplete";
    }
	
	/**
	 * Disarms only auto-next; polling goes on, and after more than 60 stopped polls the poll loop
	 * ends itself.
	 */
	public void stopNext()
	{
		isAutoNext=false;
	}
	
	/**
	 * The inner poll loop exits at its next check; the thread stays alive in its idle outer loop.
	 */
	public void stopRun()
	{
		isRun=false;
	}
	
	/**
	 * Stored without a range check; ORDER and RANDOM are the defined values.
	 */
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
	
}
