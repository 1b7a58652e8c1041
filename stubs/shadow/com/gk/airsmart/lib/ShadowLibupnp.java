/*
 * Stand-in for the native UPnP library "seven" behind com.gk.airsmart.lib.libupnp, which can't be
 * had: a Robolectric shadow whose methods run in place of libupnp's natives. It holds a small
 * network of stand-in devices read from stubs/seven/network.json (see StandInDevice), announces
 * the ones on the phone's Wi-Fi network, drives their state from the calls and sends their events
 * back; it scans the phone's share folders for audio files, browses the media server's folder,
 * and answers registration (the licence server stand-in always refuses) and updates (through the
 * update server stand-in, UpdateServer).
 */
package com.gk.airsmart.lib;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(libupnp.class)
public class ShadowLibupnp {
	/** Where the stand-in's data lives; the system property "seven.dir" moves it. */
	public static final File DIR = new File(System.getProperty("seven.dir", "stubs/seven"));

	static final List<StandInDevice> devices = new ArrayList<StandInDevice>();
	static final Map<String, StandInDevice.Transport> transports = new HashMap<String, StandInDevice.Transport>();
	/** The phone's shared files by the URL path it serves them under. */
	static final Map<String, File> shared = new HashMap<String, File>();
	private static final ExecutorService events = Executors.newSingleThreadExecutor();
	private static int phonePort;
	private static Thread scan;

