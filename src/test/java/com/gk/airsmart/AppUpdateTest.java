/*
 * Drives the app update from offer to install. slowCatalog serves 8 MiB of random bytes as
 * AirSmart_2.apk, so the download is slow enough to cancel. The test accepts the offer and waits
 * for a started ACTION_VIEW intent of the package-archive type pointing at the file in filesDir.
 * It then compares that file with the served one by MD5. A second offer is then raised through the
 * main activity's handler and cancelled mid-download, after which no activity may have been
 * started.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** J12: at start the newer app from the update server is offered, downloaded, checked and installed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	@Test
	public void newerAppIsDownloadedCheckedAndInstalled() throws Exception {
		File catalog = FirmwareTest.slowCatalog("AirSmart_2.apk");
		AirSmartMain main = Phone.start();
		Phone.until("the update dialog", 10000, () -> Phone.dialog().contains("A new version is available"));
		// In this dialog the negative button is the one that leads to the download and install.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		File apk = new File(main.getFilesDir(), "AirSmart_2.apk");
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns it; the next queued intent itself must be the view intent.
		Phone.until("the install", 10000, () -> shadowOf(main).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// Equal MD5 digests mean all 8 MiB arrived unchanged.
		assertEquals(FirmwareTest.md5(new File(catalog, "AirSmart_2.apk")), FirmwareTest.md5(apk));
		assertTrue(apk.isFile());

		// Offered again, and cancelled while it downloads: nothing is installed.
		AirSmartMain.Start_handler.sendEmptyMessage(8);
		// The install intent was already taken off the queue above, so the null below shows that
		// the cancelled download started nothing.
		FirmwareTest.cancelDownload("A new version is available", AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
