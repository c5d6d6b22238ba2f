/*
 * Runs the real launch path once against fixed stub pages and reports the result as printed text
 * and an image. The page addresses are set before launch, and the server stops only after
 * awaitTasks has let the syncs fetch and store their results.
 */
package com.bralalio.trumbone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalio.trumbone.ringtones.prefs.AdPreferences;
import com.bralalio.trumbone.ringtones.promo.WebPageReader;
import com.bralalio.trumbone.ringtones.remote.config.WebScraper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import pages.PageServer;

/**
 * The app's start under Robolectric, its host here; not a test, so `mvn test` leaves it out. It
 * serves stubs/pages on 127.0.0.1:8765, points both page settings at them, launches the manifest's
 * launcher activity as Android does, prints what the home screen holds and what the two syncs
 * stored, and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Both stubs/pages and target are resolved against the working directory.
		PageServer pages = new PageServer(new File("stubs/pages"), 8765);
		WebScraper.pageUrl = pages.url("settings.html");
		WebPageReader.pageUrl = pages.url("promotions.html");
		Context context = RuntimeEnvironment.getApplication();
		Activity home = AppTestCase.launchHome();
		AppTestCase.awaitTasks();
		// Stopped after the syncs finish, not before, so their requests are still served.
		pages.stop();

		System.out.println("Launched " + home.getClass().getSimpleName() + ", the home screen holds:");
		// android.R.id.content holds the activity's own layout, leaving out the window decor.
		print(home.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		System.out.println("Ad-settings sync stored: banner " + AdPreferences.getAdmobBannerId(context)
				+ ", interstitial " + AdPreferences.getAdmobInterstitialId(context)
				+ ", date " + AdPreferences.getWordpressAdmobDate(context));
		System.out.println("Promo sync stored: flag " + AdPreferences.getAdKeyFlag(context) + ", date "
				+ AdPreferences.getAdKeyDate(context) + ", key " + AdPreferences.getAdKey(context));

		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and draw paints the whole window into
		// it.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// Ids print as resource entry names; TextViews add their text, and ImageViews their
		// content description when one is set.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				: view instanceof ImageView && view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + words);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level of children is indented two more spaces.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
