package com.solvador.app.views.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages swing about their bottom centre while they slide: a page one step off to the side is
 * turned by MAX_ROTATION degrees, the page in the middle stands straight.
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 20f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotation(0);
        } else {
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight());
            page.setRotation(position * MAX_ROTATION);
        }
    }
}
