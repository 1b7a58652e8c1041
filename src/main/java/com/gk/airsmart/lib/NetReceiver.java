/*
 * Turns connectivity broadcasts into work on the main thread: onReceive only queues message 1, and
 * checkNetwork reads the active network, stores its name in SSID, holds the multicast lock, scans
 * for speakers waiting to be set up and tells AirSmartMain to start or restart its search when the
 * name differs from startedOn. All state is static and shared with AirSmartMain, whose instance
 * must exist before a receiver is built, since wifi() and the dialog go through it. A speaker
 * set-up runs as message 6, then SetupSpeaker once the phone is on toAPSSID, then message 9 back
 * to homeSSID.
 */
package com.gk.airsmart.lib;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gk.airsmart.db.DownZoneMediaData;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the phone's connection and starts the app's work on it. Start_Handler messages: 1
 * check the network and start the search (Start_handler 7 the first time, 10 and 11 when the
 * network changed); 6 join the set-up network of the speaker AirSmartMain.toAPSSID; 8 UPnP could
 * not start; 9 the speaker took its Wi-Fi settings, back to the home network.
 */
public class NetReceiver extends BroadcastReceiver {
	/** The Wi-Fi network the phone is on, without quotes; "" without Wi-Fi. */
	public static String SSID = "";
	/** The network UPnP last started on; "null" while it restarts. */
	public static String OLDSSID = "null";
	/**
	 * Each new receiver replaces this shared lock; checkNetwork acquires it only when it is not
	 * already held, so repeated checks never stack acquisitions.
	 */
	public static WifiManager.MulticastLock multicastLock = null;
	/** The network the search was last started for. */
	private static String startedOn = null;
	/** The network the phone left to set up a speaker. */
	private static String homeSSID = null;
	/**
	 * Built by the constructor and shown by checkNetwork without a null check, so a receiver must
	 * exist before message 1 is handled.
	 */
	private static AlertDialog.Builder noWifi = null;

