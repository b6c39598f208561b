/*
 * Fades in two guide images one after the other: createView builds and starts both alpha
 * animators, and isSelected replays the same sequence when the page is shown again.
 */
package com.solvador.app.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class GuideFragmentStep1 extends BaseFragment {
    private Context context;
    private ImageView view2;
    private ImageView view1;

    @Override
    protected View createView() {
        context = getActivity();
        View view = UIUtils.inflate(R.layout.fragment_guide1);
        view1 = (ImageView) view.findViewById(R.id.ll_view1);
        view2 = (ImageView) view.findViewById(R.id.ll_view2);

        objectAnimator2 = ObjectAnimator.ofFloat(view1, "alpha", 0.0f, 1f);
        objectAnimator2.setDuration(1000);
        objectAnimator2.start();

        // Hides view2 before its delayed animator runs, so it does not show at its layout alpha
        // during the wait.
        view2.setAlpha(0f);

        objectAnimator1 = ObjectAnimator.ofFloat(view2, "alpha", 0.0f, 1f);
        objectAnimator1.setDuration(800);
        // The 1000 ms delay equals view1's duration, so view2 fades from 1000 to 1800 ms, right
        // after view1 ends.
        objectAnimator1.setStartDelay(1000);
        objectAnimator1.start();
        return view;
    }

    ObjectAnimator objectAnimator1;
    ObjectAnimator objectAnimator2;

    /**
     * Needs createView to have run first, since the animators and view2 are set there; cancel then
     * start replays each from the beginning.
     */
    public void isSelected(int position) {
        LogUtils.e("xxxxxxxxxxxxxx", "isSelected---");
        objectAnimator2.cancel();
        objectAnimator2.start();
        view2.setAlpha(0f);
        objectAnimator1.cancel();
        objectAnimator1.start();
    }
}
