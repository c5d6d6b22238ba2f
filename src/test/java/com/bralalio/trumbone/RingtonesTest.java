/*
 * Drives the ringtone screens from the home screen: the list and its filter, previews through
 * ShadowMediaPlayer, the heart, set-as-ringtone through the editor, and the favourites screen that
 * merges both stores, plus direct checks of the catalogs and favourite stores. A source must be
 * registered with playable before a play click creates a player for it, and the players list then
 * holds every created player in creation order. Static players and stores start clean because
 * AppTestCase resets them before each test.
 */
package com.bralalio.trumbone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ringtones.AFAavouriteActivity;
import com.bralalio.trumbone.ringtones.BABllRingtonesInnerActivity;
import com.bralalio.trumbone.ringtones.data.AppConstants;
import com.bralalio.trumbone.ringtones.prefs.RingtoneFiles;
import com.bralalio.trumbone.ringtones.prefs.SongCatalog;
import com.bralalio.trumbone.ringtones.prefs.SongFavourites;
import com.bralalio.trumbone.ringtones.prefs.Storage;
import com.bralalio.trumbone.ringtones.prefs.WebFavourites;
import com.bralalio.trumbone.ringtones.prefs.WebSongCatalog;
import com.ringdroid.RingdroidEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 7: ringtones list, filter, preview, favourite, set as ringtone, favourites screen. */
public class RingtonesTest extends AppTestCase {

	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	final List<MediaPlayer> players = new ArrayList<>();

	BABllRingtonesInnerActivity openRingtones() {
		return tapInto(launchHome(), R.id.songs_page_see_ringtones);
	}

	void playable(String source) {
		// MediaInfo gives a 1000 ms duration and no preparation delay; setting the listener again
		// on a second call keeps the same behaviour.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	String rawSource(int rawId) {
		// Built in the android.resource form that the preview test compares with the source of a
		// player made from a raw id.
		return "android.resource://" + context.getPackageName() + "/" + rawId;
	}

