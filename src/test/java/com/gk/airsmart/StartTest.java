/*
 * Checks the first start: the play screen is attached, both device lists fill, the search dialog
 * closes, and the licence dialog's positive button closes it without finishing the activity.
 * Dialogs are told apart by the text on their screens, not by their type.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1: the start shows the play screen, a search that ends, the licence answer and the devices. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsPlayScreenLicenceAnswerAndDevices() throws Exception {
		AirSmartMain main = Phone.start();
		Phone.until("the speakers in the device list", 20000, () -> DevListFragment.GKDevlistItem.size() >= 4
				&& DevListFragment.DLNADevlistItem.size() >= 6);

		// A window token means the play control is attached to a shown window.
		assertNotNull(main.findViewById(com.gk.airsmart.main.R.id.ctrl_play).getWindowToken());
		String rows = DevListFragment.GKDevlistItem.toString() + DevListFragment.DLNADevlistItem;
		for (String name : new String[] { "Living Room", "Kitchen", "TV Renderer" }) {
			assertTrue(name, rows.contains(name));
		}
		// Rows print as maps, so ItemDEV=Study would appear only if the Study speaker had a row.
		assertFalse("a speaker on its own set-up network is not found", rows.contains("ItemDEV=Study"));
		Dialog search = null, licence = null;
		// Looks at every dialog shown since the start; a later match replaces an earlier one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			String text = Phone.screen(d.getWindow().getDecorView());
			search = text.contains("Searching for devices") ? d : search;
			licence = text.contains("not registered") ? d : licence;
		}
		assertFalse("the search dialog closes", search.isShowing());
		assertTrue(licence.isShowing());
		((android.app.AlertDialog) licence).getButton(Dialog.BUTTON_POSITIVE).performClick();
		Phone.run(300);
		assertFalse(licence.isShowing());
		// instance must still be this activity after the answer.
		assertEquals(main, AirSmartMain.instance);
		assertFalse("the licence answer does not exit", main.isFinishing());
	}
}
