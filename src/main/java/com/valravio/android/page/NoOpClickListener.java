/*
 * Click listener whose onClick does nothing. Setting it makes a view clickable, so the view
 * consumes taps without reacting to them.
 */
package com.valravio.android.page;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final TalkPage page;

    NoOpClickListener(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View view) {
    }
}
