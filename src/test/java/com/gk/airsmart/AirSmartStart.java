/*
 * One test with no assertions: it passes unless a step throws, and its real output is the printed
 * report. The order matters: the app runs first, then toasts, dialogs and the two static row lists
 * of DevListFragment are printed, and only then is the sliding menu switched to each of its three
 * panes for a capture.
 */
package com.gk.airsmart;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gk.airsmart.fragments.DevListFragment;
import com.gk.airsmart.main.AirSmartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The program's start under Robolectric, the app's host: the phone is set up, the launcher
 * starts the app, which runs for start.seconds; then what the screen shows is printed and
 * screenshots are written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirSmartStart {
	@Test
	public void start() throws Exception {
		AirSmartMain main = Phone.start();
		// Integer.getInteger reads the system property -Dstart.seconds, 40 by default: 40 gives
		// 40000 ms, and the 1000L keeps the product a long.
		Phone.run(Integer.getInteger("start.seconds", 40) * 1000L);

		System.out.println("==== Toasts");
		for (String t : Phone.toasts) {
			System.out.println(t);
		}
		System.out.println("==== Dialogs");
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Closed dialogs are listed too; each dialog's text is flattened to one line, with " |
			// " between its lines.
			System.out.println((d.isShowing() ? "[showing] " : "[closed]  ") + Phone.screen(d.getWindow().getDecorView()).trim().replace("\n", " | "));
		}
		System.out.println("==== Device list: my speakers");
		for (HashMap<String, Object> row : DevListFragment.GKDevlistItem) {
			System.out.println(row.get("LayOut") + "  " + row.get("GroupName") + " / " + row.get("ItemDEV") + " : " + row.get("ItemTitle") + " - " + row.get("ItemArtist"));
		}
		System.out.println("==== Device list: other devices");
		for (HashMap<String, Object> row : DevListFragment.DLNADevlistItem) {
			System.out.println(row.get("LayOut") + "  " + row.get("ItemDEV") + " : " + row.get("ItemTitle"));
		}
		File dir = new File("target/screens");
		// A folder left from an earlier run is reused, and files already in it are overwritten.
		dir.mkdirs();
		main.getSlidingMenu().showContent();
		show(main, new File(dir, "play.png"));
		main.getSlidingMenu().showMenu();
		show(main, new File(dir, "devices.png"));
		main.getSlidingMenu().showSecondaryMenu();
		show(main, new File(dir, "music.png"));
		System.out.println("==== Screenshots in " + dir);
	}

	/** Prints the screen's text and writes its picture. */
	static void show(AirSmartMain main, File file) throws Exception {
		// Letting the app run half a second first gives the pane change time to take effect before
		// the capture.
		Phone.run(500);
		View root = main.getWindow().getDecorView();
		System.out.println("==== Screen " + file.getName());
		System.out.print(Phone.screen(root));
		// The bitmap takes the decor view's current size; a view not yet laid out, with width or
		// height 0, makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
