/*
 * Shows one wallpaper at a time full screen and lets the user step through the group, set the
 * shown image as the device wallpaper, or save a copy. The current index lives in the position
 * field. The swipe detector and the previous and next buttons move it within bounds, and the set
 * and save buttons read imagePaths at that index. Images are loaded from the wallpaper folder
 * returned by Storage, named by each item's title plus ".jpg". The starting index arrives in the
 * "Position" intent extra, and back presses go through the same ad check as the list screen.
 */
package com.bralalio.trumbone.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.data.AppConstants;
import com.bralalio.trumbone.ringtones.prefs.AdBanner;
import com.bralalio.trumbone.ringtones.prefs.Storage;
import com.bralalio.trumbone.wallpaper.process.WallpaperCatalog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class BFBullView extends Activity {
	/**
	 * Zero-based index into the group's items, read by every handler, so changing it anywhere
	 * changes what set and save act on.
	 */
	int position;
	ImageView wallpaperView;

	SwipeDetector touchListener = null;
	Button setWallButton, saveButton;
	ImageView prevButton, nextButton;
	ThumbnailAdapter imageAdapter = null;
	String imageName;
	String categoryId;
	private InterstitialAdManager adHelper ;
	

	/**
	 * Turns a finished horizontal drag on the image into a previous or next step. It changes the
	 * activity's position and image view directly and keeps no copy of its own.
	 */
	class SwipeDetector implements View.OnTouchListener {
		ThumbnailAdapter imageAdapter = null;

		// PROPERTIES

		private float downX, downY, upX, upY;
		private Activity activity;
		private String categoryId;
		// CONSTRUCTOR
		SwipeDetector(Activity activity, String id) {
			this.activity = activity;
			this.categoryId = id;
			// This adapter is used only for its path count, which is the upper bound in
			// showNextImage.
			imageAdapter = new ThumbnailAdapter(activity, categoryId);
		}

		public void onTopToBottomSwipe() {
			Log.i("ActivitySwipeDetector", "onTopToBottomSwipe!");
		}

		public void onBottomToTopSwipe() {
			Log.i("ActivitySwipeDetector", "onBottomToTopSwipe!");
		}

		public void showPreviousImage() {
			// At index 0 the call does nothing, while the prev button shows a toast.
			if (position != 0) {
				position--;
				imageName = WallpaperCatalog.findGroup(categoryId).getName()
						+ "+" + position + ".jpg";

				Drawable d = Drawable.createFromPath(Storage
						.getWallpaperDpPath(BFBullView.this)
						+ "/"
						+ WallpaperCatalog.findGroup(categoryId).getItems()
								.get(position).getTitle() + ".jpg");
				wallpaperView.setImageDrawable(d);

			}
		}

		public void showNextImage() {
			// The last valid index is imageLength - 1; with 12 images, position stops at 11.
			int imageLength = imageAdapter.imagePaths.length;
			if (position != imageLength - 1) {
				position++;
				imageName = WallpaperCatalog.findGroup(categoryId).getName()
						+ "+" + position + ".jpg";

				Drawable d = Drawable.createFromPath(Storage
						.getWallpaperDpPath(BFBullView.this)
						+ "/"
						+ WallpaperCatalog.findGroup(categoryId).getItems()
								.get(position).getTitle() + ".jpg");
				wallpaperView.setImageDrawable(d);

			}
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();

				// Returning true claims the gesture, which the view requires before it delivers
				// the later ACTION_UP to this listener.
				return true;
			}
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();

				// A positive deltaX means the finger moved left. Down at x=400 and up at x=250
				// gives 150, past the 100-pixel threshold, so the next image is shown; up at x=550
				// gives -150 and shows the previous one.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// swipe horizontal?
				if (Math.abs(deltaX) > 100) {
					// left or right
					if (deltaX < 0) {
						showPreviousImage();
						return true;
					} else if (deltaX > 0) {
						showNextImage();
						return true;
					}
					// swipe vertical?
					if (Math.abs(deltaY) > 100) {
						// top or down
						if (deltaY < 0) {
							this.onTopToBottomSwipe();
							return true;
						}
						if (deltaY > 0) {
							this.onBottomToTopSwipe();
							return true;
						}
						return true;
					}
					Log.i("ActivitySwipeDetector", "Swipe was only "
							+ Math.abs(deltaX) + " long, need at least " + 100);
				} else {
					Log.i("ActivitySwipeDetector", "Swipe was only "
							+ Math.abs(deltaX) + " long, need at least " + 100);
				}

				// Drags of 100 pixels or less return false, leaving the event unconsumed.
				return false;
			}
			}

			return false;
		}

	}

	/**
	 * Writes the bitmap as a quality-90 JPEG into the wallpaper folder under external storage and
	 * creates the folder if needed.
	 */
	private void saveBitmap(Bitmap bitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		Random r=new Random();
		// The name uses a random number from 0 to 9999, so an older save that drew the same number
		// is deleted and replaced.
		int randomNumber=r.nextInt(10000);
		File myDir = new File(root + AppConstants.wpPath);
		myDir.mkdirs();

		String fname = "Image-" + randomNumber + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();

		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				// close runs in finally so the stream is released even when compress or flush
				// throws.
				out.close();
			}
			// The toast appears only after a write that did not throw. Any exception, including
			// one from a null bitmap after a failed decode, ends in the empty catch with no
			// message.
			Toast.makeText(getBaseContext(),
					"Successfully saved at  " + root + AppConstants.wpPath,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zwzallpaper_full_view);

		adHelper = new InterstitialAdManager(this, true, true);
		adHelper.reset();
		prevButton = findViewById(R.id.btn_prev);
		nextButton = findViewById(R.id.btn_next);
		setWallButton = findViewById(R.id.set_wall);
		saveButton = findViewById(R.id.save);

		// getExtras() must be non-null, so this screen has to be started with the "Position"
		// extra, as the list screen does.
		position = getIntent().getExtras().getInt("Position");
		// The group is fixed to id "1", the same group ThumbnailAdapter looks up.
		categoryId = "1";
		imageAdapter = new ThumbnailAdapter(this, categoryId);

		imageName = WallpaperCatalog.findGroup(categoryId).getName() + "+"
				+ position + ".jpg";
		touchListener = new SwipeDetector(this, categoryId);

		wallpaperView = findViewById(R.id.wallpaperview);

		Drawable d = Drawable.createFromPath(Storage.getWallpaperDpPath(this)
				+ "/"
				+ WallpaperCatalog.findGroup(categoryId).getItems()
						.get(position).getTitle() + ".jpg");
		wallpaperView.setImageDrawable(d);

		wallpaperView.setOnTouchListener(touchListener);

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the swipe, the buttons report a boundary with a toast instead of ignoring
				// it silently.
				if (position == 0) {
					Toast.makeText(getBaseContext(), "First image",
							Toast.LENGTH_SHORT).show();
				} else {
					position--;
					imageName = WallpaperCatalog.findGroup(categoryId).getName()
							+ "+" + position + ".jpg";

					Drawable d = Drawable.createFromPath(Storage
							.getWallpaperDpPath(BFBullView.this)
							+ "/"
							+ WallpaperCatalog.findGroup(categoryId).getItems()
									.get(position).getTitle() + ".jpg");
					wallpaperView.setImageDrawable(d);

				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int imageLength = imageAdapter.imagePaths.length;
				if (position == imageLength - 1) {
					Toast.makeText(getBaseContext(), "Last image",
							Toast.LENGTH_SHORT).show();
				} else {
					position++;
					imageName = WallpaperCatalog.findGroup(categoryId).getName()
							+ "+" + position + ".jpg";

					Drawable d = Drawable.createFromPath(Storage
							.getWallpaperDpPath(BFBullView.this)
							+ "/"
							+ WallpaperCatalog.findGroup(categoryId).getItems()
									.get(position).getTitle() + ".jpg");
					wallpaperView.setImageDrawable(d);

				}
			}
		});

		setWallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				try {
					// The file at the current index is decoded at full size, not at the quarter
					// scale of the thumbnails. If setBitmap throws IOException, an "Error" toast
					// is shown instead.
					myWallpaperManager.setBitmap(BitmapFactory
							.decodeFile(imageAdapter.imagePaths[position]));
					Toast.makeText(getBaseContext(),
							"Image Set As wallpaper", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decodes the same full-size file as the set button; saveBitmap receives null if
				// the decode fails.
				Bitmap bitmap = BitmapFactory
						.decodeFile(imageAdapter.imagePaths[position]);
				saveBitmap(bitmap);
				// Asks the media scanner to rescan the wallpaper folder so the saved file shows up in
				// galleries. This runs even when saveBitmap failed silently.
				MediaScannerConnection.scanFile(BFBullView.this, new String[] {
						Environment.getExternalStorageDirectory() + AppConstants.wpPath }, null, null);
			}
		});
		
		 AdBanner.showBanner(BFBullView.this);
	}
	
	@Override
	public void onBackPressed() {
		
		// Same rule as the list screen: leave only when canShowAd is true and no interstitial was
		// shown.
		if (adHelper.canShowAd()) {

			if (!AdFrequencyLimiter.showAdIfDue(adHelper))
				super.onBackPressed();
		}
	}

}
