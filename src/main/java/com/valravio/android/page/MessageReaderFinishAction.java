package com.valravio.android.page;

final class MessageReaderFinishAction implements c.c.b_2 {
    final MessageReaderPage page;

    MessageReaderFinishAction(MessageReaderPage page) {
        this.page = page;
    }

    /**
     * Closes the page when the result arrives, whatever it holds.
     */
    public final void call(Object result) {
        this.page.finish();
    }
}
