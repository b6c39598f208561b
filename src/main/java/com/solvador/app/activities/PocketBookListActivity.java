/*
 * Hosts the pocket-book list fragment declared in its layout under a fixed title, hides the
 * fragment's own title bar, and marks the fragment as visible to the user on each resume.
 */
package com.solvador.app.activities;

import com.solvador.app.R;
import com.solvador.app.fragments.PocketBookFragment2;

public class PocketBookListActivity extends BaseActivity {
    private PocketBookFragment2 fragment_pocket_book;

    @Override
    protected void init() {
        setContentView(R.layout.activity_pocket_book_list);
        setTitle("自驾指南");
        // The fragment comes from the layout set just above, so setContentView must come before
        // this lookup.
        fragment_pocket_book = (PocketBookFragment2) getSupportFragmentManager().findFragmentById(R.id.fragment_pocket_book);
        fragment_pocket_book.hideTitle();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment_pocket_book.setUserVisibleHint(true);
    }

    @Override
    protected void initData() {

    }
}
