/*
 * AfterJoinThread posts this to the UI thread on each loop; it sets the talk page's action bar
 * subtitle to the connecting text.
 */
package com.valravio.android;

final class ConnectingSubtitleTask implements Runnable {
    final AfterJoinThread outer;

    ConnectingSubtitleTask(AfterJoinThread outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.pageRef.get().getSupportActionBar().setSubtitle(R.string.connecting);
    }
}
