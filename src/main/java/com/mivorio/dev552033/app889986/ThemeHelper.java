package com.mivorio.dev552033.app889986;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the theme a context runs with.
 */
public final class ThemeHelper {
	private ThemeHelper() {
	}

	/**
	 * The theme resource id of an activity (its own, else the application's), or of the
	 * application for any other context.
	 */
	public static int getThemeId(Context context) {
		if (context instanceof Activity) {
			try {
				return context.getPackageManager()
						.getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
			} catch (PackageManager.NameNotFoundException e) {
				// Falls back to the application's theme.
			}
		}
		return context.getApplicationInfo().theme;
	}
}
