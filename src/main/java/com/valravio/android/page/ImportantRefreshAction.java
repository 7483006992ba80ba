package com.valravio.android.page;

/**
 * Reloads important messages when called.
 */
final class ImportantRefreshAction implements c.c.b_2 {
    final TalkPage page;

    ImportantRefreshAction(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Object o) {
        // The value passed in is ignored.
        this.page.loadImportantMessages();
    }
}
