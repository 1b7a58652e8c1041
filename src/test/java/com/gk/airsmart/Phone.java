/*
 * Sets up the Robolectric device around the app and drives it in wall-clock time. start reads
 * network.json, builds the Wi-Fi scan, registers the home network, may connect, and refills
 * external storage with the test songs; it then launches logo and the AirSmartMain activity it
 * starts. run and until step the main looper alongside real sleeps, so the app's background
 * threads get real time. Each step also follows networks the app enables and records toasts. row,
 * member, menu and select find device rows by layout and name; dialog and screen turn the visible
 * dialog into text.
 */
package com.gk.airsmart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.logo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: what the phone does around the app under Robolectric. It puts the phone on
 * the home Wi-Fi, shows the set-up networks of speakers in the scan, gives it external storage
 * with a few songs, starts the launcher, and later joins whatever network the app enables.
 */
public class Phone {
	/** The phone's external storage; its first path segment holds nothing else. */
	public static final File STORAGE = new File(System.getProperty("phone.storage", "/storage/sdcard0"));
	/**
	 * The home SSID, read from network.json on every start; connect and the tests compare against
	 * it.
	 */
	public static String home;
	/**
	 * The last enabled network already acted on; start sets it after addNetwork so that followWifi
	 * reacts only to networks the app enables later.
	 */
	private static Pair<Integer, Boolean> joined;
	/** Every toast text the app showed, in order. */
	public static final List<String> toasts = new ArrayList<String>();

	/** Sets the phone up on the home Wi-Fi and starts the app from its launcher. */
	public static AirSmartMain start() throws Exception {
		return start(true);
	}

