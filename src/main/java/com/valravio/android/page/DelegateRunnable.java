package com.valravio.android.page;

/**
 * Stops the voice record page's timer when run.
 */
final class DelegateRunnable implements Runnable {
    final VoiceRecordPage owner;

    DelegateRunnable(final VoiceRecordPage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does nothing else.
        this.owner.stopTimer();
    }
}
