/*
 * Drives the wallpaper side of the app through Robolectric, using the screens, helpers and shared
 * context of AppTestCase. Most tests first run WallpaperOptimizeTask, which writes one
 * screen-sized JPEG per catalog item into StorageHelper's folder. It runs either from the home
 * button, with its progress dialog and toast, or by a direct call to processWallpapers. The list,
 * viewer, set and save tests then compare pixels of what they show or write against those files.
 * Colours are always read at pixel (5, 5), so each check assumes the wallpapers differ there.
 */
package com.bralalio.trumbone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ringtones.AHAomeActivity;
import com.bralalio.trumbone.ringtones.data.AppConstants;
import com.bralalio.trumbone.wallpaper.BABllWallpaperActivity;
import com.bralalio.trumbone.wallpaper.BFBullView;
import com.bralalio.trumbone.wallpaper.model.WallpaperGroup;
import com.bralalio.trumbone.wallpaper.model.WallpaperItem;
import com.bralalio.trumbone.wallpaper.process.ScreenDensity;
import com.bralalio.trumbone.wallpaper.process.StorageHelper;
import com.bralalio.trumbone.wallpaper.process.WallpaperCatalog;
import com.bralalio.trumbone.wallpaper.process.WallpaperOptimizeTask;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 12 to 16: optimisation, list, viewer, set and save, then the rules they rest on. */
public class WallpapersTest extends AppTestCase {

	/**
	 * Toast shown after an optimisation started from home succeeds; it is compared verbatim, so it
	 * must match the app's text exactly, spacing included.
	 */
	static final String DONE = "Wallpaper processing successfull!!Please click on the Wallpapers button again";
	/**
	 * Toast shown after a failed optimisation; the trailing space is part of the expected text.
	 */
	static final String FAILED = "Wallpaper Processing failed , retry again please. ";

	/**
	 * Optimised JPEG for a catalog number; numbers start at 1, so list position p maps to output(p
	 * + 1).
	 */
	File output(int number) {
		return new File(StorageHelper.getStoragePath(context), "wp" + number + ".jpg");
	}

	/** Taps the wallpapers button before optimisation and waits for the toast. */
	void optimiseFromHome(AHAomeActivity home) throws Exception {
		// Clearing the previous toast keeps an earlier toast from satisfying the wait below.
		ShadowToast.reset();
		home.findViewById(R.id.songs_page_more_from_web).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Both conditions are needed: the toast shows the task reported, and the hidden dialog
		// shows the work ended, on success and on failure alike.
		await(() -> ShadowToast.getLatestToast() != null && !progress.isShowing());
		assertFalse(progress.isShowing());
	}

	/** Opens the wallpaper list once the wallpapers are optimised. */
	BABllWallpaperActivity openList() {
		// Optimising group "1" directly first makes the home button open the list instead of
		// starting another optimisation.
		new WallpaperOptimizeTask(context, WallpaperCatalog.findGroup("1")).processWallpapers();
		return tapInto(launchHome(), R.id.songs_page_more_from_web);
	}

	BFBullView openViewer(int position) throws Exception {
		BABllWallpaperActivity list = openList();
		ListView rows = list.findViewById(R.id.innerAllRingtoneList);
		// The click reaches the list's item listener; the started intent's "Position" extra must
		// equal the tapped position before the viewer is launched from it.
		rows.performItemClick(row(rows, position), position, 0);
		Intent viewer = shadowOf(list).getNextStartedActivity();
		assertEquals(position, viewer.getIntExtra("Position", -1));
		return start(viewer);
	}

	int shownColour(BFBullView viewer) {
		// Reads the bitmap behind the viewer's image view, so the view must hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.wallpaperview)).getDrawable()).getBitmap().getPixel(5, 5);
	}

	int colourOf(int number) {
		return BitmapFactory.decodeFile(output(number).getPath()).getPixel(5, 5);
	}

