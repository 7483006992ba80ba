/*
 * UI-thread step of the join retry, calling joinChannel on the page reached through
 * JoinFailureRunnable's callback.
 */
package com.valravio.android.page;

final class JoinFailureUiRunnable implements Runnable {
    final JoinFailureRunnable parent;

    JoinFailureUiRunnable(final JoinFailureRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.callback.page.joinChannel();
    }
}
