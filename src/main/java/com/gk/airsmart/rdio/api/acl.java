/*
 * Builds local stream addresses from the static libupnp.Port; no network call is made here.
 */
package com.gk.airsmart.rdio.api;

import com.gk.airsmart.lib.libupnp;

/**
 * Where an Rdio track is played from: the phone's own web server, addressed as 127.0.0.1 (the
 * caller puts the phone's address in its place before a device gets it).
 */
public class acl {
	public String mp3acchigh = "mp3-aac-high";

	public String getplayurl(String key, String format, boolean manualPlay) {
		return "http://127.0.0.1:" + libupnp.Port + "/rdio/" + key + "?format=" + format;
	}
}
