/*
 * Lists every song from SongCatalog and narrows the list as the user types in the filter field.
 * One InterstitialAdManager is shared by every adapter the screen creates. The back key closes the
 * screen and stops preview playback unless AdFrequencyLimiter shows an ad, in which case the press
 * is consumed.
 */
package com.bralalio.trumbone.ringtones;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.promo.PromoHelper;
import com.bralalio.trumbone.ringtones.model.Song;
import com.bralalio.trumbone.ringtones.prefs.AdBanner;
import com.bralalio.trumbone.ringtones.prefs.SongCatalog;

import java.util.List;

public class BABllRingtonesInnerActivity extends Activity {

	ListView listView;
	RingtoneListAdapter adapter;
	RingtoneListAdapter filteredAdapter;
	List<Song> ringtones;
	List<Song> filteredRingtones;
	
	EditText filterEditText;
	
	Context context = this;
	
	private InterstitialAdManager adManager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zazctivity_allringtones_inner);
		
		AdBanner.showBanner(this);
		
		adManager = new InterstitialAdManager(context, true,true);
		adManager.reset();

		listView = this
				.findViewById(R.id.innerAllRingtoneList);
		

		// The unfiltered list stays in ringtones, while filteredRingtones holds the latest search
		// result.
		ringtones = SongCatalog.listAllSongs();
		adapter = new RingtoneListAdapter(this, ringtones,adManager);

		listView.setAdapter(adapter);
		
		filterEditText = findViewById(R.id.filterAllSongsEditText);
		
		//On Filter Search
		filterEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Each keystroke searches with the field's whole current text and swaps in a new
				// adapter. Because RingtoneListAdapter keeps its playback state in static fields,
				// a playing preview keeps playing and its row still shows the pause icon after the
				// swap.
				filteredRingtones =  SongCatalog.searchSongs(filterEditText.getText().toString());
				filteredAdapter = new RingtoneListAdapter(BABllRingtonesInnerActivity.this, filteredRingtones,adManager);
				listView.setAdapter(filteredAdapter);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//do nothing				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//do nothing
			}
		});
		
		
	
	
		PromoHelper.showCrossPromotion(this);
	}
	
	
	@Override
	public void onBackPressed() {
			
			if(adManager.canShowAd()){
				boolean showAdResult = AdFrequencyLimiter.showAdIfDue(adManager);
				if(showAdResult) {
					//dont exit
				} else {
					super.onBackPressed();
					// Playback stops only when the screen actually closes, after
					// super.onBackPressed.
					RingtoneListAdapter.stopPlayback();
				}
				
			}
			
	}
}
