/*
 * Shows a member's profile in a dialog that loads the member when it appears. show() builds the
 * dialog with a loading title and binds the views. onShow starts the profile request, with results
 * going to MemberProfileMemberAction and errors to MemberProfileDismissAction. bindMember fills
 * the views from the member field, which must be set first. onDismiss cancels the request's
 * subscription.
 */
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

import rx.Subscription;

import com.afollestad.materialdialogs.MaterialDialog;
import com.eoffice.calling.Calling;
import com.squareup.picasso.Picasso;
import com.valravio.android.Me;
import com.valravio.android.R;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.item.Member;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.page.TalkPage;
import com.valravio.android.util.ImageTransforms;

public class MemberProfileDialog
    implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener{

    protected String memberId;
    protected boolean showChat;
    protected Activity activity;
    protected MaterialDialog dialog;
    protected Subscription subscription;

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
     * Returns the built dialog without showing it; showing it fires onShow and starts the load.
     */
    public static MaterialDialog show(Activity activity, String memberId, boolean showChat){
        MemberProfileDialog profileDialog = new MemberProfileDialog();
        // Inflated with no parent because the dialog takes it as its custom view.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_profile_member, null);

        profileDialog.activity = activity;
        profileDialog.memberId = memberId;
        profileDialog.showChat = showChat;
        profileDialog.dialog =  new MaterialDialog.Builder(activity)
                .customView(root, true)
                .showListener(profileDialog)
                .dismissListener(profileDialog)
                .title(R.string.loading)
                .build();
        // Binds the views and the click handlers in root to this object.
        ButterKnife.bind(profileDialog, root);
        return profileDialog.dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        rx.Observable<Member> apiCall = ApiServiceFactory.createApi(Member.RestAPI.class).getProfile(memberId);
        // bindActivity ties the request to the activity and delivers results on the Android main
        // thread. cache() makes the request run once even if more subscribers attach.
        subscription = rx.android.app.AppObservable.bindActivity(activity, apiCall).cache()
                .subscribe(new MemberProfileMemberAction(this), new MemberProfileDismissAction(this));
    }

    /**
     * Every view below reads from member, so this must run only after member is set.
     */
    protected final void bindMember() {
        dialog.setTitle(member.name);
        Picasso.with(activity)
                .load(member.getThumbnailUrl(100))
                .transform(ImageTransforms.circleWithBorder())
                .placeholder(R.drawable.placeholder_user)
                .into(thumbnailView, null);

        position.setText(member.position);

        // Hides the whole button row when the profile is the user's own.
        if (memberId.equals(Me.getMemberId())) {
            buttonWrapper.setVisibility(View.GONE);
        }

        if (!showChat) {
            chatButton.setVisibility(View.GONE);
        }

        // An empty number shows a fallback text, and onCallButtonClick ignores the tap.
        if (member.telNo.isEmpty()) {
            callButton.setText(R.string.call_not_number);
        } else {
            callButton.setText(member.telNo);
        }

        // The spinner is swapped for the content only now, so no half-filled profile is shown.
        dialog.getCustomView().findViewById(R.id.progressBar1).setVisibility(View.GONE);
        dialog.getCustomView().findViewById(R.id.member_container).setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.member_free_call_btn)
    protected void onFreecallClick() {
        Calling.startFreeCall(member);
    }

    @OnClick(R.id.member_call_btn)
    public void onCallButtonClick() {
        if (!member.telNo.isEmpty()) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call. A device with no dialer throws ActivityNotFoundException, which is
                // ignored.
                Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL,
                        Uri.parse("tel:" + member.telNo));
                activity.startActivity(callIntent);
            } catch (ActivityNotFoundException activityException) {
                // Nothing to do.
            }
        }
    }

    @OnClick(R.id.member_chat_btn)
    protected void onChatButtonClick() {
        // Saves the member through ChannelDao, broadcasts a channel reload, then opens TalkPage on
        // the member's channel id.
        new ChannelDao(activity).saveMember(member);

        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("wt.RELOAD_CHANNEL"));
        Intent intent = new Intent(activity, TalkPage.class);
        intent.putExtra("channel_id", member.getChannelId());
        activity.startActivity(intent);

        // Dismissing also runs onDismiss, which unsubscribes.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Stops a load that is still in flight from reaching the closed dialog.
        subscription.unsubscribe();
    }
}