	static int imageOf(View row, int viewId) {
		// Reads back the resource id given to setImageResource, so icons compare directly with
		// R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void ringtonesButtonListsTheTwentyFiveSongs() {
		BABllRingtonesInnerActivity screen = openRingtones();
		ListView list = screen.findViewById(R.id.innerAllRingtoneList);
		assertEquals(25, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("New Year Ringtones", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.asamall5, imageOf(first, R.id.list_image));
		assertEquals(R.drawable.asamall1, imageOf(row(list, 1), R.id.list_image));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.deleteTune).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.crossPromotionLinearLayout).getVisibility());
		assertBanner(screen);
	}

	@Test
	public void filterListsTitlesContainingTheTextInAnyCase() {
		BABllRingtonesInnerActivity screen = openRingtones();
		EditText filter = screen.findViewById(R.id.filterAllSongsEditText);
		ListView list = screen.findViewById(R.id.innerAllRingtoneList);
		// Lower-case text matches titles written with "India", and the empty text brings all 25
		// rows back.
		filter.setText("india");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Happy New Year India 2015", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
		filter.setText("zzz");
		assertEquals(0, list.getAdapter().getCount());
		filter.setText("");
		assertEquals(25, list.getAdapter().getCount());
	}

	@Test
	public void playLoopsTheTunePausesAndSwitchesSongs() {
		playable(rawSource(R.raw.new_year_ring));
		playable(rawSource(R.raw.new_year_sms));
		BABllRingtonesInnerActivity screen = openRingtones();
		ListView list = screen.findViewById(R.id.innerAllRingtoneList);
		View first = row(list, 0);
		// With no player yet, this first click creates, loops and starts one.
		first.findViewById(R.id.playtune).performClick();
		ShadowMediaPlayer firstPlayer = shadowOf(players.get(0));
		assertEquals(DataSource.toDataSource(rawSource(R.raw.new_year_ring)), firstPlayer.getDataSource());
		assertEquals(State.STARTED, firstPlayer.getState());
		assertTrue(players.get(0).isLooping());
		assertEquals(R.drawable.apaause_new, imageOf(first, R.id.playtune));

		// Same row while playing, so this click pauses.
		first.findViewById(R.id.playtune).performClick();
		assertEquals(State.PAUSED, firstPlayer.getState());
		assertEquals(R.drawable.apalay_new, imageOf(first, R.id.playtune));

		// Resumes the first tune; the second row's click then switches while playing, which
		// releases the first player to END and resets the first row's icon.
		first.findViewById(R.id.playtune).performClick();
		View second = row(list, 1);
		second.findViewById(R.id.playtune).performClick();
		assertEquals(State.END, firstPlayer.getState());
		assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
		assertEquals(DataSource.toDataSource(rawSource(R.raw.new_year_sms)), shadowOf(players.get(1)).getDataSource());
		assertEquals(R.drawable.apalay_new, imageOf(first, R.id.playtune));
		assertEquals(R.drawable.apaause_new, imageOf(second, R.id.playtune));

		// Leaving the screen must end the second player as well.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void heartAddsAndRemovesAFavourite() {
		View first = row((ListView) openRingtones().findViewById(R.id.innerAllRingtoneList), 0);
		// Row 0 is id 23; two clicks add it to SongFavourites and take it out again.
		first.findViewById(R.id.addfavvytune).performClick();
		assertTrue(SongFavourites.isFavourite("23", context));
		assertEquals(R.drawable.aiac_favourite1, imageOf(first, R.id.addfavvytune));
		assertEquals("Successfully added to Favourites", ShadowToast.getTextOfLatestToast());
		first.findViewById(R.id.addfavvytune).performClick();
		assertFalse(SongFavourites.isFavourite("23", context));
		assertEquals(R.drawable.aiac_favourite0, imageOf(first, R.id.addfavvytune));
		assertEquals("Successfully removed from Favourites", ShadowToast.getTextOfLatestToast());
	}

	/** Taps set, checks the editor request, then runs the editor, which sets the default ringtone. */
	static Uri setAsRingtone(Activity screen, View row) {
		row.findViewById(R.id.settune).performClick();
		// Pops the recorded request; 99 is the code the adapter passes to startActivityForResult.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(99, request.requestCode);
		assertEquals(Intent.ACTION_EDIT, request.intent.getAction());
		assertEquals(RingdroidEditActivity.class.getName(), request.intent.getComponent().getClassName());
		// Running the editor through setup must finish it with RESULT_OK and make the edited URI
		// the default ringtone.
		Activity editor = start(request.intent);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(request.intent.getData(),
				RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		return request.intent.getData();
	}

	@Test
	public void setCopiesTheTuneAndTheEditorMakesItTheRingtone() throws Exception {
		BABllRingtonesInnerActivity screen = openRingtones();
		View first = row((ListView) screen.findViewById(R.id.innerAllRingtoneList), 0);
		// The copy lands in the songs folder under the raw resource's file name plus .mp3.
		File copy = new File(Storage.getBaseDir(context), AppConstants.songsPath + "new_year_ring.mp3");
		// Wrapping the path in File collapses repeated separators, so the check ignores how the
		// path string was joined.
		assertEquals(Uri.fromFile(copy).getPath(), new File(setAsRingtone(screen, first).getPath()).getPath());
		// The copy must match the raw resource byte for byte.
		try (InputStream raw = context.getResources().openRawResource(R.raw.new_year_ring)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		// Once the copy exists, a second set opens the editor on it without copying again, so the
		// single byte survives.
		Files.write(copy.toPath(), new byte[] {1});
		setAsRingtone(screen, first);
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void favouritesScreenPlaysSetsAndRemovesBothKinds() throws Exception {
		// Id 23 has a raw resource; web song 101 has none, so its preview needs the ring file
		// written below under its file name.
		SongFavourites.addFavourite("23", context);
		WebFavourites.addFavourite("101", context);
		File ring = new File(Storage.getBaseDir(context), AppConstants.ringsPath + "new_year_bells_web.mp3");
		ring.getParentFile().mkdirs();
		Files.write(ring.toPath(), new byte[] {1, 2, 3});
		playable(Uri.fromFile(ring).toString());
		AFAavouriteActivity screen = tapInto(launchHome(), R.id.songs_page_see_favourite);
		ListView list = screen.findViewById(R.id.favouriteRingtoneList);
		// SongFavourites come first, so row 0 is 23 and row 1 is 101, whose heart is filled
		// because WebFavourites holds it.
		assertEquals(2, list.getAdapter().getCount());
		assertBanner(screen);
		assertEquals("New Year Bells Web", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.aiac_favourite1, imageOf(row(list, 1), R.id.addfavvytune));

		// With no raw resource the adapter plays the stored ring URI registered above, making this
		// the first player created.
		row(list, 1).findViewById(R.id.playtune).performClick();
		assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
		// Set on the other row pauses that preview before the editor opens.
		setAsRingtone(screen, row(list, 0));

		// Removal finishes the screen and starts a fresh one, whose list holds only the web
		// favourite.
		row(list, 0).findViewById(R.id.addfavvytune).performClick();
		assertFalse(SongFavourites.isFavourite("23", context));
		assertTrue(screen.isFinishing());
		AFAavouriteActivity restarted = start(shadowOf(screen).getNextStartedActivity());
		assertEquals(1, ((ListView) restarted.findViewById(R.id.favouriteRingtoneList)).getAdapter().getCount());

		// The player is static across adapter instances, so leaving the restarted screen ends the
		// one started on the first screen.
		restarted.onBackPressed();
		assertTrue(restarted.isFinishing());
		assertEquals(State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void catalogsFindSongsByIdInTheirOwnData() {
		// Listing starts at id 23; each catalog finds only ids from its own data, and 101 has no
		// ring URI since no ring file was written for it here.
		assertEquals("23", SongCatalog.listAllSongs().get(0).getId());
		assertEquals("Countdown China 2015", SongCatalog.findSong("1").getTitle());
		assertNull(SongCatalog.findSong("101"));
		assertEquals("new_year_bells_web", WebSongCatalog.findSong("101").getFileName());
		assertNull(WebSongCatalog.findSong("23"));
		assertNull(RingtoneFiles.getRingUri("101", context));
	}

	@Test
	public void favouriteStoresKeepOneEntryAnIdAndSkipUnknownWebIds() {
		// An empty store gives null, not an empty list, which is why the favourites adapter checks
		// for null.
		assertNull(SongFavourites.getFavourites(context));
		SongFavourites.addFavourite("5", context);
		// Adding the same id twice keeps one entry, and removing that last entry brings back null.
		SongFavourites.addFavourite("5", context);
		assertEquals(1, SongFavourites.getFavourites(context).size());
		assertEquals("2015 Funny New Year", SongFavourites.getFavourites(context).get(0).getTitle());
		SongFavourites.removeFavourite("5", context);
		assertNull(SongFavourites.getFavourites(context));
		// An id absent from WebSongCatalog is skipped, leaving an empty list rather than null.
		WebFavourites.addFavourite("999", context);
		assertTrue(WebFavourites.getFavourites(context).isEmpty());
	}
}
