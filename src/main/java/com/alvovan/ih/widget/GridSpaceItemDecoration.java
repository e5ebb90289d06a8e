package com.alvovan.ih.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid: rowSpacing between rows and columnSpacing between columns (pixels), none on
 * the outer edges, every cell the same width.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mRowSpacing;
    private final int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // Each cell gives up the same total width; the gaps between cells add up to columnSpacing.
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        outRect.top = position >= mSpanCount ? mRowSpacing : 0;
    }
}
