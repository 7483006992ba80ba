/*
 * Runnable that only calls stopTimer on its VoiceRecordPage, so the stop can be posted as a task.
 */
package com.valravio.android.page;

final class StopTimerRunnable implements Runnable {
    final VoiceRecordPage owner;

    StopTimerRunnable(final VoiceRecordPage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.stopTimer();
    }
}
