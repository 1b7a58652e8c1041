/*
 * Runs one phone song through every transport control on the Living Room device and checks both
 * the device and the screen. playing() returns the device's reported array: 0 is the transport
 * state, 1 the URI, 2 the title and 3 the position. song(i) is the file name at row i of the
 * current thread's list, so each check ties what the device plays to the list order. The steps
 * must run in this order, because each one starts from the state the previous one left.
 */
package com.gk.airsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.fragments.ViewPagerFragment;
import com.gk.airsmart.lib.ShadowLibupnp;
import com.gk.airsmart.lib.StandInDevice;
import com.gk.airsmart.main.AirSmartMain;
import com.gk.airsmart.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: a phone song plays, pauses, resumes, skips, seeks, moves on at its end and stops. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/**
	 * Set only after Phone.start has run; playing() reads it.
	 */
	StandInDevice living;

	String[] playing() {
		return ShadowLibupnp.playing(living);
	}

	String song(int i) {
		return AirSmartMain.nowThread.MyPlaylist.get(i).fileName;
	}

	@Test
	public void playPauseSkipSeekNextAndStopOnASpeaker() throws Exception {
		Phone.start();
		living = ShadowLibupnp.device("Living Room");
		Phone.select("Living Room");
		Phone.addAllSongs();

		ViewPagerFragment.Btn_Play.performClick();
		Phone.until("the first song to play", 10000, () -> playing()[0].equals("PLAYING"));
		assertEquals(song(0), playing()[2]);
		// The elapsed time is compared as a string, which orders correctly only because it is the
		// fixed-width HH:MM:SS form.
		Phone.until("the now-playing page", 5000, () -> ViewPagerFragment.SongTitle.getText().toString().equals(song(0))
				&& ViewPagerFragment.nowTimeView.getText().toString().compareTo("00:00:01") >= 0);
		assertEquals(AirSmartMain.nowThread.MyPlaylist.get(0).artist, ViewPagerFragment.ArtistName.getText().toString());
		// The device list row's title shows the playing song; Phone.row finds the Living Room row
		// under the TOP group.
		Phone.until("the device list row", 10000, () -> song(0).equals(DevListFragment.GKDevlistItem
				.get(Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room")).get("ItemTitle")));

		ViewPagerFragment.Btn_Pause.performClick();
		Phone.until("the pause", 5000, () -> playing()[0].equals("PAUSED_PLAYBACK"));
		// While paused, the row's title carries a "Pause : " prefix in front of the song name.
		Phone.until("the paused row", 10000, () -> ("Pause : " + song(0)).equals(DevListFragment.GKDevlistItem
				.get(Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room")).get("ItemTitle")));
		Phone.run(2000);
		ViewPagerFragment.Btn_Play.performClick();
		Phone.until("the song to resume", 10000, () -> playing()[0].equals("PLAYING"));
		assertEquals(song(0), playing()[2]);

		Phone.run(2500);
		ViewPagerFragment.Btn_Next.performClick();
		Phone.until("the next song", 10000, () -> playing()[2].equals(song(1)) && playing()[0].equals("PLAYING"));
		Phone.run(2500);
		ViewPagerFragment.Btn_Prev.performClick();
		Phone.until("the previous song", 10000, () -> playing()[2].equals(song(0)) && playing()[0].equals("PLAYING"));

		// Seeking to 50% of the song's length.
		Phone.until("the song's length", 5000, () -> !ViewPagerFragment.sumTime.equals("00:00:00"));
		// sumTime is the length as HH:MM:SS, and toIntTime turns it into a number that can be
		// halved and compared with the device's position.
		int length = AirSmartMain.instance.toIntTime(ViewPagerFragment.sumTime);
		ViewPagerFragment.playingBar.setProgress(50);
		// setProgress alone does not seek, so onStopTrackingTouch is called by hand as if a drag
		// ended. For a 60-second song, progress 50 means the device position must be at least 30.
		shadowOf(ViewPagerFragment.playingBar).getOnSeekBarChangeListener().onStopTrackingTouch(ViewPagerFragment.playingBar);
		Phone.run(300);
		assertTrue(playing()[3], AirSmartMain.instance.toIntTime(playing()[3]) >= length / 2);

		// At its end the next song starts by itself.
		Phone.until("the song after it", 20000, () -> playing()[2].equals(song(1)) && playing()[0].equals("PLAYING"));

		// A long press on Pause stops playback instead of pausing it.
		ViewPagerFragment.Btn_Pause.performLongClick();
		Phone.until("the stop", 5000, () -> playing()[0].equals("STOPPED"));

		// The device list row's icons act on that speaker.
		rowIcon(R.id.ItemPlay).performClick();
		Phone.until("the row's play", 10000, () -> playing()[0].equals("PLAYING"));
		Phone.run(2500);
		rowIcon(R.id.ItemPause).performClick();
		Phone.until("the row's pause", 5000, () -> playing()[0].equals("PAUSED_PLAYBACK"));
	}

	/**
	 * Builds a new row view for the Living Room entry of the device list and returns the icon with
	 * the given id; that icon's click acts on the row's device.
	 */
	static View rowIcon(int id) {
		int top = Phone.row(DevListFragment.GKDevlistItem, "TOP", "Living Room");
		return DevListFragment.myGKdevList_adapter.getView(top, null, DevListFragment.myDevList).findViewById(id);
	}
}
