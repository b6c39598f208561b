package com.solvador.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: the view is whatever createView builds.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Name the main screen gives its tabs ("home", "strategy", "assistant", "personal"); web pages
     * jump to a tab by it.
     */
    public String fragmentName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    protected abstract View createView();
}
