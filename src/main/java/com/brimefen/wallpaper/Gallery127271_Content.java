/*
 * Opens one gallery photo: onCreate builds its asset path from the intent's position, tags the
 * photo view with that path and asks the shared ImageCache for it. A hit is shown at once and the
 * tag cleared; on a miss the tag stays until the cache's ImageLoadTask shows the photo.
 */
package com.brimefen.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the full photo at the gallery position that the intent's "index_position" extra gives. */
public class Gallery127271_Content extends AndromoActivity
{
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery127271_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery127271_activity_title);
		final String[] fileNames = getResources().getStringArray(R.array.Gallery127271_photo_files);
		// An absent extra reads as 0, the first photo; a position outside the array throws.
		final String imageFile = "Gallery127271/gallery_741188_578290_127271/" + fileNames[getIntent().getIntExtra("index_position", 0)];
		final ImageView photo = findViewById(R.id.photo);
		// Set before the lookup so a background load that ends later finds the view still waiting
		// for this file.
		photo.setTag(imageFile);
		final BitmapDrawable image = ImageCache.getInstance(this).getDrawable(imageFile, new ImageLoadTask(photo, imageFile));
		if (image != null) {
			photo.setImageDrawable(image);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_content_main);
	}
}
