package com.valravio.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valravio.android.R;

/**
 * A ListFragment inside a SwipeRefreshLayout: pulling down the list at its top asks the listener
 * to refresh.
 */
public class SwipeRefreshListFragment extends ListFragment {

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        swipeRefreshLayout = new ListSwipeRefreshLayout(getActivity());
        swipeRefreshLayout.addView(listFragmentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (container != null && container.getId() == android.R.id.content) {
            // Put over the whole page, whose own toolbar is in the window's content too: the list starts below that bar.
            TypedValue barSize = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, barSize, true);
            params.topMargin = TypedValue.complexToDimensionPixelSize(barSize.data, getResources().getDisplayMetrics());
        }
        swipeRefreshLayout.setLayoutParams(params);
        return swipeRefreshLayout;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Shows or hides the refresh spinner.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Its child is the ListFragment's whole view, which never scrolls itself: the pull starts a
     * refresh only when the list is at its top.
     */
    private class ListSwipeRefreshLayout extends SwipeRefreshLayout {

        ListSwipeRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public boolean canChildScrollUp() {
            ListView listView = getListView();
            return listView.getVisibility() == View.VISIBLE && ViewCompat.canScrollVertically(listView, -1);
        }
    }
}
