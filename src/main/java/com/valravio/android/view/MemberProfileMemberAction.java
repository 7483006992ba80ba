/*
 * RxJava callback for a loaded Member: it stores the member on the profile dialog, updates its
 * name in the MessageStore, refreshes its cached image id and then rebinds the dialog.
 */
package com.valravio.android.view;

import com.valravio.android.database.MessageStore;
import com.valravio.android.item.Member;

final class MemberProfileMemberAction implements rx.functions.Action1 {

    final MemberProfileDialog dialog;

    MemberProfileMemberAction(MemberProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call(Object arg) {
        // The raw Action1 takes Object, so a value that is not a Member fails here with a
        // ClassCastException.
        Member member = (Member) arg;
        dialog.member = member;
        new MessageStore(dialog.activity).updateMemberName(member);
        member.updateImageIdToCache();
        dialog.bindMember();
    }

}