	@Test
	public void firstTapOptimisesEveryWallpaperForTheScreen() throws Exception {
		AHAomeActivity home = launchHome();
		optimiseFromHome(home);
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
		// All twenty items are checked; under the default test screen each comes out at 640 by
		// 480.
		for (int number = 1; number <= 20; number++) {
			Bitmap jpeg = BitmapFactory.decodeFile(output(number).getPath());
			assertEquals(640, jpeg.getWidth());
			assertEquals(480, jpeg.getHeight());
		}
		assertTrue(WallpaperCatalog.isGroupOptimised("1", context));
		// Optimising does not open the list; only a later tap does.
		assertNull(shadowOf(home).getNextStartedActivity());
		// Deleting a single output, the last one, is enough to make the group count as not
		// optimised.
		output(20).delete();
		assertFalse(WallpaperCatalog.isGroupOptimised("1", context));
	}

	@Test
	public void aFailedOptimisationToastsAndTheNextTapTriesAgain() throws Exception {
		File folder = new File(StorageHelper.getStoragePath(context));
		// A plain file sits where the storage folder should be, and the first optimisation fails;
		// deleting it lets the next tap succeed without restarting home.
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		AHAomeActivity home = launchHome();
		optimiseFromHome(home);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		folder.delete();
		optimiseFromHome(home);
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listShowsTheTwentyWallpapersAsRoundThumbnails() throws Exception {
		BABllWallpaperActivity list = openList();
		ListView rows = list.findViewById(R.id.innerAllRingtoneList);
		assertEquals(20, rows.getAdapter().getCount());
		ImageView thumbnail = row(rows, 0).findViewById(R.id.list_image);
		await(() -> thumbnail.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertTrue(thumbnail.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertBanner(list);
	}

	@Test
	public void viewerMovesWithButtonsAndSwipes() throws Exception {
		BFBullView viewer = openViewer(1);
		assertBanner(viewer);
		// Position 1 shows wp2. Next moves to wp3, two taps back reach wp1, and a third back only
		// toasts.
		assertEquals(colourOf(2), shownColour(viewer));
		viewer.findViewById(R.id.btn_next).performClick();
		assertEquals(colourOf(3), shownColour(viewer));
		viewer.findViewById(R.id.btn_prev).performClick();
		viewer.findViewById(R.id.btn_prev).performClick();
		assertEquals(colourOf(1), shownColour(viewer));
		viewer.findViewById(R.id.btn_prev).performClick();
		assertEquals("First image", ShadowToast.getTextOfLatestToast());
		// A 150 px drag to the left moves forward and 150 px to the right moves back, while the 50
		// px drag below leaves the image in place.
		swipe(viewer, 400, 250);
		assertEquals(colourOf(2), shownColour(viewer));
		swipe(viewer, 250, 400);
		assertEquals(colourOf(1), shownColour(viewer));
		swipe(viewer, 300, 250);
		assertEquals(colourOf(1), shownColour(viewer));
	}

	@Test
	public void nextStopsAtTheLastImage() throws Exception {
		// Position 19 is the last of twenty, so next only toasts and wp20 stays shown.
		BFBullView viewer = openViewer(19);
		viewer.findViewById(R.id.btn_next).performClick();
		assertEquals("Last image", ShadowToast.getTextOfLatestToast());
		assertEquals(colourOf(20), shownColour(viewer));
	}

	static void swipe(BFBullView viewer, float fromX, float toX) {
		ImageView view = viewer.findViewById(R.id.wallpaperview);
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same height make a horizontal drag from fromX to
		// toX.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void setMakesTheShownImageTheWallpaper() throws Exception {
		BFBullView viewer = openViewer(4);
		viewer.findViewById(R.id.set_wall).performClick();
		assertEquals("Image Set As wallpaper", ShadowToast.getTextOfLatestToast());
		// Reads back the system wallpaper file to show that the image on screen, wp5 for position
		// 4, was set.
		ParcelFileDescriptor file = WallpaperManager.getInstance(context).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
		assertEquals(colourOf(5), BitmapFactory.decodeFileDescriptor(file.getFileDescriptor()).getPixel(5, 5));
	}

	@Test
	public void saveWritesAJpegCopyIntoTheWallpaperFolder() throws Exception {
		BFBullView viewer = openViewer(2);
		viewer.findViewById(R.id.save).performClick();
		// Save writes into the external storage directory plus AppConstants.wpPath; the toast has
		// two spaces before the path.
		File folder = new File(Environment.getExternalStorageDirectory() + AppConstants.wpPath);
		assertEquals("Successfully saved at  " + Environment.getExternalStorageDirectory() + AppConstants.wpPath,
				ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		// Exactly one file is expected, so the folder must start empty; its pixel matches wp3,
		// shown for position 2.
		assertEquals(1, saved.length);
		assertEquals(colourOf(3), BitmapFactory.decodeFile(saved[0].getPath()).getPixel(5, 5));
		// Save asks the media scanner to rescan the wallpaper folder.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory() + AppConstants.wpPath));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void hdpiScreensGetAMiddleCutOfNineHundredSixtyByEightHundred() {
		// A 480 by 800 dp screen at mdpi falls in the hdpi bucket, and the output is 960 by 800
		// instead of the default 640 by 480.
		assertEquals("success", new WallpaperOptimizeTask(context, WallpaperCatalog.findGroup("1")).processWallpapers());
		Bitmap jpeg = BitmapFactory.decodeFile(output(7).getPath());
		assertEquals(960, jpeg.getWidth());
		assertEquals(800, jpeg.getHeight());
	}

	@Test
	public void anItemWithoutADrawableFailsTheOptimisationAlone() {
		WallpaperGroup group = new WallpaperGroup();
		// "wp1" has a drawable and "missing" does not.
		for (String title : new String[] {"wp1", "missing"}) {
			WallpaperItem item = new WallpaperItem();
			item.setTitle(title);
			group.getItems().add(item);
		}
		WallpaperOptimizeTask task = new WallpaperOptimizeTask(context, group);
		// The task returns null for the group, yet wp1 stays written and no wp1_back.jpg is left,
		// so the missing drawable does not undo the item before it.
		assertNull(task.processWallpapers());
		assertTrue(output(1).exists());
		assertFalse(new File(StorageHelper.getStoragePath(context), "wp1_back.jpg").exists());
	}

	@Test
	public void catalogHoldsTheTwentyWallpapersInGroupOne() {
		assertEquals(20, WallpaperCatalog.getAllItems().size());
		// Items keep catalog order, so index 19 is "wp20"; group "2" does not exist and yields
		// null.
		assertEquals("wp20", WallpaperCatalog.findGroup("1").getItems().get(19).getTitle());
		assertNull(WallpaperCatalog.findGroup("2"));
	}

	@Test
	public void screenSizesFallIntoDensityBuckets() {
		// Each pair is a screen size in dp and the bucket expected for it; the last, 200 by 200,
		// is smaller than the ldpi case yet lands in mdpi.
		String[][] cases = {{"w800dp-h1280dp", "xhdpi"}, {"w660dp-h1000dp", "xhdpi"}, {"w240dp-h320dp", "ldpi"},
				{"w320dp-h480dp", "mdpi"}, {"w480dp-h854dp", "hdpi"}, {"w200dp-h200dp", "mdpi"}};
		for (String[] screen : cases) {
			// Pinning density to mdpi makes dp sizes equal pixel sizes, so only the screen
			// dimensions decide the bucket.
			RuntimeEnvironment.setQualifiers(screen[0] + "-mdpi");
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The screen qualifier is passed as the assertion message, so a failure names its
			// case.
			assertEquals(screen[0], screen[1], ScreenDensity.detectDensity(display).name());
		}
	}
}
