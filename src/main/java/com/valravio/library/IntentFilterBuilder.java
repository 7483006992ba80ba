package com.valravio.library;

import android.content.IntentFilter;

/**
 * Builds an IntentFilter one action at a time: new IntentFilterBuilder().addAction(a).addAction(b).filter
 */
public class IntentFilterBuilder {

    public IntentFilter filter = new IntentFilter();

    public IntentFilterBuilder addAction(String action) {
        filter.addAction(action);
        return this;
    }
}
