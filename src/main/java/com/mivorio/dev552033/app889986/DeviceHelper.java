package com.mivorio.dev552033.app889986;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceHelper {
	private DeviceHelper() {
	}

	/**
	 * True where this device has no wallpaper to set. Devices before API 23 cannot tell, and have
	 * one.
	 */
	public static boolean isWallpaperBlocked() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
	}
}
