/*
 * Long-click listener bound by the TalkPage view binder. It returns onMarkAsReadClick's boolean as
 * the consumed flag, and returning true stops Android from also delivering a normal click.
 */
package com.valravio.android.page;

import android.view.View;

final class MarkAsReadLongClickListener implements android.view.View.OnLongClickListener {
    final TalkPage$$ViewBinder binder;
    final TalkPage              page;

    MarkAsReadLongClickListener(final TalkPage$$ViewBinder binder, final TalkPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public final boolean onLongClick(final View view) {
        return this.page.onMarkAsReadClick();
    }
}
