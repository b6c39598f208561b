/*
 * Makes a TextView always measure the full height of its text, whatever height its parent offers.
 */
package com.solvador.app.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MultiLineTextView extends AppCompatTextView {
    public MultiLineTextView(Context context) {
        super(context);
    }

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height replaces the parent's limit. Shifting by 2 keeps the size inside
        // MeasureSpec's 30-bit size field, so every line counts in the height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
