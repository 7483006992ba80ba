/*
 * Toolbar page that shows StickerSetListFragment in its blank content area and closes when the
 * toolbar's up arrow is pressed.
 */
package com.valravio.android.page;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.valravio.android.R;

public class StickerSetListPage extends BasePage {
    public static String TAG = "StickerSetListPage";

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the page, and the item is still passed on to the base handler.
        if(menuItem.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected final void initLayout() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_blank_page_with_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState){
        // The layout is set and bound before initLayout, because initLayout looks up the toolbar
        // inside it.
        super.onCreate(savedInstanceState);
        pageName = TAG;
        setContentView(R.layout.page_blank_with_toolbar);
        ButterKnife.bind(this);

        initLayout();

        // replace runs on every onCreate, so a recreated page gets a new fragment in place of any
        // restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.blank_content, new StickerSetListFragment())
                .commit();
    }
}
