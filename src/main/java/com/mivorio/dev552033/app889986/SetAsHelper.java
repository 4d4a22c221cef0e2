package com.mivorio.dev552033.app889986;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;

/**
 * Helps set a photo as wallpaper where the system's "set as" chooser cannot.
 */
public final class SetAsHelper {
	private SetAsHelper() {
	}

	/**
	 * True where some app on the device takes an ATTACH_DATA intent for images.
	 */
	public static boolean isChooserAvailable() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setType("image/*");
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True where the app may not set the wallpaper itself, so the user has to.
	 */
	public static boolean needsPrompt() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
	}

	/**
	 * Tells the user that the photo was saved to the Pictures folder, to be set as wallpaper from
	 * there.
	 */
	public static void showPrompt(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.wallpaper_saved_prompt)
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
	}
}
