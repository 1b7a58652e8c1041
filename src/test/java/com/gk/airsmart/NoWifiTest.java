/*
 * Starts the app without Wi-Fi. The SSID must stay empty, a no-network dialog must show, and no
 * device rows may appear, even after a refresh. Joining the home network through Phone.connect
 * must then start a search that finds Living Room, with NetReceiver.SSID set to home.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.lib.NetReceiver;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start without Wi-Fi: the user is told, nothing is searched, and joining a network starts it. */
@RunWith(RobolectricTestRunner.class)
public class NoWifiTest {
	@Test
	public void startWaitsForWifi() throws Exception {
		Phone.start(false);
		// Two seconds give the app time to notice that there is no network and to show the dialog.
		Phone.run(2000);
		assertEquals("", NetReceiver.SSID);
		assertTrue(Phone.dialog().contains("No Wi-Fi network found"));
		assertEquals(0, DevListFragment.GKDevlistItem.size());
		AirSmartMain.Icon_Refresh.performClick();
		Phone.run(500);
		assertEquals("the refresh button only checks the network again", 0, DevListFragment.GKDevlistItem.size());

		// connect also sends the connectivity broadcast, which is what must start the search.
		Phone.connect(Phone.home);
		Phone.until("the search on the new network", 20000, () -> Phone.member("Living Room") >= 0);
		assertEquals(Phone.home, NetReceiver.SSID);
	}
}
