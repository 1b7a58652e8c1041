/*
 * Checks the music library using the three songs Phone.start copies into external storage. It
 * opens the all-files list and tries to add a song with no device selected, expecting a toast. It
 * then selects Living Room and adds one ticked song. Next it ticks all the songs and plays them,
 * checking which entry and URL the speaker receives. Finally a refresh from the overflow menu
 * rebuilds the list and clears the ticks.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J13: the phone's songs in the library, added to and played on the selected device. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
	@Test
	public void phoneSongsAreListedAddedAndPlayed() throws Exception {
		Phone.start();
		Phone.until("the phone's songs", 20000, () -> MusicLibFragment.ResourcesListItem.size() == 3);
		// The first grid item opens the all-files list, shown as the animator's child 1.
		MusicLibFragment.gv_mainmenu.performItemClick(null, 0, 0);
		Phone.run(500);
		int first = -1;
		// The library order is not fixed, so the row is found by title; if no row matches, first
		// stays -1 and the get below throws.
		for (int i = 0; i < 3; i++) {
			first = "First Song.wav".equals(MusicLibFragment.ResourcesListItem.get(i).get("ItemTitle")) ? i : first;
		}
		assertEquals("Phone Artist", MusicLibFragment.ResourcesListItem.get(first).get("ItemArtist"));
		assertEquals(1, MusicLibFragment.animator.getDisplayedChild());

		// No device yet: the app asks for one.
		MusicLibFragment.allfiles_list.performItemClick(null, first, 0);
		Phone.run(200);
		MusicLibFragment.filelist_add.performClick();
		Phone.run(200);
		assertEquals("Select a device first", ShadowToast.getTextOfLatestToast());

		Phone.until("the speakers", 10000, () -> Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room") >= 0);
		DevListFragment.myDevList.performItemClick(null, Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room"), 0);
		Phone.run(1500);
		MusicLibFragment.filelist_add.performClick();
		// Exactly one entry, so the earlier attempt with no device selected added nothing.
		Phone.until("the play list", 5000, () -> AirSmartMain.nowThread.MyPlaylist.size() == 1);
		Phone.until("the toast", 3000, () -> "Added 1 songs to the play list".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("First Song.wav", AirSmartMain.nowThread.MyPlaylist.get(0).fileName);
		// The tick on the added song is cleared once it has been added.
		assertFalse("the ticks are cleared", MusicLibFragment.mCheck_List.get(first));

		// All of them, played now: the first of the new songs starts on the speaker.
		MusicLibFragment.filelist_all.performClick();
		Phone.run(200);
		MusicLibFragment.filelist_toplay.performClick();
		Phone.until("the play list", 5000, () -> AirSmartMain.nowThread.MyPlaylist.size() == 4);
		// Element 0 of the speaker's playing state is the transport state, 1 the URL and 2 the
		// title.
		Phone.until("the speaker to play", 10000,
				() -> ShadowLibupnp.playing(ShadowLibupnp.device("Living Room"))[0].equals("PLAYING"));
		String[] playing = ShadowLibupnp.playing(ShadowLibupnp.device("Living Room"));
		// Index 1 is the first newly added song: First Song.wav was already at index 0, and the
		// three songs were appended after it.
		String song = AirSmartMain.nowThread.MyPlaylist.get(1).fileName;
		assertEquals(song, playing[2]);
		// Spaces in the file name are sent as %20, so First Song.wav ends the URL as
		// First%20Song.wav.
		assertEquals("http://127.0.0.1:49590/share0/Music/" + song.replace(" ", "%20"), playing[1]);

		// The overflow menu's refresh builds the list again.
		MusicLibFragment.allfiles_list.performItemClick(null, 2, 0);
		Phone.run(200);
		assertTrue(MusicLibFragment.mCheck_List.get(2));
		MusicLibFragment.filelist_more.performClick();
		PopupMenu pop = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's own listener is called with the ref item, just as a tap on that item would
		// call it.
		shadowOf(pop).getOnMenuItemClickListener().onMenuItemClick(pop.getMenu().findItem(R.id.ref));
		Phone.run(500);
		assertEquals(3, MusicLibFragment.ResourcesListItem.size());
		// The tick set on row 2 above is gone after the rebuild.
		assertFalse(MusicLibFragment.mCheck_List.get(2));
	}
}