	/**
	 * Bound to the main looper, so messages run on the UI thread in the order sent, and
	 * SetupSpeaker can post back to it from its own thread.
	 */
	public static Handler Start_Handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				checkNetwork();
				break;
			case 6:
				// The speaker's own network is joined once the user has picked the home network
				// it should use (AirSmartMain.SetWifi with APtoWIFI set).
				homeSSID = SSID;
				AirSmartMain.ConnectAP = true;
				AirSmartMain.APList_handler.sendEmptyMessage(18);
				break;
			case 8:
				// Forgetting startedOn makes the next check treat the network as a first start and
				// send 7 rather than 10 and 11.
				startedOn = null;
				AirSmartMain.Start_handler.sendEmptyMessage(1);
				break;
			case 9:
				// Clearing ConnectAP keeps a later check that sees toAPSSID again from starting
				// another set-up.
				AirSmartMain.ConnectAP = false;
				if (homeSSID != null) {
					for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
						// Configured networks keep their quotes, so the unquoted homeSSID is
						// wrapped before comparing.
						if (("\"" + homeSSID + "\"").equals(config.SSID)) {
							wifi().enableNetwork(config.networkId, true);
						}
					}
				}
				break;
			}
		}
	};

	public NetReceiver() {
		// AirSmartMain.instance must already be set: both the lock and the dialog builder are made
		// through it.
		multicastLock = wifi().createMulticastLock("airsmart");
		initDialogBuild(AirSmartMain.instance);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast, whatever its action, just queues a check; the intent itself is not read.
		Start_Handler.sendEmptyMessage(1);
	}

	private static WifiManager wifi() {
		return (WifiManager) AirSmartMain.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static void checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) AirSmartMain.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		WifiInfo info = wifi().getConnectionInfo();
		// No active network, a connection still forming, mobile data or missing Wi-Fi info all
		// count as no Wi-Fi. startedOn is left as it was, so coming back to the same network later
		// starts nothing new.
		if (net == null || !net.isConnected() || net.getType() != ConnectivityManager.TYPE_WIFI || info == null) {
			SSID = "";
			noWifi.show();
			return;
		}
		// getSSID wraps a known name in double quotes, which are removed here. An unknown name
		// reads as "", yet the checks below still run with it.
		SSID = info.getSSID().replace("\"", "");
		if (SSID.equals(WifiManager.UNKNOWN_SSID)) {
			SSID = "";
		}
		if (!multicastLock.isHeld()) {
			multicastLock.acquire();
		}
		// A speaker waiting to be set up shows in the last scan: the device list looks for such
		// networks from now on.
		startScan();
		for (ScanResult result : getWifiList()) {
			// Only the scanned name is lowered, so MYDEVAP must already be lower case. startScan
			// returns before new results arrive, so these results come from an earlier scan. This
			// method only ever sets the flag.
			if (result.SSID.toLowerCase().indexOf(AirSmartMain.MYDEVAP) != -1) {
				AirSmartMain.isSearchAP = true;
			}
		}
		// Duplicate broadcasts for the same network stop here, so SetupSpeaker starts only on the
		// check that first sees toAPSSID.
		if (SSID.equals(startedOn)) {
			return;
		}
		// A first start sends 7; a later change of network sends 10 and then 11, which
		// Start_handler receives in that order.
		if (startedOn == null) {
			AirSmartMain.Start_handler.sendEmptyMessage(7);
		} else {
			AirSmartMain.Start_handler.sendEmptyMessage(10);
			AirSmartMain.Start_handler.sendEmptyMessage(11);
		}
		// Recorded before the set-up check, so a broadcast that repeats during set-up returns
		// early above.
		startedOn = SSID;
		if (AirSmartMain.ConnectAP && SSID.equalsIgnoreCase(AirSmartMain.toAPSSID)) {
			new SetupSpeaker().start();
		}
	}

	/**
	 * On the speaker's own network, waits for the search to find it, then asks for its name and
	 * sends it the home network's settings.
	 */
	private static class SetupSpeaker extends Thread {
		public void run() {
			// Polls once a second for up to 30 seconds; if no device turns up, the thread ends and
			// no rename prompt appears.
			for (int i = 0; i < 30; i++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				// The first online device found becomes the current device that the rename dialog
				// works on.
				ArrayList<DownZoneMediaData> found = AirSmartMain.tHelp.getAllOnLineZoneMedia();
				if (found.size() > 0) {
					AirSmartMain.NowCtrlURL3 = found.get(0).URL3;
					AirSmartMain.NowName = found.get(0).renderName;
					AirSmartMain.NowGId = found.get(0).renderGID;
					// The rename dialog must be opened on the main thread, so it is posted to
					// Start_Handler rather than called from this thread.
					Start_Handler.post(new Runnable() {
						public void run() {
							AirSmartMain.instance.Setup_Wizard_ReName(AirSmartMain.instance.getString(R.string.rename));
						}
					});
					return;
				}
			}
		}
	}

	public void initDialogBuild(Context context) {
		noWifi = new AlertDialog.Builder(context).setIcon(R.drawable.exit).setTitle(R.string.app_name)
				.setMessage(R.string.connect_wifinone).setPositiveButton(R.string.ok, null);
	}

	public static void startScan() {
		wifi().startScan();
	}

	public static List<ScanResult> getWifiList() {
		return wifi().getScanResults();
	}

	/**
	 * The true argument of enableNetwork disables the other configured networks, so the phone
	 * moves to this one.
	 */
	public void addNetwork(WifiConfiguration config) {
		int id = wifi().addNetwork(config);
		wifi().enableNetwork(id, true);
	}

	/** type: 1 an open network (password "null"), 2 WEP, 3 WPA. */
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// Text values must be in double quotes: CreateWifiInfo("Home", "pw", 3) gives SSID
		// "\"Home\"" and preSharedKey "\"pw\"". Any type other than 1 or 2 is treated as WPA, and
		// type 1 ignores the password.
		config.SSID = "\"" + ssid + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}
}
