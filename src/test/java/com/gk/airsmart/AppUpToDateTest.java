/*
 * Checks that when the update catalog offers an app version no newer than the installed one, the
 * start shows no update offer and deletes earlier downloads from the app's files directory. The
 * catalog is built in a temporary directory and its path is set in the update.dir system property
 * before Phone.start, so the catalog is in place when the app starts.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** J12 when the update server has nothing newer: no offer, and old downloads are removed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpToDateTest {
	@Test
	public void noNewerAppRemovesOldDownloads() throws Exception {
		File catalog = Files.createTempDirectory("update").toFile();
		// The file holds the bytes of AirSmart_2.apk, but the catalog entry below gives it version
		// 1.
		Files.copy(new File("stubs/update/AirSmart_2.apk").toPath(), new File(catalog, "AirSmart_1.apk").toPath());
		Files.write(new File(catalog, "catalog.json").toPath(),
				"{\"app\": {\"version\": 1, \"info\": \"AirSmart 1\", \"file\": \"AirSmart_1.apk\"}, \"firmware\": {}}".getBytes());
		System.setProperty("update.dir", catalog.getPath());
		Context app = RuntimeEnvironment.getApplication();
		// One finished download and one partial .tmp file are planted before the start, so both
		// kinds must be removed.
		File oldApk = new File(app.getFilesDir(), "AirSmart_2.apk"), oldPart = new File(app.getFilesDir(), "AirSmart_3.tmp");
		Files.write(oldApk.toPath(), new byte[] { 1 });
		Files.write(oldPart.toPath(), new byte[] { 2 });

		Phone.start();
		Phone.until("the old downloads removed", 10000, () -> !oldApk.exists() && !oldPart.exists());
		// One more second gives a late update dialog time to appear before the assertions.
		Phone.run(1000);
		assertFalse(Phone.dialog().contains("A new version is available"));
		assertTrue(Phone.dialog().contains("not registered"));
	}
}
