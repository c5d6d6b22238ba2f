/*
 * Shows the merged favourites from SongFavourites and WebFavourites as list rows, each with play,
 * set-tune and favourite buttons. The MediaPlayer, the current tune and the current play button
 * are static, so every instance of this adapter shares one player and only one preview plays at a
 * time. Every button first asks AdFrequencyLimiter whether to show an interstitial, and when one
 * is shown that click does nothing else. stopPlayback releases the shared player and clears the
 * current tune, so the next play click starts from a fresh player.
 */
package com.bralalio.trumbone.ringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bralalio.trumbone.ringtones.prefs.WebFavourites;
import com.ringdroid.RingdroidEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FavouriteListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater = null;
	/**
	 * Shared by all adapter instances; null before the first play and after stopPlayback. Whenever
	 * it is non-null, currentTune is non-null too, because every branch that creates it also sets
	 * currentTune.
	 */
	private static MediaPlayer player = null;
	private List<Song> tunes = null;
	/**
	 * Row icon of the tune now loaded in the player, kept so it can be switched back to the play
	 * icon when another row takes over.
	 */
	private static ImageView currentPlayButton;
	private static Song currentTune;
	private InterstitialAdManager adManager;
	public FavouriteListAdapter(Activity a,InterstitialAdManager adManager) {
		activity = a;
		inflater = (LayoutInflater) activity	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If SongFavourites gives null, a new list is built from the web favourites alone.
		// Otherwise the web favourites are appended to the list SongFavourites returned. If both
		// are null, tunes stays null and getCount reports 0.
		List<Song> favTunes=SongFavourites.getFavourites(activity.getApplicationContext());
		this.adManager=adManager;
		List<Song> webFavTunes=WebFavourites.getFavourites(activity.getApplicationContext());
		tunes=favTunes;
		if(tunes==null && webFavTunes!=null){
			tunes=new ArrayList<Song>();
			tunes.addAll(webFavTunes);
		}
		else if(webFavTunes!=null){
			tunes.addAll(webFavTunes);
		}
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as 0 rows, so the other methods are only called
		// with positions inside the list.
		if (tunes == null || tunes.size()<1 ) {
			return 0;
		}
		return tunes.size();
	}

	@Override
	public Object getItem(int position) {
		return tunes.get(position);
	}

	@Override
	public long getItemId(int position) {
		Song song=tunes.get(position);
		if(song!=null){
			// The id must be a decimal number, or Long.parseLong throws NumberFormatException; a
			// null song maps to id 0.
			return Long.parseLong(song.getId());
		}else{
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous row's title, icons and listeners, so every part
		// is set again below.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.zlzist_row, null);
		}
		TextView title= convertView.findViewById(R.id.title);
		ImageView image=convertView.findViewById(R.id.list_image);
		title.setText(tunes.get(position).getTitle());
		// The thumbnail is picked from the row position, not from the song, so a row at a given
		// position gets the same image whichever song it shows.
		image.setImageResource(ThumbnailPicker.thumbnailFor(""+position));
		ImageView deleteIcon=convertView.findViewById(R.id.deleteTune);
		deleteIcon.setVisibility(View.INVISIBLE);
		setupPlayButton(convertView,position);
		setupSetTuneButton(convertView, position);
		setupFavouriteButton(convertView, position);
		return convertView;
	}
	



	private void setupFavouriteButton(View convertView, int position) {
		final ImageView addToFavouriteButton=convertView.findViewById(R.id.addfavvytune);
		final Song song=tunes.get(position);
		// The star is filled when the id is in either store.
		boolean favMarked=SongFavourites.isFavourite(song.getId(),activity.getApplicationContext());
		boolean webFavMarked=WebFavourites.isFavourite(song.getId(),activity.getApplicationContext());
		if(favMarked || webFavMarked){
			addToFavouriteButton.setImageResource(R.drawable.aiac_favourite1);
		}else{
			addToFavouriteButton.setImageResource(R.drawable.aiac_favourite0);
		}
		addToFavouriteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AdFrequencyLimiter.showAdIfDue(adManager)){
					return ;
				}
				// Membership is read again at click time, because it may have changed since the
				// row was bound.
				boolean favMarked=SongFavourites.isFavourite(song.getId(),activity.getApplicationContext());
				boolean webFavMarked=WebFavourites.isFavourite(song.getId(),activity.getApplicationContext());
				// noRingFile is true when no ring URI is stored for the id. Such songs are added
				// to WebFavourites, the rest to SongFavourites.
				boolean noRingFile=RingtoneFiles.getRingUri(song.getId(), activity.getApplicationContext())==null;
				// Removal finishes the activity and starts it again, because tunes is built only
				// in the constructor and would otherwise still show the removed song.
				if(favMarked){
					SongFavourites.removeFavourite(song.getId(), activity.getApplicationContext());
					addToFavouriteButton.setImageResource(R.drawable.aiac_favourite0);
					Toast.makeText(activity.getApplicationContext(), song.getTitle()+" : "+"Successfully removed from Favourites", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity.getApplicationContext(),AFAavouriteActivity.class);
					activity.finish();
			        activity.startActivity(intent);
				}else if(webFavMarked){
					WebFavourites.removeFavourite(song.getId(), activity.getApplicationContext());
					addToFavouriteButton.setImageResource(R.drawable.aiac_favourite0);
					Toast.makeText(activity.getApplicationContext(), song.getTitle()+" : "+"Successfully removed from Favourites", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity.getApplicationContext(),AFAavouriteActivity.class);
					activity.finish();
			        activity.startActivity(intent);
				}
				else{
					if(noRingFile){
						WebFavourites.addFavourite(song.getId(), activity.getApplicationContext());
						addToFavouriteButton.setImageResource(R.drawable.aiac_favourite1);
						Toast.makeText(activity.getApplicationContext(), song.getTitle()+" :"+"Successfully added to Favourites", Toast.LENGTH_SHORT).show();
					}else{
						SongFavourites.addFavourite(song.getId(), activity.getApplicationContext());
						addToFavouriteButton.setImageResource(R.drawable.aiac_favourite1);
						Toast.makeText(activity.getApplicationContext(),song.getTitle()+" :"+ "Successfully added to Favourites", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}



	private void setupSetTuneButton(View convertView, int position) {
		final ImageView setButton=convertView.findViewById(R.id.settune);
		final Song song=tunes.get(position);
		setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AdFrequencyLimiter.showAdIfDue(adManager)){
					return;
				}
					// The preview is paused before the editor opens.
					if(player!=null && player.isPlaying()){
						player.pause();
					}
					// With no stored song URI, the raw resource named by the song's file name is
					// copied to <baseDir>/<songsPath>/<fileName>.mp3, and then the URI is looked
					// up again.
					Uri uri=RingtoneFiles.getSongUri(song.getId(), activity.getApplicationContext());
					if(uri==null){
						File baseDir = Storage.getBaseDir(activity);
						String destPath=baseDir.getAbsolutePath()+"/"+AppConstants.songsPath;
						String destFilename=destPath+"/"+song.getFileName()+".mp3";
						File songsDir=new File(destPath);
						// mkdirs also creates any missing parent folders.
						if(!songsDir.exists()){
							songsDir.mkdirs();
						}
						String resourceName="@raw/"+song.getFileName();
						// getIdentifier gives 0 when no raw resource matches. openRawResource then
						// throws, and the catch toasts instead of opening the editor.
						int resID=activity.getResources().getIdentifier(resourceName, null,  activity.getApplicationContext().getPackageName());
						InputStream inputStream;
						try {
							inputStream = activity.getApplicationContext().getResources().openRawResource(resID);
						
							FileOutputStream outputStream = null;
							byte buffer[] = new byte[1024];
							int dataSize = 0;
							try {
								outputStream = new FileOutputStream(destFilename);
								// Copies in 1 KB chunks until read returns -1 at end of stream.
								while ( (dataSize = inputStream.read(buffer))>0 ) {
									outputStream.write(buffer,0,dataSize);
								}
							} finally {
								inputStream.close();
								if (outputStream != null) outputStream.close();
							}
						
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(activity.getApplicationContext(), "Could not copy the ringtone", Toast.LENGTH_SHORT).show();
						return;
					}
						// The URI given to the editor is whatever RingtoneFiles reports after the
						// copy, not destFilename itself.
						uri=RingtoneFiles.getSongUri(song.getId(), activity.getApplicationContext());
					}

					// Opens the Ringdroid editor on the URI with the song id as the "ringtoneId"
					// extra. Request code 99 lets the activity's result handler tell this result
					// apart.
					Intent intent = new Intent(Intent.ACTION_EDIT, uri, activity,RingdroidEditActivity.class);
					intent.putExtra("ringtoneId", song.getId());
					activity.startActivityForResult(intent, 99);
					
			}
		});
	}



	
	private void setupPlayButton(View convertView, int position) {
		final ImageView playButton=convertView.findViewById(R.id.playtune);
		final Song song=tunes.get(position);
		// The pause icon marks the row of the current tune. When no tune is current, the icon is
		// left as it is.
		if(currentTune!=null){
			if(song.getId().equals(currentTune.getId())){
				playButton.setImageResource(R.drawable.apaause_new);
			}else{
				playButton.setImageResource(R.drawable.apalay_new);
			}
		}
		String resourceName="@raw/"+song.getFileName();
		// resID is 0 when no raw resource matches; playback then uses the stored ring URI instead.
		final int resID=activity.getResources().getIdentifier(resourceName, null,  activity.getPackageName());
		final Uri uri=RingtoneFiles.getRingUri(song.getId(), activity.getApplicationContext());
		playButton.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				if(AdFrequencyLimiter.showAdIfDue(adManager)){
					return ;
				}

                try{
				// Five cases: no player creates one and starts; paused on the same song resumes;
				// paused on another song releases and switches; playing the same song pauses;
				// playing another song releases and switches. For example, tapping B while A plays
				// releases A's player, loops B, sets A's icon to play and B's to pause.
				if (player==null){
					if(resID==0){
						player = MediaPlayer.create( activity.getApplicationContext(), uri );
					}else{
						player = MediaPlayer.create( activity.getApplicationContext(), resID );
					}
					player.setLooping(true); // Set looping
					player.start();
					playButton.setImageResource(R.drawable.apaause_new);
					currentTune=song;
					currentPlayButton=playButton;
				}else if(player!=null && !player.isPlaying() && song.getId().equals(currentTune.getId())){
					player.start();
					playButton.setImageResource(R.drawable.apaause_new);
				}else if(player!=null && !player.isPlaying() && !song.getId().equals(currentTune.getId())){
					player.release();
					if(resID==0){
						player = MediaPlayer.create( activity.getApplicationContext(), uri );
					}else{
						player = MediaPlayer.create( activity.getApplicationContext(), resID );
					}
					player.setLooping(true); // Set looping
					player.start();
					currentPlayButton.setImageResource(R.drawable.apalay_new);
					playButton.setImageResource(R.drawable.apaause_new);
					currentTune=song;
					currentPlayButton=playButton;
				}else if(player!=null && player.isPlaying() && song.getId().equals(currentTune.getId())){
					player.pause();
					playButton.setImageResource(R.drawable.apalay_new);
				}else if(player!=null && player.isPlaying() && !song.getId().equals(currentTune.getId())){
					player.release();
					if(resID==0){
						player = MediaPlayer.create( activity.getApplicationContext(), uri );
					}else{
						player = MediaPlayer.create( activity.getApplicationContext(), resID );
					}
					player.setLooping(true); // Set looping
					player.start();
					currentPlayButton.setImageResource(R.drawable.apalay_new);
					playButton.setImageResource(R.drawable.apaause_new);
					currentTune=song;
					currentPlayButton=playButton;
				}
                }catch(Exception e){
                    e.printStackTrace();
                }
			}
		});
	}
	
	
	public static void stopPlayback() {
		try{
			if(player!=null){
				player.release();
				player=null;
			}
		}catch(Exception e){};
		currentTune=null;
	}
}
