// Stand-in for StickyListHeaders 1.x StickyListHeadersListView (1.x is not on Maven Central, 2.x is no ListView): a ListView showing each section's header above its first row, the current section's header pinned at the top.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter wrappedAdapter;
    private boolean areHeadersSticky = true;
    private View stickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        invalidate();
    }

    public e_2 getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrappedAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        stickyHeader = null;
        super.setAdapter(wrappedAdapter != null ? new SectionAdapter(wrappedAdapter) : adapter);
    }

    private boolean startsSection(int position) {
        return position == 0 || wrappedAdapter.getHeaderId(position) != wrappedAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!areHeadersSticky || wrappedAdapter == null || getChildCount() == 0
                || first < 0 || first >= wrappedAdapter.getCount()) {
            return;
        }
        stickyHeader = wrappedAdapter.getHeaderView(first, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        int top = 0;
        // The next section's header pushes the pinned one up.
        if (first + 1 < wrappedAdapter.getCount() && startsSection(first + 1) && getChildCount() > 1
                && getChildAt(1).getTop() < height) {
            top = getChildAt(1).getTop() - height;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** A row: the section header (shown on a section's first row) above the adapter's item view. */
    private static class SectionView extends LinearLayout {
        View header;
        View item;

        SectionView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View newHeader, View newItem, boolean showHeader) {
            if (newItem != item) {
                if (item != null) {
                    removeView(item);
                }
                item = newItem;
                addView(item);
            }
            // The adapter may have given its recycled view other params (e.g. MarginLayoutParams).
            if (!checkLayoutParams(item.getLayoutParams())) {
                item.setLayoutParams(generateLayoutParams(item.getLayoutParams()));
            }
            if (newHeader != null && newHeader != header) {
                if (header != null) {
                    removeView(header);
                }
                header = newHeader;
                addView(header, 0);
            }
            if (header != null) {
                header.setVisibility(showHeader ? VISIBLE : GONE);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The item's top margin (room for what stands over the list) goes above the section header, not below it.
            if (header != null && header.getVisibility() != GONE) {
                header.offsetTopAndBottom(((MarginLayoutParams) item.getLayoutParams()).topMargin);
            }
        }
    }

    private class SectionAdapter implements ListAdapter {
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionView row = convertView instanceof SectionView ? (SectionView) convertView : new SectionView(getContext());
            View item = adapter.getView(position, row.item, row);
            boolean showHeader = startsSection(position);
            View header = showHeader ? adapter.getHeaderView(position, row.header, row) : null;
            row.update(header, item, showHeader);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
