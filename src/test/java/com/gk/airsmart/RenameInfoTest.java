/*
 * Covers the rename and info entries of a speaker's menu, using Kitchen. answer() fills the rename
 * field of the newest dialog and presses OK. An empty name must bring the prompt back, and a real
 * name must reach the device and the group list. Menu entry 2 opens Rename and entry 5 opens the
 * info dialog.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8 and J10: renaming a speaker, and its info dialog. */
@RunWith(RobolectricTestRunner.class)
public class RenameInfoTest {
	static void answer(String name) throws InterruptedException {
		// It is always the newest dialog, so after a refused name this is the prompt shown again.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.rename)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(500);
	}

	@Test
	public void renameAndInfo() throws Exception {
		AirSmartMain main = Phone.start();
		StandInDevice kitchen = ShadowLibupnp.device("Kitchen");

		Phone.menu(main, "Kitchen", 2);
		assertTrue(Phone.dialog().contains("Rename"));
		answer("");
		assertTrue("an empty name is refused", Phone.dialog().contains("Enter a name"));
		answer("Pantry");
		Phone.until("the new name on the speaker and in the list", 20000,
				() -> kitchen.name.equals("Pantry") && Phone.member("Pantry") >= 0);

		// From here on the speaker is found by its new name only.
		Phone.menu(main, "Pantry", 5);
		Phone.until("the info dialog", 5000, () -> Phone.dialog().contains("Manufacturer"));
		String info = Phone.dialog();
		for (String line : new String[] { "Pantry", "Manufacturer: GK Audio", "Model: ME01S", "Software version: 7",
				"Region: TW", "IP: 127.0.0.1:49202", "MAC: 00:11:22:33:44:A2", "Standby: OFF", "Source: WiFi" }) {
			assertTrue(line + " in " + info, info.contains(line));
		}
		// NowName must carry the new name as well as the list.
		assertEquals("Pantry", AirSmartMain.NowName);
	}
}
