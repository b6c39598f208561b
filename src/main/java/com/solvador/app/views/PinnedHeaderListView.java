/*
 * The list registers itself as its own scroll listener. On each scroll it asks the adapter which
 * section the first visible row is in, then gets that section's header view and lays it out by
 * hand. It also works out how far up the header must be shifted. dispatchDraw then paints that
 * header over the rows. The adapter, header view, section and offset are the state that onScroll
 * fills and dispatchDraw reads, and setAdapter clears it.
 */
package com.solvador.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sectioned list whose current section header stays pinned at the top while its rows scroll
 * under it; the next header pushes it up as it arrives. The adapter must be a
 * {@link PinnedSectionedHeaderAdapter} (e.g. adapters.SectionedBaseAdapter).
 * The list listens to its own scrolling; a scroll listener set from outside is called as well,
 * so setting one does not stop the pinned header.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private OnScrollListener mOnScrollListener;
    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * -1 matches no section, so the first header is requested without a view to reuse.
     */
    private int mCurrentSection = -1;
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Going through super matters: the overridden setter would only store this as the outside
        // listener, leaving ListView with no listener and making onScroll call itself.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is still shown, just without a pinned header.
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; ListView keeps this list as its listener, and both callbacks forward to the
        // stored one.
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // No header is drawn when there are no rows or the first visible position is at or past
        // the adapter's count, so the adapter is never asked about such a position.
        if (mAdapter == null || totalItemCount == 0 || firstVisibleItem >= ((ListAdapter) mAdapter).getCount()) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        // The previous view is offered for reuse only within the same section; a new section gets
        // null, so the adapter builds a fresh view.
        View header = mAdapter.getSectionHeaderView(section, section == mCurrentSection ? mCurrentHeader : null, this);
        measureHeader(header);
        mCurrentHeader = header;
        mCurrentSection = section;

        // When the row below is the next section's header and reaches the pinned one, the pinned
        // header is moved up by the overlap.
        mHeaderOffset = 0;
        // Child 0 is the row under the pinned header, so the search starts at 1 and stops at the
        // first header found.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (mAdapter.isSectionHeader(position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < header.getMeasuredHeight()) {
                    // Example: with a 48 px header and the next header's top at 30, the offset is
                    // -18, so the pinned header is drawn 18 px higher and its bottom meets the
                    // incoming one.
                    mHeaderOffset = next.getTop() - header.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader(View header) {
        // The header is not a child of the list, so it must be measured and laid out here to the
        // list's inner width.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A positive fixed height is used exactly; match_parent, wrap_content or no params give
        // the header its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the header on top of the rows.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Row clicks reported by section and position within it; header clicks by section only.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // The cast is unchecked, so this listener belongs only on a list whose adapter
            // implements PinnedSectionedHeaderAdapter.
            PinnedSectionedHeaderAdapter adapter = (PinnedSectionedHeaderAdapter) adapterView.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            if (adapter.isSectionHeader(rawPosition)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
