/*
 * Lists the members of the group named in the fragment arguments, loading on start and on each
 * swipe, and filters them by name or position from a search view in the options menu. The adapter
 * holds allMembers as the full list and members as the shown subset; the load callbacks fill both,
 * and filterMembers rebuilds members from allMembers. Tapping a row hides the keyboard and opens
 * that member's profile.
 */
package com.valravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.valravio.android.R;
import com.valravio.android.adapter.MemberAdapter;
import com.valravio.android.item.Group;
import com.valravio.android.item.Member;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.view.MemberProfileDialog;
import com.valravio.library.fragment.SwipeRefreshListFragment;

import java.util.ArrayList;

public final class MemberListFragment extends SwipeRefreshListFragment {
    MemberAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MemberAdapter(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.drawable.default_bg);
        // Arguments must exist and carry "group_id"; onActivityCreated runs after this, so the
        // first load sees groupId.
        groupId = getArguments().getString("group_id");
        setOnRefreshListener(new MemberListRefreshListener(this));
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMembers();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // hide Keyboard
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        Member member = (Member) (getListView().getItemAtPosition(position));

        com.afollestad.materialdialogs.MaterialDialog dialog = MemberProfileDialog.show(getActivity(), member.id, true);
        dialog.show();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_member_list, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    /**
     * Last applied filter, trimmed; empty means every member is shown.
     */
    String filterText = "";
    /**
     * Trims the text and ignores exactly one character or a repeat of the current filter; e.g. "a"
     * does nothing, while " Ab " becomes "Ab" and keeps members whose name or position contains
     * "ab" in any case.
     */
    public final void filterMembers(String filterText) {
        filterText = filterText.trim();
        // 文字数が2文字以上の場合に検索実行。または、文字数が0なら実行。
        if (filterText.length() < 2 && filterText.length() != 0) return;
        if (filterText.equals(this.filterText)) return;
        this.filterText = filterText;

        // 名前または役職に検索文字列を含むメンバーだけを表示する
        if (this.filterText != null && !this.filterText.isEmpty()) {
            String lowerText = this.filterText.toLowerCase();
            adapter.members.clear();
            for (Member member : adapter.allMembers) {
                if (member.name.toLowerCase().contains(lowerText) | member.position.toLowerCase().contains(lowerText)) {
                    adapter.members.add(member);
                }
            }
        } else {
            // A fresh copy, so a later filter that clears members cannot empty allMembers.
            adapter.members = new ArrayList<>(adapter.allMembers);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds only the latest load; onDestroyView unsubscribes it so callbacks stop once the view is
     * gone.
     */
    private rx.Subscription subscription;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) subscription.unsubscribe();
    }

    private String groupId;

    protected final void loadMembers() {
        setRefreshing(true);
        // Hides any old empty message while loading; LoadMembersCallback sets it again if the
        // result is empty.
        setEmptyText(null);

        // Success goes to LoadMembersCallback and failure to LoadErrorCallback; both end
        // refreshing.
        subscription =
                rx.android.app.AppObservable.bindFragment(this,
                        ApiServiceFactory.createApi(Group.RestAPI.class).getMembers(groupId))
        .cache().subscribe(new LoadMembersCallback(this), new LoadErrorCallback(this));
    }
}
