package com.gk.airsmart.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.lib.libupnp;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AirSmartMain extends SlidingFragmentActivity {
	
	public static AirSmartMain instance = null;
	public static TestDbHelper tHelp = null;
	public static libupnp upnp = null;
	public static boolean Myself = false;
	public static int playState = 0;
	
	public static int SetVolumeCount = 0;//for Thread
	public static int MaxVolumeCount = 0;//for Thread
	
	
	public static String TempGId = null;
	public static String NowCtrlURL3 = null;
	
	public static boolean UpdateLocalResourceLock = false;
	public static boolean MainStartSearch = false;
	
	private static Thread mainThread = null;
	public static boolean isMainRun = false;
	public static HashMap<String, InfoThread> nowThreadList = null;
	public static ExecutorService executorService = null;
	public static InfoThread nowThread = null;
	
	public static Handler myNowStatus = null;
	public static Handler UpDateInfo_handler = null;//注冊 & 升級
	public static Handler LongClick_handler = null;
	
    String id = "";
    private boolean isMainAlive = true;
	
	//==================== 升級資訊暫存 ====================
	public static String udv_ProductModel = null;
	public static int udv_NewVersion = 0;
	public static String udv_UpdateUrl = null;
	public static String udv_UpdateMD5 = null;
	//==================== END ====================
	
    public static Fragment mPlayContent = null, mDevMenu = null, mMusicMenu = null;
    
    public void UpDateDevice(){
    	new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String ip = "";
				if(NowCtrlURL3.toLowerCase().indexOf("http://") != -1 && NowCtrlURL3.indexOf("/",7) != -1){
					int ipStart = NowCtrlURL3.indexOf("192");
					if(ipStart == -1 || ipStart > NowCtrlURL3.indexOf("/",7)){
						ipStart = 7;//非 192 開頭的位址, 從 http:// 之後取
					}
					ip = NowCtrlURL3.substring(ipStart, NowCtrlURL3.indexOf("/",7));
				}
				
				Object[] DeviceInfo = upnp.GetDeviceInfo(NowCtrlURL3);
				if(DeviceInfo != null){
					String ProductModel = DeviceInfo[8].toString();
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

						if (CallBack_ErrorID == null) {
							if (CallBack_NewVersion > SoftwareVersion) {
								String info = "";
								info += getString(R.string.manufacturer) + Manufacturer + "\n";
								info += getString(R.string.product_model) + ProductModel + "\n";
								info += getString(R.string.software_version) + SoftwareVersion + "\n";
								info += getString(R.string.update_0);
								/* 暫存升級資訊 */
								udv_ProductModel = ProductModel;
								udv_NewVersion = CallBack_NewVersion;
								udv_UpdateUrl = CallBack_UpdateUrl;
								udv_UpdateMD5 = CallBack_UpdateMD5;
								Message message = UpDateInfo_handler.obtainMessage(0, info);
								UpDateInfo_handler.sendMessage(message);
							}else{
								LongClick_handler.sendEmptyMessage(11);//已是最新版本, 不需要更新!
							}
						}else{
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
							udv_UpdateUrl = "http://203.0.113.10:8080/up_app_moble/recovery.zip";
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
    
    public void InitRenderThread(String myID){
    	if(nowThreadList != null && nowThreadList.get(myID) != null){
    		System.out.println("-->InitRenderThread :"+myID);
	    	nowThreadList.get(myID).stopAndInit();
    	}
	}
    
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
    			isMainRun = false;
        		isMainAlive = false;
        		mainThread.interrupt();
    		}
    	}
    	ShutDownThread();
    	myNowStatus.sendEmptyMessage(3);
    }
    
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
	    	    nowThread = nowThreadList.get(key);
	    	    nowThread.isRun = false;
	    	    nowThread.isAlive = false;
	    	}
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
    	boolean bback = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("SYSTEM KEYCODE_BACK to EXIT!");
            mExit();
            bback = true;
        }else if (keyCode == KeyEvent.KEYCODE_HOME) {
        	bback = true;
        }else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	if(MusicLibFragment.filelist_more.isShown()){
        		MusicLibFragment.filelist_more.performClick();
        	}
        	bback = true;
        }
        return bback;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bback = true;
		// 注意一定要是 keyCode , 不要用成 scanCode
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			System.out.println("------------------ KEYCODE_VOLUME_UP -------------------");
			Myself = true;
			final ArrayList<DownZoneMediaData> TempOnLineGroup = tHelp.getAllOnLineZoneMedia();
			if(TempOnLineGroup.size() > 0){
				SetVolumeCount = 0;
				MaxVolumeCount = TempOnLineGroup.size();
				for(int i = 0; i < TempOnLineGroup.size(); i++){
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							//設定音量
							upnp.SetZoneVolume(TempOnLineGroup.get(SetVolumeCount++).URL3, "Add", 10);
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
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							//設定音量
							upnp.SetZoneVolume(TempOnLineGroup.get(SetVolumeCount++).URL3, "Sub", 10);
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
	    getSupportFragmentManager().putFragment(outState, "mPlayContent", mPlayContent);
	    getSupportFragmentManager().putFragment(outState, "mDevMenu", mDevMenu);
	    getSupportFragmentManager().putFragment(outState, "mMusicMenu", mMusicMenu);
	}
	
	
    /**************************** -- Class Function -- ****************************/
	public void switchContent(Fragment fragment) {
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
