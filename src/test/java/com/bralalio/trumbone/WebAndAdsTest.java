/*
 * Checks home start-up, the rate and cross-promotion links, the two page syncs and the
 * interstitial rules through Robolectric, on top of AppTestCase. Pages are files served by
 * AppTestCase's page server under the names given to page(). After launching home, awaitTasks lets
 * the syncs finish before the stored preferences are read. Promo values chain records with "@@@@"
 * and split fields with "$$$$", while page values sit between a marker and "####". The ad tests
 * set AdFrequencyLimiter's static fields directly and read the shownCount totals of InterstitialAd
 * and StartAppAd.
 */
package com.bralalio.trumbone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.AdProvider;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.AHAomeActivity;
import com.bralalio.trumbone.ringtones.BABllRingtonesInnerActivity;
import com.bralalio.trumbone.ringtones.data.AppConstants;
import com.bralalio.trumbone.ringtones.prefs.AdPreferences;
import com.bralalio.trumbone.ringtones.promo.PromoHelper;
import com.bralalio.trumbone.ringtones.promo.PromoItem;
import com.bralalio.trumbone.ringtones.promo.PromoParser;
import com.bralalio.trumbone.ringtones.promo.WebPageReader;
import com.bralalio.trumbone.ringtones.remote.config.DateUtil;
import com.bralalio.trumbone.ringtones.remote.config.WebScraper;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.startapp.android.publish.StartAppAd;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.List;

/** Jobs 1, 8 to 11, 17 and 18: start, rate, cross-promotion, the two syncs and the ads. */
public class WebAndAdsTest extends AppTestCase {

	/**
	 * Settings page holding both ids in marker form; syncing it stores "banner-2" and "inter-2".
	 */
	static final String SETTINGS = "<p>ADMOB_BANNER_ID####banner-2####</p><p>ADMOB_INTERSTITIAL_ID####inter-2####</p>";

	static String promo(String packageName, String image) {
		// The five fields, in order, are package, app name, first promo text, second promo text
		// and image URL; for "com.example.one" the third field is "Get com.example.one".
		return packageName + "$$$$" + packageName + " app$$$$Get " + packageName + "$$$$Free$$$$" + image;
	}

