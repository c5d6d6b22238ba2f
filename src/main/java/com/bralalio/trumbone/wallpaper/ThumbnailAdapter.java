/*
 * Shows the files of wallpaper group "1" as downsampled image views and exposes their paths in
 * imagePaths, which the viewer screen also reads for its bounds and its full-size decodes.
 */
package com.bralalio.trumbone.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralalio.trumbone.ringtones.prefs.Storage;
import com.bralalio.trumbone.wallpaper.model.WallpaperGroup;
import com.bralalio.trumbone.wallpaper.process.WallpaperCatalog;

public class ThumbnailAdapter extends BaseAdapter {
	private Context ctx;

	public String[] imagePaths = null;

	WallpaperGroup category = null;

	public ThumbnailAdapter(Context c, String id) {
		ctx = c;
		// The group is looked up by the fixed id "1". Each path is the wallpaper folder, a slash,
		// the item's title and ".jpg", in item order.
		category = WallpaperCatalog.findGroup("1");

		int len = category.getItems().size();
		imagePaths = new String[len];
		for (int i = 0; i < len; i++) {
			imagePaths[i] = Storage.getWallpaperDpPath(ctx) + "/" + category.getItems().get(i).getTitle() + ".jpg";
		}
	}

	public int getCount() {
		return imagePaths.length;
	}

	public Object getItem(int position) {
		return imagePaths[position];
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Holds only the most recently decoded bitmap.
	 */
	Bitmap currentBitmap;

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on each call and convertView is not reused, so every displayed row
		// decodes its file again.
		ImageView imgView = new ImageView(ctx);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);

		imgView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inDither = false;
		options.inInputShareable = true;
		// A sample size of 4 keeps one pixel in four along each axis: a 1080x1920 file decodes to
		// 270x480, a sixteenth of the memory.
		options.inSampleSize = 4;

		// Decode a downsampled bitmap from the image file
		currentBitmap = BitmapFactory.decodeFile(imagePaths[position], options);
		// Put the current image in the image view
		imgView.setImageBitmap(currentBitmap);
		return imgView;
	}
}
