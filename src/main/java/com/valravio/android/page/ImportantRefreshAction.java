/*
 * Error action that ignores the Throwable and calls loadImportantMessages on the page again, so a
 * failed load is requested anew.
 */
package com.valravio.android.page;

final class ImportantRefreshAction implements rx.functions.Action1<Throwable> {
    final TalkPage page;

    ImportantRefreshAction(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Throwable o) {
        this.page.loadImportantMessages();
    }
}
