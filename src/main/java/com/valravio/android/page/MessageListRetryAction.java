/*
 * Error action that ignores the Throwable and calls loadMessageList again with the same
 * observable, scroll flag and completion runnable, so the failed load is retried with identical
 * arguments.
 */
package com.valravio.android.page;

final class MessageListRetryAction implements rx.functions.Action1<Throwable> {
    final TalkPage page;
    final rx.Observable source;
    final boolean                   scrollToEnd;
    final Runnable                  onDone;

    MessageListRetryAction(final TalkPage page, final rx.Observable source, final boolean scrollToEnd, final Runnable onDone) {
        this.page = page;
        this.source = source;
        this.scrollToEnd = scrollToEnd;
        this.onDone = onDone;
    }

    @Override
    public final void call(final Throwable o) {
        this.page.loadMessageList(this.source, this.scrollToEnd, this.onDone);
    }
}
