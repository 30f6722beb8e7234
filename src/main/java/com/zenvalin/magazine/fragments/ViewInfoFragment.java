/*
 * Shows a panel with an info label and removes it from view when its close button is pressed.
 * newInstance stores the section number in the arguments, onCreateView inflates the layout and
 * binds the label and click handler, and closeButtonPressed detaches the fragment through a
 * transaction on its FragmentManager.
 */
package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;

public class ViewInfoFragment extends Fragment {
    private static final String TAG = "ViewInfoFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";

    public static ViewInfoFragment newInstance(int sectionNumber) {
        ViewInfoFragment fragment = new ViewInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.label_info) TextView mInfo;

    public ViewInfoFragment() {
        // empty constructor required
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_view_info, container, false);
        // Binding must follow inflation because it looks views up in rootView; mInfo is null
        // before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.button_close) public void closeButtonPressed(View view) {
        FragmentManager f = getFragmentManager();
        FragmentTransaction ft = f.beginTransaction();
        // Detaching keeps the fragment in its manager but tears down its view hierarchy, so it can
        // be reattached later.
        ft.detach(this);
        ft.commit();
    }
}
