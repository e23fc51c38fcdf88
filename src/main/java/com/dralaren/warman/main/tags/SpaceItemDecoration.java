/*
 * Adds the same top offset, in pixels, above every item of a RecyclerView.
 */
package com.dralaren.warman.main.tags;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;

    public SpaceItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
    }
}
