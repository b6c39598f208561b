/*
 * Runs the same two-image fade sequence as the second guide page over the third page layout:
 * createView prepares the animators, and isSelected resets alpha and starts them.
 */
package com.solvador.app.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class GuideFragmentStep3 extends BaseFragment {
    private Context context;
    private ImageView img1;
    private ImageView img2;
    ObjectAnimator objectAnimator2;
    ObjectAnimator objectAnimator3;
    private boolean isFrist = true;

    @Override
    protected View createView() {
        context = getActivity();
        View view = UIUtils.inflate(R.layout.fragment_guide3);
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);

        objectAnimator2 = ObjectAnimator.ofFloat(img1, "alpha", 0.0f, 1f);
        objectAnimator2.setDuration(1200);
        objectAnimator2.setStartDelay(200);
        objectAnimator3 = ObjectAnimator.ofFloat(img2, "alpha", 0.0f, 1f);
        objectAnimator3.setDuration(1200);
        objectAnimator3.setStartDelay(1400);

        return view;
    }

    public void isSelected(int position) {
        LogUtils.e("xxxxxxxxxxxxxx", "isSelected---");
        // There is no null guard here, so this must only be called after createView has set the
        // images and animators.
        if (isFrist) {
            // Alpha is reset to 0 first so each image stays hidden through its start delay; img2
            // begins at 1400 ms, when img1 finishes.
            img2.setAlpha(0f);
            img1.setAlpha(0f);
            objectAnimator2.cancel();
            objectAnimator3.cancel();
            objectAnimator2.start();
            objectAnimator3.start();
        }
    }
}
