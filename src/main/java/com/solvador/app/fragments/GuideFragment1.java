/*
 * Fades in two images when the view is built: the image in view1 over 1000 ms, then the one in
 * view2 over 800 ms after a 1000 ms delay. isSelected replays the same sequence, so it needs
 * createView to have run first.
 */
package com.solvador.app.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class GuideFragment1 extends BaseFragment {

    private ImageView view1;
    private ImageView view2;

    private Context context;
    ObjectAnimator objectAnimator1;
    ObjectAnimator objectAnimator2;

    @Override
    protected View createView() {

        context = getActivity();

        View view = UIUtils.inflate(R.layout.fragment_guide1);

        view1 = (ImageView) view.findViewById(R.id.ll_view1);
        view2 = (ImageView) view.findViewById(R.id.ll_view2);

        objectAnimator2 = ObjectAnimator.ofFloat(view1, "alpha", 0, 1);
        objectAnimator2.setDuration(1000);
        objectAnimator2.start();

        // Makes view2 invisible before its delayed fade starts, so it does not show at full alpha
        // during the 1000 ms delay.
        view2.setAlpha(0);

        objectAnimator1 = ObjectAnimator.ofFloat(view2, "alpha", 0, 1);
        objectAnimator1.setDuration(800);
        objectAnimator1.setStartDelay(1000);
        objectAnimator1.start();


        return view;
    }

    public void isSelected(int position) {
        LogUtils.e("xxxxxxxxxxxxxx", "isSelected---");
        objectAnimator2.cancel();
        objectAnimator2.start();
        // Hides view2 again before restarting, so the replay fades it in after the delay rather
        // than from where it was.
        view2.setAlpha(0);
        objectAnimator1.cancel();
        objectAnimator1.start();
    }
}
