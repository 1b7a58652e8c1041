/*
 * Makes a speaker group, then a renderer, then a device picked from the play screen's spinner the
 * current target. Each time the test checks the thread id and the main volume bar. Living Room's
 * volume is preset so that the bar's step can be traced.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J3: a speaker group, a renderer, or a device from the play screen's spinner becomes current. */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
	@Test
	public void selectingAGroupOrARendererMakesItCurrent() throws Exception {
		AirSmartMain main = Phone.start();
		Phone.until("the lists", 20000, () -> Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room") >= 0
				&& Phone.row(DevListFragment.DLNADevlistItem, "TOP", "TV Renderer") >= 0);
		StandInDevice living = ShadowLibupnp.device("Living Room");
		// 35 on the device's scale is step 7 on the main bar, because each step of the 20-step bar
		// is 5.
		living.volume = 35;

		DevListFragment.myDevList.performItemClick(null, Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room"), 0);
		Phone.until("the play list page", 5000, () -> !main.getSlidingMenu().isMenuShowing());
		assertEquals("Living Room", ShadowToast.getTextOfLatestToast());
		assertEquals(living.udn, AirSmartMain.NowGId);
		assertEquals(living.udn, AirSmartMain.nowThread.thisGId);
		assertEquals("the group is sent to its member", living.udn, living.groupId);
		Phone.until("the volume in the main bar", 5000, () -> ViewPagerFragment.volume_seekbar.getProgress() == 7);
		assertEquals("the empty play list", View.VISIBLE, ViewPagerFragment.mPlayList_null.getVisibility());

		StandInDevice tv = ShadowLibupnp.device("TV Renderer");
		DevListFragment.otherDevList.performItemClick(null, Phone.row(DevListFragment.DLNADevlistItem, "TOP", "TV Renderer"), 0);
		Phone.run(1000);
		assertEquals("TV Renderer", ShadowToast.getTextOfLatestToast());
		assertEquals(tv.udn, AirSmartMain.nowThread.thisGId);
		assertEquals(4, ViewPagerFragment.volume_seekbar.getProgress());

		// From the play screen's spinner, staying on the now-playing page.
		ViewPagerFragment.myViewPager.setCurrentItem(1);
		// mDevList holds the spinner's names in spinner order, so the index of a name there is its
		// selection position.
		int kitchen = Arrays.asList(AirSmartMain.mDevList).indexOf("Kitchen");
		assertTrue(Arrays.toString(AirSmartMain.mDevList), kitchen >= 0);
		// The flag is raised before the programmatic selection, the same way the other spinners
		// are driven in these tests.
		AirSmartMain.Dev_Spinner_isSelection = true;
		ViewPagerFragment.Play_Dev_Spinner.setSelection(kitchen);
		Phone.run(1500);
		// The spinner picks Kitchen's renderer, whose thread id is its udn plus _MR, not the
		// speaker's group id.
		assertEquals(ShadowLibupnp.device("Kitchen").udn + "_MR", AirSmartMain.nowThread.thisGId);
		assertEquals(10, ViewPagerFragment.volume_seekbar.getProgress());
		// The pager must stay on page 1 here, whereas a tap in the device list leaves the sliding
		// menu for the play list page.
		assertEquals(1, ViewPagerFragment.myViewPager.getCurrentItem());
	}
}
