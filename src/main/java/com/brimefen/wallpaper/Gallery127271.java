/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate works out
 * the tile size from the display width and installs PhotoAdapter, which loads thumbnails through
 * ImageCache. A wallpaper choice goes through onContextItemSelected, which asks for storage write
 * permission first; once it is granted, setAsWallpaper copies the asset into public Pictures
 * storage, registers the copy with MediaStore and offers it to an ACTION_ATTACH_DATA chooser, or
 * writes the asset straight to WallpaperManager on the paths that set it directly. The
 * wallpaperPending flag is shared with a receiver that is registered in onCreate and unregistered
 * in onDestroy, and that receiver shows a success toast when the system reports a wallpaper
 * change.
 */
package com.brimefen.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery127271 extends AndromoActivity
{
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means not yet assigned; onCreate fills it from DisplayIdProvider only in that case.
	 */
	int categoryId = -1;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Set to 2 before asking for permission, so onRequestPermissionsResult can match the result
	 * back to the wallpaper action.
	 */
	int permissionRequestCode;
	private int initialIndex = -1;
	/**
	 * Holds the adapter position of the photo picked from the context menu, so it is still known
	 * when the asynchronous permission result arrives.
	 */
	private int selectedItemId;
	private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private boolean shareEnabled = true;
	/**
	 * Set to true just before WallpaperManager.setStream and cleared either by
	 * WallpaperChangeReceiver or when setting fails with an IOException.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();
	/**
	 * Both values are computed in onCreate; PhotoViewHolder reads thumbnailSize, so view holders
	 * are only sized correctly once onCreate has run.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
	 */
	private int layoutType = 1;

	private Uri exportPhotoToStorage(int index, boolean isWallpaper) {
		String photoFileName = this.getPhotoPath(index);
		if (photoFileName != "") {
			String destinationPath = null;
			Uri sourceUri = Uri.parse(photoFileName);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				File dirFile;
				// API 8 and later use the platform's public Pictures directory; older builds
				// assemble the same kind of path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gohan HD Wallpaper");
				}
				else {
					dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gohan HD Wallpaper");
				}
				// The result of mkdirs is not checked, so a folder that cannot be created only
				// shows up later as an IOException from the copy.
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				final String dirName = dirFile.getAbsolutePath();
				if (dirName != null) {
					destinationPath = uniqueFilePath(dirName, fileName, fileExtension);
				}

				File destination = null;
				Uri destinationUri = null;
				if (destinationPath != null) {
					destinationUri = Uri.parse(destinationPath);
					if (destinationUri != null) {
						destination = new File(destinationUri.getPath());
					}
				}

				if (destination != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoFileName);
						copyAssetToFile(afd, destination);
						// The media scanner broadcast makes the new file visible to gallery apps
						// and to the MediaStore query in setAsWallpaper.
						sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
					}
					catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written file so a failed copy leaves nothing behind
						// under the chosen name.
						destination.delete();
						if (isWallpaper) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
				// The URI is returned even if the copy threw. The partial file is deleted then, so
				// callers check that the file exists before relying on it.
				return destinationUri;
			}
		}

		return null;
	}

	/**
	 * Maps a position to an asset path by prefixing the asset folder, for example "a.jpg" becomes
	 * "Gallery127271/gallery_741188_578290_127271/a.jpg"; an empty array entry yields an empty
	 * string, which every caller treats as "no photo".
	 */
	private String getPhotoPath(int index) {
		String[] fileNames = this.getResources().getStringArray(R.array.Gallery127271_photo_files);
		String prefix = "Gallery127271/gallery_741188_578290_127271/";
		if (fileNames[index] != "") {
			return prefix + fileNames[index];
		}
		else {
			return "";
		}
	}

	private static String uniqueFilePath(String filePath, String fileName, String extension) {
		String displayName = fileName + extension;
		File destination = new File(filePath, displayName);
		int index = 0;
		while (destination.exists()) {
			index++;
			displayName = fileName + index + extension;
			destination = new File(filePath, displayName);
		}
		return "file://" + filePath + File.separator + displayName;
	}

	/**
	 * Streams the asset in 8 KB chunks, closes both streams in the finally block and rethrows any
	 * IOException so the caller can delete the destination file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
		InputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			final byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(src.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(dest));
			int byteCount;
			while ((byteCount = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, byteCount);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void setAsWallpaper(int index) {
		if (this.wallpaperEnabled) {
			// On API 9 and later, or when WallpaperHelper prefers a chooser, the photo is exported
			// and handed to another app; otherwise it is set directly from the asset stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
				if (this.wallpaperEnabled) {
					String photoFileName = this.getPhotoPath(index);
					if (photoFileName != "") {
						Uri wallpaperUri = exportPhotoToStorage(index, this.wallpaperEnabled);
						File wallpaperPhoto = new File(wallpaperUri.getPath());
						final String wallpaperAbsolutePath = wallpaperPhoto.getAbsolutePath();
						final String[] projection = {MediaStore.Images.Media._ID};
						Uri mediaUri = null;
						// Looks for an existing MediaStore row with the exported file's path,
						// because the scan requested in exportPhotoToStorage runs asynchronously
						// and may not have added one yet.
						Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[] {wallpaperAbsolutePath}, null);
						if (imageCursor != null && imageCursor.moveToFirst()) {
							final int imageId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
							mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						}
						else {
							// A row is inserted only when the copy really exists, so a failed
							// export produces no media Uri and no chooser is started.
							if (wallpaperPhoto.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, wallpaperAbsolutePath);
								mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (imageCursor != null) {
							imageCursor.close();
						}

						if (mediaUri != null) {
							// Start the Intent
							final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(mediaUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app the user picks read the media Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							final Intent wrapper = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							wrapper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(wrapper);
							}
							catch (ActivityNotFoundException e) {
								// Reached when no installed app handles ACTION_ATTACH_DATA; the
								// helper's alternative is tried first, then the asset is written
								// directly.
								if (WallpaperHelper.hasAlternative()) {
									WallpaperHelper.showAlternative(this);
								}
								else {
									try {
										if (photoFileName != "") {
											try {
												// Set before setStream so that the wallpaper-changed
												// broadcast this triggers finds the flag set and
												// shows the success toast.
												wallpaperPending = true;
												InputStream stream = this.getResources().getAssets().open(photoFileName);
												final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try {
													wallpaperManager.setStream(stream);
												}
												finally {
													// Closes the asset stream even when setStream
													// throws.
													stream.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException ioe) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) { }
								}
							}
						}
					}
				}
			}
			else {
				// Pre-API-9 path without chooser preference: the raw asset stream goes straight to
				// WallpaperManager with no export or permission use.
				String photoFileName = this.getPhotoPath(index);
				if (photoFileName != "") {
					try {
						wallpaperPending = true;
						InputStream stream = this.getResources().getAssets().open(photoFileName);
						final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(stream);
						}
						finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ioe) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery127271_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id carries the adapter position set in onCreateContextMenu, and the group selects
	 * the action: 1 is wallpaper, 3 is share, 2 does nothing, and anything else goes to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		final int id = item.getItemId();
		if (id != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (this.wallpaperEnabled) {
						this.permissionRequestCode = 2;
						this.selectedItemId = id;
						// get the user's permission to write to external storage
						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When the system says a rationale should be shown, a dialog explains
							// why; OK requests the permission and Cancel drops the action.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String alertMessage = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE: {
												ActivityCompat.requestPermissions(Gallery127271.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											}
											default: {
												break;
											}
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
							}
							else {
								ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
							}
						}
						else {
							// Permission is already held, so the wallpaper is set immediately
							// without waiting for a callback.
							this.setAsWallpaper(this.selectedItemId);
						}
					}
					break;
				}
				case 2: {
					break;
				}
				case 3: {
					if (this.shareEnabled) {
						Intent shareIntent = null;
						// Share Gallery127271 item with other apps
						if (this.shareEnabled) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							// The MIME type is image/jpeg whatever the asset's extension is.
							shareIntent.setType("image/jpeg");
							String photoFileName = this.getPhotoPath(id);
							if (photoFileName != "") {
						       // The shared stream Uri is the app's content provider authority
						       // followed by the asset path, so no copy is written to storage for
						       // sharing.
						       shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.brimefen.wallpaper.provider.FileAssetProvider/" + photoFileName));
						       shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else {
								// An empty asset path means no chooser is shown.
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				}
				default: {
					result = super.onContextItemSelected(item);
				}
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(changeReceiver, intentFilter);

		if (this.categoryId == -1) {
			this.categoryId = DisplayIdProvider.getId(this);
		}

		setToolbarTitle(R.string.Gallery127271_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Default to GridLayout
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			final int thumbnailsPerSide = 3;
			// The largest tile is a third of the shorter display side; on a 1000 by 1600 display
			// that is min(333, 533) = 333.
			final int maxThumbnailSize = Math.min(display.getWidth() / thumbnailsPerSide, display.getHeight() / thumbnailsPerSide);
			// Columns are rounded up, so tiles come out no wider than maxThumbnailSize. At 1000 px width,
			// 1000 / 333 = 3, but 3 < 3.003, so there are 4 columns.
			this.columnCount = display.getWidth() / maxThumbnailSize;
			if (this.columnCount < (double) display.getWidth() / maxThumbnailSize) {
				this.columnCount += 1;
			}
			// Tiles share the width evenly; with 1000 px and 4 columns each thumbnail is 250 px
			// square.
			this.thumbnailSize = display.getWidth() / this.columnCount;
			recyclerView.setHasFixedSize(true);
			switch (this.layoutType) {
				case 0: {
					this.layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					this.layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
				}
				default: {
					this.layoutManager = new LinearLayoutManager(this);
				}
			}
			recyclerView.setLayoutManager(this.layoutManager);
			// Created after thumbnailSize is set, since the view holders read it when they size
			// their image views.
			adapter = new PhotoAdapter(this);
			if (this.layoutType == 1) {
				// Add an item decoration
				final SpacingItemDecoration decoration = new SpacingItemDecoration(this, 4.0F);
				recyclerView.addItemDecoration(decoration);
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAds(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(this.changeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
			// Code 2 comes from the wallpaper menu action; the stored selectedItemId names the
			// photo, and empty or denied results leave the request with no effect.
			case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                // permission was granted
	                this.setAsWallpaper(this.selectedItemId);
	            }
	            break;
	        }
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
	    }
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// The layout must supply R.id.recycler and R.id.contentAdLayout, which onCreate looks up.
		this.setContentView(R.layout.photo_index_main);
	}

	// Adapter for the RecyclerView
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private Context context;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		/**
		 * Thumbnails come from the photo_index_files array, while wallpaper and share use
		 * photo_files through getPhotoPath; both are indexed by the same adapter position.
		 */
		int photoArrayId = R.array.Gallery127271_photo_index_files;
		Resources resources = Gallery127271.this.getResources();
		String[] photoNames = resources.getStringArray(photoArrayId);

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			PhotoAdapter.PhotoViewHolder vh = (PhotoAdapter.PhotoViewHolder) holder;

			if (vh != null && vh.thumbnail != null) {
				// Uses the same asset folder prefix as getPhotoPath.
				String imageFile = "Gallery127271/gallery_741188_578290_127271/" + photoNames[i];
				// instantiate image loading task
				ImageLoadTask task = new ImageLoadTask(vh.thumbnail, imageFile);
				// store current photo file name in tag of target ImageView
				vh.thumbnail.setTag(imageFile);
				// retrieve image from the cache, if present
				BitmapDrawable image = imageCache.getDrawable(imageFile, task);
				// On a cache hit the image is shown at once and the tag is cleared; on a miss the
				// tag keeps the file name and the image view is left for the task handed to the
				// cache.
				if (image != null) {
					vh.thumbnail.setImageDrawable(image);
					vh.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Create a new view
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoAdapter.PhotoViewHolder(view);
		}

		// ViewHolder for a single thumbnail
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Makes each thumbnail a square of the size computed in onCreate.
					final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View v) {
				// The position is sent to the detail screen as "index_position".
				final int position = getAdapterPosition();
				Class<?> detailActivityClass = null;
				final String detailActivityPrefix = "com.brimefen.wallpaper.";
				try {
					// The detail activity is looked up by name; if the class is not found, the
					// click does nothing.
					detailActivityClass = Class.forName(detailActivityPrefix + "Gallery127271_Content");
			        // Start the activity, placing it at the top of the stack
					final Intent intent = new Intent(Gallery127271.this, detailActivityClass);
					// CLEAR_TOP reuses an existing detail activity in the task instead of stacking
					// another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					IntentLauncher.start(Gallery127271.this, intent);
		        }
				catch (ClassNotFoundException e) {
		        }
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group 1 and group 3 are the values onContextItemSelected switches on, and
					// the item id carries the position.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The toast appears only for changes made on the direct WallpaperManager paths,
			// because the chooser path never sets wallpaperPending.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
