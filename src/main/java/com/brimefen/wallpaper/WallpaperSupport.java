package com.brimefen.wallpaper;

import android.os.Build;

/** Whether the platform can set wallpapers at all. */
public final class WallpaperSupport
{
	private WallpaperSupport() {
	}

	/** WallpaperManager, which every way of setting a wallpaper here uses, arrived with API level 5. */
	public static boolean isDisabled() {
		// ECLAIR is API level 5, so this is true only on levels 1 to 4.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
