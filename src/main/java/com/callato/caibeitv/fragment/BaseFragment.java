/*
 * Gives every subclass that does not override onCreateView an empty FrameLayout, so the fragment
 * still has a view to attach and getView() returns that view rather than null.
 */
package com.callato.caibeitv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Base of the app's pages; a page that makes no view of its own shows an empty one. */
public class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
