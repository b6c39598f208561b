/*
 * A turn is kept as two parts: currentItem and a pixel offset from it. turnBy is the only place
 * where dragging and animation change them. Finger moves call turnBy directly. On release, a
 * Scroller either flings or snaps, and computeScroll passes each frame's scroller step to turnBy.
 * When a fling finishes, computeScroll starts a snap; when the snap finishes, the offset is
 * cleared. Listeners hear every change of currentItem, whether it comes from touch, animation or
 * setCurrentItem.
 */
package com.solvador.app.views.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows the adapter's labels in a column with the current item in the middle band.
 * Dragging or flinging turns the wheel, which always comes to rest on a whole item. A cyclic wheel
 * goes round from the last item to the first. The label is drawn after the current item's text.
 */
public class WheelView extends View {

    /**
     * Number of rows onMeasure asks height for; onDraw instead draws as many rows as the actual
     * height holds.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Text size in pixels; callers may set it before the wheel is drawn.
     */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private boolean isCyclic = false;
    private String label;
    private int currentItem = 0;
    /**
     * How far, in pixels, the wheel is turned past the current item (between -itemHeight/2 and
     * itemHeight/2 while turning; 0 at rest).
     */
    private float offset = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * The scroller's y at the previous frame, so computeScroll hands turnBy only the step since
     * then. It is reset to 0 because every fling and snap starts at y = 0.
     */
    private int lastScrollerY;
    /**
     * True while the scroller runs the settling animation, false during a fling; computeScroll
     * uses it to decide what follows when the scroller finishes.
     */
    private boolean snapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A partial turn measured against the previous adapter's items is dropped.
        offset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            // With no items there is nothing to wrap or clamp against, so the index is only kept
            // from going below 0, and listeners are not told.
            currentItem = Math.max(index, 0);
            return;
        }
        if (isCyclic) {
            // The double modulo also wraps negative indexes: -1 with 12 items gives (-1 % 12 + 12)
            // % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Stops any running fling or snap, which would otherwise go on turning the wheel away from
        // the item just set.
        scroller.forceFinished(true);
        offset = 0;
        setCurrentItemInternal(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void setCurrentItemInternal(int index) {
        // Only real changes reach listeners; a turn that stays on the same item fires nothing.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Each row is twice the text size; 18sp at a scaled density of 2 gives TEXT_SIZE 36 and
        // rows of 72 px.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size is set here because measureText below depends on it, and callers may
        // change TEXT_SIZE after construction.
        itemPaint.setTextSize(TEXT_SIZE);
        int desiredWidth = getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
        if (getItemsCount() > 0) {
            // Width comes from the first item's text with the label, plus one TEXT_SIZE of room
            // and the padding.
            String text = adapter.getItem(0) + (label == null ? "" : " " + label);
            desiredWidth += (int) itemPaint.measureText(text);
        }
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent take precedence over the
        // wanted size.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        itemPaint.setTextSize(TEXT_SIZE);
        centerPaint.setTextSize(TEXT_SIZE);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = itemPaint.getFontMetrics();
        // Added to a row's centre y, this puts the middle of the text on that centre.
        float baseline = -(fm.ascent + fm.descent) / 2;

        // Enough rows on each side to fill half the height, plus one so a partly turned row still
        // shows at the edge. A 360 px height with 72 px rows gives 360 / 72 / 2 + 1 = 3, so rows
        // -3 to 3 are drawn.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Subtracting the offset moves every row up as the wheel turns towards later items.
            float y = centerY + i * itemHeight - offset;
            if (i == 0) {
                canvas.drawText(label == null ? text : text + " " + label, centerX, y + baseline, centerPaint);
            } else {
                canvas.drawText(text, centerX, y + baseline, itemPaint);
            }
        }
        // These two lines mark the centre band, one row high, where the current item sits.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    /**
     * Turns the wheel by delta pixels (positive moves towards later items), stepping the current
     * item whenever more than half an item has passed. A non-cyclic wheel stops at either end.
     */
    private void turnBy(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float newOffset = offset + delta;
        int index = currentItem;
        // Example with 72 px rows: offset 20 plus delta 70 gives 90, which is over 36. It becomes
        // 18 and the index moves on by one.
        while (newOffset > itemHeight / 2f) {
            newOffset -= itemHeight;
            index++;
        }
        while (newOffset < -itemHeight / 2f) {
            newOffset += itemHeight;
            index--;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else if (index <= 0 && (index < 0 || newOffset < 0)) {
            index = 0;
            newOffset = 0;
        } else if (index >= count - 1 && (index > count - 1 || newOffset > 0)) {
            index = count - 1;
            newOffset = 0;
        }
        offset = newOffset;
        // The offset is stored before listeners run, so they see a consistent wheel.
        setCurrentItemInternal(index);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, the wheel leaves touches to View's default handling.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                snapping = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y, which gives a positive delta and turns the wheel
                // towards later items.
                turnBy(lastTouchY - event.getY());
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // The tracker is given back here, and the next ACTION_DOWN obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                // A release flings only when it is faster than one row height per second. With 72
                // px rows, 50 px/s snaps and 500 px/s flings.
                if (Math.abs(velocity) > getItemHeight()) {
                    snapping = false;
                    // The velocity is negated so the scroller's y grows in the same direction as
                    // turnBy's delta. Half-range limits keep y minus lastScrollerY from
                    // overflowing an int.
                    scroller.fling(0, 0, 0, (int) -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    startSnap();
                }
                invalidate();
                break;
        }
        return true;
    }

    private void startSnap() {
        snapping = true;
        lastScrollerY = 0;
        // The scroll is by minus the rounded offset, bringing it back to 0; an offset of 20
        // scrolls to -20.
        scroller.startScroll(0, 0, 0, -Math.round(offset));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the step since the last frame is passed on, and turnBy handles item changes and
            // the ends of a non-cyclic wheel.
            turnBy(y - lastScrollerY);
            lastScrollerY = y;
            // When a fling ends it is followed by a snap, so the wheel settles on a whole item.
            // When a snap ends, any rounding left in the offset is cleared.
            if (scroller.isFinished()) {
                if (snapping) {
                    // at rest exactly on the current item
                    snapping = false;
                    offset = 0;
                } else {
                    startSnap();
                }
            }
            // Keeps frames coming for as long as the scroller runs.
            invalidate();
        }
    }
}
