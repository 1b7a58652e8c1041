/*
 * Checks two play-button rules against the state the device reports. First every song is marked
 * unavailable, so Play must send the speaker nothing and the button must be clickable again
 * afterwards. Then, after further devices are selected, choosing Kitchen's renderer must give a
 * thread with songArg -1 and an empty list, so Play starts that renderer at row 0.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play button when no song of the list can be played, and on a play thread that was handed on. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	@Test
	public void playSkipsOnlyWhileASongCanPlayAndStartsAtTheTopOfAReusedThread() throws Exception {
		Phone.start();
		StandInDevice living = ShadowLibupnp.device("Living Room");
		Phone.select("Living Room");
		Phone.addAllSongs();

		// After a restart, before the scan has found them again, no song of the list is available.
		AirSmartMain.tHelp.AllNoUpdate();
		// Rebuilds the thread's temporary list from NowGId after the flags were cleared, so Play
		// sees a list with nothing available.
		AirSmartMain.nowThread.setTempPlayList(AirSmartMain.NowGId);
		ViewPagerFragment.Btn_Play.performClick();
		Phone.run(3000);
		// Index 0 of the playing array is the transport state; NO_MEDIA_PRESENT means no song was
		// ever sent to the device.
		assertEquals("the speaker is not sent anything", "NO_MEDIA_PRESENT", ShadowLibupnp.playing(living)[0]);
		assertTrue("the play request has ended", ViewPagerFragment.Btn_Play.isClickable());

		// A fourth device takes over the play thread of the first; its play button starts the first song.
		Phone.select("Kitchen");
		Phone.select("TV Renderer");
		StandInDevice kitchen = ShadowLibupnp.device("Kitchen");
		// The renderer's row is found by name under the TOP group of the DLNA list; its thread id
		// is the device udn with the _MR suffix.
		DevListFragment.otherDevList.performItemClick(null, Phone.row(DevListFragment.DLNADevlistItem, "TOP", "Kitchen"), 0);
		Phone.until("the kitchen's renderer to be current", 5000, () -> AirSmartMain.nowThread.thisGId.equals(kitchen.udn + "_MR"));
		// -1 means no row has been played yet on this thread, so the next Play starts at row 0.
		assertEquals(-1, AirSmartMain.nowThread.songArg);
		Phone.until("its own play list", 5000, () -> AirSmartMain.nowThread.MyPlaylist.isEmpty());
		Phone.addAllSongs();
		ViewPagerFragment.Btn_Play.performClick();
		Phone.until("the first song on the kitchen", 10000, () -> ShadowLibupnp.playing(kitchen)[0].equals("PLAYING"));
		assertEquals(AirSmartMain.nowThread.MyPlaylist.get(0).fileName, ShadowLibupnp.playing(kitchen)[2]);
	}
}
