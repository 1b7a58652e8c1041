package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.List;

//应用程序主入口
public class AirSmartMain extends SlidingFragmentActivity
{

    //========================== 全局变量定义   ▼
    public static boolean isSearchAP = false;

    public static Handler DeviceInfo_handler;          //设备信息显示处理
    public static Handler LongClick_handler;          //点击列表事件处理
    public static Handler RefreshRenderer;
    public static Handler RefreshZoneMedia;
    public static Handler Renderer_handler;
    public static Handler Start_handler;
    public static Handler ZoneMedia_handler;

    //播放、设备列表、音乐库三个Fragment
    public static Fragment mDevMenu;
    public static Fragment mMusicMenu;
    public static Fragment mPlayContent;

    public static AirSmartMain instance = null;
    public static TestDbHelper tHelp = null;
    public static NetReceiver netReceiver = null;
    public static libupnp upnp = null;               //UPnP指针，一次运行中就一个upnp
    /**
     * -102 means UPnP has not run yet or is restarting; 0 is success and -100 is logged as no
     * network.
     */
    public static int UpnpRet = -102;                //UPnP运行结果

    public static int Argc = 0;                      //UPnP初始化用
    public static String[] RootDir = null;           //根目录
    /**
     * Selects which handler gets message 4 after local resources are refreshed.
     */
    public static int WhichDEV = 0;                  //0:ZoneMedia，1:Renderer
    public static ProgressDialog SearchSky_Dialog = null;            //搜索，进度显示

    public static int playState = 0,playMode = 0;          //播放状态，播放模式

    //保存要求显示在主界面的播放信息，尽量少变动
    public static String NowName = null, NowCtrlURL3 = null;
    /**
     * In seconds; it is used both as the search duration and as the wait before the locks are
     * released.
     */
    public static int SEARCH_RENDERER_TIME = 60;
    public static boolean KeyUnLock = true;           //Main启动时，键盘屏蔽锁定
    public static boolean SearchDevLock = false;      //Dev启动时，服务锁定
    public static boolean UpdateLocalResourceLock = false;                 //应用启动时，本地Zone、Device锁定
    public static boolean MainStartSearch = false;
    public static boolean MainStartSilent = false;
    public static InfoThread nowThread = null;
    public static int AppVersionCode = 0;

    private List<ScanResult> mScanAPlist;
    private String MyDevName = "MySelf";
    public String Reginfo = null;                    //区域代码


    //========================== 全局变量定义   ▲





    // =========================== 基本方法 ▼ ==================================





