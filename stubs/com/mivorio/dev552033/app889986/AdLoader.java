/*
 * Stand-in for the app's ad service, which is not rebuilt here: it loads and shows no ad, and
 * leaves the banner area empty.
 */
package com.mivorio.dev552033.app889986;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	public static void loadBannerAd(Activity activity, LinearLayout bannerLayout) {
	}
}