	/** Sets the phone up, with or without Wi-Fi, and starts the app; returns the main activity. */
	public static AirSmartMain start(boolean onWifi) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before any activity is built, so the app has them from its first screen.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// network.json holds a "home" string and a "devices" array whose objects carry at least
		// "network" and "mac".
		JSONObject net = new JSONObject(new String(Files.readAllBytes(new File(ShadowLibupnp.DIR, "network.json").toPath()),
				StandardCharsets.UTF_8));
		home = net.getString("home");
		List<ScanResult> scan = new ArrayList<ScanResult>();
		scan.add(ShadowScanResult.newInstance(home, "02:00:00:00:10:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
		scan.add(ShadowScanResult.newInstance("Neighbour", "02:00:00:00:10:02", "[ESS]", -80, 2412));
		JSONArray devices = net.getJSONArray("devices");
		for (int i = 0; i < devices.length(); i++) {
			JSONObject d = devices.getJSONObject(i);
			// Only devices whose network name starts with "airsmart" join the scan, with the MAC
			// in lower case as the BSSID and the strongest signal of the list.
			if (d.getString("network").startsWith("airsmart")) {
				scan.add(ShadowScanResult.newInstance(d.getString("network"), d.getString("mac").toLowerCase(), "[ESS]", -40, 2462));
			}
		}
		WifiManager wifi = wifi();
		shadowOf(wifi).setScanResults(scan);
		WifiConfiguration homeConfig = new WifiConfiguration();
		// Android keeps SSIDs in quotes; followWifi strips them again before connecting.
		homeConfig.SSID = "\"" + home + "\"";
		homeConfig.preSharedKey = "\"home-secret\"";
		wifi.addNetwork(homeConfig);
		// Taken right after addNetwork, so the baseline includes anything addNetwork itself
		// recorded.
		joined = shadowOf(wifi).getLastEnabledNetwork();
		if (onWifi) {
			connect(home);
		}

		// The tree is deleted first, so each test starts with exactly the songs in
		// src/test/resources/phone/Music and nothing left from a previous test.
		deleteTree(STORAGE);
		new File(STORAGE, "Music").mkdirs();
		for (File song : new File("src/test/resources/phone/Music").listFiles()) {
			Files.copy(song.toPath(), new File(STORAGE, "Music/" + song.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The phone's media framework: every stream prepares at once and runs for a minute.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, logo.class.getName());
		// setup takes logo through create, start and resume; the intent logo starts is passed on,
		// so AirSmartMain receives exactly what logo put in it.
		Activity launched = Robolectric.buildActivity(logo.class, launcher).setup().get();
		Intent started = shadowOf(launched).getNextStartedActivity();
		ActivityController<AirSmartMain> main = Robolectric.buildActivity(AirSmartMain.class, started).setup();
		// The play screen takes its listeners two seconds after it is made.
		until("the play screen", 10000, () -> ViewPagerFragment.volume_seekbar != null);
		return main.get();
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/** The phone is on ssid now: the connection changes and the broadcast comes. */
	public static void connect(String ssid) {
		// A new WifiInfo on every call, with the SSID quoted as Android reports it.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf(info).setMacAddress("02:00:00:00:20:01");
		shadowOf(info).setNetworkId(1);
		// The phone's own address on the stand-in network.
		shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
		shadowOf(wifi()).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Sent only after both the Wi-Fi and connectivity state are updated, so a receiver reading
		// them sees the new network.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Lets the app run for the given time: the main looper keeps pace with real time. */
	public static void run(long millis) throws InterruptedException {
		// Sleeping 50 ms and then idling the looper by 50 ms keeps looper time in step with real
		// time; run(1000) makes about 20 steps.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			followWifi();
			String toast = ShadowToast.getTextOfLatestToast();
			// The latest toast stays readable across steps, so a text is recorded only when it
			// differs from the last one recorded; the same text shown twice in a row is recorded
			// once.
			if (toast != null && (toasts.isEmpty() || !toasts.get(toasts.size() - 1).equals(toast))) {
				toasts.add(toast);
			}
		}
	}

	/** Runs the app until the condition holds; fails after the timeout. */
	public static void until(String what, long timeoutMillis, java.util.function.BooleanSupplier condition)
			throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		// The condition is tested before any running, so a condition that already holds returns at
		// once; between tests the app runs 100 ms, about two steps.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			run(100);
		}
	}

	/** The index of the row with that layout (TOP, ONE, APTOP...) whose ItemDEV is name, or -1. */
	public static int row(List<java.util.HashMap<String, Object>> rows, String layout, String name) {
		// Returns the first match in list order; a row missing either key never matches, because
		// equals with null is false.
		for (int i = 0; i < rows.size(); i++) {
			if (layout.equals(rows.get(i).get("LayOut")) && name.equals(rows.get(i).get("ItemDEV"))) {
				return i;
			}
		}
		return -1;
	}

	/** The index of the speaker's own row in the device list (ONE, UP, MID or DOWN), or -1. */
	public static int member(String name) {
		// The layouts are searched in this order and the first hit wins.
		for (String layout : new String[] { "ONE", "UP", "MID", "DOWN" }) {
			int i = row(DevListFragment.GKDevlistItem, layout, name);
			if (i >= 0) {
				return i;
			}
		}
		return -1;
	}

	/** Long-presses the speaker's row and picks the menu item of that id. */
	public static void menu(AirSmartMain main, String name, int item) throws InterruptedException {
		until(name + " in the list", 20000, () -> member(name) >= 0);
		int i = member(name);
		// The long-click listener is called directly with a null view, then onContextItemSelected
		// receives a menu item with the given id; the two 500 ms runs let the menu and then its
		// action take effect.
		DevListFragment.myDevList.getOnItemLongClickListener().onItemLongClick(DevListFragment.myDevList, null, i, 0);
		run(500);
		main.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(item));
		run(500);
	}

	/** Selects the device's row in the device list and waits until it is current. */
	public static void select(String name) throws InterruptedException {
		java.util.ArrayList<java.util.HashMap<String, Object>> rows = DevListFragment.GKDevlistItem;
		android.widget.ListView list = DevListFragment.myDevList;
		// A speaker has a TOP row in the speaker list; anything else is looked up in the renderer
		// list.
		if (row(rows, "TOP", name) < 0) {
			rows = DevListFragment.DLNADevlistItem;
			list = DevListFragment.otherDevList;
		}
		final java.util.ArrayList<java.util.HashMap<String, Object>> in = rows;
		until(name + " in the device list", 20000, () -> row(in, "TOP", name) >= 0);
		list.performItemClick(null, row(rows, "TOP", name), 0);
		// The row index is looked up again on every test, because the list may be rebuilt while
		// waiting.
		until(name + " to be current", 5000, () -> AirSmartMain.nowThread != null
				&& AirSmartMain.nowThread.thisGId.equals(in.get(row(in, "TOP", name)).get("GID")));
		run(1000);
	}

	/** Adds every song of the phone's library to the current device's play list. */
	public static void addAllSongs() throws InterruptedException {
		until("the phone's songs", 20000, () -> MusicLibFragment.ResourcesListItem.size() == 3);
		// Measured first, so the wait expects exactly three more entries even when the play list
		// is not empty.
		int before = AirSmartMain.nowThread.MyPlaylist.size();
		MusicLibFragment.filelist_all.performClick();
		run(200);
		MusicLibFragment.filelist_add.performClick();
		until("the play list", 5000, () -> AirSmartMain.nowThread.MyPlaylist.size() == before + 3);
		run(500);
	}

	/** The text of the dialog on top, or "" when none shows. */
	public static String dialog() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// A dialog that exists but no longer shows counts as none.
		return d != null && d.isShowing() ? screen(d.getWindow().getDecorView()) : "";
	}

	/** When the app has enabled another network, the phone joins it. */
	private static void followWifi() {
		Pair<Integer, Boolean> last = shadowOf(wifi()).getLastEnabledNetwork();
		// Pair.equals compares both the network id and the flag, so enabling the same network the
		// same way again is not acted on twice; an id with no configuration only updates joined.
		if (last != null && !last.equals(joined)) {
			joined = last;
			WifiConfiguration config = shadowOf(wifi()).getWifiConfiguration(last.first);
			if (config != null) {
				connect(config.SSID.replace("\"", ""));
			}
		}
	}

	/** Every visible text under the view, one a line, indented by depth. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, 0, out);
		return out.toString();
	}

	private static void dump(View v, int depth, StringBuilder out) {
		// INVISIBLE and GONE views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Two spaces per level; the decor view passed in by dialog is level 0.
			out.append("  ".repeat(depth)).append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
			}
		}
	}

	/**
	 * Depth-first, because File.delete fails on a directory that still has entries; for a missing
	 * path listFiles returns null and the failed delete is ignored.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}
}
