/*
 * Adds spacing around RecyclerView items from a per-view-type SpacingConfig map. It supports
 * GridLayoutManager and StaggeredGridLayoutManager, and treats any other manager as a single
 * vertical column. For each item it finds the column, span and column count, then checks
 * neighbouring positions to decide whether the item starts or ends a run of its own view type. It
 * then splits the cross-axis spacing between columns and puts the main-axis spacing after each
 * row.
 */
package com.belbera.sim.game.cash.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private SparseArray<SpacingConfig> spacingConfigs;

    /**
     * The constructor takes vertical spacing before horizontal, and the edge flags in the same
     * order.
     */
    public static class SpacingConfig {
        private int horizontalSpacing;
        private boolean includeHorizontalEdge;
        private boolean includeVerticalEdge;
        private int verticalSpacing;

        public SpacingConfig(int vSpacing, int hSpacing, boolean includeVEdge, boolean includeHEdge) {
            this.horizontalSpacing = hSpacing;
            this.verticalSpacing = vSpacing;
            this.includeVerticalEdge = includeVEdge;
            this.includeHorizontalEdge = includeHEdge;
        }

        public int getVerticalSpacing() {
            return this.verticalSpacing;
        }

        public int getHorizontalSpacing() {
            return this.horizontalSpacing;
        }

        public boolean isIncludeVerticalEdge() {
            return this.includeVerticalEdge;
        }

        public boolean isIncludeHorizontalEdge() {
            return this.includeHorizontalEdge;
        }
    }

    public static SpacingConfig createSpacingConfig(int eachSpacing) {
        // The single value becomes horizontal spacing with outer side edges included, and vertical
        // spacing is 0, so items get side margins but no gap between rows.
        return new SpacingConfig(0, eachSpacing, false, true);
    }

    public SpacingItemDecoration(SparseArray<SpacingConfig> spacingConfigs) {
        this.spacingConfigs = spacingConfigs;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemViewType = adapter.getItemViewType(itemPos);
        // the adapter's reserved view types get no offsets
        if (itemViewType != 273 && itemViewType != 546 && itemViewType != 819 && itemViewType != 1365 && this.spacingConfigs != null) {
            // Types with no config, or a null one, leave outRect untouched.
            SpacingConfig spacingConfig = this.spacingConfigs.get(itemViewType);
            if (spacingConfig != null) {
                int orientation;
                int parentColumns;
                int spanCount;
                int column;
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    column = gridLayoutParams.getSpanIndex();
                    // spanCount here holds this item's span size, while parentColumns holds the
                    // manager's span count.
                    spanCount = gridLayoutParams.getSpanSize();
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                    parentColumns = gridLayoutManager.getSpanCount();
                    orientation = gridLayoutManager.getOrientation();
                } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    column = staggeredGridLayoutParams.getSpanIndex();
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                    parentColumns = staggeredGridLayoutManager.getSpanCount();
                    // A full-span staggered item covers every column; otherwise it covers one.
                    spanCount = staggeredGridLayoutParams.isFullSpan() ? parentColumns : 1;
                    orientation = staggeredGridLayoutManager.getOrientation();
                } else {
                    orientation = RecyclerView.VERTICAL;
                    parentColumns = 1;
                    spanCount = 1;
                    column = 0;
                }
                // pre and appending are the adjacent positions. preRowItem is column + 1 back and
                // appendingRowItem is parentColumns - column ahead, each -1 when out of range.
                // Example: 3 columns, 12 items, position 7 in column 1 gives pre 6, appending 8,
                // preRowItem 5, appendingRowItem 9.
                int pre = itemPos > 0 ? itemPos - 1 : -1;
                int appending = itemPos < adapter.getItemCount() - 1 ? itemPos + 1 : -1;
                int preRowItem = itemPos > column ? itemPos - (column + 1) : -1;
                int appendingRowItem = itemPos < adapter.getItemCount() - (parentColumns - column) ? parentColumns - column + itemPos : -1;
                int firstRow;
                // The item counts as a first row unless both the previous position and preRowItem
                // share its view type, so the first item of each run of a type gets the leading
                // edge.
                if (itemPos != 0 && pre != -1 && itemViewType == adapter.getItemViewType(pre) && preRowItem != -1
                        && itemViewType == adapter.getItemViewType(preRowItem)) {
                    firstRow = 0;
                } else {
                    firstRow = 1;
                }
                int lastRow;
                if (itemPos != adapter.getItemCount() - 1 && appending != -1
                        && itemViewType == adapter.getItemViewType(appending) && appendingRowItem != -1
                        && itemViewType == adapter.getItemViewType(appendingRowItem)) {
                    lastRow = 0;
                } else {
                    lastRow = 1;
                }
                int bottom;
                int top;
                int right;
                int left;
                if (orientation == RecyclerView.VERTICAL) {
                    // Worked with spacing 30, 3 columns and span 1. With edges, columns 0, 1 and 2
                    // get left/right 30/10, 20/20 and 10/30; without edges, 0/20, 10/10 and 20/0.
                    // Neighbouring gaps add up to 30 either way, and integer division can drop a
                    // pixel when spacing is not a multiple of the column count.
                    if (spacingConfig.isIncludeHorizontalEdge()) {
                        left = spacingConfig.getHorizontalSpacing() * (parentColumns - column) / parentColumns;
                        right = spacingConfig.getHorizontalSpacing() * (spanCount - 1 + column + 1) / parentColumns;
                    } else {
                        left = spacingConfig.getHorizontalSpacing() * column / parentColumns;
                        right = spacingConfig.getHorizontalSpacing() * (parentColumns - (column + spanCount - 1) - 1) / parentColumns;
                    }
                    // Top spacing appears only on a first row, and only when vertical edges are
                    // included.
                    if (firstRow != 0 && spacingConfig.isIncludeVerticalEdge()) {
                        top = spacingConfig.getVerticalSpacing();
                    } else {
                        top = 0;
                    }
                    // Between rows the full vertical spacing sits as the upper item's bottom; a
                    // last row gets it only when vertical edges are included.
                    if (lastRow != 0) {
                        if (spacingConfig.isIncludeVerticalEdge()) {
                            bottom = spacingConfig.getVerticalSpacing();
                        } else {
                            bottom = 0;
                        }
                    } else {
                        bottom = spacingConfig.getVerticalSpacing();
                    }
                } else {
                    // Horizontal orientation swaps the axes: columns stack vertically and share
                    // the vertical spacing, while first and last rows take the horizontal edges.
                    if (spacingConfig.isIncludeVerticalEdge()) {
                        top = spacingConfig.getVerticalSpacing() * (parentColumns - column) / parentColumns;
                        bottom = spacingConfig.getVerticalSpacing() * (spanCount - 1 + column + 1) / parentColumns;
                    } else {
                        top = spacingConfig.getVerticalSpacing() * column / parentColumns;
                        bottom = spacingConfig.getVerticalSpacing() * (parentColumns - (column + spanCount - 1) - 1) / parentColumns;
                    }
                    if (firstRow != 0 && spacingConfig.isIncludeHorizontalEdge()) {
                        left = spacingConfig.getHorizontalSpacing();
                    } else {
                        left = 0;
                    }
                    if (lastRow != 0) {
                        if (spacingConfig.isIncludeHorizontalEdge()) {
                            right = spacingConfig.getHorizontalSpacing();
                        } else {
                            right = 0;
                        }
                    } else {
                        right = spacingConfig.getHorizontalSpacing();
                    }
                }
                outRect.set(left, top, right, bottom);
            }
        }
    }
}
