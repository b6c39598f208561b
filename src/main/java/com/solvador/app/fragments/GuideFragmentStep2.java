/*
 * Fades in two guide images in sequence. createView only builds the alpha animators, and
 * isSelected resets both images to transparent and starts them, so nothing animates until the page
 * is selected.
 */
package com.solvador.app.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class GuideFragmentStep2 extends BaseFragment {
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

        objectAnimator2 = ObjectAnimator.ofFloat(img1, "alpha", 0.0f, 1f);
        objectAnimator2.setDuration(1200);
        // Timeline: img1 fades from 200 to 1400 ms, and img2, delayed 1400 ms, fades from 1400 to
        // 2600 ms, so the two never overlap.
        objectAnimator2.setStartDelay(200);
        objectAnimator3 = ObjectAnimator.ofFloat(img2, "alpha", 0.0f, 1f);
        objectAnimator3.setDuration(1200);
        objectAnimator3.setStartDelay(1400);

        return view;
    }

    public void isSelected(int position) {
        LogUtils.e("xxxxxxxxxxxxxx", "isSelected---");
        if (isFrist) {
            // If isSelected runs before createView, the animators are null and the exception is
            // swallowed by the empty catch, so the call has no effect.
            try {
                if (img2 != null) {
                    img2.setAlpha(0f);
                }
                if (img1 != null) {
                    img1.setAlpha(0f);
                }
                objectAnimator2.cancel();
                objectAnimator3.cancel();
                objectAnimator2.start();
                objectAnimator3.start();
            } catch (Exception e) {
            }
        }
    }
}
