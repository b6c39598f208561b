package com.solvador.app.views.touchview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager for TouchImageView pages: while the picture on a page is zoomed and can still be
 * dragged sideways, the drag moves the picture; the page turns once its edge is reached.
 */
public class ExtendeViewPager extends ViewPager {

    public ExtendeViewPager(Context context) {
        super(context);
    }

    public ExtendeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
