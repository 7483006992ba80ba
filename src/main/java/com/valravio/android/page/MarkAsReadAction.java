/*
 * Error action that ignores the Throwable and runs the page's onMarkAsReadClick, the same handler
 * that MarkAsReadLongClickListener uses.
 */
package com.valravio.android.page;

final class MarkAsReadAction implements rx.functions.Action1<Throwable> {
    final TalkPage page;

    MarkAsReadAction(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Throwable o) {
        this.page.onMarkAsReadClick();
    }
}
