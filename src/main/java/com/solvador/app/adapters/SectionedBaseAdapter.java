/*
 * Flattens a list of sections into single list positions, where section i takes 1 +
 * getCountForSection(i) rows with its header first. getCount sums these sizes, and the position
 * lookups walk the sections from the start until the position falls inside one. Results are
 * memoised in SparseArrays and in the two count fields. notifyDataSetChanged and
 * notifyDataSetInvalidated clear all of them, so a subclass must call one of these after its data
 * changes, or stale counts and positions keep being returned. For example, with two sections of 2
 * and 3 items, position 0 is header 0, positions 1–2 are items 0–1 of section 0, position 3 is
 * header 1, and positions 4–6 are items 0–2 of section 1, for a count of 7.
 */
package com.solvador.app.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvador.app.views.PinnedHeaderListView;

/**
 * A list of sections, each a header row followed by its item rows, for PinnedHeaderListView.
 * Subclasses describe the sections; this class maps the flat list positions onto (section,
 * position in section), with -1 as the position of a header row.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Two view types give the list separate recycle pools, so a header view is never passed to
     * getItemView as convertView.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    /**
     * Positions are looked up on every scroll, so the section of each position is remembered until
     * the data changes.
     */
    private final SparseArray<Integer> mSectionCache = new SparseArray<Integer>();
    /**
     * Maps a flat position to its index within its section, -1 for a header.
     */
    private final SparseArray<Integer> mSectionPositionCache = new SparseArray<Integer>();
    /**
     * Maps a section to the item count getCountForSection reported for it.
     */
    private final SparseArray<Integer> mSectionCountCache = new SparseArray<Integer>();
    /**
     * -1 means not computed yet; 0 is a valid cached result when there are no sections.
     */
    private int mCount = -1;
    private int mSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        // Caches are cleared before the super call because the list's observer reads getCount
        // during the notification itself.
        clearCaches();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCaches();
        super.notifyDataSetInvalidated();
    }

    private void clearCaches() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
    }

    @Override
    public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        }
        int count = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            count += internalGetCountForSection(i);
            // The header row is counted even for an empty section, so item counts of 2 and 0 give
            // 4 rows.
            count++; // the header row
        }
        mCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // For a header position the subclass's getItem(section, position) receives -1 as the
        // position.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Headers are checked first and go to getSectionHeaderView, which takes no in-section
        // position.
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Section that the row at the flat list position belongs to (its header or one of its items).
     */
    @Override
    public final int getSectionForPosition(int position) {
        Integer cachedSection = mSectionCache.get(position);
        if (cachedSection != null) {
            return cachedSection;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            // sectionEnd is exclusive. With counts 2 and 3, section 0 covers 0–2 and section 1
            // covers 3–6, so position 5 gives section 1.
            int sectionEnd = sectionStart + internalGetCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                mSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last row falls back to section 0, and this result is not cached.
        return 0;
    }

    /**
     * Index within its section of the item at the flat list position, -1 for a header row.
     */
    @Override
    public int getPositionInSectionForPosition(int position) {
        Integer cachedPosition = mSectionPositionCache.get(position);
        if (cachedPosition != null) {
            return cachedPosition;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int sectionEnd = sectionStart + internalGetCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // The 1 skips the header. Position 5 gives 5 - 3 - 1 = 1, and header position 3
                // gives -1.
                int positionInSection = position - sectionStart - 1;
                mSectionPositionCache.put(position, positionInSection);
                return positionInSection;
            }
            sectionStart = sectionEnd;
        }
        // An out-of-range position returns 0 here, not the header's -1, and is not cached.
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // This check is not cached; it walks the section starts on every call and stops once the
        // position falls behind one.
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += internalGetCountForSection(i) + 1;
        }
        // This is reached for any position after the last section's header, whether an item of
        // that section or beyond the end.
        return false;
    }

    private int internalGetCountForSection(int section) {
        // Each section's count is asked of the subclass at most once until the caches are cleared.
        Integer cachedSectionCount = mSectionCountCache.get(section);
        if (cachedSectionCount != null) {
            return cachedSectionCount;
        }
        int sectionCount = getCountForSection(section);
        mSectionCountCache.put(section, sectionCount);
        return sectionCount;
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }
        mSectionCount = getSectionCount();
        return mSectionCount;
    }

    /**
     * When reached through getItem(int), position is -1 for a header row.
     */
    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
