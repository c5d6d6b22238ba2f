/*
 * Binds a list of wallpaper items to rows and loads each row's picture from the local wallpaper
 * folder through the Universal Image Loader singleton. The constructor initialises that singleton
 * before any getView call needs it.
 */
package com.bralalio.trumbone.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bangarbhai.newyear2015ringtones.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bralalio.trumbone.ringtones.prefs.Storage;
import com.bralalio.trumbone.wallpaper.model.WallpaperItem;

import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

	private Activity activity;
	private List<WallpaperItem> wallpapers;

	/**
	 * Each adapter keeps the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public WallpaperAdapter(Activity act, List<WallpaperItem> items) {
		activity = act;
		wallpapers = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity.getApplicationContext()).build();
		// init runs with the default configuration each time an adapter is constructed. It is
		// given the application context so the shared loader keeps no reference to this activity.
		ImageLoader.getInstance().init(config);

	}

	public int getCount() {
		return wallpapers.size();
	}

	public Object getItem(int position) {

		return wallpapers.get(position);
	}

	public long getItemId(int position) {

		// Item ids must be decimal numbers; a non-numeric id throws NumberFormatException here.
		return Long.parseLong(wallpapers.get(position).getId());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as it is and only a new row is inflated; in both cases the
		// image is replaced below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.zlzist_row_wallpaper, null);

		WallpaperItem item = wallpapers.get(position);
		ImageView image = vi.findViewById(R.id.list_image);
		// The uri points at the same file that ThumbnailAdapter and the viewer open: folder,
		// title, ".jpg".
		String uri = "file:///" + Storage.getWallpaperDpPath(parent.getContext()) + "/" + item.getTitle() + ".jpg";

		// RoundedBitmapDisplayer draws the corners with a 2000-pixel radius. Images are cached in
		// memory only. ic_empty shows while loading or for an empty uri, and ic_error shows when
		// loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(2000))

		.showImageOnLoading(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true).cacheOnDisk(false).build();
		// displayImage loads in the background and fills the view when done, showing the
		// placeholder meanwhile.
		imageLoader.displayImage(uri, image, options);

		return vi;
	}

}
