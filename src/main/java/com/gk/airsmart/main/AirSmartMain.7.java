package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.widget.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;

public class AirSmartMain extends SlidingFragmentActivity {
	
	
	
	/** 与Airsmart列表的通信 */
	public static Handler FileClick_handler = null;
	
	/** 记录系统相关资料 */
	public static float scaledDensity;
	public static int densityDpi;
	
		
	/** 对外的统一引用 */
	public static AirSmartMain instance = null;
	public static TestDbHelper tHelp = null;
	public static NetReceiver netReceiver = null;
	public static libupnp upnp = null;
	public static int UpnpRet = -102;
	
	
	
	public static int Argc = 0;
	public static String[] RootDir = null;
	/**
	 * Evaluated once, when the class loads.
	 */
	public static String airsmartCacheDir = Environment.getExternalStorageDirectory().getPath() + "/airsmartCache";
	
	/** 手机系统参数 */
	public static int AndroidSDKVersion = 0;
 
	
	/** 窗口 */        
	/** 进度条 */
	public static ProgressDialog m_Dialog = null;
	
	
	public static Builder reload = null;
	public static Builder expired = null;
	public static Builder noreg = null;
	public static Builder mac_error = null;
	public static Builder reg_info_error = null;
	public static Builder reg_time_error = null;
	public static Builder reg_write_error = null;
	
	public static AlertDialog ReLoad = null;
	public static AlertDialog Expired = null;
	public static AlertDialog NoReg = null;
	public static AlertDialog Mac_Error = null;
	public static AlertDialog Reg_Info_Error = null;
	public static AlertDialog Reg_Time_Error = null;
	public static AlertDialog Reg_Write_Error = null;
	
	public static String shareDir = "";
	/** 本地资料更新锁, 确定完成后再退出 */
	public static boolean UpdateLocalResourceLock = false;
	
	
	/** 设置当前播放的全局变量、歌曲信息 */
	public static InfoThread nowThread = null;
	      

	/** APK资料 */
	public static int AppVersionCode = 0;
	public String apkFilePath = null;
	private String MyDevName = "MySelf";
	public String Reginfo = null;
	
	
	
	
	/**
	 * Takes effect only when whichGId matches the current InfoThread. Message 101 is sent only
	 * when the artist actually changes.
	 */
	public void getArtistName(String whichGId){
		if(nowThread != null && nowThread.thisGId.equals(whichGId)){
			if(!ViewPagerFragment.getArtistName.equals(nowThread.getArtistName)){
				ViewPagerFragment.getArtistName = nowThread.getArtistName;
				FileClick_handler.sendEmptyMessage(101);
			}
		}
	}
	public void getAlbumArtURI(String whichGId, String AlbumArtUrl){
		if(nowThread != null && nowThread.thisGId.equals(whichGId)){
			// Message 105 is sent only when the art URI differs from the one stored.
			if(!ViewPagerFragment.getAlbumArtURI.equals(nowThread.getAlbumArtURI)){
				ViewPagerFragment.getAlbumArtURI = nowThread.getAlbumArtURI;
				FileClick_handler.sendEmptyMessage(105);
			}
		}
	}
	public void getPlayURL(String whichGId){
		if(nowThread != null && nowThread.thisGId.equals(whichGId)){
			// Unlike the two methods above, this sends no message.
			ViewPagerFragment.getPlayURL = nowThread.getPlayURL;
		}
	}

	/** 数字转文字 hh:mm:ss */
	public String toStringTime(int PercentTime){
		// PercentTime is a percentage of the track length in ViewPagerFragment.sumTime. Example:
		// sumTime "03:20" is 200 s, and PercentTime 50 gives 100 s, so "00:01:40".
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
		  // Scans from the last character. An empty string returns true, and a null string throws
		  // NullPointerException.
		  for(int i=str.length();--i>=0;){ 
		      if(!Character.isDigit(str.charAt(i))){   
		           return false;   
		      }   
		  }   
		  return true;   
	}   
	
