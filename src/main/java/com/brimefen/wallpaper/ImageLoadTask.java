package com.brimefen.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset image off the main thread into the cache, then sets it on the view if the view's tag
 * still names that file: a recycled view may be waiting for another file by then.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable>
{
	private final ImageView view;
	private final String file;

	public ImageLoadTask(ImageView view, String file) {
		this.view = view;
		this.file = file;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageCache... cache) {
		// The file is a path under the assets root. The try closes the stream on every path.
		try (InputStream stream = view.getContext().getAssets().open(file)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(stream);
			if (bitmap == null) {
				// Undecodable data is not cached, and the view keeps its tag.
				return null;
			}
			final BitmapDrawable image = new BitmapDrawable(view.getResources(), bitmap);
			// Only the first cache argument is used. The image is cached before it is shown, so
			// later screens hit.
			cache[0].put(file, image);
			return image;
		}
		catch (IOException e) {
			e.printStackTrace();
			// A missing asset ends like undecodable data: nothing is cached or shown.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable image) {
		// This runs on the main thread. A view whose tag now names another file is left alone.
		if (image != null && file.equals(view.getTag())) {
			view.setImageDrawable(image);
			// Like a cache hit, a view that got its image no longer waits for it.
			view.setTag(null);
		}
	}
}
