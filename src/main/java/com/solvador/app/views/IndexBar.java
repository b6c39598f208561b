/*
 * Draws a list of strings as equal-height rows down the view and turns a touch's vertical position
 * into the row under it. setLetters replaces the list and forgets the last touched row, onDraw
 * centres each string in its row, and onTouchEvent calls the listener only when the row under the
 * finger differs from the one last reported.
 */
package com.solvador.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical column of index letters. Touching or dragging over it reports the letter under the
 * finger (and its index) each time it changes.
 */
public class IndexBar extends View {

    private List<String> letters = new ArrayList<>();
    private OnLetterChangeListener onLetterChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 matches no row, so the first DOWN of a gesture always reports, because every clamped
     * index is 0 or more.
     */
    private int touchedIndex = -1;

    public interface OnLetterChangeListener {
        void onLetterChange(int position, String letter);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The list is kept by reference; callers that change it call this again to redraw.
     */
    public void setLetters(List<String> letters) {
        this.letters = letters;
        // Forgetting the row makes the next touch report even if it lands on the same index as
        // before the list changed.
        touchedIndex = -1;
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.isEmpty()) {
            return;
        }
        float cellHeight = (float) getHeight() / letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text is placed by its baseline, and ascent is negative, so subtracting the mean of
        // ascent and descent from the row's centre puts the glyphs' middle on that centre.
        float baselineOffset = cellHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, i * cellHeight + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With height 260 and 26 letters, y 135 gives 135 / 260 * 26 = 13.5, truncated to
                // 13; a drag above or below the view is clamped to the first or last row by the
                // next line.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(index, letters.get(index));
                    }
                }
                // Consuming DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
