/*
 * Dispatches messages for a preference list fragment: what 1 makes it bind its list view, what 2
 * hands focus to that list view; other codes are ignored.
 */
package com.valravio.android.fragment;

import android.os.Handler;
import android.os.Message;

final class PreferenceHandler extends Handler {
    final PreferenceListFragment observer;

    PreferenceHandler(PreferenceListFragment observer) {
        this.observer = observer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                observer.bindListView();
                break;

            case 2:
                observer.listView.focusableViewAvailable(observer.listView);
                break;
        }
    }
}
