package com.brimefen.wallpaper;

import android.content.Context;
import android.view.WindowManager;

/** Gives the id of the display that a screen shows on. */
public final class DisplayIdProvider
{
	private DisplayIdProvider() {
	}

	public static int getId(Context context) {
		// Reads the default display of the context's window manager, not the display of any
		// particular window.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
	}
}
