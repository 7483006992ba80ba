/*
 * Fragment that shows the fragment_blank layout with a clickable root view; a tap goes through
 * BlankClickListener to the hosting TalkPage.
 */
package com.valravio.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravio.android.R;
import com.valravio.android.page.TalkPage;

public class BlankTalkFragment extends Fragment {

    TalkPage talkPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a TalkPage, or this cast throws ClassCastException;
        // BlankClickListener reads this field on every click.
        talkPage = (TalkPage) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

        assert rootView != null;

        rootView.setOnClickListener(new BlankClickListener(this));

        return rootView;
    }
}
