/*
 * Shows the channels of two groups, read through the adapter's channelDao, in an expandable list
 * and opens a talk page when a channel is tapped. onCreate builds the adapter and a local
 * broadcast receiver; onCreateView binds the views, then onViewCreated attaches the adapter. Each
 * resume reloads the channels and registers the receiver, and each pause unregisters it, so a
 * reload broadcast only refreshes the list while the fragment is resumed.
 */
package com.valravio.android.fragment.mainpage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.WtApp;
import com.valravio.android.adapter.mainpage.ChannelAdapter;
import com.valravio.android.page.TalkPage;
import com.valravio.library.IntentFilterBuilder;

public class ChannelListFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    private ChannelAdapter adapter;

    // データの更新をする
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver reloadReceiver;
    private IntentFilter reloadFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ChannelAdapter(getActivity());

        // チャンネルのデータの更新されたら更新して欲しい
        broadcastManager = LocalBroadcastManager.getInstance(WtApp.getInstance());
        reloadReceiver = new ChannelReloadReceiver(this);

        // Matches only the reload action, which ChannelReloadReceiver also checks.
        reloadFilter = new IntentFilterBuilder().addAction("wt.RELOAD_CHANNEL").filter;
    }

    @Bind(R.id.listView)
    protected ExpandableListView listView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 色の設定
        view.setBackgroundResource(R.drawable.default_bg);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        // Binding must come first: listView is null until ButterKnife fills it.
        ButterKnife.bind(this,view);

        listView.setOnChildClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up changes made while paused, when no receiver was registered.
        refreshChannels();

        broadcastManager.registerReceiver(reloadReceiver, reloadFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        broadcastManager.unregisterReceiver(reloadReceiver);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(getActivity(), TalkPage.class);
        // Passes the tapped channel's id as the "channel_id" extra; returning true marks the click
        // handled.
        intent.putExtra("channel_id", adapter.getChannel(groupPosition, childPosition).id);
        getActivity().startActivity(intent);
        return true;
    }


    // グループ 0 と 101 のチャンネルを読み直す
    protected final void refreshChannels() {
        // The group list is rebuilt from scratch each time, so the adapter holds exactly these two
        // groups in this order.
        adapter.channelGroups.clear();
        adapter.channelGroups.add(adapter.channelDao.getChannels(0));
        adapter.channelGroups.add(adapter.channelDao.getChannels(101));
        adapter.notifyDataSetChanged();

        // 全グループの展開
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Runs after notifyDataSetChanged so both groups, indexes 0 and 1, open again on every
            // refresh.
            listView.expandGroup(i);
        }
    }
}
