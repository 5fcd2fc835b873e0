/*
 * Inflates the shared no-data layout as the invitations screen, tags its root view with EMPTY, and
 * blanks the subtitle text.
 */
package com.belmerix.gp920beta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belmerix.gp920beta.R;

public class InvitationsFragment extends Fragment {

    View rootView;
    private final int EMPTY = 666;
    TextView tvNoDataSubTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.include_hba1c_no_data, container, false);
        // The root is tagged with the EMPTY constant so code holding the view can read that tag
        // back.
        rootView.setTag(EMPTY);
        tvNoDataSubTitle = (TextView) rootView.findViewById(R.id.textHba1cNoDataSubTitle);
        // The subtitle is set to an empty string, so no subtitle text shows.
        tvNoDataSubTitle.setText("");

        return rootView;
    }
}
