package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import com.gk.airsmart.db.DownDMRData;
import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.widget.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity whose static fields and handlers are shared with fragments and worker threads. Those
 * threads report back by sending message codes to the handlers built in initDialogHandler.
 */
public class AirSmartMain extends SlidingFragmentActivity {

    public static boolean isSearchAP = false;
    public static AirSmartMain instance = null;
    public static TestDbHelper tHelp = null;
    public static int WhichDEV = 0;
    public static ProgressDialog SearchSky_Dialog = null;
    public static ProgressDialog SearchServer_Dialog = null;
    public static ProgressDialog m_Dialog = null;
    public static ProgressDialog LongClick_Dialog = null;
    public static ProgressDialog Channel_Dialog = null;
    public static AlertDialog.Builder reload = null;
    public static AlertDialog.Builder expired = null;
    public static AlertDialog.Builder noreg = null;
    public static String toWifiSSID = null;
    public static boolean ConnectAP = false;
    public static boolean Dev_Spinner_isSelection = false;
    public static int Zone_selectnum = -1;
    /**
     * Both selection indexes start at -1, before any selection has been stored.
     */
    public static int DLNA_selectnum = -1;
    // 保存当前的组ID
    public static String NowGId = "";
    // 保存当前的AV的UDN
    public static String NowDLNAUDN = "";
    // 保存当前的设备Name
    public static String NowName = null;
    public static String NowCtrlURL3 = null;
    public static String NowErrorNAME = "";
    public static ArrayList<DownZoneMediaData> onLineZoneMedia = new ArrayList<DownZoneMediaData>();
    public static ArrayList<DownZoneMediaData> MyonLineGroup = new ArrayList<DownZoneMediaData>();
    public static ArrayList<DownDMRData> onLineDMR = new ArrayList<DownDMRData>();
    public String[] mWIFIList = null;
    public EditText ReName;
    public static boolean KeyUnLock = true;
    public static boolean SearchDevLock = false;
    
    public static InfoThread nowThread = null;
    
    public static ReadVersion uv = null;
    public static UpdateDeviceVersion udv = null;
    public static String udv_ProductModel = null;
    public static int udv_NewVersion = 0;
    public static String udv_UpdateUrl = null;
    public static String udv_UpdateMD5 = null;
    public boolean hasNoGroup = false;

    public static Handler myNowStatus;
    public static Handler DeviceInfo_handler = null;
    public static Handler UpDateInfo_handler = null;
    public static Handler APList_handler;
    public static Handler Channel_handler;
    public static Handler Start_handler;
    public static Handler ZoneMedia_handler;
    public static Handler RefreshZoneMedia;
    public static Handler RefreshRenderer;
    public static Handler Renderer_handler;
    public static Handler LongClick_handler;
    public static Handler FileClick_handler;
    