	@Test
	public void startShowsTheButtonsSeedsTheDefaultPromoKeyAndInitialisesTheImageLoader() throws Exception {
		AHAomeActivity home = launchHome();
		// No page has been placed here, so the seeded promo key stays, with its flag false and its
		// date unset.
		awaitTasks();
		for (int button : new int[] {R.id.songs_page_see_ringtones, R.id.songs_page_see_favourite,
				R.id.songs_page_rate_app, R.id.songs_page_more_from_web}) {
			assertEquals(View.VISIBLE, home.findViewById(button).getVisibility());
		}
		assertBanner(home);
		// The seeded key begins with the torch record and parses into four promos.
		assertTrue(AdPreferences.getAdKey(context).startsWith("com.example.torch$$$$Torch Free"));
		assertEquals(4, PromoParser.parsePromos(AdPreferences.getAdKey(context)).size());
		assertFalse(AdPreferences.getAdKeyFlag(context));
		assertNull(AdPreferences.getAdKeyDate(context));
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void promoSyncStoresAPageValueThatParses() throws Exception {
		String key = promo("com.example.one", "a.png") + "@@@@" + promo("com.example.two", "b.png");
		page("promotions.html", "<p>WORDPRESS_ADBAAJI####" + key + "####</p>");
		launchHome();
		awaitTasks();
		assertEquals(key, AdPreferences.getAdKey(context));
		assertTrue(AdPreferences.getAdKeyFlag(context));
		// A day count of 0 means the date was stored during this run.
		assertEquals(0, DateUtil.daysBetween(AdPreferences.getAdKeyDate(context), new Date()));
	}

	@Test
	public void adSettingsSyncStoresBothIdsAndTheDate() throws Exception {
		page("settings.html", SETTINGS);
		launchHome();
		awaitTasks();
		assertEquals("banner-2", AdPreferences.getAdmobBannerId(context));
		assertEquals("inter-2", AdPreferences.getAdmobInterstitialId(context));
		assertEquals(0, DateUtil.daysBetween(AdPreferences.getWordpressAdmobDate(context), new Date()));
	}

	@Test
	public void aPageWithoutAnIdKeepsTheIdsAndRecordsTheDate() throws Exception {
		page("settings.html", "<p>ADMOB_BANNER_ID####banner-2####</p>");
		launchHome();
		awaitTasks();
		// A page with only the banner id stores neither id, so both keep their placeholders, yet
		// the sync date is still written.
		assertEquals("YOUR_ADMOB_BANNER_ID", AdPreferences.getAdmobBannerId(context));
		assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", AdPreferences.getAdmobInterstitialId(context));
		assertTrue(AdPreferences.getWordpressAdmobDate(context) != null);
	}

	@Test
	public void adSettingsSyncWaitsADayAfterTheLast() throws Exception {
		// Storing today's date first makes launch skip the sync, so the served ids are never
		// stored.
		AdPreferences.saveWordpressAdmobDate(context);
		page("settings.html", SETTINGS);
		launchHome();
		awaitTasks();
		assertEquals("YOUR_ADMOB_BANNER_ID", AdPreferences.getAdmobBannerId(context));
	}

	@Test
	public void pageValuesAreTakenFromTheLastMarkerUpToTheNextSeparator() throws Exception {
		page("settings.html", "ADMOB_BANNER_ID####old####ADMOB_BANNER_ID####new####ADMOB_INTERSTITIAL_ID####open");
		// Of the two banner markers the last wins, giving "new". The interstitial value has no
		// closing "####" and yields null, as does a marker that is absent.
		assertEquals("new", WebScraper.findValue("ADMOB_BANNER_ID"));
		assertNull(WebScraper.findValue("ADMOB_INTERSTITIAL_ID"));
		assertNull(WebScraper.findValue("MISSING"));
		page("promotions.html", "WORDPRESS_ADBAAJI####a$$$$b####");
		// WebPageReader reads the promotions page the same way and keeps "$$$$" inside a value
		// untouched.
		assertEquals("a$$$$b", WebPageReader.getMarkedValue("WORDPRESS_ADBAAJI"));
		// A page the server answers with 404 gives null rather than an exception.
		WebScraper.pageUrl = pages.url("absent.html");
		assertNull(WebScraper.findValue("ADMOB_BANNER_ID"));
	}

	@Test
	public void promoParserSkipsTheAppsOwnPackageAndRejectsShortRecords() {
		// The first record carries the app's own package and is dropped; the second is split on
		// "####" instead of "$$$$" and still parses into its five fields.
		List<PromoItem> promos = PromoParser.parsePromos(promo("com.bangarbhai.newyear2015ringtones", "x.png")
				+ "@@@@com.example.one####One####Get one####Free####one.png");
		assertEquals(1, promos.size());
		assertEquals("com.example.one", promos.get(0).getPackageName());
		assertEquals("Get one", promos.get(0).getPromoText1());
		assertEquals("one.png", promos.get(0).getSmallImageUrl());
		try {
			// Two fields are too few, and the parser throws ArrayIndexOutOfBoundsException instead
			// of skipping the record.
			PromoParser.parsePromos("com.example.short$$$$Short");
			throw new AssertionError("a short record parsed");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void crossPromotionShowsTheNextPromoAndOpensItsStorePage() throws Exception {
		// Copying a drawable from the app's resources into the served folder lets the promo image
		// load over HTTP.
		Files.copy(new File("src/main/res/drawable/asamall2.png").toPath(), new File(pageFolder, "promo.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The second promo points to an image the server answers with 404.
		AdPreferences.setAdKey(context, promo("com.example.one", pages.url("promo.png")) + "@@@@"
				+ promo("com.example.two", pages.url("absent.png")));
		BABllRingtonesInnerActivity screen = tapInto(launchHome(), R.id.songs_page_see_ringtones);
		assertEquals("Get com.example.one", ((TextView) screen.findViewById(R.id.promoText1)).getText().toString());
		assertEquals("Free", ((TextView) screen.findViewById(R.id.promoText2)).getText().toString());
		ImageView image = screen.findViewById(R.id.promoImage);
		await(() -> image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertTrue(image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Tapping the strip starts a market intent for the promo's package from the application
		// context.
		screen.findViewById(R.id.crossPromotionLinearLayout).performClick();
		Intent store = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.one", store.getDataString());

		screen.finish();
		// Opening the screen again moves on to the next promo, whose failed image shows ic_error.
		BABllRingtonesInnerActivity again = start(new Intent(context, BABllRingtonesInnerActivity.class));
		assertEquals("Get com.example.two", ((TextView) again.findViewById(R.id.promoText1)).getText().toString());
		ImageView failed = again.findViewById(R.id.promoImage);
		await(() -> shadowOf(failed.getDrawable()).getCreatedFromResId() == R.drawable.ic_error);
		assertEquals(R.drawable.ic_error, shadowOf(failed.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void promoRotationWrapsToTheFirst() {
		AdPreferences.setAdKey(context, promo("com.example.a", "a") + "@@@@" + promo("com.example.b", "b")
				+ "@@@@" + promo("com.example.c", "c"));
		String order = "";
		for (int i = 0; i < 4; i++) {
			// substring(12) drops "com.example." and keeps the letter; four calls over three
			// promos give "abca", wrapping after c.
			order += PromoHelper.nextPromo(context).getPackageName().substring(12);
		}
		assertEquals("abca", order);
	}

	@Test
	public void withNoPromosTheStripIsHidden() {
		// The only record is the app's own package, which the parser drops, leaving nothing to
		// show.
		AdPreferences.setAdKey(context, promo("com.bangarbhai.newyear2015ringtones", "x.png"));
		BABllRingtonesInnerActivity screen = tapInto(launchHome(), R.id.songs_page_see_ringtones);
		assertEquals(View.GONE, screen.findViewById(R.id.crossPromotionLinearLayout).getVisibility());
	}

	@Test
	public void rateOpensTheStorePage() {
		AHAomeActivity home = launchHome();
		home.findViewById(R.id.songs_page_rate_app).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(AppConstants.marketUrl, rate.getDataString());
	}

	@Test
	public void aTapThatShowsAnInterstitialDoesNothingElse() {
		AHAomeActivity home = launchHome();
		// Three earlier calls and 21 s since the last ad make this tap the fourth call, past the
		// twenty-second gap, so an ad shows and the tap does not open the ringtones screen.
		AdFrequencyLimiter.callCount = 3;
		AdFrequencyLimiter.lastAdTime = System.currentTimeMillis() - 21000;
		home.findViewById(R.id.songs_page_see_ringtones).performClick();
		assertEquals(1, InterstitialAd.shownCount);
		assertNull(shadowOf(home).getNextStartedActivity());
		// The showing reset the count, so the next tap goes straight through.
		home.findViewById(R.id.songs_page_see_ringtones).performClick();
		assertEquals(BABllRingtonesInnerActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void limiterShowsFromTheFourthCallAndAfterTwentySeconds() {
		InterstitialAdManager manager = new InterstitialAdManager(context, true, true);
		// Setting the last ad 21 s back satisfies the time rule and leaves only the count: calls
		// one to three return false, and the fourth shows an ad and resets callCount.
		AdFrequencyLimiter.lastAdTime = System.currentTimeMillis() - 21000;
		assertFalse(AdFrequencyLimiter.showAdIfDue(manager));
		assertFalse(AdFrequencyLimiter.showAdIfDue(manager));
		assertFalse(AdFrequencyLimiter.showAdIfDue(manager));
		assertTrue(AdFrequencyLimiter.showAdIfDue(manager));
		assertEquals(0, AdFrequencyLimiter.callCount);
		// Four more calls bring the count back to four, yet right after a showing the time rule
		// still holds them back.
		for (int i = 0; i < 4; i++) {
			assertFalse(AdFrequencyLimiter.showAdIfDue(manager));
		}
		assertEquals(1, InterstitialAd.shownCount);
	}

	@Test
	public void everySixthManagerFlipsTheProvider() {
		// Five managers leave the provider at ADMOB. The sixth stores STARTAPP, but its own ad
		// still comes from AdMob, and the seventh shows StartApp.
		for (int i = 0; i < 5; i++) {
			new InterstitialAdManager(context, true, true);
		}
		assertEquals(AdProvider.ADMOB, AdPreferences.getActiveAdProfile(context));
		new InterstitialAdManager(context, true, true).showAd();
		assertEquals(AdProvider.STARTAPP, AdPreferences.getActiveAdProfile(context));
		assertEquals(1, InterstitialAd.shownCount);
		new InterstitialAdManager(context, true, true).showAd();
		assertEquals(1, InterstitialAd.shownCount);
		assertEquals(1, StartAppAd.shownCount);
	}

	@Test
	public void anUnloadedAdMobAdFallsBackToStartApp() {
		// An empty unit id leaves the AdMob interstitial unloaded, so showAd falls back to
		// StartApp.
		AdPreferences.setAdmobInterstitialId(context, "");
		new InterstitialAdManager(context, true, true).showAd();
		assertEquals(0, InterstitialAd.shownCount);
		assertEquals(1, StartAppAd.shownCount);
	}

	@Test
	public void homeBackShowsItsAdMobAdThenLeaves() {
		AHAomeActivity home = launchHome();
		// Back first shows one AdMob ad, and only then does home finish.
		home.onBackPressed();
		assertEquals(1, InterstitialAd.shownCount);
		assertTrue(home.isFinishing());
	}

	@Test
	public void daysBetweenTruncatesTowardZero() {
		Date start = new Date(0);
		// 36 hours is 1.5 days and gives 1, 23 hours gives 0, and minus 1.5 days gives -1, not -2,
		// so the result is truncated toward zero.
		assertEquals(1, DateUtil.daysBetween(start, new Date(36 * 3600 * 1000L)));
		assertEquals(0, DateUtil.daysBetween(start, new Date(23 * 3600 * 1000L)));
		assertEquals(-1, DateUtil.daysBetween(new Date(36 * 3600 * 1000L), start));
	}
}