	/** 转为整型 hh:mm:ss */
	public int toIntTime(String stringTime){
		String hours = "00";
		String minutes = "00";
		String seconds = "00";
		
		if(stringTime != null && !stringTime.equals("")){
			// String.split drops trailing empty fields, so "5:" is read as seconds only. ":5"
			// gives an empty minutes field, padded to "0".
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
		
		
		return (Integer.parseInt(hours) * 3600) + (Integer.parseInt(minutes) * 60) + (Integer.parseInt(seconds));
	}
	
	/** 补0数字文字 hh:mm:ss */
	public String toFormatTime(String stringTime){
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
	
	
	public void RestartExit(){
		// The builders use the static instance as their context, so instance must be set before
		// any of these dialogs is shown.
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
		// This button only closes the dialog. Unlike the other dialogs, it does not exit.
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
		System.out.println("XXXXXXXX overTimeExit XXXXXXXX");
		finish();
    	Intent startMain = new Intent();
        startMain.setClass(instance, logo.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
	}
	
	
	
	  
	/**
	 * Shuts the app down in a fixed order: close the database, release the multicast lock, clean
	 * up the music library, unregister the receiver, stop threads, wait for the local update, then
	 * arm a 5 s fallback before the UPnP shutdown. The dialogs call this on a new thread, so the
	 * waits below do not block the UI thread.
	 */
	public void toExit(){
	    
		tHelp.close();
		
		if(NetReceiver.multicastLock.isHeld()){
    		NetReceiver.multicastLock.release();
        }
	   	
		MusicLibFragment.instance.CleanupRdio();
		
        System.out.println("XXXXXXXX unregisterReceiver XXXXXXXX netReceiver == " + netReceiver);
        if(netReceiver != null){
    	    try {
    	    	// Unregistering twice throws IllegalArgumentException. That case is ignored, any
    	    	// other such exception is rethrown, and netReceiver is cleared either way.
    	    	unregisterReceiver(netReceiver);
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
		ExitThread();
		
		int exitCount = 0;		
		// Polls every 200 ms and gives up on the 51st pass, about 10.2 s in all. Exit then goes on
		// even if the local update still holds the lock.
		while(UpdateLocalResourceLock){	
			exitCount++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(exitCount > 50){	// 10秒的延迟判断
				break;
			}
		}    	

		// Fallback: 5 s after this point overTimeExit runs whether or not the UPnP shutdown below
		// has returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				overTimeExit();
			}
		}).start();

		
		// UpnpQuickExit is called only when UpnpRet is 0. It starts at -102, so it is skipped
		// unless something set it to 0.
		if(UpnpRet == 0){
			System.out.println("XXXXXXXX UpnpQuickExit XXXXXXXX");
			upnp.UpnpQuickExit();
		}
		upnp = null;
	    
    	Intent startMain = new Intent();
        startMain.setClass(instance, logo.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        
        

        
        System.out.println("XXXXXXXX AirSmartMain finish XXXXXXXX");
	    finish();
	}
	
       
	public void mExit(){
		
		new AlertDialog.Builder(instance).setTitle(R.string.exit_0)
		.setIcon(R.drawable.exit)
		.setMessage(R.string.exit_1)
		.setPositiveButton(R.string.exit_2, new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					
					// The progress dialog is shown on the UI thread before toExit starts on its
					// own thread.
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
	
	
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
	    WifiInfo info = wifi.getConnectionInfo();
	    
	    return info.getMacAddress();
	}
	
	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string. If it is not numeric, the result stays 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	
	/** 读取电话号码、USIM卡号等信息 */
	public void GetPhoneInfo(){
		System.out.println("得到设备信息");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
        System.out.println("----> densityDpi : " + densityDpi);
        scaledDensity = dm.scaledDensity;
        System.out.println("----> scaledDensity : " + scaledDensity);
        
        AndroidSDKVersion = getAndroidSDKVersion();
        AppVersionCode = getAppVersionCode();
		
        ToastUtil.showMessage(instance, "AndroidSDKVersion is " + AndroidSDKVersion, Toast.LENGTH_SHORT);
        
		TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()   
        .getSystemService(Context.TELEPHONY_SERVICE);   

        String imei = telephonyManager.getDeviceId();   
        // A null device id is replaced by the text "null" before it goes into Reginfo.
        if(imei == null){
        	imei = "null";
        }
        String phoneNumber = telephonyManager.getLine1Number();   
        String countryIso = telephonyManager.getSimCountryIso();  
        
        
        MyDevName = android.os.Build.MODEL;
	    // Semicolon-separated key=value pairs. cpu_id is always the text "null". A null phone
	    // number or country code also becomes "null" through string concatenation.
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
		
		PackageManager packMgmr = instance.getPackageManager();
		ApplicationInfo appInfo;
		try {
			// If the package cannot be found, the app stops with a RuntimeException rather than
			// running without an APK path.
			appInfo = packMgmr.getApplicationInfo(instance.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborti\tng...");
		}
		if(appInfo != null){
			apkFilePath = appInfo.sourceDir;
			System.out.println("得到apkFilePat --> " + apkFilePath);
			// upnp must already be set when appInfo is found.
			upnp.InitAPK(apkFilePath, instance.getPackageName());
		}	
	}
	
	
	/** 初始化各系统文件夹路径 */
	public void initSDCardPathInfo(){
		System.out.println("初始化各系统文件夹路径");
		
		
		String SdPath = Environment.getExternalStorageDirectory().getPath();	
		// shareDir holds paths joined by "##". The primary external storage always comes first.
		shareDir = SdPath + "##";
		// Keeps only the first path segment. Example: "/storage/emulated/0" gives "/storage".
		String rootDir = SdPath.substring(0,SdPath.indexOf("/", 1));	
		System.out.println("@@@@@@@@@@@@@@ rootDir--> " + rootDir);
		File rootPath = new File(rootDir); 
		File[] listFiles = rootPath.listFiles();
		for(int i = 0; i < listFiles.length; i++){
			// Adds writable siblings of the primary storage, leaving out the primary path itself
			// and "/storage/sdcard0".
			if(listFiles[i].canWrite() && !listFiles[i].toString().equals(SdPath) && !listFiles[i].toString().toLowerCase().equals("/storage/sdcard0") && !listFiles[i].toString().equals(SdPath)){
				System.out.println("listFiles[能写入的].getPath()--> " + listFiles[i].getPath());
				shareDir += listFiles[i].getPath() + "##";	
			}  
		} 
		
		// The trailing "##" makes no empty element, because split drops trailing empties. Example:
		// "/storage/emulated/0##/storage/extSd##" gives two entries, so Argc is 2.
		RootDir = shareDir.split("##");
		for(int i = 0; i < RootDir.length; i++){
			System.out.println("RootDir[" + i + "]--> " + RootDir[i]);
		}
		Argc = RootDir.length;
		System.out.println("Argc--> " + Argc);
		
		
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		// The cache folder is made only when storage is mounted. mkdir creates the last level
		// only.
		if(sdCardExist){
			File airsmartCache = new File(airsmartCacheDir);
			if(!airsmartCache.exists())
				airsmartCache.mkdir();
		}
	}
	
	
}
