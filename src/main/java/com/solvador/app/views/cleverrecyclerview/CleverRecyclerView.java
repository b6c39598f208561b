package com.solvador.app.views.cleverrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that pages item by item: when the list comes to rest it slides so that an item
 * starts at its leading edge. A drag that has moved an item by more than the sliding threshold
 * (a fraction of the item's size) goes on to the next item, otherwise it slides back. Flings are
 * slowed by the fling friction factor; the slide takes the scroll animation duration.
 */
public class CleverRecyclerView extends RecyclerView {

    private int scrollAnimationDuration = 300;
    private float flingFriction = 1f;
    private float slidingThreshold = 0.5f;
    private int orientation = LinearLayoutManager.HORIZONTAL;
    private int lastDelta;
    private boolean settling;

    public CleverRecyclerView(Context context) {
        this(context, null);
    }

    public CleverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    public void setScrollAnimationDuration(int scrollAnimationDuration) {
        this.scrollAnimationDuration = scrollAnimationDuration;
    }

    public void setFlingFriction(float flingFriction) {
        this.flingFriction = flingFriction;
    }

    public void setSlidingThreshold(float slidingThreshold) {
        this.slidingThreshold = slidingThreshold;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * flingFriction), (int) (velocityY * flingFriction));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int delta = orientation == LinearLayoutManager.HORIZONTAL ? dx : dy;
        if (delta != 0) {
            lastDelta = delta;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            settling = false;
        }
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        if (settling) {
            settling = false;
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null) {
            return;
        }
        boolean horizontal = orientation == LinearLayoutManager.HORIZONTAL;
        int size = horizontal ? firstView.getWidth() : firstView.getHeight();
        int passed = horizontal ? -firstView.getLeft() : -firstView.getTop();
        if (size <= 0 || passed <= 0) {
            return;
        }
        float fraction = (float) passed / size;
        int target;
        if (lastDelta > 0) {
            // moving on: go to the next item once past the threshold
            target = fraction > slidingThreshold ? first + 1 : first;
        } else {
            // moving back: stay on the item being pulled in once past the threshold
            target = 1 - fraction > slidingThreshold ? first : first + 1;
        }
        target = Math.min(target, getAdapter() == null ? 0 : getAdapter().getItemCount() - 1);
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return scrollAnimationDuration;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return scrollAnimationDuration;
            }
        };
        scroller.setTargetPosition(Math.max(target, 0));
        settling = true;
        layoutManager.startSmoothScroll(scroller);
    }
}
