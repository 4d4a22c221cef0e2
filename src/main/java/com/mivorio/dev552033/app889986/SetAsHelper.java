package com.mivorio.dev552033.app889986;

import android.app.Activity;

/**
 * Helps set a photo as wallpaper.
 */
public final class SetAsHelper {
	private SetAsHelper() {
	}

	public static boolean isChooserAvailable() {
		return false;
	}

	public static boolean needsPrompt() {
		return false;
	}

	public static void showPrompt(Activity activity) {
	}
}
