/*
 * Checks the exit path. A back key press, down then up, opens a confirmation dialog, and its
 * positive button finishes the main activity. Afterwards AirSmartMain's static upnp and
 * nowThreadList must be null and its executor shut down. The next started activity must be logo
 * with FLAG_ACTIVITY_CLEAR_TOP. logo is then built with that intent and must finish at once
 * without starting anything else.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.logo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J17: the back key asks, and the confirmed exit shuts everything down and ends at logo. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void backKeyConfirmedExitsTheApp() throws Exception {
		AirSmartMain main = Phone.start();
		// At least four rows means discovery has settled, so the shutdown runs with the search
		// done.
		Phone.until("the speakers", 20000, () -> DevListFragment.GKDevlistItem.size() >= 4);

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// 200 ms lets the confirmation dialog show before it is read.
		Phone.run(200);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Phone.dialog().contains("Exit AirSmart?"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.until("the app to finish", 20000, main::isFinishing);

		assertNull("UPnP has exited", AirSmartMain.upnp);
		assertNull("the play threads are stopped", AirSmartMain.nowThreadList);
		assertTrue(AirSmartMain.executorService.isShutdown());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(logo.class.getName(), next.getComponent().getClassName());
		// A bitwise test, since the intent may carry other flags besides FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// setup takes logo through create, start and resume with the exit intent, which is where
		// it must decide to finish.
		Activity last = Robolectric.buildActivity(logo.class, next).setup().get();
		assertTrue("logo only finishes", last.isFinishing());
		assertNull(shadowOf(last).getNextStartedActivity());
	}
}
