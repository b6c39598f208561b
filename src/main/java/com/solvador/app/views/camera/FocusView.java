/*
 * Draws a stroked rectangle just inside its bounds in the paint's current colour; beginFocus and
 * endFocus change the colour or the visibility, and each change is redrawn.
 */
package com.solvador.app.views.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Square focus mark over the camera preview: white while the camera is focusing, green once it
 * has focused, hidden when idle.
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
        setVisibility(INVISIBLE);
    }

    public void beginFocus() {
        paint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void endFocus(boolean success) {
        if (success) {
            paint.setColor(Color.GREEN);
            invalidate();
        } else {
            // A failed focus hides the mark; the next beginFocus shows it again in white.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the view: a 6 px stroke is drawn from 3 px to width - 3.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
