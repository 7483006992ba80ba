package com.valravio.android.page;

/**
 * Reloads the message list whenever it is called.
 */
final class BatchLoadAction implements c.c.b_2 {
    final TalkPage page;
    final c.c_2 source;
    final boolean                   scrollToEnd;
    final Runnable                  onDone;

    BatchLoadAction(final TalkPage page, final c.c_2 source, final boolean scrollToEnd, final Runnable onDone) {
        this.page = page;
        this.source = source;
        this.scrollToEnd = scrollToEnd;
        this.onDone = onDone;
    }

    @Override
    public final void call(final Object o) {
        // The value passed in is ignored; the source, scroll flag and onDone given at construction
        // are reused.
        this.page.loadMessageList(this.source, this.scrollToEnd, this.onDone);
    }
}
