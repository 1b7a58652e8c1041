package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.gk.airsmart.db.MyInfoData;
import com.gk.airsmart.db.TestDbHelper;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.widget.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirSmartMain extends SlidingFragmentActivity {
	public static AirSmartMain instance = null;

	public static TestDbHelper tHelp = null;

	private String MyDevName = "MySelf";
	public static NetReceiver netReceiver = null;
	public static libupnp upnp = null;

	public static ProgressDialog m_Dialog = null;

	public static Handler APList_handler;
	public static Handler FileClick_handler;
	public static Handler mHandler;

	private List<ScanResult> mScanAPlist;
	private ScanResult mScanAPResult;
	public String[] mWIFIList = null;
	private ArrayList<String> mWIFIcapabilities = new ArrayList<String>();
	public static String toWifiSSID = null;
	/**
	 * "null" as a string means no password. The mode is one of "wpa", "wep" or "nopass".
	 */
	public static String toPassword = "null";
	public static String toWifiMode = "nopass";
	public static String shareDir = "";
	public static boolean ConnectAP = false;
	public static String toAPSSID = "null";

	public static boolean SoftInput_show = true; // 是否要呼叫軟體鍵盤。

	public static int Wifi_SpinnerPosition = 0;

	public static String NowGId = "";
	public static String NowName = null;
	public static String NowCtrlURL3 = null;

	public static HashMap<String, InfoThread> nowThreadList = null;
	public static InfoThread nowThread = null;


	public static Spinner Wifi_Spinner;
	public static EditText WifiKEY_input;

	public static boolean KeyUnLock = true;

	public void ChangeWifi(String CtrlURL) {
		final String CtrlURL3 = CtrlURL;
		final ArrayList<MyInfoData> MyInfo = tHelp
				.getMyInfo(libupnp.MyUUID);

		// Nothing is sent when no Wi-Fi settings are stored for libupnp.MyUUID.
		if(MyInfo.size() > 0) {
			System.out.println("@@@@@@@@@@@@@@@  MyInfo.wifiSSID = " + MyInfo.get(0).wifiSSID);
			System.out.println("@@@@@@@@@@@@@@@  MyInfo.wifiPass = ****");
			System.out.println("@@@@@@@@@@@@@@@  MyInfo.wifiMode = " + MyInfo.get(0).wifiMode);

			new Thread(new Runnable() {
				@Override
				public void run() {
					int rc = upnp.SetWifi(CtrlURL3,
							MyInfo.get(0).wifiSSID, MyInfo.get(0).wifiPass,
							MyInfo.get(0).wifiMode);
					if (rc == 0) {
						// On success the device's InfoThread has stopCount reset to 0 and isRun
						// set, restarting its countdown.
						if (nowThreadList.get(NowGId) != null) {
							nowThreadList.get(NowGId).stopCount = 0; // 更新倒數計時器
							nowThreadList.get(NowGId).isRun = true;
						}
						APList_handler.sendEmptyMessage(3);
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.out.println("@@@@@@@@@@@@@@@  SetWifi rc = " + rc);
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.out
						.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						APList_handler.sendEmptyMessage(19);
						try {
							// Message 19 is sent, then after a 2 s pause message 0. Only after
							// that does NetReceiver get message 9, and only when ConnectAP is set.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						APList_handler.sendEmptyMessage(0);
						if (ConnectAP) {
							NetReceiver.Start_Handler.sendEmptyMessage(9);
						}
					} else {
						APList_handler.sendEmptyMessage(4); //设定失败
					}
				}
			}).start();
		}
	}
	
	/**
	 * start wifi scan in thread
	 */
	public void ScanAPlist(final boolean APtoWIFI) {
		m_Dialog = new ProgressDialog(instance);
		m_Dialog.setMessage(getString(R.string.dialog_11));
		m_Dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (netReceiver != null) {
					netReceiver.startScan();
				}

				try {
					// Gives the scan started above time to produce results before the list is
					// read.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mScanAPlist = null;
				if (netReceiver != null) {
					mScanAPlist = netReceiver.getWifiList();

					if (mScanAPlist != null) {
						String mTempList = "";
						mWIFIcapabilities.clear();
						// mWIFIList and mWIFIcapabilities are filled only in the else branch, so
						// entry i of each belongs to the same network. SetWifi relies on this when
						// it looks up a capability by spinner position.
						for (int i = 0; i < mScanAPlist.size(); i++) {
							mScanAPResult = mScanAPlist.get(i);
							// The device's own access point (toAPSSID) is left out of the list.
							// Case is ignored when matching.
							if (mScanAPResult.SSID.toLowerCase().equals(
									toAPSSID.toLowerCase())) {
								System.out
										.println("========= Except Myself ========= "
												+ toAPSSID);
							} else {
								mTempList += "##" + mScanAPResult.SSID;
								mWIFIcapabilities.add(mScanAPResult.capabilities);
							}
						}
						// Drop the leading "##" before splitting. Scanning A, the own AP and B
						// gives "##A##B", then "A##B", then {"A", "B"}.
						if (mTempList.length() > 0) {
							mTempList = mTempList.substring(2);
							mWIFIList = mTempList.split("##");

							// Message 1 comes first, then 18 when going from AP to Wi-Fi,
							// otherwise 17. Message 2 means an empty list, no scan list, or no
							// receiver.
							APList_handler.sendEmptyMessage(1);
							if (APtoWIFI) {
								APList_handler.sendEmptyMessage(18);
							} else {
								APList_handler.sendEmptyMessage(17);
							}
						} else {
							APList_handler.sendEmptyMessage(2);
						}
					} else {
						APList_handler.sendEmptyMessage(2);
					}

				} else {
					APList_handler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	/**
	 * get wifi password dialog for setting
	 */
	public void SetWifi(final boolean APtoWIFI) {
		if (mWIFIList != null && mWIFIList.length > 0) {
			final LayoutInflater factory = (LayoutInflater) instance
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LinearLayout fView = (LinearLayout) factory.inflate(
					R.layout.dialogsetwifi, null);

			WifiKEY_input = (EditText) fView.findViewById(R.id.wifikey);
			SoftInput_show = true;
			WifiKEY_input.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("WifiKEY_input onClick");
					SoftInput_show = true;
				}
			});

			Wifi_Spinner = (Spinner) fView.findViewById(R.id.wifi_Spinner);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance,
					R.layout.item_spinner, mWIFIList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Wifi_Spinner.setAdapter(adapter);
			Wifi_SpinnerPosition = 0;
			// Cleared so the stored password is only offered when the stored SSID is in this scan.
			toPassword = "";
			System.out.println("WifiKEY_input getMyInfo == " + libupnp.MyUUID);
			final ArrayList<MyInfoData> MyInfo = tHelp
					.getMyInfo(libupnp.MyUUID);
			System.out.println("WifiKEY_input MyInfo.size() == "
					+ MyInfo.size());
			if (MyInfo.size() > 0) {
				System.out.println("@@@@@ toWifiSSID --> " + toWifiSSID);
				toWifiSSID = MyInfo.get(0).wifiSSID;
				for (int i = 0; i < mWIFIList.length; i++) {
					if (mWIFIList[i].equals(toWifiSSID)) {
						Wifi_SpinnerPosition = i;
						Wifi_Spinner.setSelection(i);
						// "wpa" is checked before "wep", so a capability string holding both is
						// treated as WPA.
						if (mWIFIcapabilities.get(i).toLowerCase().indexOf("wpa") != -1) {
							toWifiMode = "wpa";
							toPassword = MyInfo.get(0).wifiPass;
							WifiKEY_input.setEnabled(true);
							WifiKEY_input.setText(toPassword);
							WifiKEY_input.setHint(null);

							System.out.println("@@@@@ toPassword --> ****");
						} else if (mWIFIcapabilities.get(i).toLowerCase().indexOf("wep") != -1) {
							toWifiMode = "wep";
							toPassword = MyInfo.get(0).wifiPass;
							WifiKEY_input.setEnabled(true);
							WifiKEY_input.setText(toPassword);
							WifiKEY_input.setHint(null);
						} else {
							toWifiMode = "nopass";
							toPassword = "";
							WifiKEY_input.setEnabled(false);
							WifiKEY_input.setText("");
							WifiKEY_input
							.setHint(R.string.connect_wifinopass);
						}
						break;
					}
				}
			}

			Wifi_Spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					System.out.println("Wifi_Spinner onTouch");
					// The keyboard is hidden once when the spinner is touched. Tapping the key
					// field sets SoftInput_show again so the next touch hides it again.
					if (SoftInput_show) {
						System.out.println("WifiKEY_input,SoftInput_show");
						InputMethodManager imm = (InputMethodManager) instance
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								WifiKEY_input.getWindowToken(), 0);
						SoftInput_show = false;
					}
					return false;
				}
			});


			Wifi_Spinner.setSelection(Wifi_SpinnerPosition);
			Wifi_Spinner
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					toWifiSSID = mWIFIList[position];
					// Only the preselected network gets the stored password back. Any other choice
					// starts with an empty field.
					if (position == Wifi_SpinnerPosition) {
						WifiKEY_input.setText(toPassword);
					} else {
						WifiKEY_input.setText("");
					}
					if (mWIFIcapabilities.get(position).toLowerCase().indexOf("wpa") != -1) {
						toWifiMode = "wpa";
						WifiKEY_input.setEnabled(true);
						WifiKEY_input.setHint(null);
					} else if (mWIFIcapabilities.get(position).toLowerCase().indexOf("wep") != -1) {
						toWifiMode = "wep";
						WifiKEY_input.setEnabled(true);
						WifiKEY_input.setHint(null);
					} else {
						toWifiMode = "nopass";
						WifiKEY_input.setEnabled(false);
						WifiKEY_input.setText("");
						WifiKEY_input.setHint(R.string.connect_wifinopass);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});


			new AlertDialog.Builder(instance)
			.setView(fView)
			.setTitle(R.string.connect_wifi)
			.setIcon(R.drawable.apart)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With no password, the literal string "null" is stored and sent, not an empty
					// string.
					if (toWifiMode.equals("nopass")) {
						toPassword = "null";
					} else {
						toPassword = WifiKEY_input.getText()
								.toString();
					}
					// MyInfo was read when the dialog opened. An existing row is updated,
					// otherwise a new one is inserted under MyDevName.
					if (MyInfo.size() > 0) {
						System.out
						.println("@@@@@ updateMyInfo  @@@@@ ");
						tHelp.updateMyInfo(
								libupnp.MyUUID,
								toWifiSSID,
								toPassword,
								toWifiMode);
					} else {
						System.out
						.println("@@@@@ insertMyInfo  @@@@@ ");
						tHelp.insertMyInfo(
								MyDevName,
								libupnp.MyUUID,
								toWifiSSID,
								toPassword,
								toWifiMode,
								shareDir);
					}
					if (APtoWIFI) {
						netReceiver.addNetwork(netReceiver
								.CreateWifiInfo(toAPSSID, "null",
										1));
					} else {
						ChangeWifi(NowCtrlURL3);
					}

				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clearing the list means SetWifi does nothing until ScanAPlist runs again.
					mWIFIList = null;

				}
			}).show();
		}
	}


	public EditText ReName;
	/**
	 * get new device name for setting
	 */
	public void Setup_Wizard_ReName(String Title) {
		final LayoutInflater factory = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout fView = (LinearLayout) factory.inflate(
				R.layout.dialogrename, null);

		ReName = (EditText) fView.findViewById(R.id.rename);
		new AlertDialog.Builder(instance)
		.setView(fView)
		.setTitle(NowName)
		.setIcon(R.drawable.apart)
		.setMessage(Title)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String reName = ReName.getText().toString();
				// An empty name reopens the same dialog with the rename_null message.
				if (reName.length() == 0) {
					Setup_Wizard_ReName(getString(R.string.rename_null));
				} else {
					System.out
					.println("ReName == " + ReName.getText()
							.toString());
					APList_handler
					.sendEmptyMessage(15);
					upnp.SetSKYDevName(NowCtrlURL3, reName);

					APList_handler
					.sendEmptyMessage(11);
					instance.ChangeWifi(NowCtrlURL3);
				}

			}
		}).setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Skipping the rename still goes on to send the Wi-Fi settings, the same as a
				// successful rename.
				APList_handler.sendEmptyMessage(11);
				instance.ChangeWifi(NowCtrlURL3);
			}
		}).show();
	}

	public void ReName(String Title) {
		final LayoutInflater factory = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout fView = (LinearLayout) factory.inflate(
				R.layout.dialogrename, null);

		ReName = (EditText) fView.findViewById(R.id.rename);
		new AlertDialog.Builder(instance)
		.setView(fView)
		.setTitle(NowName)
		.setIcon(R.drawable.apart)
		.setMessage(Title)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String reName = ReName.getText().toString();
				if (reName.length() == 0) {
					ReName(getString(R.string.rename_null));
				} else {
					// KeyUnLock lets only one rename run at a time. It is set back by mHandler
					// once a result arrives, or by Cancel.
					if (KeyUnLock) {
						KeyUnLock = false;
						//修改成功或失敗的提示
						m_Dialog = new ProgressDialog(instance);
						m_Dialog.setMessage(getString(R.string.rename_OK));
						m_Dialog.show();

						// Created here on the UI thread, so the toast and the dialog dismissal run
						// there even though the result is posted from the worker thread.
						mHandler = new Handler() {
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 0:
									ToastUtil.showMessage(instance,
											getString(R.string.rename_OK),
											1);
									break;
								case 1:
									ToastUtil
									.showMessage(
											instance,
											getString(R.string.rename_Fail),
											1);
									break;
								}

								if (m_Dialog != null && m_Dialog.isShowing()) {
									m_Dialog.dismiss();
								}
								KeyUnLock = true;
							}
						};

						new Thread(new Runnable() {

							@Override
							public void run() {
								System.out.println("ReName == "
										+ ReName.getText()
										.toString());
								int rc = upnp.SetSKYDevName(
										NowCtrlURL3, reName);
								if (rc == 0) {
									if (nowThreadList.get(NowGId) != null) {
										nowThreadList.get(NowGId).stopCount = 0; // 更新倒數計時器
										nowThreadList.get(NowGId).isRun = true;
									}

									mHandler.sendEmptyMessage(0);
									// The device is rebooted only after a successful rename.
									upnp.RebootUpnp(NowCtrlURL3);
								} else {
									mHandler.sendEmptyMessage(1);

								}
							}
						}).start();
					}
				}

			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				KeyUnLock = true;
			}
		})
		.show();
	}


	Object[] GetDMRTransportInfo = null;
	Object[] GetDMRPositionInfo = null;
	String id = "";

	public String getNowPlaying(String ControlURL) {
		String NowPlaying = "";
		GetDMRTransportInfo = upnp.GetTransportInfo(ControlURL);
		if (GetDMRTransportInfo != null) {
			// A title is read only while playing or paused. Any other state, or a null reply,
			// gives "".
			if (GetDMRTransportInfo[0].equals("PLAYING")
					|| GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")) {
				GetDMRPositionInfo = upnp.GetPositionInfo(ControlURL);
				if (GetDMRPositionInfo != null) {
					// Element 2 of the position info is used as the title.
					NowPlaying = GetDMRPositionInfo[2].toString();
				}
			}
		}
		return NowPlaying;
	}

	/* 每秒查詢一次播放狀態，最多 30 次 */
	public String RepeatedNowPlaying(String ControlURL) {
		String NowPlaying = "";
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GetDMRTransportInfo = upnp.GetTransportInfo(ControlURL);
			if (GetDMRTransportInfo != null) {
				if (GetDMRTransportInfo[0].equals("PLAYING")
						|| GetDMRTransportInfo[0].equals("TRANSITIONING")
						|| GetDMRTransportInfo[0].equals("PAUSED_PLAYBACK")) {
					GetDMRPositionInfo = upnp.GetPositionInfo(ControlURL);
					if (GetDMRPositionInfo != null) {
						NowPlaying = GetDMRPositionInfo[2].toString();
						break;
					}
				}
			}
		}
		return NowPlaying;
	}

	public void getSongTitle(String whichGId) {
		if (nowThread != null) {
			if (nowThread.thisGId.equals(whichGId)) {
				// Handler 100 and then 104 get a message only when the title of the currently
				// selected group has changed, which avoids redundant refreshes.
				if ( !ViewPagerFragment.getSongTitle.equals(nowThread.getSongTitle)) {
					ViewPagerFragment.getSongTitle = nowThread.getSongTitle;
					FileClick_handler.sendEmptyMessage(100);
					FileClick_handler.sendEmptyMessage(104);
				}
			}
		}
	}


}
