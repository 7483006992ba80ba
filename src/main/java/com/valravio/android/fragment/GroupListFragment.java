/*
 * Swipe-to-refresh list of groups fetched through Group.RestAPI.getUnjoinedGroups and shown by
 * GroupAdapter. loadGroups runs once the activity is created and again on each swipe through
 * GroupRefreshListener. GroupLoadCallback fills the adapter, and GroupErrorCallback stops the
 * spinner. Tapping a group swaps in a MemberListFragment for that group and sets the action bar
 * title.
 */
package com.valravio.android.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import com.valravio.android.R;
import com.valravio.android.adapter.mainpage.GroupAdapter;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.item.Group;
import com.valravio.library.fragment.SwipeRefreshListFragment;

public class GroupListFragment extends SwipeRefreshListFragment {

    GroupAdapter adapter;

    private rx.Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new GroupAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        view.setBackgroundResource(R.drawable.default_bg);
        setOnRefreshListener(new GroupRefreshListener(this));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Group group = (Group) getListView().getItemAtPosition(position);

        Bundle args = new Bundle();
        args.putString("group_name", group.name);
        args.putString("group_id", group.id);

        MemberListFragment memberListFragment = new MemberListFragment();
        memberListFragment.setArguments(args);

        // Requires an ActionBarActivity host with a support action bar; the up arrow and the group
        // name are set before the fragment swap.
        ActionBar bar = ((ActionBarActivity) getActivity()).
                getSupportActionBar();

        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(group.name);

        // Replacing the content root and adding the transaction to the back stack lets Back return
        // to the group list, played with the pop animations.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.transition_enter, R.anim.transition_exit,
                        R.anim.transition_pop_enter, R.anim.transition_pop_exit)
                .replace(android.R.id.content, memberListFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The subscription is cancelled on pause rather than on view destruction, so a load still
        // in flight when the fragment pauses never delivers.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    protected final void loadGroups() {
        setRefreshing(true);
        setEmptyText(null);

        Group.RestAPI api = ApiServiceFactory.
                createApi(Group.RestAPI.class);

        // bindFragment ties delivery to the fragment's lifecycle; the kept subscription is what
        // onPause cancels.
        subscription = rx.android.app.AppObservable.bindFragment(this, api.getUnjoinedGroups()).cache()
                .subscribe(new GroupLoadCallback(this),
                        new GroupErrorCallback(this));
    }
}
