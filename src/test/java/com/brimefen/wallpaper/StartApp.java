/*
 * Test helpers that boot the app the way the launcher would and then wait for its background image
 * loads, treating any image view with a non-null tag as still waiting; the start test uses them to
 * draw the loaded window into a PNG.
 */
package com.brimefen.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android would and writes a PNG of its window: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	/** Launches the activity that the manifest's MAIN/LAUNCHER intent names, and lets its images load. */
	static Activity launch() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class comes from the launch intent's component, so the manifest decides
		// which screen starts.
		final Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		awaitImages(activity.getWindow().getDecorView());
		return activity;
	}

	/** Runs the main looper until no image view under root still waits for its image. */
	static void awaitImages(View root) throws InterruptedException {
		// Ten seconds at most: after that it returns even with images still waiting, and the
		// caller's checks fail instead of hanging.
		final long end = SystemClock.uptimeMillis() + 10000;
		do {
			// The sleep gives decode threads time; idle then runs any onPostExecute they posted.
			// The do-while idles at least once even when nothing waits.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (waiting(root) && SystemClock.uptimeMillis() < end);
	}

	private static boolean waiting(View view) {
		// A tag left on an image view is the sign of a load not yet shown.
		if (view instanceof ImageView && view.getTag() != null) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (waiting(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void start() throws Exception {
		final View window = launch().getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(bitmap));
		// Relative to the working directory the tests run in.
		final File png = new File("target/app.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window written to " + png.getAbsolutePath());
	}
}
