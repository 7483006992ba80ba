package com.valravio.android.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.p;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.k;
import com.eoffice.calling.Calling;
import com.squareup.a.ak;
import com.valravio.android.Me;
import com.valravio.android.R;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.item.Member;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.page.TalkPage;
import com.valravio.android.util.ImageTransforms;

/**
 * Dialog showing one member's profile. The profile is fetched each time the dialog is shown.
 */
public class MemberProfileDialog
    implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener{

    protected String memberId;
    protected boolean showChat;
    protected Activity activity;
    protected f dialog;
    /**
     * Set in onShow.
     */
    protected p subscription;

    Member member;
    @Bind(R.id.member_thumbnail)
    protected ImageView thumbnailView;
    @Bind(R.id.member_position)
    protected TextView position;
    @Bind(R.id.member_button_wrapper)
    protected View buttonWrapper;
    @Bind(R.id.member_chat_btn)
    protected TextView chatButton;
    @Bind(R.id.member_call_btn)
    protected TextView callButton;

    /**
     * Fields are set before the dialog is built, since this instance is its show and dismiss
     * listener.
     */
    public static f show(Activity activity, String memberId, boolean showChat){
        MemberProfileDialog m = new MemberProfileDialog();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_profile_member, null);

        m.activity = activity;
        m.memberId = memberId;
        m.showChat = showChat;
        m.dialog =  new k(activity)
                .a(root, true)
                .a((DialogInterface.OnShowListener)m)
                .a((DialogInterface.OnDismissListener)m)
                .a(R.string.loading)
                .g();
        // Binding happens before the dialog is returned, so the views are set before bindMember
        // runs.
        ButterKnife.bind(m, root);
        return m.dialog;
    }

    /**
     * Starts the profile request on every show. MemberProfileMemberAction and
     * MemberProfileDismissAction receive the outcome.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        c.c_2<Member> apiCall = ApiServiceFactory.createApi(Member.RestAPI.class).getProfile(memberId);
        subscription = c.d.a.h.b(c.a.a.a_2.a(activity, apiCall))
                .a(new MemberProfileMemberAction(this), new MemberProfileDismissAction(this));
    }

    /**
     * Needs member to be set. The progress bar stays up until this runs.
     */
    protected final void bindMember() {
        dialog.setTitle(member.name);
        ak.a(activity)
                .a(member.getThumbnailUrl(100))
                .a(ImageTransforms.circleWithBorder())
                .a(R.drawable.placeholder_user)
                .a(thumbnailView, null);

        position.setText(member.position);

        // For the user's own profile, the button row is hidden.
        if (memberId.equals(Me.getMemberId())) {
            buttonWrapper.setVisibility(View.GONE);
        }

        if (!showChat) {
            chatButton.setVisibility(View.GONE);
        }

        // An empty number shows a placeholder text, and the call button then does nothing.
        if (member.telNo.isEmpty()) {
            callButton.setText(R.string.call_not_number);
        } else {
            callButton.setText(member.telNo);
        }

        // The loading spinner is swapped for the content only after every field is filled.
        dialog.h().findViewById(R.id.progressBar1).setVisibility(View.GONE);
        dialog.h().findViewById(R.id.member_container).setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.member_free_call_btn)
    protected void onFreecallClick() {
        Calling.startFreeCall(member);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; no call is placed.
     */
    @OnClick(R.id.member_call_btn)
    public void onCallButtonClick() {
        if (!member.telNo.isEmpty()) {
            try {
                Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL,
                        Uri.parse("tel:" + member.telNo));
                activity.startActivity(callIntent);
            } catch (ActivityNotFoundException activityException) {
                // Nothing to do.
            }
        }
    }

    /**
     * The member is saved before the reload intent is sent, so a reload sees it.
     */
    @OnClick(R.id.member_chat_btn)
    protected void onChatButtonClick() {
        new ChannelDao(activity).saveMember(member);

        android.support.v4.b.m.a(activity).a(new Intent("wt.RELOAD_CHANNEL"));
        Intent intent = new Intent(activity, TalkPage.class);
        intent.putExtra("channel_id", member.getChannelId());
        activity.startActivity(intent);

        // Dismissing also runs onDismiss.
        dialog.dismiss();
    }

    /**
     * Runs on every dismiss. subscription is only set once onShow has run.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        subscription.b();
    }
}
