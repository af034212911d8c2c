/*
 * Drives the gallery and photo screens under Robolectric, checking behaviour through what the
 * shadows record: started intents, broadcasts, requested permissions, dialogs, toasts and the
 * wallpaper set. Each test begins at StartApp.launch, so thumbnails are already loaded; the
 * long-press helpers build a tile's context menu directly and hand its items to the activity as a
 * selection would. Exported files and assets are compared byte for byte, and shown images pixel
 * for pixel.
 */
package com.brimefen.wallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Matches the asset folder the app builds its paths from, so these paths equal the app's cache
	 * keys and view tags.
	 */
	private static final String FOLDER = "Gallery127271/gallery_741188_578290_127271/";
	/**
	 * Context menu group ids; the item id carries the tile's position instead.
	 */
	private static final int WALLPAPER = 1, SHARE = 3;

	/**
	 * Creating the child's context menu runs the same callbacks a long press would, without
	 * showing the menu; position is a child index, so it must be a laid-out tile.
	 */
	private static ContextMenuBuilder longPress(Activity gallery, int position) {
		final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
		return menu;
	}

	/**
	 * Selects every item in the group; each group holds one item per menu, as the long-press test
	 * checks, so this is a single selection.
	 */
	private static void choose(Activity gallery, int position, int group) {
		final ContextMenuBuilder menu = longPress(gallery, position);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				gallery.onContextItemSelected(menu.getItem(i));
			}
		}
	}

	/**
	 * Raw bytes of a photo asset, the reference that exports and shares are compared with.
	 */
	private static byte[] asset(String name) throws Exception {
		return RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name).readAllBytes();
	}

	private static ImageView thumbnail(Activity gallery, int position) {
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void galleryShowsATitledGridOfSquareThumbnails() throws Exception {
		final AppCompatActivity gallery = (AppCompatActivity) StartApp.launch();
		assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
		final RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The 320 px wide screen aims at tiles of 320 / 3 = 106 px: 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		// All three tiles fit the screen, so each is a child the helpers can index.
		assertEquals(3, recycler.getChildCount());
		for (int i = 0; i < 3; i++) {
			// Width and height match, keeping every tile square.
			assertEquals(80, thumbnail(gallery, i).getLayoutParams().width);
			assertEquals(80, thumbnail(gallery, i).getLayoutParams().height);
			// 4 dp between tiles, half on each side.
			assertEquals(2, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(i)));
		}
	}

	@Test
	public void thumbnailsLoadOnceAndOnlyIntoViewsStillWaitingForThem() throws Exception {
		final Activity gallery = StartApp.launch();
		for (int i = 0; i < 3; i++) {
			// A decoded bitmap is already shown, since launch waited for every thumbnail load.
			assertEquals(48, ((BitmapDrawable) thumbnail(gallery, i).getDrawable()).getBitmap().getWidth());
		}
		// Another screen finds them cached: set at once, with nothing left to wait for.
		final Activity again = Robolectric.buildActivity(Gallery127271.class).setup().get();
		for (int i = 0; i < 3; i++) {
			assertNull(thumbnail(again, i).getTag());
			assertTrue(thumbnail(again, i).getDrawable() instanceof BitmapDrawable);
		}
		// A load that ends after its view was recycled for another file leaves that view alone.
		final ImageView waiting = new ImageView(gallery), recycled = new ImageView(gallery);
		waiting.setTag(FOLDER + "thumb_red.jpg");
		recycled.setTag(FOLDER + "thumb_blue.jpg");
		for (ImageView view : new ImageView[] {waiting, recycled}) {
			// get() waits for the background decode, but onPostExecute is posted to the main
			// looper and runs only at the idle below, so both views are judged after the same
			// loads.
			new ImageLoadTask(view, FOLDER + "thumb_red.jpg").execute(ImageCache.getInstance(gallery)).get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(waiting.getTag());
		assertTrue(waiting.getDrawable() instanceof BitmapDrawable);
		// The recycled view's tag names another file, so the finished load leaves it empty.
		assertNull(recycled.getDrawable());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tapOpensThatPhotoWhoseUpArrowLeadsBackToTheGallery() throws Exception {
		final AppCompatActivity gallery = (AppCompatActivity) StartApp.launch();
		// Masking the options leaves only the up-arrow bit, which the launcher screen keeps clear.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		final String[] photos = gallery.getResources().getStringArray(R.array.Gallery127271_photo_files);
		AppCompatActivity content = null;
		// Positions 1 and 2, not 0, so the extra is shown to come from the tap rather than from
		// the default of an absent extra.
		for (int position = 1; position <= 2; position++) {
			((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performClick();
			// The shadow records the start instead of launching, so the content screen is built
			// below from that same intent.
			final Intent intent = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Gallery127271_Content.class.getName(), intent.getComponent().getClassName());
			assertEquals(position, intent.getIntExtra("index_position", -1));
			content = Robolectric.buildActivity(Gallery127271_Content.class, intent).setup().get();
			// The photo may still be loading in the background; this returns once its view's tag
			// clears.
			StartApp.awaitImages(content.getWindow().getDecorView());
			final BitmapDrawable shown = (BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable();
			final byte[] photo = asset(photos[position]);
			// Native graphics mode, set on this test, gives decoded bitmaps real pixels, so sameAs
			// compares shown and asset pixel by pixel.
			assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length).sameAs(shown.getBitmap()));
		}
		// The content screen shares the gallery's title string.
		assertEquals("Gallery", content.getSupportActionBar().getTitle());
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// The home item reaches AndromoActivity.onOptionsItemSelected, which starts the parent
		// with CLEAR_TOP and finishes this screen.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertEquals(Gallery127271.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	@Test
	public void longPressOffersSetAsWallpaperAndShareForThatPosition() throws Exception {
		final ContextMenuBuilder menu = longPress(StartApp.launch(), 2);
		assertEquals("Photo", menu.getHeaderTitle());
		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
		assertEquals("Share", menu.getItem(1).getTitle());
		assertEquals(WALLPAPER, menu.getItem(0).getGroupId());
		assertEquals(SHARE, menu.getItem(1).getGroupId());
		// Both items carry the pressed position as their id; the group alone tells wallpaper from
		// share.
		assertEquals(2, menu.getItem(0).getItemId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void setAsWallpaperExportsThePhotoAndOffersTheAppsThatSetIt() throws Exception {
		// Granted up front so the export runs straight away, with no rationale or request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		final Activity gallery = StartApp.launch();
		choose(gallery, 0, WALLPAPER);
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gohan HD Wallpaper");
		final File exported = new File(folder, "wallpaper.jpg");
		// Tile 0 is the red photo; the export copies the asset byte for byte.
		assertArrayEquals(asset("photo_red.jpg"), Files.readAllBytes(exported.toPath()));
		// The first broadcast asks the media scanner to index the exported file by its path.
		final Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(exported.getPath(), scan.getData().getPath());
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals("Set as", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The data points at a row under the external images table rather than at the file.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		// A second set keeps the first export and takes the next free name; a photo that the media
		// store already holds is offered under its own row, and the lookup is closed.
		final RoboCursor known = new RoboCursor();
		known.setColumnNames(Arrays.asList(MediaStore.MediaColumns._ID));
		// Any query on the images table now yields one row whose id is 7.
		known.setResults(new Object[][] {{7}});
		shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);
		choose(gallery, 0, WALLPAPER);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7",
				((Intent) shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
		assertTrue(known.isClosed());
		assertTrue(exported.exists());
		assertArrayEquals(asset("photo_red.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void withoutStoragePermissionOnlyAGrantGoesOnToSetTheWallpaper() throws Exception {
		final Activity gallery = StartApp.launch();
		// With a rationale due, the first choice shows a dialog before any request.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		choose(gallery, 1, WALLPAPER);
		final Dialog rationale = ShadowDialog.getLatestDialog();
		assertEquals("Storage permission is needed to save the photo before setting it as wallpaper.",
				((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) rationale).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button requests nothing; only the positive one below asks, with request
		// code 2.
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		choose(gallery, 1, WALLPAPER);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Cleared so the checks below see only what the permission results start.
		shadowOf(gallery).clearNextStartedActivities();

		final String[] permissions = {WRITE_EXTERNAL_STORAGE};
		gallery.onRequestPermissionsResult(2, permissions, new int[] {PERMISSION_DENIED});
		// A denial starts nothing.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onRequestPermissionsResult(2, permissions, new int[] {PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gohan HD Wallpaper");
		// The export after the grant is tile 1's green photo, so the chosen position outlives the
		// permission round trip.
		assertArrayEquals(asset("photo_green.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
	}

	@Test
	public void withNoAppToSetItTheWallpaperIsSetFromTheAssetAndConfirmedOnce() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// With activity checks on, starting an intent that no activity resolves fails, so no app
		// takes ATTACH_DATA and the app sets the wallpaper itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final Activity gallery = StartApp.launch();
		final Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
		// A wallpaper changed elsewhere is not this screen's to confirm.
		gallery.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		choose(gallery, 2, WALLPAPER);
		// The bitmap reached WallpaperManager directly, decoded from tile 2's asset.
		assertEquals(120, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		gallery.sendBroadcast(changed);
		gallery.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts after one set give a single toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsThePhotoThroughTheAppsAssetProvider() throws Exception {
		final Activity gallery = StartApp.launch();
		// Tile 0 is the red photo.
		choose(gallery, 0, SHARE);
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority is the provider's class name and the path is the asset path, which
		// FileAssetProvider strips of its leading slash.
		assertEquals("content://com.brimefen.wallpaper.provider.FileAssetProvider/" + FOLDER + "photo_red.jpg", stream.toString());
		final ContentResolver resolver = gallery.getContentResolver();
		// getType and openInputStream reach FileAssetProvider through the resolver.
		assertEquals("image/jpeg", resolver.getType(stream));
		assertArrayEquals(asset("photo_red.jpg"), resolver.openInputStream(stream).readAllBytes());
		// An asset that does not exist surfaces as FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.withAppendedPath(stream, "none.jpg")));
	}
}
