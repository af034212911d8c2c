package com.brimefen.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Keeps the given spacing, in dp, between neighbouring items: half of it on each side of every item. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public SpacingItemDecoration(Context context, float spacingDp) {
		// For example, 4 dp at density 1.0 gives round(2.0) = 2 px per side, so 4 px between
		// neighbours. 3 dp gives round(1.5) = 2, so 4 px, not 3.
		this.halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The outer edges of the grid also get the half spacing.
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
