/*
 * Walks the streaming screens of MusicLibFragment with isVIP set before start. Sign-in is
 * completed by hand: the activity that main starts for a result is built from its intent, and its
 * result is fed back to main. grid() turns the grid adapter's items into names, whichever of the
 * three JSON item types the current view holds, and tracks() lists the track titles. The test
 * polls both while it moves through heavy rotation, new releases and the two kinds of search, and
 * plays one track.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;

import com.gk.airsmart.fragments.MusicLibFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.rdio.json.rdioJsonHeavyRotation;
import com.gk.airsmart.rdio.json.rdioJsonNewReleases;
import com.gk.airsmart.rdio.json.rdioJsonSearch;
import com.rdio.android.api.OAuth1WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J16: behind the VIP gate, Rdio signs in, lists, searches, and a chosen track plays. */
@RunWith(RobolectricTestRunner.class)
public class RdioTest {
	/**
	 * The item's type decides the getter; an item that is neither a heavy-rotation nor a
	 * new-release entry is read as a search result.
	 */
	static List<String> grid() {
		List<String> names = new ArrayList<String>();
		Adapter a = MusicLibFragment.gv_rdio.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			names.add(o instanceof rdioJsonHeavyRotation ? ((rdioJsonHeavyRotation) o).getName()
					: o instanceof rdioJsonNewReleases ? ((rdioJsonNewReleases) o).getName() : ((rdioJsonSearch) o).getName());
		}
		return names;
	}

	static List<Object> tracks() {
		List<Object> titles = new ArrayList<Object>();
		MusicLibFragment.rdioResourcesListItem.forEach(r -> titles.add(r.get("ItemTitle")));
		return titles;
	}

	@Test
	public void signInListSearchAndPlayATrack() throws Exception {
		// Set before Phone.start, so start-up and every later screen see the VIP flag.
		AirSmartMain.isVIP = true;
		AirSmartMain main = Phone.start();
		Phone.select("Living Room");

		// The Rdio tile signs in: the phone runs the sign-in page and hands its answer back.
		MusicLibFragment.gv_mainmenu.performItemClick(null, 2, 0);
		Phone.run(300);
		// getNextStartedActivityForResult takes the request main started. Running that activity
		// and passing its result code and intent to receiveResult replays the round trip main
		// would get.
		ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
		Activity page = Robolectric.buildActivity(OAuth1WebViewActivity.class, signIn.intent).setup().get();
		shadowOf(main).receiveResult(signIn.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// Child 4 of the animator is the service's home list, and it must hold three entries.
		Phone.until("the Rdio home list", 5000, () -> MusicLibFragment.animator.getDisplayedChild() == 4
				&& MusicLibFragment.RdioListItem.size() == 3);
		// getPreferences(0) is main's private preference file; the access token must be stored
		// there once the result comes back.
		assertNotNull("the tokens are kept", main.getPreferences(0).getString("prefs.accesstoken", null));

		MusicLibFragment.rdiofiles_list.performItemClick(null, 0, 0);
		Phone.until("heavy rotation", 5000, () -> grid().size() == 3);
		assertEquals(List.of("Loopback Sessions", "Quiet Network", "Local Host Live"), grid());

		MusicLibFragment.gv_rdio.performItemClick(null, 0, 0);
		Phone.until("the album's tracks", 5000, () -> tracks().size() == 3);
		assertEquals(List.of("Ping", "Echo Reply", "Time to Live"), tracks());
		// Row 1 selects the second track; the play button then sends it, and the URI the device
		// gets must start with the local address and that track's path.
		MusicLibFragment.rdioallfiles_list.performItemClick(null, 1, 0);
		Phone.run(200);
		MusicLibFragment.rdiofilelist_toplay.performClick();
		Phone.until("the track on the speaker", 10000,
				() -> ShadowLibupnp.playing(ShadowLibupnp.device("Living Room"))[0].equals("PLAYING"));
		String[] playing = ShadowLibupnp.playing(ShadowLibupnp.device("Living Room"));
		assertEquals("Echo Reply", playing[2]);
		assertTrue(playing[1], playing[1].startsWith("http://127.0.0.1:49590/rdio/t301"));

		// New releases of this week.
		MusicLibFragment.rdiofilelist_back.performClick();
		MusicLibFragment.rdiogrid_back.performClick();
		MusicLibFragment.rdiofiles_list.performItemClick(null, 1, 0);
		Phone.until("new releases", 5000, () -> grid().size() == 3);
		// Each isSelection flag is set to true before its programmatic setSelection, the same way
		// for every spinner in this test; entry 1 narrows new releases to this week.
		MusicLibFragment.instance.grid_Spinner_isSelection = true;
		MusicLibFragment.instance.grid_Spinner.setSelection(1);
		Phone.until("this week's", 5000, () -> grid().equals(List.of("Loopback Sessions")));

		// Search albums, then tracks.
		MusicLibFragment.rdiogrid_back.performClick();
		MusicLibFragment.instance.search_Spinner_isSelection = true;
		// Search entry 1 finds albums, which show in the grid; entry 4 finds tracks, which show in
		// the track list.
		MusicLibFragment.instance.rdioSearch_spinner.setSelection(1);
		Phone.run(300);
		MusicLibFragment.instance.rdioSearch_input.setText("local");
		MusicLibFragment.icon_RdioSearch.performClick();
		Phone.until("the albums found", 5000, () -> grid().equals(List.of("Local Host Live")));
		MusicLibFragment.rdiogrid_back.performClick();
		MusicLibFragment.instance.rdioSearch_spinner.setSelection(4);
		Phone.run(300);
		MusicLibFragment.instance.rdioSearch_input.setText("time");
		MusicLibFragment.icon_RdioSearch.performClick();
		Phone.until("the tracks found", 5000, () -> tracks().equals(List.of("Time to Live")));
	}
}
