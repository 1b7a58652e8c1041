/*
 * Checks the device lists. GKDevlistItem holds the speakers, DLNADevlistItem the renderers, and an
 * APTOP row is built from a Wi-Fi scan network in set-up mode. Kitchen is then renamed on its
 * StandInDevice and the list refreshed; afterwards a Pantry row must be in both lists and no
 * Kitchen row remain. Finally Living Room is selected and stops answering, and its ONE row's
 * OnLine value must turn to 0. Rows are found by Phone.row on the LayOut and ItemDEV keys.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the lists of speakers, renderers and speakers in set-up mode; refresh; a vanished device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	@Test
	public void listsRefreshAndMarkAVanishedDeviceOffline() throws Exception {
		Phone.start();
		// Up to 20 seconds, since the speakers, the renderer and the set-up network are all found
		// asynchronously.
		Phone.until("the lists", 20000, () -> Phone.row(DevListFragment.GKDevlistItem, "ONE", "Kitchen") >= 0
				&& Phone.row(DevListFragment.DLNADevlistItem, "ONE", "TV Renderer") >= 0
				&& Phone.row(DevListFragment.GKDevlistItem, "APTOP", "airsmart-44A3") >= 0);
		int top = Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room");
		assertEquals("No music", DevListFragment.GKDevlistItem.get(top).get("ItemTitle"));
		int ap = Phone.row(DevListFragment.GKDevlistItem, "APTOP", "airsmart-44A3");
		assertTrue("the speaker in set-up mode from the Wi-Fi scan", ap >= 0);
		assertEquals("Speaker in set-up mode", DevListFragment.GKDevlistItem.get(ap).get("ItemTitle"));

		// The speaker is renamed from elsewhere; a refresh searches again and rebuilds the lists.
		ShadowLibupnp.device("Kitchen").name = "Pantry";
		// Waiting for SearchDevLock to clear keeps the refresh click from landing while the first
		// search still holds the lock.
		Phone.until("the search lock to be released", 10000, () -> !AirSmartMain.SearchDevLock);
		AirSmartMain.Icon_Refresh.performClick();
		Phone.until("the refreshed list", 20000, () -> Phone.row(DevListFragment.GKDevlistItem, "ONE", "Pantry") >= 0
				&& Phone.row(DevListFragment.DLNADevlistItem, "ONE", "Pantry") >= 0);
		assertEquals(-1, Phone.row(DevListFragment.GKDevlistItem, "ONE", "Kitchen"));

		// The selected speaker stops answering: its play thread notices and it is marked offline.
		int living = Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room");
		DevListFragment.myDevList.performItemClick(null, living, 0);
		// 1.5 seconds lets the selection take effect before the speaker goes offline.
		Phone.run(1500);
		StandInDevice d = ShadowLibupnp.device("Living Room");
		d.online = false;
		Phone.until("the speaker marked offline", 20000, () -> {
			int one = Phone.row(DevListFragment.GKDevlistItem, "ONE", "Living Room");
			// Integer.valueOf(0).equals gives false instead of throwing while the OnLine key is
			// still missing.
			return one >= 0 && Integer.valueOf(0).equals(DevListFragment.GKDevlistItem.get(one).get("OnLine"));
		});
	}
}
