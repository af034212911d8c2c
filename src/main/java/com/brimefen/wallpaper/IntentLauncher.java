/*
 * Starts a screen from any context by handing the intent to that context's startActivity.
 */
package com.brimefen.wallpaper;

import android.content.Context;
import android.content.Intent;

/** Starts the app's screens. */
public final class IntentLauncher
{
	private IntentLauncher() {
	}

	public static void start(Context context, Intent intent) {
		context.startActivity(intent);
	}
}
