/*
 * Activity page that shows a two-tab view pager, with its tabs titled by tabTitles, under an "all
 * files" action bar title. onCreate sets the layout, binds the views and reads channel_id from the
 * starting intent, and only then calls initLayout. initLayout attaches a FilePagerAdapter, builds
 * the tabs from it, registers a FileTabSelectedListener and shows the channel_name extra as the
 * subtitle. The up arrow closes the page.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

public class FilePage extends BasePage {
    ///////////// CONSTANTS ////////////////////////////////////////////////////////////////////////

    public static final int[] tabTitles = new int[]{R.string.everyone_file, R.string.just_me_file};


    ///////////// FIELDS ///////////////////////////////////////////////////////////////////////////

    @Bind(R.id.filespage_pager)
    ViewPager mViewPager;

    @Bind(R.id.tab_layout_file_page)
    TabLayout mTabLayout;

    ///////////// ADAPTERS /////////////////////////////////////////////////////////////////////////

    protected FilePagerAdapter pagerAdapter;

    ///////////// PAGE DATA ////////////////////////////////////////////////////////////////////////

    protected String channelId;

    ///////////// PAGE EVENTS //////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "FilesPage";
        setContentView(R.layout.page_file);
        ButterKnife.bind(this);

        Intent intent = this.getIntent();
        // getStringExtra gives null when the starting intent has no channel_id. The value is read
        // before initLayout creates the adapter.
        channelId = intent.getStringExtra("channel_id");
        initLayout();
    }

    @Override
    protected final void initLayout() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_file_page));
        // Set up the ViewPager with the sections adapter.

        FileTabSelectedListener selectedListener = new FileTabSelectedListener(this);

        // The adapter is built with this page and set on the pager before setupWithViewPager,
        // because that call builds the tabs from the pager's adapter.
        pagerAdapter = new FilePagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        // The FileTabSelectedListener built above with this page is registered only after the tabs
        // are linked to the pager.
        mTabLayout.setOnTabSelectedListener(selectedListener);

        getSupportActionBar().setTitle(R.string.all_files);
        // The subtitle is null when the starting intent has no channel_name extra.
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("channel_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    ///////////// MENU /////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