    public void loadLayout(Bundle savedInstanceState)
    {
//载入主工程布局（播放）,Fragment布局（设备、音乐库）,侧滑布局设计
        setContentView(R.layout.layout_play);
        setBehindContentView(R.layout.layout_dev);

        //Behind是侧滑布局，滑动是把主工程拉起，Behind显示缓存
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);       //左滑
        getSlidingMenu().setSecondaryMenu(R.layout.layout_musiclib);
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);         //右滑

        if(savedInstanceState!=null){
            //从堆栈读取ViewFragment、mdevmenu、mmusicmenu
            mPlayContent  = getSupportFragmentManager().getFragment(savedInstanceState, "mPlayContent");
            mDevMenu = getSupportFragmentManager().getFragment(savedInstanceState,"mDevMenu");
            mMusicMenu = getSupportFragmentManager().getFragment(savedInstanceState,"mMusicMenu");
        }

        //初始化播放Fragment
        mPlayContent = new ViewPagerFragment();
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
        // nowThread must be set before this is called.
        ViewPagerFragment.nowTime = nowThread.nowTime;
        ViewPagerFragment.sumTime = nowThread.sumTime;
        playState = nowThread.playStatus;
        playMode = nowThread.playMode;
    }

    // 关于UPnP
    public int UpnpStart(int searchtime) {
        // Reset to the not-started value before reloading, so a reader never sees the previous
        // run's 0 while the restart is under way.
        UpnpRet = -102;
        //重加载UPnP
        upnp.RELoadUpnp();

        //UPNP启动
        UpnpRet = upnp.UpnpStart(getLocalMacAddress(), MyDevName,Argc, RootDir, Reginfo,AppVersionCode);
        if (UpnpRet == 0) {
            //构建并设置WebServer根目录
            String webServerRoot = Environment.getExternalStorageDirectory().getPath()+"/airsmartCache";
            // A nonzero result here overwrites the earlier 0, so the caller sees the run as failed
            // even though UpnpStart itself succeeded.
            UpnpRet = upnp.UpnpSetWebServerRootDir(webServerRoot);
            if (UpnpRet != 0) {
                System.out.println("UpnpSetWebServerRootDir Error!!==>" + UpnpRet);
            } else
                System.out.println("Upnp SUCCESS!!");

        } else if (UpnpRet == -100)
            System.out.println("UpnpStart NO NET!! ==> " + UpnpRet);
        else
            System.out.println("UpnpStart Error!! ==> " + UpnpRet);
        return UpnpRet;
    }

    // 软件启动时：显示进度框，重启UPnP并搜索设备和服务器
    public void MainStart() {
        // A dialog that is still showing is reused; a new one is created only when none exists or
        // the last one was dismissed.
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

        if(isSearchAP)
            SearchAP();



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
                // Set to the string "null", not to null, and replaced by the current SSID only
                // after UPnP starts.
                NetReceiver.OLDSSID = "null";         //清空主动改变状态
                int ret = UpnpStart(AirSmartMain.SEARCH_RENDERER_TIME);
                // UpnpStart returns the value it stores in UpnpRet, so this test and the ret tests
                // below see the same result.
                if (UpnpRet == 0) {
                    NetReceiver.OLDSSID = NetReceiver.SSID;         //状态改变
                    libupnp.SearchDeviceAndServer(AirSmartMain.SEARCH_RENDERER_TIME);

                    try{
                        // Holds this thread for SEARCH_RENDERER_TIME seconds, 60 by default, so
                        // SearchDevLock and MainStartSearch stay set while devices answer the
                        // search.
                        Thread.sleep(AirSmartMain.SEARCH_RENDERER_TIME*1000);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }

                    AirSmartMain.MainStartSearch = false;
                    AirSmartMain.SearchDevLock = false;
                    Start_handler.sendEmptyMessage(4);
                }
                else if (ret == -100) {
                    // On the failure branches only SearchDevLock is cleared; MainStartSearch stays
                    // true. KeyUnLock and UpdateLocalResourceLock are never cleared in this class
                    // on any branch.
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
     * Same sequence as MainStart but shows no progress dialog and sends nothing to Start_handler.
     * MainStartSilent is set here and this class never clears it.
     */
    public void MainStart_SILENT() {
        System.out.println("静默启动");
        if(isSearchAP)
            SearchAP();
        SearchDevLock = true;
        KeyUnLock = true;
        UpdateLocalResourceLock = true;
        AirSmartMain.MainStartSearch = true;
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
                else if (ret == -100) {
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
                tHelp.deleteAllZoneMedia();
                tHelp.deleteAllDMR();
                AirSmartMain.RefreshZoneMedia.sendEmptyMessage(1);
                AirSmartMain.RefreshRenderer.sendEmptyMessage(1);
                // Only the zone and renderer tables are cleared before this search; servers are
                // kept.
                libupnp.SearchDevice(AirSmartMain.SEARCH_RENDERER_TIME);

                try{
                    Thread.sleep(AirSmartMain.SEARCH_RENDERER_TIME*1000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
                // This method only clears SearchDevLock; it never sets it, so the caller is
                // expected to take the lock first.
                SearchDevLock = false;          //搜索锁解除
                AirSmartMain.Start_handler.sendEmptyMessage(4);
            }
        }).start();

    }


    // SearchAP 搜索扫描无线网络
    public void SearchAP() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 扫描无线网络
                if (netReceiver != null)
                    netReceiver.startScan();
                //等待无线网络扫描结果
                try{
                    // Waits a fixed 1 s after starting the scan, then reads whatever list the
                    // receiver holds.
                    Thread.sleep(1000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }

                // mScanAPlist stays null when there is no receiver.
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
        // Builds and shows a dialog, so it has to run on the main thread.
        new AlertDialog.Builder(AirSmartMain.instance)
        .setTitle(NowName)
        .setIcon(R.drawable.apart)
        .setMessage(deviceInfo)
        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface paramDialog,int paramButton)
            {
                paramDialog.dismiss();
            }
        }).show();

    }

    // getDeviceInfo 获取并且展现设备信息
    public void getDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                if ((NowCtrlURL3.toLowerCase().indexOf("http://") != -1 && NowCtrlURL3
                        .indexOf("/", 7) != -1)) {
                    // 没有以192开头的地址时，从http://之后截取
                    int ipStart = NowCtrlURL3.indexOf("192");
                    if (ipStart == -1)
                        ipStart = NowCtrlURL3.toLowerCase().indexOf("http://") + 7;
                    ip = NowCtrlURL3.substring(ipStart,
                            NowCtrlURL3.indexOf("/", 7));
                }
                Object[] DeviceInfo = upnp.GetDeviceInfo(NowCtrlURL3);
                if (DeviceInfo != null) {
                    // GetDeviceInfo must return at least 16 entries, because index 15 is read.
                    // Only entries 5 to 12 and 15 are read; any null entry throws here.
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
                    DeviceInfo_handler.sendMessage(message);

                } else {
                    // what 13 reports that the device info could not be read.
                    LongClick_handler.sendEmptyMessage(13); // 获取设备到信息出错
                }
            }
        }).start();
    }

}
