package com.brimefen.wallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's memory cache of decoded asset images, keyed by asset path. */
public final class ImageCache
{
	private static ImageCache instance;
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context context) {
		// For example, a memory class of 64 MB gives 64 * 1024 / 8 = 8192 KB of images.
		final int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// An eighth of the app's memory class, counted in kilobytes.
		drawables = new LruCache<String, BitmapDrawable>(memoryClassMb * 1024 / 8) {
			@Override
			protected int sizeOf(String file, BitmapDrawable image) {
				// Sizes are in kilobytes to match the limit. Integer division rounds down, so a 48
				// x 48 ARGB bitmap (9216 bytes) counts as 9.
				return image.getBitmap().getByteCount() / 1024;
			}
		};
	}

	/**
	 * Synchronized, so only one cache is built. The first caller's context fixes its size.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/** Returns the cached image of file, or null after starting task to load it off the main thread. */
	public BitmapDrawable getDrawable(String file, ImageLoadTask task) {
		final BitmapDrawable image = drawables.get(file);
		if (image == null) {
			// Every miss starts its own task, so two misses on one file before its put decode it
			// twice.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return image;
	}

	/**
	 * Called from load tasks on background threads. LruCache synchronizes its own methods.
	 */
	void put(String file, BitmapDrawable image) {
		drawables.put(file, image);
	}
}
