/*
 * Part of the stand-in for the native library "seven": one device of the stand-in network (a zone
 * speaker, a plain DLNA renderer or a media server). It keeps its state and reports it; the
 * transport of a zone group is shared by its members. Devices are not rebuilt: nothing here
 * plays sound, a track just runs for its length.
 */
package com.gk.airsmart.lib;

import org.json.JSONObject;

public class StandInDevice {
	public final String type, udn, mac, model, manufacturer, cpu, cpuId, country, clientType, folder;
	final int port, wifiStrength;
	public volatile String name, version, network, groupId = "0", channel = "Master";
	public volatile int volume;
	public volatile boolean online = true;
	/** The Wi-Fi settings it was given: SSID, password, mode. */
	public volatile String[] wifi;
	/** The update order it was given: model, version, MD5, file URL. */
	public volatile String[] updateOrder;

	StandInDevice(JSONObject o) {
		type = o.optString("type");
		name = o.optString("name");
		udn = o.optString("udn");
		mac = o.optString("mac");
		model = o.optString("model");
		version = o.optString("version", "1");
		manufacturer = o.optString("manufacturer", "Unknown");
		cpu = o.optString("cpu", "");
		cpuId = o.optString("cpuId", "");
		country = o.optString("country", "");
		clientType = o.optString("clientType", "");
		folder = o.optString("folder", "");
		port = o.optInt("port");
		network = o.optString("network");
		volume = o.optInt("volume", 30);
		wifiStrength = o.optInt("wifi", 70);
	}

	String baseURL() {
		return "http://127.0.0.1:" + port + "/";
	}

	/** 0 ConnectionManager, 1 AVTransport (a server: ContentDirectory), 2 RenderingControl, 3 GroupManagement. */
	String url(int i) {
		String[] services = type.equals("server") ? new String[] { "ConnectionManager", "ContentDirectory" }
				: new String[] { "ConnectionManager", "AVTransport", "RenderingControl", "GroupManagement" };
		return baseURL() + services[i] + "/control";
	}

	/** The key of the transport it plays on: its group, or itself when alone. */
	String transportKey() {
		return type.equals("zone") && !groupId.equals("0") ? groupId : udn;
	}

	/** A transport with a clock: the track's time runs while it plays and stops at its length. */
	static class Transport {
		String state = "NO_MEDIA_PRESENT", uri = "", title = "", artist = "", album = "", art = "";
		int seconds;
		private long positionMs, startedAt;

		synchronized void set(String uri, String title, String artist, String album, String art, int seconds) {
			this.uri = uri;
			this.title = title;
			this.artist = artist;
			this.album = album;
			this.art = art;
			this.seconds = seconds;
			positionMs = 0;
			state = "STOPPED";
		}

		synchronized long position() {
			long p = state.equals("PLAYING") ? positionMs + System.currentTimeMillis() - startedAt : positionMs;
			if (state.equals("PLAYING") && seconds > 0 && p >= seconds * 1000L) {
				state = "STOPPED";
				positionMs = 0;
				return 0;
			}
			return p;
		}

		synchronized String state() {
			position();
			return state;
		}

		synchronized boolean play() {
			if (uri.isEmpty()) {
				return false;
			}
			positionMs = position();
			startedAt = System.currentTimeMillis();
			state = "PLAYING";
			return true;
		}

		synchronized boolean pause() {
			if (!state().equals("PLAYING")) {
				return false;
			}
			positionMs = position();
			state = "PAUSED_PLAYBACK";
			return true;
		}

		synchronized void stop() {
			positionMs = 0;
			if (!uri.isEmpty()) {
				state = "STOPPED";
			}
		}

		synchronized void seek(long ms) {
			boolean playing = state().equals("PLAYING");
			positionMs = ms;
			startedAt = System.currentTimeMillis();
			if (playing) {
				position();
			}
		}
	}
}