	static {
		try {
			JSONObject net = new JSONObject(new String(Files.readAllBytes(new File(DIR, "network.json").toPath()),
					StandardCharsets.UTF_8));
			phonePort = net.getInt("phonePort");
			JSONArray list = net.getJSONArray("devices");
			for (int i = 0; i < list.length(); i++) {
				devices.add(new StandInDevice(list.getJSONObject(i)));
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in network: " + e, e);
		}
	}

	/** The stand-in device of that name. */
	public static synchronized StandInDevice device(String name) {
		for (StandInDevice d : devices) {
			if (d.name.equals(name)) {
				return d;
			}
		}
		return null;
	}

	/** What a device is playing: its transport's state, URI and title. */
	public static String[] playing(StandInDevice d) {
		StandInDevice.Transport t = transport(d);
		synchronized (t) {
			return new String[] { t.state(), t.uri, t.title, hms(t.position() / 1000) };
		}
	}

	/** The Wi-Fi network the phone is on, "" without one. */
	static String phoneNetwork() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		String ssid = wifi.getConnectionInfo().getSSID();
		return ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID) ? "" : ssid.replace("\"", "");
	}

	/** A device the phone can reach: online and on the phone's network. */
	static synchronized StandInDevice reachable(String controlURL) {
		String net = phoneNetwork();
		for (StandInDevice d : devices) {
			if (d.online && d.network.equals(net) && controlURL != null
					&& (controlURL.startsWith(d.baseURL()) || controlURL.equals(d.udn) || controlURL.equals(d.udn + "_MR"))) {
				return d;
			}
		}
		return null;
	}

	static synchronized StandInDevice.Transport transport(StandInDevice d) {
		StandInDevice.Transport t = transports.get(d.transportKey());
		if (t == null) {
			t = new StandInDevice.Transport();
			transports.put(d.transportKey(), t);
		}
		return t;
	}

	/** Sends a transport event from every device playing on the same transport. */
	static void event(final StandInDevice d, final String what) {
		final List<StandInDevice> members = new ArrayList<StandInDevice>();
		synchronized (ShadowLibupnp.class) {
			for (StandInDevice m : devices) {
				if (m.online && m.transportKey().equals(d.transportKey())) {
					members.add(m);
				}
			}
		}
		events.execute(new Runnable() {
			public void run() {
				for (StandInDevice m : members) {
					if (what.equals("play")) {
						libupnp.ReceivedPlay(m.udn);
					} else if (what.equals("pause")) {
						libupnp.ReceivedPause(m.udn);
					} else {
						libupnp.ReceivedStop(m.udn);
					}
				}
			}
		});
	}

	// ---------------------------------------------------------------- start

	@Implementation
	protected int RELoadUpnp() {
		if (scan != null) {
			scan.interrupt();
		}
		shared.clear();
		return 0;
	}

	@Implementation
	protected int UpnpStart(String mac, String productName, int shareCount, final String[] shareDirs,
			String reginfo, int versionCode) {
		if (phoneNetwork().isEmpty()) {
			return libupnp.UPNP_NONET;
		}
		libupnp.upnpIpPort("127.0.0.1", phonePort,
				"uuid:" + UUID.nameUUIDFromBytes(("phone " + mac).getBytes(StandardCharsets.UTF_8)));
		// The licence server stand-in: it never registers anyone.
		libupnp.RegistrationEventHandler(libupnp.UPNP_NOREG);
		String[] app = UpdateServer.get().appUpdate();
		libupnp.UpdateCallBack(libupnp.UPNP_E_SUCCESS, Integer.parseInt(app[0]), app[1], app[2], app[3], 0, "", "", 0, "");
		final int count = Math.min(shareCount, shareDirs.length);
		scan = new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < count && !Thread.currentThread().isInterrupted(); i++) {
					scanFolder(new File(shareDirs[i]), "/share" + i, "0");
				}
				libupnp.UpdateLocalResourceFinish();
			}
		});
		scan.start();
		return 0;
	}

	/** One AddLocalResource for each audio file under dir, in name order. */
	private static void scanFolder(File dir, String urlPath, String parentId) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			String path = urlPath + "/" + f.getName();
			String id = Integer.toHexString(f.getAbsolutePath().hashCode());
			if (f.isDirectory() && !f.isHidden()) {
				scanFolder(f, path, id);
			} else if (AudioFile.isAudio(f)) {
				AudioFile a = new AudioFile(f);
				String url = encode(path);
				shared.put(url, f);
				String name = f.getName();
				libupnp.AddLocalResource(new Object[] { id, name, parentId, dir.getName(), a.extension(),
						"object.item.audioItem.musicTrack", "http-get:*:" + a.mime() + ":*", url,
						f.getAbsolutePath(), a.tag("INAM", name.substring(0, name.lastIndexOf('.'))),
						a.tag("IART", ""), a.tag("IPRD", ""), a.tag("ICMT", ""), a.tag("IGNR", ""),
						a.tag("ICRD", ""), a.tag("ITRK", ""), String.valueOf(a.seconds), String.valueOf(a.bitrate),
						String.valueOf(a.sampleRate), String.valueOf(a.channels), String.valueOf(a.sampleSize) });
			}
		}
	}

	static String encode(String path) {
		try {
			return new URI(null, null, path, null).toASCIIString();
		} catch (Exception e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	/**
	 * Ignored here. In a UPnP stack this sets the folder that its built-in web server serves files
	 * from.
	 */
	@Implementation
	protected int UpnpSetWebServerRootDir(String rootDir) {
		return 0;
	}

	@Implementation
	protected int UpnpQuickExit() {
		return RELoadUpnp();
	}

	@Implementation
	protected void InitAPK(String path, String packageName) {
	}

	// ---------------------------------------------------------------- search

	private static void announce(final boolean players, final boolean servers, final String only) {
		new Thread(new Runnable() {
			public void run() {
				String net = phoneNetwork();
				List<StandInDevice> found = new ArrayList<StandInDevice>();
				synchronized (ShadowLibupnp.class) {
					for (StandInDevice d : devices) {
						if (d.online && d.network.equals(net)) {
							found.add(d);
						}
					}
				}
				for (StandInDevice d : found) {
					if (d.type.equals("server")) {
						if (servers && (only == null || only.equals(d.udn))) {
							libupnp.AddMediaServer(new Object[] { d.name, d.udn, d.baseURL(), d.model, d.url(0), d.url(1) });
						}
						continue;
					}
					if (!players) {
						continue;
					}
					if (d.type.equals("zone") && (only == null || only.equals(d.udn))) {
						libupnp.AddZoneMedia(new Object[] { d.name, d.udn, d.baseURL(), d.model, d.url(0), d.url(1),
								d.url(2), d.url(3) });
					}
					String udn = d.type.equals("zone") ? d.udn + "_MR" : d.udn;
					if (only == null || only.equals(udn)) {
						libupnp.AddMediaRenderer(new Object[] { d.name, udn, d.baseURL(), d.model, d.url(0), d.url(1), d.url(2) });
					}
				}
			}
		}).start();
	}

	/**
	 * maxWait is ignored by all four search methods here: announce reports the listed devices
	 * straight away. A UPnP search sends an SSDP request and gathers replies for up to that many
	 * seconds.
	 */
	@Implementation
	protected static int SearchDeviceAndServer(int maxWait) {
		announce(true, true, null);
		return 0;
	}

	@Implementation
	protected static int SearchDevice(int maxWait) {
		announce(true, false, null);
		return 0;
	}

	@Implementation
	protected static int SearchServer(int maxWait) {
		announce(false, true, null);
		return 0;
	}

	@Implementation
	protected static int SearchByUUID(int maxWait, String uuid, String baseURL) {
		announce(true, true, uuid);
		return 0;
	}

	@Implementation
	protected int RemoveZoneMedia(String uuid, String baseURL) {
		return libupnp.CallBackRemoveZoneMedia(uuid, baseURL);
	}

	@Implementation
	protected int RemoveRenderer(String uuid, String baseURL) {
		return libupnp.CallBackRemoveRenderer(uuid, baseURL);
	}

	@Implementation
	protected int RemoveDMS(String uuid, String baseURL) {
		return libupnp.CallBackRemoveDMS(uuid, baseURL);
	}

	// ---------------------------------------------------------------- transport

	@Implementation
	protected int SetAVTransportURI(String url1, String instance, String uri, String title, String artist,
			String album, String albumArtURI, String duration, String protocolInfo, String upnpClass) {
		StandInDevice d = reachable(url1);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		int seconds = seconds(duration);
		if (seconds <= 0) {
			File f = served(uri);
			seconds = f == null ? 0 : new AudioFile(f).seconds;
		}
		transport(d).set(uri, title, artist, album, albumArtURI, seconds);
		return 0;
	}

	/** The file behind a URL that the phone or the media server serves, or null. */
	private static File served(String url) {
		try {
			URI u = new URI(url);
			if (u.getPort() == phonePort) {
				return shared.get(u.getRawPath());
			}
			for (StandInDevice d : devices) {
				if (d.type.equals("server") && d.port == u.getPort() && u.getPath().startsWith("/media/")) {
					return new File(new File(DIR, d.folder), u.getPath().substring(7));
				}
			}
		} catch (Exception e) {
			// not a URL the stand-in network serves
		}
		return null;
	}

	static int seconds(String hms) {
		int s = 0;
		try {
			for (String part : hms.split(":")) {
				s = s * 60 + Integer.parseInt(part.trim());
			}
		} catch (RuntimeException e) {
			return 0;
		}
		return s;
	}

	static String hms(long seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	@Implementation
	protected int Play(String url1) {
		StandInDevice d = reachable(url1);
		if (d == null || !transport(d).play()) {
			return libupnp.UPNP_ERROR;
		}
		event(d, "play");
		return 0;
	}

	@Implementation
	protected int Pause(String url1) {
		StandInDevice d = reachable(url1);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		if (transport(d).pause()) {
			event(d, "pause");
		}
		return 0;
	}

	@Implementation
	protected int Stop(String url1) {
		StandInDevice d = reachable(url1);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		boolean wasPlaying = !transport(d).state().equals("STOPPED") && !transport(d).state().equals("NO_MEDIA_PRESENT");
		transport(d).stop();
		if (wasPlaying) {
			event(d, "stop");
		}
		return 0;
	}

	@Implementation
	protected int ZonePause(String url3) {
		return Pause(url3);
	}

	@Implementation
	protected int ZoneStop(String url3) {
		return Stop(url3);
	}

	@Implementation
	protected int SetMediaSeek(String url1, String position) {
		StandInDevice d = reachable(url1);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		transport(d).seek(seconds(position) * 1000L);
		return 0;
	}

	/**
	 * Status and speed are fixed at OK and 1 here. UPnP's GetTransportInfo reports the renderer's
	 * real status, such as ERROR_OCCURRED, and its play speed.
	 */
	@Implementation
	protected String[] GetTransportInfo(String url1) {
		StandInDevice d = reachable(url1);
		return d == null ? null : new String[] { transport(d).state(), "OK", "1" };
	}

	@Implementation
	protected String[] GetPositionInfo(String url1) {
		StandInDevice d = reachable(url1);
		if (d == null) {
			return null;
		}
		StandInDevice.Transport t = transport(d);
		synchronized (t) {
			long at = t.position() / 1000;
			return new String[] { "1", hms(t.seconds), t.title, t.artist, t.album, t.art, "", t.uri, hms(at), hms(at) };
		}
	}

	// ---------------------------------------------------------------- volume, group, channel

	@Implementation
	protected int GetVolume(String url2, String channel) {
		// The channel is ignored here and in SetVolume, so each device has one volume. UPnP
		// RenderingControl reads and sets volume per channel, such as Master.
		StandInDevice d = reachable(url2);
		return d == null ? 0 : d.volume;
	}

	private static int setVolume(StandInDevice d, int volume) {
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		d.volume = Math.max(0, Math.min(100, volume));
		final String udn = d.udn;
		final int v = d.volume;
		events.execute(new Runnable() {
			public void run() {
				libupnp.ReceivedSetVolume(udn, v);
			}
		});
		return 0;
	}

	@Implementation
	protected int SetVolume(String url2, String channel, int volume) {
		return setVolume(reachable(url2), volume);
	}

	@Implementation
	protected int SetZoneVolume(String url3, String mode, int volume) {
		StandInDevice d = reachable(url3);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		return setVolume(d, mode.equals("Add") ? d.volume + volume : mode.equals("Sub") ? d.volume - volume : volume);
	}

	@Implementation
	protected String[] GetGroupId(String url3) {
		StandInDevice d = reachable(url3);
		return d == null ? null : new String[] { d.groupId, String.valueOf(d.wifiStrength), d.channel };
	}

	@Implementation
	protected int SetGroupId(String url3, String groupId, String[] udns, String[] baseURLs, String[] url3s) {
		StandInDevice d = reachable(url3);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		d.groupId = groupId;
		return 0;
	}

	@Implementation
	protected int ZoneMediaSetChannel(String url3, String channel) {
		StandInDevice d = reachable(url3);
		if (d == null || !Arrays.asList("Master", "SL", "SR", "OFF").contains(channel)) {
			return libupnp.UPNP_ERROR;
		}
		d.channel = channel;
		return 0;
	}

	// ---------------------------------------------------------------- device management

	@Implementation
	protected int SetSKYDevName(String url3, String name) {
		StandInDevice d = reachable(url3);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		d.name = name;
		return 0;
	}

	@Implementation
	protected int RebootUpnp(String url3) {
		final StandInDevice d = reachable(url3);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		d.online = false;
		libupnp.CallBackRemoveZoneMedia(d.udn, d.baseURL());
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					return;
				}
				d.online = true;
				announce(true, false, d.udn);
			}
		}).start();
		return 0;
	}

	@Implementation
	protected int SetWifi(String url3, String ssid, String password, String mode) {
		StandInDevice d = reachable(url3);
		if (d == null || ssid == null || ssid.isEmpty()) {
			return libupnp.UPNP_ERROR;
		}
		d.wifi = new String[] { ssid, password, mode };
		// It leaves its own set-up network for the one it was given.
		d.network = ssid;
		return 0;
	}

	@Implementation
	protected String[] GetDeviceInfo(String url3) {
		StandInDevice d = reachable(url3);
		if (d == null) {
			return null;
		}
		return new String[] { d.name, d.udn, d.baseURL(), "127.0.0.1", d.port + "", "1.0", "OFF", "WiFi", d.model,
				d.version, d.mac, String.valueOf(d.volume), d.manufacturer, d.cpu, d.cpuId, d.country,
				d.clientType, "" };
	}

	@Implementation
	protected String[] RegistrationDEV(String devReginfo, int softwareVersion, String clientType) {
		String model = "";
		for (String pair : devReginfo.split(";")) {
			if (pair.startsWith("device_model=")) {
				model = pair.substring(13);
			}
		}
		return UpdateServer.get().firmware(model);
	}

	@Implementation
	protected int SetUpdatePar(String url3, String model, int newVersion, String md5, String fileURL) {
		StandInDevice d = reachable(url3);
		if (d == null) {
			return libupnp.UPNP_ERROR;
		}
		d.updateOrder = new String[] { model, String.valueOf(newVersion), md5, fileURL };
		return 0;
	}

	// ---------------------------------------------------------------- media server

	@Implementation
	protected String[] SearchDeviceRes(String cdURL, String objectId, int start, int count) {
		StandInDevice d = reachable(cdURL);
		if (d == null || !d.type.equals("server")) {
			return null;
		}
		File root = new File(DIR, d.folder);
		File folder = objectId.equals("0") ? root : new File(root, objectId);
		File[] files = folder.listFiles();
		if (files == null || objectId.contains("..")) {
			return new String[] { "errorDescription##No such object: " + objectId };
		}
		List<File> entries = new ArrayList<File>();
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				entries.add(f);
			}
		}
		for (File f : files) {
			if (AudioFile.isAudio(f)) {
				entries.add(f);
			}
		}
		if (start >= entries.size()) {
			return new String[] { "END" };
		}
		File f = entries.get(start);
		String id = root.toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
		if (f.isDirectory()) {
			return new String[] { "container##" + id + "##" + objectId + "##" + f.getName() + "##object.container.storageFolder" };
		}
		AudioFile a = new AudioFile(f);
		String name = f.getName();
		return new String[] { "item##" + id + "##" + objectId + "##" + a.tag("INAM", name.substring(0, name.lastIndexOf('.')))
				+ "##" + a.tag("IART", "Unknown") + "##" + a.tag("IPRD", "Unknown")
				+ "##object.item.audioItem.musicTrack##http-get:*:" + a.mime() + ":*##" + f.length() + "##"
				+ d.baseURL() + encode("media/" + id) + "##null" };
	}
}
