package com.brimefen.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's content view, titles the action bar and navigates up to
 * the parent screen that getParentClassNamesArray() names.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Tells whether a screen has a parent to go up to: a class in its parent array other than its own. The
	 * first screen's array names the screen itself, so it shows no up arrow. The navigation style does not
	 * change reachability.
	 */
	public static class ParentChecker
	{
		public boolean isReachable(AndromoActivity activity, String navigationStyle) {
			return activity.getParentClassName() != null;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/** Sets the screen's layout; called from onCreate before the subclass looks its views up. */
	protected abstract void setContentView();

	/**
	 * Returns the first name in the array that is not this screen's own class, or null when the
	 * array is empty or names only this class.
	 */
	private String getParentClassName() {
		for (String className : getParentClassNamesArray()) {
			if (!className.equals(getClass().getName())) {
				return className;
			}
		}
		return null;
	}

	private ActionBar getToolbar() {
		// Null when the subclass turns the toolbar off, and callers then set no title and no up
		// arrow.
		return isToolbarEnabled() ? getSupportActionBar() : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		final ActionBar toolbar = getToolbar();
		if (toolbar != null) {
			toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				final Intent intent = new Intent(this, Class.forName(getParentClassName()));
				// CLEAR_TOP reuses a parent already in the task and closes the screens above it,
				// rather than stacking a second parent.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			}
			catch (ClassNotFoundException e) {
			}
		}
		// Other items, a home press with no parent, and a parent class that cannot be loaded all
		// go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleId) {
		final ActionBar toolbar = getToolbar();
		if (toolbar != null) {
			toolbar.setTitle(titleId);
		}
	}
}
