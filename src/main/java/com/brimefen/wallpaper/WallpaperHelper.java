package com.brimefen.wallpaper;

import android.app.Activity;
import android.content.Intent;

/** The ways of setting a wallpaper that Gallery127271 chooses between, besides its own. */
public final class WallpaperHelper
{
	private WallpaperHelper() {
	}

	/** Before API level 9 the wallpaper is set directly from the asset, not through the ATTACH_DATA chooser. */
	public static boolean isChooserPreferred() {
		// Returns false on every API level.
		return false;
	}

	/**
	 * The app ships no wallpaper picker of its own, so when no app handles ATTACH_DATA the wallpaper is set
	 * directly through WallpaperManager.
	 */
	public static boolean hasAlternative() {
		return false;
	}

	/** Opens the system's wallpaper pickers. */
	public static void showAlternative(Activity activity) {
		// Offers every app that handles ACTION_SET_WALLPAPER, under the set_as_chooser_title
		// string.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
	}
}
