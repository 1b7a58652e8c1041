/*
 * Stand-in for the Rdio Android SDK's client (com.rdio.android.api.Rdio): the service is gone, so
 * its web API answers from a small catalog held here, on the UI thread like the SDK, honouring
 * start/count, time, query/types and keys. Playback hands out a MediaPlayer set to the track's
 * stream.
 */
package com.rdio.android.api;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Rdio {
	private static final Map<String, JSONObject> CATALOG = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, List<String>> TRACKS = new HashMap<String, List<String>>();
	/** Each album's release week, as getNewReleases' "time" names it. */
	private static final Map<String, String> RELEASED = new HashMap<String, String>();

	static {
		artist("r100", "The Stand-ins");
		artist("r101", "Null Route");
		album("a200", "Loopback Sessions", "r100", "thisweek", "t300", "Ping", "t301", "Echo Reply", "t302", "Time to Live");
		album("a201", "Quiet Network", "r101", "lastweek", "t303", "No Carrier", "t304", "Dead Air");
		album("a202", "Local Host Live", "r100", "twoweeks", "t305", "Port 80");
		playlist("p400", "Road Trip", "t300", "t303");
		// A track that can't be streamed: the app leaves it out of its lists.
		JSONObject paid = track("t306", "Paid Only", "a202", "6");
		put(paid, "canStream", "false");
		put(paid, "price", "0.99");
		TRACKS.get("a202").add("t306");
	}

	private final Activity activity;
	private final RdioListener listener;
	private final Handler ui = new Handler(Looper.getMainLooper());
	private String token;
	private String tokenSecret;

	/**
	 * The consumer key and secret are ignored here. The SDK uses them to sign its OAuth requests
	 * to the Rdio web API.
	 */
	public Rdio(String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret,
			Activity activity, RdioListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.token = accessToken;
		this.tokenSecret = accessTokenSecret;
	}

	public void setTokenAndSecret(String accessToken, String accessTokenSecret) {
		token = accessToken;
		tokenSecret = accessTokenSecret;
	}

	public void prepareForPlayback() {
		ui.post(new Runnable() {
			public void run() {
				listener.onRdioReadyForPlayback();
			}
		});
	}

	public void cleanup() {
		token = null;
		tokenSecret = null;
	}

	public MediaPlayer getPlayerForTrack(String trackKey, String unused, boolean manualPlay) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource("rdio://track/" + trackKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return player;
	}

	public void apiCall(final String method, List<NameValuePair> args, final RdioApiCallback callback) {
		final Map<String, String> arg = new HashMap<String, String>();
		for (NameValuePair p : args) {
			arg.put(p.getName(), p.getValue());
		}
		ui.post(new Runnable() {
			public void run() {
				try {
					if (token == null || tokenSecret == null) {
						throw new com.rdio.android.api.services.RdioAuthorisationException("not signed in");
					}
					callback.onApiSuccess(new JSONObject().put("status", "ok").put("result", answer(method, arg)));
				} catch (Exception e) {
					callback.onApiFailure(method, e);
				}
			}
		});
	}

	private static Object answer(String method, Map<String, String> arg) throws JSONException {
		if (method.equals("currentUser")) {
			return new JSONObject().put("key", "s500").put("username", "standin").put("displayName", "Stand-in");
		} else if (method.equals("getHeavyRotation") || method.equals("getNewReleases")) {
			String time = arg.get("time");
			List<JSONObject> albums = new ArrayList<JSONObject>();
			for (JSONObject o : CATALOG.values()) {
				if (o.getString("type").equals("a")
						&& (time == null || time.equals("overview") || time.equals(RELEASED.get(o.getString("key"))))) {
					albums.add(o);
				}
			}
			return page(albums, arg);
		} else if (method.equals("get")) {
			JSONObject result = new JSONObject();
			for (String key : arg.get("keys").split(",")) {
				JSONObject o = CATALOG.get(key);
				if (o != null) {
					o = new JSONObject(o.toString());
					if (TRACKS.containsKey(key)) {
						JSONArray tracks = new JSONArray();
						for (String t : TRACKS.get(key)) {
							tracks.put(CATALOG.get(t));
						}
						o.put("tracks", tracks);
					}
					result.put(key, o);
				}
			}
			return result;
		} else if (method.equals("search")) {
			String query = arg.get("query").toLowerCase();
			List<String> types = Arrays.asList(arg.get("types").toLowerCase().split(","));
			String[][] typeCodes = { { "album", "a" }, { "artist", "r" }, { "playlist", "p" }, { "track", "t" } };
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : CATALOG.values()) {
				for (String[] tc : typeCodes) {
					if (types.contains(tc[0]) && o.getString("type").equals(tc[1])
							&& (o.getString("name") + " " + o.getString("artist")).toLowerCase().contains(query)) {
						found.add(o);
					}
				}
			}
			return new JSONObject().put("number_results", found.size()).put("results", page(found, arg));
		}
		// Only the four methods above are answered here, and any other name fails through
		// onApiFailure. The Rdio web API has many more methods.
		throw new JSONException("unknown method " + method);
	}

	private static JSONArray page(List<JSONObject> items, Map<String, String> arg) {
		int start = arg.containsKey("start") ? Integer.parseInt(arg.get("start")) : 0;
		int count = arg.containsKey("count") ? Integer.parseInt(arg.get("count")) : items.size();
		JSONArray out = new JSONArray();
		for (int i = start; i < items.size() && i < start + count; i++) {
			out.put(items.get(i));
		}
		return out;
	}

	/** Every field the app reads from an object of any type, so getString finds each one. */
	private static JSONObject object(String type, String key, String name, String artist) {
		JSONObject o = new JSONObject();
		String[] fields = { "album", "albumKey", "albumUrl", "artistKey", "artistUrl", "baseIcon", "canDownload",
				"canDownloadAlbumOnly", "canSample", "canStream", "canTether", "displayDate", "duration",
				"embedUrl", "hasRadio", "hits", "icon", "icon400", "isClean", "isExplicit", "lastUpdated",
				"length", "owner", "ownerIcon", "ownerKey", "ownerUrl", "price", "radioKey", "radioType",
				"releaseDate", "shortUrl", "topSongsKey", "trackNum" };
		for (String f : fields) {
			put(o, f, "");
		}
		put(o, "type", type);
		put(o, "key", key);
		put(o, "name", name);
		put(o, "artist", artist);
		put(o, "url", "/" + key + "/");
		put(o, "canStream", "true");
		put(o, "canSample", "true");
		put(o, "price", "None");
		put(o, "hasRadio", "false");
		put(o, "isClean", "true");
		put(o, "isExplicit", "false");
		put(o, "length", "0");
		put(o, "duration", "0");
		put(o, "hits", "1");
		CATALOG.put(key, o);
		return o;
	}

	private static void put(JSONObject o, String name, String value) {
		try {
			o.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void artist(String key, String name) {
		object("r", key, name, name);
	}

	private static void album(String key, String name, String artistKey, String week, String... tracks) {
		String artist = CATALOG.get(artistKey).optString("name");
		JSONObject o = object("a", key, name, artist);
		put(o, "artistKey", artistKey);
		RELEASED.put(key, week);
		List<String> keys = new ArrayList<String>();
		int duration = 0;
		for (int i = 0; i < tracks.length; i += 2) {
			keys.add(tracks[i]);
			duration += Integer.parseInt(track(tracks[i], tracks[i + 1], key, String.valueOf(i / 2 + 1)).optString("duration"));
		}
		TRACKS.put(key, keys);
		put(o, "length", String.valueOf(keys.size()));
		put(o, "duration", String.valueOf(duration));
	}

	private static JSONObject track(String key, String name, String albumKey, String trackNum) {
		JSONObject album = CATALOG.get(albumKey);
		JSONObject o = object("t", key, name, album.optString("artist"));
		put(o, "album", album.optString("name"));
		put(o, "albumKey", albumKey);
		put(o, "artistKey", album.optString("artistKey"));
		put(o, "trackNum", trackNum);
		put(o, "duration", String.valueOf(150 + 30 * Integer.parseInt(trackNum)));
		return o;
	}

	private static void playlist(String key, String name, String... tracks) {
		JSONObject o = object("p", key, name, "");
		put(o, "owner", "Stand-in");
		put(o, "ownerKey", "s500");
		put(o, "length", String.valueOf(tracks.length));
		TRACKS.put(key, new ArrayList<String>(Arrays.asList(tracks)));
	}
}
