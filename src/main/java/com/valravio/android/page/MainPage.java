/*
 * Runs the signed-in user's main screen: a pager of tab fragments with badge-carrying custom tab
 * views, plus a fragment back stack shown over it. onCreate fills three parallel lists of title,
 * icon and fragment class, then builds the pager and tabs in initLayout. onResume sends a
 * signed-out user to FirstPage. Otherwise it registers the local broadcast receiver, which onPause
 * unregisters, pops one back-stack entry and refreshes the first tab's unread badge. The news
 * tab's unread count is fetched through an Rx subscription bound to the activity.
 */
package com.valravio.android.page;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.NotificationSettings;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.fragment.GroupListFragment;
import com.valravio.android.fragment.InformationFragment;
import com.valravio.android.fragment.mainpage.ChannelListFragment;
import com.valravio.android.fragment.mainpage.NewsFragment;
import com.valravio.android.item.NewsUnreadMessage;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.library.IntentFilterBuilder;
import com.valravio.library.ReleaseNotes;

import java.util.ArrayList;

/**
 * Main page, with tab layout.
 */
public class MainPage extends BasePage {
    /**
     * Set to true in onCreate before the lists are filled. It decides whether the fourth tab
     * exists and whether loadUnreadMessages fetches anything.
     */
    protected boolean hasKnowledgeTab;
    protected IntentFilter receiverFilter;
    protected BroadcastReceiver receiver;
    protected FragmentManager fragmentManager;
    protected MainPagerAdapter pagerAdapter;
    /**
     * These three lists are parallel: index t describes tab t in each. initLayout reads
     * tabIcons.get(t) for every tab, so the lists must stay in the same order and length.
     */
    protected ArrayList<Integer> tabTitles = new ArrayList<>();
    protected ArrayList<Integer> tabIcons = new ArrayList<>();
    protected ArrayList<Class<? extends Fragment>> tabFragments = new ArrayList<>();

    /**
     * Holds the news unread-count subscription created in loadUnreadMessages.
     */
    rx.Subscription unreadSubscription;

    @Bind(R.id.tab_layout_main_page) protected TabLayout mTabLayout;
    @Bind(R.id.mainpage_pager) protected ViewPager mViewPager;

    ChannelDao channelStore;

    @Override
    public void onBackPressed() {
        // Back first pops a fragment. Only with an empty back stack does the activity handle it
        // normally.
        if (!popBackStackIfNeeded()) {
            super.onBackPressed();
        }
    }

    /**
     * Check if there is at least one fragment in back stack. If have any, pop 1 from it.
     *
     * @return true if there is at least one fragment
     */
    protected final boolean popBackStackIfNeeded() {
        boolean hasPopBack = false;

        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();

            // hide the up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            hasPopBack = true;
        }

