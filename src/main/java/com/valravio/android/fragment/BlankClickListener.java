/*
 * Click handler set on BlankTalkFragment's root view; each tap calls dismissAboveFragments on the
 * owner's TalkPage.
 */
package com.valravio.android.fragment;

import android.view.View;

final class BlankClickListener implements View.OnClickListener {
    final BlankTalkFragment owner;

    BlankClickListener(BlankTalkFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.talkPage.dismissAboveFragments();
    }
}
