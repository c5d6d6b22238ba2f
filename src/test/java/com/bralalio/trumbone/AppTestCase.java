/*
 * Gives each Robolectric test the same starting state and the tools to drive screens. Before every
 * test it empties both served pages, points the two page readers at them and resets the static
 * counters, players, promo cache and image loader that would otherwise carry over between tests in
 * one JVM. The helpers launch screens from intents, follow a tap into the screen it started, and
 * run the main looper or the serial AsyncTask queue so background results land before assertions.
 */
package com.bralalio.trumbone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.AdProviderRotator;
import com.bralalio.trumbone.ringtones.AHAomeActivity;
import com.bralalio.trumbone.ringtones.FavouriteListAdapter;
import com.bralalio.trumbone.ringtones.RingtoneListAdapter;
import com.bralalio.trumbone.ringtones.promo.PromoHelper;
import com.bralalio.trumbone.ringtones.promo.WebPageReader;
import com.bralalio.trumbone.ringtones.remote.config.WebScraper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.StartAppAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pages.PageServer;

/**
 * What the tests share: state reset between tests, the two web pages served from 127.0.0.1,
 * screens launched as Android does, and waiting for background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so one server and one folder serve every test; both are made on first use and never
	 * stopped here.
	 */
	static File pageFolder;
	static PageServer pages;

	Context context;

	@Before
	public void resetApp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		if (pages == null) {
			pageFolder = Files.createTempDirectory("pages").toFile();
			// Port 0 asks for any free port, so page addresses must come from pages.url.
			pages = new PageServer(pageFolder, 0);
		}
		// Both pages are emptied each time, so a page written by an earlier test never reaches the
		// next one.
		page("settings.html", "");
		page("promotions.html", "");
		WebScraper.pageUrl = pages.url("settings.html");
		WebPageReader.pageUrl = pages.url("promotions.html");
		AdFrequencyLimiter.callCount = 0;
		// Zero calls and a last-ad time of now give AdFrequencyLimiter the same start in every
		// test.
		AdFrequencyLimiter.lastAdTime = System.currentTimeMillis();
		AdProviderRotator.callsSinceRotation = 0;
		InterstitialAd.shownCount = 0;
		StartAppAd.shownCount = 0;
		AHAomeActivity.wallpaperProcessed = false;
		// Each adapter keeps a static player; without this, a preview left from an earlier test
		// would send the next test's first play click into a switch branch.
		RingtoneListAdapter.stopPlayback();
		FavouriteListAdapter.stopPlayback();
		// The cache is private and static, so reflection clears it and PromoHelper reads
		// promotions.html afresh.
		Field cachedPromos = PromoHelper.class.getDeclaredField("cachedPromos");
		cachedPromos.setAccessible(true);
		cachedPromos.set(null, null);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	static void page(String name, String content) throws Exception {
		Files.write(new File(pageFolder, name).toPath(), content.getBytes("UTF-8"));
	}

	/** Starts the manifest's launcher activity, as Android does. */
	static AHAomeActivity launchHome() {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			// The intent's component picks the class; the unchecked cast means a caller expecting
			// another type fails with ClassCastException where the result is used.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the view and starts the screen that the tap asked for. */
	static <T extends Activity> T tapInto(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		// Null here means the tap started no screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		return start(next);
	}

	static void assertBanner(Activity screen) {
		assertTrue(((ViewGroup) screen.findViewById(R.id.wrapperForAd)).getChildAt(0) instanceof AdView);
	}

	static View row(ListView list, int position) {
		// Advancing the paused looper clock by 100 ms lets the list lay out its rows first;
		// getChildAt counts only visible children, hence the offset by the first visible position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the AsyncTasks started so far (they run one after another), then their results. */
	static void awaitTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs one task at a time in order, so this runnable counts down only
		// after every task queued before it; idle then delivers the results those tasks posted to
		// the main looper.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Timing out after 20 seconds does not fail the test; the later assertions do.
		done.await(20, TimeUnit.SECONDS);
		idle();
	}

	/** Runs the main looper until the condition holds, for work on other threads. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 2400 rounds of 25 ms, about a minute; it returns quietly when the condition
		// never holds, so callers assert afterwards.
		for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
	}
}