        return hasPopBack;
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main_page);
        setSupportActionBar(toolbar);

        fragmentManager = getSupportFragmentManager();
        MainTabSelectedListener onSelectedListener = new MainTabSelectedListener(this);
        pagerAdapter = new MainPagerAdapter(this, fragmentManager);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Set after setupWithViewPager so this listener replaces the one that call installs, and
        // tab selection goes through MainTabSelectedListener.
        mTabLayout.setOnTabSelectedListener(onSelectedListener);

        // loop through tabs and apply icon
        for (int t = 0; t < mTabLayout.getTabCount(); ++t) {
            TabLayout.Tab tab = mTabLayout.getTabAt(t);
            int iconRes = tabIcons.get(t);
            boolean first = (t == 0);

            FrameLayout layout = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_with_unread_message, null);
            layout.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            layout.findViewById(R.id.tab_drawable).setBackgroundResource(iconRes);
            TextView badge = (TextView) layout.findViewById(R.id.tab_badge);

            // Both branches hide the badge: the first tab's goes through setBadgeCount with 0, and
            // later badges are hidden directly.
            if (first) {
                setBadgeCount(badge, 0);
            } else {
                badge.setVisibility(View.GONE);
            }

            // add custom view to this tab
            tab.setCustomView(layout);
        }

        // Starts with the first tab's title, matching the pager's initial page.
        getSupportActionBar().setTitle(tabTitles.get(0));
        // Only reached after the tabs are built, since the count is shown in one of their badges.
        loadUnreadMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "MainPage";

        setContentView(R.layout.page_main);
        ButterKnife.bind(this);

        channelStore = new ChannelDao(this);

        // include or not knowledge tab
        hasKnowledgeTab = true;

        tabTitles.add(R.string.mainpage_chat);
        tabTitles.add(R.string.mainpage_unjoin);
        tabTitles.add(R.string.mainpage_checkdata);

        tabIcons.add(R.drawable.ic_main_tab_1);
        tabIcons.add(R.drawable.ic_main_tab_2);
        tabIcons.add(R.drawable.ic_main_tab_3);

        tabFragments.add(ChannelListFragment.class);
        tabFragments.add(GroupListFragment.class);
        tabFragments.add(InformationFragment.class);

        // The news tab is added after the other three, so it always takes index 3.
        if (hasKnowledgeTab) {
            // add news tab at last position
            tabTitles.add(R.string.mainpage_knowledge);
            tabIcons.add(R.drawable.ic_main_tab_4);
            tabFragments.add(NewsFragment.class);
        }

        // Runs only after all three lists are filled, because it reads them to build the tabs.
        initLayout();

        // Built here but only registered in onResume, so broadcasts are handled while the page is
        // resumed.
        receiverFilter = new IntentFilterBuilder()
                .addAction("wt.PAGE_HIDE_FRAGMENT")
                .addAction("wt.RELOAD_TAB_UNREAD_COUNT")
                .filter;

        // handle for current page only
        receiver = new MainPageReceiver(this);

        // Hardware volume keys adjust the music stream while this page is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (app.getCurrentUser() != null) {
            // display release note
            boolean isNewVersion = NotificationSettings.getInt("package_version") < getVersionCode();

            if (isNewVersion) {
                // release note
                new ReleaseNotes(MainPage.this);

                // save version number that has been shown
                NotificationSettings.put("package_version", Integer.valueOf(getVersionCode()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        currentPage = "MainPage";
        super.onResume();

        if (app.getCurrentUser() == null) {
            startNewPage(FirstPage.class);
            finish();
        } else {
            // handle broadcasted message
            localBroadcastManager.registerReceiver(receiver, receiverFilter);
            // Coming back to the page drops one fragment from the back stack.
            popBackStackIfNeeded();
            refreshUnreadBadge();
        }
    }

    /**
     * Get app version code.
     *
     * @return App version code
     */
    private int getVersionCode() {
        // Stays 0 if the package lookup throws.
        int code = 0;

        try {
            code = getPackageManager()
                    .getPackageInfo(getPackageName(), 0)
                    .versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The refresh item exists in the menu but is always hidden here.
        menu.findItem(R.id.menu_refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean consumed = false;

        switch (id) {
            case android.R.id.home:
                // Home returns false when it popped a fragment and true when the stack was empty.
                // Profile starts MePage and returns false.
                consumed = !popBackStackIfNeeded();
                break;
            case R.id.menu_profile:
                startActivity(new Intent(this, MePage.class));
                break;
        }

        return consumed;
    }

    /**
     * Refresh: unread messages count for channels only.
     */
    public final void refreshUnreadBadge() {
        int unreadCount = channelStore.getUnreadMessageCount();

        // 0 index is for channels tab
        ViewGroup wtabgroup = (ViewGroup) mTabLayout.getChildAt(0);
        View wtab = wtabgroup.getChildAt(0);
        TextView badge = (TextView) wtab.findViewById(R.id.tab_badge);
        setBadgeCount(badge, unreadCount);
    }

    /**
     * Update tab's badge count.
     *
     * @param textView Text view of tab's badge
     * @param count Count of new messages
     */
    public static void setBadgeCount(TextView textView, int count) {
        if (count == 0) {
            textView.setVisibility(View.GONE);
        } else {
            // For example, 7 shows "7" and 150 shows "99+". Zero hides the badge, and any other
            // value, negatives included, is shown as text.
            String text = (count > 99) ? "99+" : String.valueOf(count);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Fetch: unread messages count for news tab.
     */
    public final void loadUnreadMessages() {
        if (hasKnowledgeTab) {
            // bindActivity ties delivery to this activity's lifecycle, and cache replays the
            // response to later subscribers. Counts go to UnreadCountAction, and errors go to
            // MainPageEmptyAction as the onError handler.
            unreadSubscription = rx.android.app.AppObservable.bindActivity(this, ApiServiceFactory
                    .createAdmin(NewsUnreadMessage.RestApi.class)
                    .getNewsUnreadMessage()
            ).cache().subscribe(new UnreadCountAction(this), new MainPageEmptyAction(this));
        }
    }
}
