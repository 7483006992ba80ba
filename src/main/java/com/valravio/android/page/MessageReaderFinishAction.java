/*
 * Error action for the message reader request: any throwable closes the page with finish, and no
 * error is shown.
 */
package com.valravio.android.page;

final class MessageReaderFinishAction implements rx.functions.Action1<Throwable> {
    final MessageReaderPage page;

    MessageReaderFinishAction(MessageReaderPage page) {
        this.page = page;
    }

    public final void call(Throwable result) {
        this.page.finish();
    }
}
