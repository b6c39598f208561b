/*
 * A ListView that measures itself tall enough to hold every row at once, so it does not scroll by
 * itself and can sit inside a scrolling parent that scrolls the whole list.
 */
package com.solvador.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/*******************************************************
 *description:不可滚动的ListView
 ********************************************************/
public class ScrollListView extends ListView {
    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度使用Integer.MAX_VALUE >> 2，测量模式使用MeasureSpec.AT_MOST
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The height is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so only 30 bits are left for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
