/*
 * Stand-in for the update server that the native library "seven" asks for app and firmware
 * updates: a small HTTP server on this machine, at the address the app's "update_server" setting
 * gives, serving the files of stubs/update/catalog.json. MD5 sums are computed from the files.
 */
package com.gk.airsmart.lib;

import com.gk.airsmart.main.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

class UpdateServer {
	static final File DIR = new File(System.getProperty("update.dir", "stubs/update"));
	private static UpdateServer server;

	final String base;
	private final JSONObject catalog;

	static synchronized UpdateServer get() {
		if (server == null) {
			server = new UpdateServer(RuntimeEnvironment.getApplication().getString(R.string.update_server));
		}
		return server;
	}

	private UpdateServer(String base) {
		this.base = base;
		try {
			catalog = new JSONObject(new String(Files.readAllBytes(new File(DIR, "catalog.json").toPath()),
					StandardCharsets.UTF_8));
			URI uri = new URI(base);
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
			http.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					String path = ex.getRequestURI().getPath();
					String name = path.equals("/up_app_moble/recovery.zip") ? catalog.optString("recovery")
							: path.startsWith("/files/") ? path.substring(7) : "";
					File f = new File(DIR, name);
					if (name.isEmpty() || name.contains("/") || !f.isFile()) {
						ex.sendResponseHeaders(404, -1);
					} else {
						byte[] body = Files.readAllBytes(f.toPath());
						ex.sendResponseHeaders(200, body.length);
						try (OutputStream out = ex.getResponseBody()) {
							out.write(body);
						}
					}
					ex.close();
				}
			});
			http.start();
		} catch (Exception e) {
			throw new IllegalStateException("update server stand-in: " + e, e);
		}
	}

	static String md5(File f) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's entry: newest version, text, download URL, MD5. */
	String[] appUpdate() {
		JSONObject app = catalog.optJSONObject("app");
		String file = app.optString("file");
		return new String[] { app.optString("version"), app.optString("info"), base + "/files/" + file,
				md5(new File(DIR, file)) };
	}

	/** The answer to a firmware query: error id (null when fine), message, version, spare, URL, MD5. */
	String[] firmware(String model) {
		JSONObject fw = catalog.optJSONObject("firmware").optJSONObject(model);
		if (fw == null) {
			return new String[] { "404", "No firmware for model " + model, "", "", "", "" };
		}
		String file = fw.optString("file");
		return new String[] { null, "", fw.optString("version"), "", base + "/files/" + file, md5(new File(DIR, file)) };
	}
}
