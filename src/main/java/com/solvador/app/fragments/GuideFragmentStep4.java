/*
 * Bounces one guide image up and down while the fourth guide page is shown: createView builds an
 * endlessly repeating translation, isSelected restarts it, and onDestroyView stops it.
 */
package com.solvador.app.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class GuideFragmentStep4 extends BaseFragment {
    private Context context;
    private ImageView img1;

    ObjectAnimator objectAnimator2;
    private boolean isFrist = true;

    @Override
    protected View createView() {
        context = getActivity();
        View view = UIUtils.inflate(R.layout.fragment_guide4);
        img1 = (ImageView) view.findViewById(R.id.img1);
        // Moves 100 px up and back within each 1700 ms cycle; it is not started here, only in
        // isSelected.
        objectAnimator2 = ObjectAnimator.ofFloat(img1, "translationY", 0, -100, 0);
        objectAnimator2.setDuration(1700);
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        return view;
    }

    @Override
    public void onDestroyView() {
        // An infinite animator would keep running after the view is gone, so it is cancelled
        // before the view is destroyed.
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        super.onDestroyView();
    }

    public void isSelected(int position) {
        LogUtils.e("xxxxxxxxxxxxxx", "isSelected---");
        if (isFrist) {
            if (objectAnimator2 != null) {
                objectAnimator2.cancel();
                objectAnimator2.start();
            }
        }
    }
}
