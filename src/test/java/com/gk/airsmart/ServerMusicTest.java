/*
 * Browses a media server from the music library with TV Renderer current, then adds one track and
 * plays another. rows() reads the titles of the server's track list, and row(title) gives a
 * title's index or -1. The server list is refreshed once the search lock is free, then opened, and
 * a folder's tracks are picked by title, because their position is not fixed.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J14: a media server's folders and tracks, browsed, added and played on a renderer. */
@RunWith(RobolectricTestRunner.class)
public class ServerMusicTest {
	static List<Object> rows() {
		List<Object> out = new ArrayList<Object>();
		MusicLibFragment.DMS_ResourcesListItem.forEach(r -> out.add(r.get("ItemTitle")));
		return out;
	}

	/**
	 * -1 when the title is absent; the checks use > 0, because row 0 is the back row.
	 */
	static int row(String title) {
		return rows().indexOf(title);
	}

	@Test
	public void browseAddAndPlayServerTracks() throws Exception {
		Phone.start();
		Phone.select("TV Renderer");
		StandInDevice tv = ShadowLibupnp.device("TV Renderer");
		MusicLibFragment.gv_mainmenu.performItemClick(null, 1, 0);
		Phone.until("the server", 10000, () -> MusicLibFragment.ServerDev.size() == 1);
		assertEquals("Music Server", MusicLibFragment.ServerDev.get(0).get("GROUP"));
		// The refresh is pressed only after SearchDevLock is released, and the server must be
		// listed again after it.
		Phone.until("the search lock to be released", 10000, () -> !AirSmartMain.SearchDevLock);
		MusicLibFragment.dms_refresh.performClick();
		Phone.run(1000);
		Phone.until("the server again", 10000, () -> MusicLibFragment.ServerDev.size() == 1);

		// Position 0 is the server's group row; clicking it must expand it with Jazz and Rock as
		// children.
		MusicLibFragment.ServerExpandableList.performItemClick(null, 0, 0);
		Phone.until("the top folders", 10000, () -> MusicLibFragment.ServerChilds.get(0).size() == 2
				&& MusicLibFragment.ServerExpandableList.isGroupExpanded(0));
		assertEquals("Jazz", MusicLibFragment.ServerChilds.get(0).get(0).get("CHILD"));
		assertEquals("Rock", MusicLibFragment.ServerChilds.get(0).get(1).get("CHILD"));

		// Position 1 of the expanded list is its first child, Jazz, which opens that folder's
		// tracks on animator page 3.
		MusicLibFragment.ServerExpandableList.performItemClick(null, 1, 0);
		Phone.until("the folder's tracks", 10000, () -> row("Blue Loop") > 0 && row("Night Port") > 0);
		assertEquals(3, MusicLibFragment.animator.getDisplayedChild());

		MusicLibFragment.instance.dms_allfiles_list.performItemClick(null, row("Blue Loop"), 0);
		Phone.run(200);
		// Add puts the selected track in the list without playing it, and the list must hold
		// exactly one entry; the play button on the other track sends it to the renderer directly.
		MusicLibFragment.dms_filelist_add.performClick();
		Phone.until("the play list", 5000, () -> AirSmartMain.nowThread.MyPlaylist.size() == 1);
		MusicLibFragment.instance.dms_allfiles_list.performItemClick(null, row("Night Port"), 0);
		Phone.run(200);
		MusicLibFragment.dms_filelist_toplay.performClick();
		Phone.until("the track to play", 10000, () -> ShadowLibupnp.playing(tv)[0].equals("PLAYING"));
		assertEquals("Night Port", ShadowLibupnp.playing(tv)[2]);
		assertEquals("http://127.0.0.1:49220/media/Jazz/Night%20Port.wav", ShadowLibupnp.playing(tv)[1]);

		// The back row goes up to the server page.
		MusicLibFragment.instance.dms_allfiles_list.performItemClick(null, 0, 0);
		Phone.run(500);
		assertEquals(2, MusicLibFragment.animator.getDisplayedChild());
		assertEquals(View.VISIBLE, MusicLibFragment.ServerExpandableList.getVisibility());
	}
}
