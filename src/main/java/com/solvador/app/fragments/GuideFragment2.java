/*
 * Sets up fade-ins for two images in createView but starts them only in isSelected. img1 fades
 * over 1200 ms after a 200 ms delay, and img2 starts at 1400 ms, just as img1 ends. isSelected
 * needs createView to have run first, because it uses the animators and images created there.
 */
package com.solvador.app.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class GuideFragment2 extends BaseFragment {

    private Context context;
    private ImageView img1;
    private ImageView img2;
    ObjectAnimator objectAnimator2;
    ObjectAnimator objectAnimator3;

    private boolean isFrist = true;

    @Override
    protected View createView() {

        context = getActivity();

        View view = UIUtils.inflate(R.layout.fragment_guide2);

        img1 = (ImageView) view.findViewById(R.id.img1);

        img2 = (ImageView) view.findViewById(R.id.img2);


        objectAnimator2 = ObjectAnimator.ofFloat(img1, "alpha", 0, 1);
        objectAnimator2.setDuration(1200);
        objectAnimator2.setStartDelay(200);

        objectAnimator3 = ObjectAnimator.ofFloat(img2, "alpha", 0, 1);
        objectAnimator3.setDuration(1200);
        objectAnimator3.setStartDelay(1400);

        return view;
    }

    public void isSelected(int position) {
        LogUtils.e("xxxxxxxxxxxxxx", "isSelected---");

        if (isFrist) {
            // Both images go transparent before the animators restart, so neither shows at full
            // alpha during its start delay.
            img2.setAlpha(0);
            img1.setAlpha(0);

            objectAnimator2.cancel();
            objectAnimator3.cancel();
            objectAnimator2.start();
            objectAnimator3.start();
        }
    }
}