	/**
	 * Builds every shared UI handler. Each Handler binds to the looper of the calling thread, so
	 * this has to run on the UI thread, and before any code sends to these static fields, which
	 * stay null until then.
	 */
	public void initDialogHandler() {
		Start_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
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
				case 7:
					MainStart();
					// The menu opens one second after MainStart returns, posted through a new
					// Handler on the same looper.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						public void run() {
							getSlidingMenu().showMenu();
						}
					}, 1000L);
					break;
				case 8:
					// uv has to be assigned before message 8 is sent.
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
				case 0:
					DevListFragment.myGKdevList_adapter.notifyDataSetChanged();
					break;
				case 1:
					// The lock is the handler object itself, so assigning a new RefreshZoneMedia
					// changes which object is locked.
					synchronized (RefreshZoneMedia) {
						// 更新所有组UI
						onLineZoneMedia.clear();
						onLineZoneMedia = tHelp.getAllZoneMedia();
						DevListFragment.GKDevlistItem.clear();
						// AP rows are drawn before the zone rows, and only while searching for an
						// AP without being connected to one.
						if (ConnectAP == false) {
							if (isSearchAP) {
								DrawAP();
							}
						}
						if (onLineZoneMedia.size() > 0) {
							DrawZoneMedia();
							if (NowGId != null) {
								MyonLineGroup = tHelp.getOneofOnlineGroup(NowGId);
								if (MyonLineGroup.size() == 0) {
									MyonLineGroup.clear();
								}
							} else {
								MyonLineGroup.clear();
							}
							
							// The zone search dialog is closed through Start_handler message 4
							// only when zones are online and zone view (WhichDEV 0) is active.
							if (WhichDEV == 0) {
								Start_handler.sendEmptyMessage(4);
							}
						}
						// Selection highlights are reapplied after every rebuild because the row
						// lists were replaced.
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
						DevListFragment.DLNADevlistItem.clear();
						if (onLineDMR.size() > 0) {
							for (int i = 0; i < onLineDMR.size(); i++) {

								// Each renderer adds two rows, a TOP row then a ONE row, so TopPos
								// is the index of its TOP row: 2*i. For example, the third
								// renderer (i = 2) gets TopPos 4, and that index is stored for it
								// through updateDMRTopPos.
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
								tHelp.updateDMRTopPos(onLineDMR.get(i).uuId, TopPos);
							}
							// The same close happens for renderers only when WhichDEV is 1 and at
							// least one renderer is online.
							if (WhichDEV == 1) {
								Start_handler.sendEmptyMessage(4);
							}
							// SearchDevLock is released 1.5 s later on a separate thread, and only
							// when at least one renderer is online. With none, the flag keeps its
							// current value.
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
				// With no AP list yet, a scan runs first; otherwise Wi-Fi is set from the existing
				// list. The flag is passed through unchanged, and case 18 does the same with true.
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
				case 19:
					// m_Dialog is the shared dialog that cases 0 to 10 close once the AP operation
					// ends.
					m_Dialog = new ProgressDialog(instance);
					m_Dialog.setMessage(getString(R.string.connect_wifing));
					m_Dialog.show();
					break;
				}
			}
		};

		myNowStatus = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ViewPagerFragment.Btn_Play.setVisibility(View.GONE);
					ViewPagerFragment.Btn_Pause.setVisibility(View.VISIBLE);
					int progress1 = 0;
					if ((toIntTime(ViewPagerFragment.nowTime) * 100 == 0) || (toIntTime(ViewPagerFragment.sumTime) == 0)) {
						ViewPagerFragment.playingBar.setProgress(progress1);
					} else {
						// Progress is nowTime*100/sumTime in integer math. For example, if
						// toIntTime gives 30 for nowTime and 120 for sumTime, the bar is set to
						// 25. The zero checks above keep the division from running with a zero
						// divisor.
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
				case 3:
					ViewPagerFragment.Btn_Play.setVisibility(View.VISIBLE);
					ViewPagerFragment.Btn_Pause.setVisibility(View.GONE);
					// Unlike cases 1 and 2, each player view is null-checked here, and the bar
					// goes back to 0 whatever the times hold.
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
					if (DevListFragment.GKDevlistItem.size() > Zone_selectnum) {
						ToastUtil.showMessage(AirSmartMain.instance, NowName, 0);
					}
					break;
				case 2:
					DevListFragment.volDevList_adapter.notifyDataSetChanged();
					break;
				case 3:
					// With no nowThread nothing happens, and any showing m_Dialog is left open.
					if (nowThread != null) {
						Dev_Spinner_isSelection = false;
						DrawPlayDevSpinner();
						// The playlist switch runs 500 ms after the spinner is redrawn.
						// Afterwards, case 3 goes on to message 6 (content view), case 5 to
						// message 7 (secondary menu), and case 4 just closes the dialog.
						Handler hz = new Handler();
						hz.postDelayed(new Runnable() {
							public void run() {
								// Zone selections load the playlist by NowGId. The renderer
								// handler below uses NowDLNAUDN instead.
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
				case 6:
					ViewPagerFragment.myPlayListAdapter.notifyDataSetChanged();
					ViewPagerFragment.myViewPaper.setCurrentItem(0);
					instance.getSlidingMenu().showContent();
					break;
				case 7:
					ViewPagerFragment.myViewPaper.setCurrentItem(0);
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
					if (DevListFragment.DLNADevlistItem.size() > DLNA_selectnum) {
						ToastUtil.showMessage(AirSmartMain.instance, DevListFragment.DLNADevlistItem.get(DLNA_selectnum).get("ItemDEV").toString(), 0);
					}
					break;
				case 1:
					ToastUtil.showMessage(AirSmartMain.instance, NowErrorNAME + getString(R.string.offline), 1);
					break;
				case 2:
					DevListFragment.volDevList_adapter.notifyDataSetChanged();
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
					ViewPagerFragment.myViewPaper.setCurrentItem(0);
					instance.getSlidingMenu().showContent();
					break;
				case 7:
					ViewPagerFragment.myViewPaper.setCurrentItem(0);
					instance.getSlidingMenu().showSecondaryMenu();
					break;
				}
			}
		};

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
				// A new buffering dialog is created only when none is showing, so repeated message
				// 10s do not stack dialogs.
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
					// The list is cleared before message 104 is posted. 104 runs only after this
					// rebuild returns, so it sees the rebuilt list.
					ViewPagerFragment.PlayListItem.clear();
					FileClick_handler.sendEmptyMessage(104);
					for (int i = 0; i < nowThread.MyPlaylist.size(); i++) {
						HashMap<String, Object> map1 = new HashMap<String, Object>();
						map1.put("ItemTitle", nowThread.MyPlaylist.get(i).fileName);
						map1.put("ItemArtist", nowThread.MyPlaylist.get(i).artist);
						map1.put("ItemIsUpdate", nowThread.MyPlaylist.get(i).isUpdate);
						// The playable URL is the song's host part followed directly by its path,
						// with nothing inserted between them.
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
						// getAlbumArtURI must be non-null here. An empty string or "null" hides
						// the art, the incomplete-metadata marker leaves the view as it is, and
						// any other value is loaded.
						if (ViewPagerFragment.getAlbumArtURI.equals("") || ViewPagerFragment.getAlbumArtURI.equals("null")) {
							System.out.println("[[[[[[[[[[[--> GetAlbumArtURI = " + ViewPagerFragment.getAlbumArtURI);
							ViewPagerFragment.Albumart.setVisibility(View.INVISIBLE);
						} else {
							if (ViewPagerFragment.getAlbumArtURI.equals("Unknown:TrackMetaData Incomplete")) {
								System.out.println("[[[[[[[[[[[--> Unknown:TrackMetaData Incomplete!");
							} else {
								System.out.println("[[[[[[[[[[[--> Universal-Image-Loader = " + ViewPagerFragment.getAlbumArtURI);
								// The view is hidden while loading and on failure, and shown only
								// once the image has loaded, so a failed load never leaves old art
								// visible.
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

		DeviceInfo_handler = new Handler() {
			public void handleMessage(Message message) {
				// message.obj must be non-null; its string form is what gets shown.
				showDeviceInfo(message.obj.toString());
			}
		};

		UpDateInfo_handler = new Handler() {
			public void handleMessage(Message message) {
				// A new UpdateDeviceVersion is built per message from the static udv_ fields and
				// NowCtrlURL3, which must be set before sending. message.obj must be non-null.
				udv = new UpdateDeviceVersion(instance);
				udv.readNewUpdate(NowCtrlURL3, udv_ProductModel, udv_NewVersion,
						udv_UpdateUrl, udv_UpdateMD5);
				udv.showUpdateMes(message.obj.toString());
			}
		};

		LongClick_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					System.out.println("！！！添加组员  hasNoGroup == " + hasNoGroup);
					// The add-renderer dialog opens for NowGId only when hasNoGroup is set;
					// otherwise a toast is shown.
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
				case 3:
					if (LongClick_Dialog != null) {
						if (LongClick_Dialog.isShowing()) {
							LongClick_Dialog.dismiss();
						}
					}
					// This unlocks key input again after the long-click dialog closes.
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

		Channel_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ToastUtil.showMessage(instance,
							getString(R.string.channel_4), 1);
					break;
				}
				// Channel_Dialog is dismissed for every message code. Only code 1 also shows a
				// toast, and the dialog must exist before any message is sent.
				Channel_Dialog.dismiss();
			}
		};
	}
    
}
