// Stand-in for the ad network's helper: the ad network is not rebuilt here. It serves no ads and leaves the
// ad layout empty, so the screens that call it run as they would without a network connection.
package com.brimefen.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
	private AdHelper() {
	}

	public static void loadAds(Activity activity, LinearLayout adLayout) {
	}
}
