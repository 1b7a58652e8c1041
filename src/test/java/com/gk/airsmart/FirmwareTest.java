/*
 * Checks speaker firmware updates and holds helpers shared with AppUpdateTest. slowCatalog copies
 * stubs/update to a temporary directory, replaces one file with 8 MiB of seeded random bytes so
 * its download takes long enough to cancel, and sets update.dir to that directory. update and
 * cancelDownload answer the dialogs, and md5 compares files. The test first cancels a download,
 * then fully updates Living Room and checks the updateOrder its StandInDevice received. Last it
 * updates Kitchen, whose model the server does not know, and expects the recovery file.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.lib.libupnp;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

/** J11: a speaker's firmware from the update server, and the recovery file on a server error. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
	/**
	 * Hex in upper case with two digits per byte, so leading zeros stay (byte 0x0A gives "0A");
	 * the expected updateOrder uses this same form.
	 */
	static String md5(File f) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** Answers the update dialog, waits for the download and starts the update. */
	static void update(String asked) throws InterruptedException {
		// Three waits of up to 10 seconds each: the offer, then the warning, then the toast
		// confirming that the speaker took the update.
		Phone.until("the update dialog", 10000, () -> Phone.dialog().contains(asked));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.until("the warning", 10000, () -> Phone.dialog().contains("Warning"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.until("the toast", 10000, () -> "The speaker took the update".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Serves a copy of the update catalog whose file of that name takes a while to download. */
	static File slowCatalog(String name) throws Exception {
		File catalog = Files.createTempDirectory("update").toFile();
		// stubs/update is resolved against the working directory; if it is missing, listFiles
		// returns null and the loop throws.
		for (File f : new File("stubs/update").listFiles()) {
			Files.copy(f.toPath(), new File(catalog, f.getName()).toPath());
		}
		// 8 << 20 is 8,388,608 bytes; seed 1 gives the same bytes on every run, so the file's MD5
		// is the same each time.
		byte[] big = new byte[8 << 20];
		new Random(1).nextBytes(big);
		// Files.write truncates, so this replaces the copied file of the same name.
		Files.write(new File(catalog, name).toPath(), big);
		System.setProperty("update.dir", catalog.getPath());
		return catalog;
	}

	/** Answers the update dialog with that button and cancels the download as it starts. */
	static void cancelDownload(String asked, int button) throws InterruptedException {
		Phone.until("the update dialog", 10000, () -> Phone.dialog().contains(asked));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Posted to the main looper so it runs on the next idle, after the click has shown the
		// download dialog; that dialog is then the latest one and its positive button cancels.
		new Handler(Looper.getMainLooper()).post(() -> ((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		// Three seconds let the cancellation settle, so a warning that followed it anyway would
		// already be showing.
		Phone.run(3000);
	}

	@Test
	public void firmwareIsDownloadedAndHandedToTheSpeaker() throws Exception {
		File catalog = slowCatalog("ME01W_106.zip");
		AirSmartMain main = Phone.start();
		StandInDevice living = ShadowLibupnp.device("Living Room"), kitchen = ShadowLibupnp.device("Kitchen");

		// A cancelled download is not offered to the speaker.
		Phone.menu(main, "Living Room", 4);
		// For the firmware offer the positive button starts the download, unlike the app offer in
		// AppUpdateTest.
		cancelDownload("A new version is available", AlertDialog.BUTTON_POSITIVE);
		assertFalse(Phone.dialog().contains("Warning"));
		assertNull(living.updateOrder);

		Phone.menu(main, "Living Room", 4);
		update("A new version is available");
		// The download is kept in external storage under airsmartCache, in a directory named after
		// the model and version.
		File firmware = new File(Phone.STORAGE, "airsmartCache/ME01W_106/ME01W_106.zip");
		assertTrue(firmware.isFile());
		// The order holds model, version, the file's MD5 and its URL under libupnp.httpIP.
		assertArrayEquals(new String[] { "ME01W", "106", md5(new File(catalog, "ME01W_106.zip")),
				libupnp.httpIP + "/ME01W_106/ME01W_106.zip" }, living.updateOrder);

		// An unknown model: the server answers an error, and the recovery file is offered.
		ShadowToast.reset();
		Phone.menu(main, "Kitchen", 4);
		update("No firmware for model ME01S");
		File recovery = new File(Phone.STORAGE, "airsmartCache/ME01W_0/recovery.zip");
		assertTrue(recovery.isFile());
		assertTrue(md5(recovery).equals(md5(new File("stubs/update/recovery.zip"))));
		// The recovery order carries version 0 and the literal text "MD5" where the other order
		// carried a digest.
		assertArrayEquals(new String[] { "ME01W", "0", "MD5", libupnp.httpIP + "/ME01W_0/recovery.zip" }, kitchen.updateOrder);
	}
}
