/*
 * The constructor builds the view's own hierarchy: an internal ScrollView holds a vertical
 * container, whose first child is a FrameLayout for the zoom and header views, and the content
 * view comes after it. A downward drag while the scroll view is at its top is intercepted. Each
 * later move sets the FrameLayout's layout height to its starting height plus half the drag, and
 * letting go animates it back. mHeaderHeight and mHeaderLayoutHeight keep the measured height and
 * the layout rule from the start of a pull for the move, restore and end steps.
 */
package com.solvador.app.views.pulltozommview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrolling page with a picture header: the zoom view (the picture) lies under the header view,
 * and the content view follows below them. Pulling down while the page is at its top stretches
 * the header so the picture grows; letting go springs it back.
 * The header, zoom and content views are given by the caller (usually inflated from layouts).
 */
public class PullToZoomScrollViewEx extends LinearLayout {

    /**
     * The finger's travel is divided by this, so the header grows by half the distance dragged.
     */
    private static final float PULL_FRICTION = 2f;
    private static final long RESTORE_DURATION = 200;

    private final InternalScrollView mScrollView;
    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mHeaderView;
    private View mZoomView;
    private View mContentView;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mZooming;
    private int mHeaderHeight;
    private int mHeaderLayoutHeight;
    private ValueAnimator mRestoreAnimator;

    public interface OnScrollViewChangedListener {
        void onInternalScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static class InternalScrollView extends ScrollView {

        private OnScrollViewChangedListener onScrollViewChangedListener;

        public InternalScrollView(Context context) {
            super(context);
        }

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener onScrollViewChangedListener) {
            this.onScrollViewChangedListener = onScrollViewChangedListener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (onScrollViewChangedListener != null) {
                onScrollViewChangedListener.onInternalScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than this are not a pull, so taps and small jitters still reach the scroll
        // view.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mScrollView = new InternalScrollView(context);
        mScrollView.setVerticalScrollBarEnabled(false);
        // Turned off so the scroll view draws no edge effect of its own when dragged past its top.
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(VERTICAL);
        mScrollView.addView(mRootContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHeaderContainer = new FrameLayout(context);
        // Added first, so the header area stays above any content view added later.
        mRootContainer.addView(mHeaderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            // on top of the zoom view
            mHeaderContainer.addView(headerView);
        }
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            // under the header view, filling the header area
            mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView != null) {
            mRootContainer.addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Fixes the size of the header area (zoom and header views together).
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // The height set here is what a pull starts from and what the header returns to once the
        // spring-back ends.
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public View getPullRootView() {
        return mScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag past the touch slop, with a zoom view set and the scroll
                // view at its top, is taken over; anything else goes to the scroll view.
                if (mZoomView != null && mScrollView.getScrollY() == 0 && ev.getY() - mDownY > mTouchSlop) {
                    startZoom();
                    // Intercepting takes the rest of the gesture from the scroll view, so the
                    // following moves reach onTouchEvent here.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mZooming) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, and clamped at zero so
                // the header never shrinks below its start. Example: a 400 px header with the
                // finger 300 px below the down point becomes 400 + 150 = 550.
                int pulled = (int) Math.max(0, (ev.getY() - mDownY) / PULL_FRICTION);
                setHeaderHeight(mHeaderHeight + pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mZooming = false;
                restoreHeader();
                return true;
        }
        // Other actions are consumed too while zooming, so the scroll view sees no part of the
        // pull.
        return true;
    }

    private void startZoom() {
        // A pull during the spring-back keeps the heights saved by the earlier pull, because the
        // current height and params are still the stretched ones.
        if (mRestoreAnimator != null && mRestoreAnimator.isRunning()) {
            mRestoreAnimator.cancel();
        } else {
            mHeaderHeight = mHeaderContainer.getHeight();
            mHeaderLayoutHeight = mHeaderContainer.getLayoutParams().height;
        }
        mZooming = true;
    }

    private void restoreHeader() {
        // Runs from the height the pull reached back to the measured height saved at its start.
        mRestoreAnimator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        mRestoreAnimator.setDuration(RESTORE_DURATION);
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mRestoreAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Animator calls onAnimationEnd after a cancel as well, so this flag stops a new
                // pull's header from being reset under the finger.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // back to the size rule the header had before the pull (e.g. wrap_content)
                    setHeaderHeight(mHeaderLayoutHeight);
                }
            }
        });
        mRestoreAnimator.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Setting the params back triggers a new layout; a value such as wrap_content restores the
        // original size rule.
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }
}
