package com.mivorio.dev552033.app889986;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The one shared memory cache of decoded asset images, keyed by asset path. It holds up to an
 * eighth of the app's memory class.
 */
public final class ImageCache {
	private static ImageCache instance;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		cache = new LruCache<String, BitmapDrawable>(manager.getMemoryClass() * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null)
			instance = new ImageCache(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached drawable for path, or starts task to load it and returns null.
	 */
	public BitmapDrawable getBitmapDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null)
			task.execute();
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
