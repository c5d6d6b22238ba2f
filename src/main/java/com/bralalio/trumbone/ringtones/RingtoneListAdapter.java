/*
 * Backs the ringtone lists: each row shows a title, a thumbnail, and play, set and favourite
 * buttons. Every button click first goes through AdFrequencyLimiter, which may show an ad and drop
 * the click. Preview playback lives in static fields, so every adapter instance shares one
 * MediaPlayer and one current song, and stopPlayback from any screen clears them. When no uri is
 * stored, the set button copies the song's raw resource to storage, then opens
 * RingdroidEditActivity on it.
 */
package com.bralalio.trumbone.ringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.data.AppConstants;
import com.bralalio.trumbone.ringtones.model.Song;
import com.bralalio.trumbone.ringtones.prefs.RingtoneFiles;
import com.bralalio.trumbone.ringtones.prefs.SongFavourites;
import com.bralalio.trumbone.ringtones.prefs.Storage;
import com.bralalio.trumbone.ringtones.prefs.ThumbnailPicker;
import com.ringdroid.RingdroidEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class RingtoneListAdapter extends BaseAdapter {

	private Activity activity;

	/**
	 * At most one preview player exists at a time, because starting another song releases this one
	 * first.
	 */
	private static MediaPlayer mediaPlayer = null;
	
	/**
	 * Compared by id to decide whether a row shows pause and whether a tap resumes, pauses or
	 * switches songs.
	 */
	private static Song currentRingtone = null;
	/**
	 * Button of the row whose song was last started, so its icon can go back to play when another
	 * song takes over.
	 */
	private static ImageView currentPlayButton = null;

	List<Song> ringtones;

	/**
	 * Each adapter keeps the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;

	private InterstitialAdManager adManager;
	
	public RingtoneListAdapter(Activity a, List<Song> ringtones,
			InterstitialAdManager adManager) {
		activity = a;
		this.ringtones = ringtones;
		this. adManager = adManager;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return ringtones.size();
	}

	public Object getItem(int position) {
		return ringtones.get(position);
	}

	/**
	 * Ids are parsed as numbers, so a non-numeric song id throws NumberFormatException; a null
	 * entry gives 0.
	 */
	public long getItemId(int position) {
		Song song = ringtones.get(position);
		if(song != null){
			return Long.parseLong(song.getId());
		}
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps its old listeners and icons, so every binding below is redone for
		// the current position.
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.zlzist_row, null);
		}

			TextView songTextView = vi.findViewById(R.id.title);
			ImageView ringtoneImageView = vi.findViewById(R.id.list_image);

			songTextView.setText(ringtones.get(position).getTitle());
			// The thumbnail is looked up from the row position as text, so it follows the row, not
			// the song. After filtering, a song can get a different image.
			ringtoneImageView.setImageResource(ThumbnailPicker.thumbnailFor(""+position));
			
			
			ImageView deleteTune = vi.findViewById(R.id.deleteTune);
			// The delete control is hidden but keeps its space.
			deleteTune.setVisibility(View.INVISIBLE);
			
			bindPlayButton(vi, position);
			bindSetButton(vi, position);
			bindFavouriteButton(vi,position);

		return vi;
	}

	private void bindFavouriteButton(View vi, int position) {

		final ImageView favouriteButton = vi
				.findViewById(R.id.addfavvytune);

		final Song song = ringtones.get(position);
		

		if (SongFavourites.isFavourite(song.getId(),activity.getApplicationContext())) {
			favouriteButton.setImageResource(R.drawable.aiac_favourite1);
		} else {
			favouriteButton.setImageResource(R.drawable.aiac_favourite0);
		}

		favouriteButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				if(!AdFrequencyLimiter.showAdIfDue(adManager)){
					// The click re-reads the stored state rather than the icon, so it toggles
					// correctly even if the favourite changed after the row was bound.
					if (SongFavourites.isFavourite(song.getId(),activity.getApplicationContext())) {
						SongFavourites.removeFavourite(song.getId(), activity.getApplicationContext());
					
						favouriteButton.setImageResource(R.drawable.aiac_favourite0);
						Toast.makeText(
							activity.getApplicationContext(),
							"Successfully removed from Favourites",
							Toast.LENGTH_SHORT).show();
					
					} else {
						SongFavourites.addFavourite(song.getId(), activity.getApplicationContext());
					
						favouriteButton.setImageResource(R.drawable.aiac_favourite1);
						Toast.makeText(
								activity.getApplicationContext(),
								"Successfully added to Favourites",
								Toast.LENGTH_SHORT).show();
					
					}
				}
			}
		});

	}
	
	
	private void bindSetButton(View vi, int position) {

		ImageView settune = vi.findViewById(R.id.settune);
		
		final Song song =  ringtones.get(position);

		settune.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(!AdFrequencyLimiter.showAdIfDue(adManager)){
					
					//stop player
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						// Pausing instead of releasing keeps the player and the current song, so a
						// later play tap on that row resumes it.
						mediaPlayer.pause();
					}
						
					//check if file exists
					Uri oldUri = RingtoneFiles.getSongUri(song.getId(),activity.getApplicationContext());
					
					// When no stored uri exists, the raw resource is copied to <base
					// dir>/songsPath/<fileName>.mp3 and oldUri then points at the copy.
					if(oldUri == null){
						// Copy the bundled raw resource out to storage
						File f = Storage.getBaseDir(activity);
						String dirPath = f.getAbsolutePath() + "/" + AppConstants.songsPath;
						String fullPath = dirPath + "/" + song.getFileName()+ ".mp3";
						
						File songsDir = new File(dirPath);
						
						if(!songsDir.exists() ){
							new File(dirPath).mkdirs();
						}
						
						
						
						String resourceName = "@raw/" + (song.getFileName());
						// getIdentifier returns 0 when no raw resource has that name.
						// openRawResource then throws, and the catch skips the copy and the editor.
						int songResource = activity.getResources().getIdentifier(resourceName, null, activity.getApplicationContext().getPackageName());
						try {
							
							InputStream is= activity.getApplicationContext().getResources().openRawResource(songResource);
							OutputStream os=null;
							byte[] data=new byte[1024];
							int sizeFilled = -1;
						
						    try {
						        os=new FileOutputStream(fullPath);
						        while((sizeFilled = is.read(data))>0){
						              os.write(data,0,sizeFilled);
						        }
						       
						    } finally {
						        // The finally block closes both streams even if opening the copy, a
						        // read or a write fails.
						        is.close();
						        if (os != null) os.close();
						    }
						    
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(activity.getApplicationContext(), "Could not copy the ringtone", Toast.LENGTH_SHORT).show();
							return;
						} 
						// The uri is looked up again after the copy, and the editor opens with
						// whatever this second lookup returns.
						oldUri = RingtoneFiles.getSongUri(song.getId(),activity.getApplicationContext());
					}
					
					Intent intent = new Intent(Intent.ACTION_EDIT, oldUri, activity,
							RingdroidEditActivity.class);
					
					
					// The song id goes along as the extra "ringtoneId", and the editor's result
					// returns to the hosting activity's onActivityResult with request code 99.
					intent.putExtra("ringtoneId",song.getId());
					
					
					activity.startActivityForResult(intent, 99);
					
				}
				
			}

			
		});

	}

	
	private void bindPlayButton(View vi, int position) {

		final ImageView playButton = vi.findViewById(R.id.playtune);
		
		final Song song = ringtones.get(position);
		
		// The icon is set only when a song is current. The pause icon marks the row of the current
		// song, whether it is playing or paused.
		if(currentRingtone != null){
			if(song.getId().equals(currentRingtone.getId())){
				playButton.setImageResource(R.drawable.apaause_new);
			} else {
				playButton.setImageResource(R.drawable.apalay_new);
			}
		}
		
		String resourceName = "@raw/" + (song.getFileName());
		// The resource id is resolved once at bind time and captured by the listener. An id of 0
		// means no raw resource has that name, and the resulting failure in MediaPlayer.create is
		// caught below.
		final int songResource = activity.getResources().getIdentifier(resourceName, null, activity.getPackageName());
		
		playButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(!AdFrequencyLimiter.showAdIfDue(adManager)){
					
					try {
						// Five cases: with no player, this song starts; a paused player on this
						// song resumes; a playing player on this song pauses. Any other song
						// releases the player, starts a new one and flips the old row's icon to
						// play. Example: while A plays, tapping B releases A's player, starts B
						// looping, sets A's button to play and B's to pause, and makes B current.
						if (mediaPlayer == null) {	
							// If create returns null, setLooping throws and the catch logs it;
							// mediaPlayer stays null, so the next tap tries again.
							mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), songResource);
							// Looping repeats the preview until it is paused, replaced or stopped.
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
							
							playButton.setImageResource(R.drawable.apaause_new);
							currentRingtone = song;
							currentPlayButton = playButton;
							
						} else if(mediaPlayer  != null && !mediaPlayer.isPlaying() && song.getId().equals(currentRingtone.getId())){ 
							
							mediaPlayer.start();
							
							playButton.setImageResource(R.drawable.apaause_new);
							
							
						} else if(mediaPlayer  != null && !mediaPlayer.isPlaying() && !song.getId().equals(currentRingtone.getId())){
							mediaPlayer.release();
							
							mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), songResource);
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
							
							currentPlayButton.setImageResource(R.drawable.apalay_new);
							
							playButton.setImageResource(R.drawable.apaause_new);
							
							currentRingtone = song;
							currentPlayButton = playButton;
							
						} else if(mediaPlayer  != null && mediaPlayer.isPlaying() && 
								song.getId().equals(currentRingtone.getId())){
							mediaPlayer.pause();
							
							playButton.setImageResource(R.drawable.apalay_new);
							
						} else if(mediaPlayer  != null && mediaPlayer.isPlaying() && 
								!song.getId().equals(currentRingtone.getId())){
							
							
							mediaPlayer.release();
							
							mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), songResource);
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
							
							currentPlayButton.setImageResource(R.drawable.apalay_new);
							
							playButton.setImageResource(R.drawable.apaause_new);
							
							currentRingtone = song;
							currentPlayButton = playButton;
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}

		});

	}

	/**
	 * Releases and forgets the shared player and the current song. currentPlayButton and its icon
	 * are left as they are, and exceptions from release are ignored.
	 */
	public static void stopPlayback() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;

			}
		} catch (Exception e) {

		}
		
		currentRingtone = null;
		
	}

}
