/*
 * Hosts the fragment declared in the layout with its own title hidden, using the activity title
 * instead. onResume marks the fragment as visible each time the activity comes back.
 */
package com.solvador.app.activities;

import com.solvador.app.R;
import com.solvador.app.fragments.HuiSchoolFragment;

public class HuiSchoolActivity extends BaseActivity {

    private HuiSchoolFragment huiSchoolFragment;

    @Override
    protected void init() {
        setContentView(R.layout.activity_hui_school);
        setTitle("惠学堂");
        huiSchoolFragment = (HuiSchoolFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hui_school);
        huiSchoolFragment.hideTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        huiSchoolFragment.setUserVisibleHint(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

}
