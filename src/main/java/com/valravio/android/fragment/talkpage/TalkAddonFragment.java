/*
 * Add-on panel of the talk page. It offers profile, member list, all files, all pictures and
 * secret entries, plus normal and important message type buttons, and it shows either a normal or
 * a secret section depending on the page's current message type. Most actions are sent as
 * broadcast intents through BroadcastHelper under this fragment's name, usually after a
 * wt.PAGE_HIDE_FRAGMENT broadcast. The files and pictures entries start pages directly. talkPage
 * is set in onCreateView, so the click handlers and onResume need the view to have been created
 * inside a TalkPage activity.
 */
package com.valravio.android.fragment.talkpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.R;
import com.valravio.android.item.Channel;
import com.valravio.android.message.Message;
import com.valravio.android.page.FilePage;
import com.valravio.android.page.GalleryPage;
import com.valravio.android.page.TalkPage;
import com.valravio.library.util.BroadcastHelper;
import com.valravio.library.util.Named;

public class TalkAddonFragment extends Fragment implements Named {

    /**
     * Set by casting the host activity in onCreateView; any other host makes that cast fail.
     */
    protected TalkPage talkPage;

    /**
     * onResume makes exactly one of these two wrappers visible.
     */
    @Bind(R.id.talk_addon_normal_wrapper) View normalWrapper;
    @Bind(R.id.talk_addon_secret_wrapper) View secretWrapper;

    /**
     * Checked again when the important type is refused, so the selection falls back to normal.
     */
    @Bind(R.id.type_message_normal) RadioButton radioTypeNormal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({ R.id.fragment_talkpage_addon,
                R.id.talk_addon_profile,
                R.id.talk_addon_memberlist,
                R.id.talk_addon_allfiles,
                R.id.talk_addon_allpic,
                R.id.talk_addon_secret })
    public void onClick(View v) {
        // The hide broadcast is sent before the id check. A tap on the root layout matches no
        // branch and only closes the panel.
        BroadcastHelper.send(new Intent("wt.PAGE_HIDE_FRAGMENT"), getName());
        int id = v.getId();

        if (R.id.talk_addon_profile == id) {
            // The profile target is derived from the channel id by Channel.getEntityId and is sent
            // with show_chat set to false.
            String memberId = Channel.getEntityId(talkPage.getChannelId());
            Intent intent = new Intent("wt.SHOW_MEMBER_PROFILE_DIALOG");
            intent.putExtra("member_id", memberId);
            intent.putExtra("show_chat", false);
            BroadcastHelper.send(intent, getName());

        } else if (R.id.talk_addon_memberlist == id) {
            BroadcastHelper.send(new Intent("wt.SHOW_MEMBER_LIST"), getName());

        } else if (R.id.talk_addon_allfiles == id) {
            // Files and pictures start their pages with the channel id and name as extras instead
            // of broadcasting.
            Intent intent = new Intent(talkPage, FilePage.class);
            intent.putExtra("channel_id", talkPage.channel.id);
            intent.putExtra("channel_name", talkPage.channel.name);
            talkPage.startActivity(intent);
        } else if (R.id.talk_addon_allpic == id) {

            Intent intent = new Intent(talkPage, GalleryPage.class);
            intent.putExtra("channel_id", talkPage.channel.id);
            intent.putExtra("channel_name", talkPage.channel.name);
            talkPage.startActivity(intent);
        } else if (R.id.talk_addon_secret == id) {

            // Without the secret permission a dialog appears, but the hide broadcast has already
            // gone out above.
            if (!talkPage.permission.secret) {
                showPermissionDeniedDialog();
            } else {
                Intent intent = new Intent("wt.CHANGE_MESSAGE_TYPE");
                intent.putExtra("message_type", Message.TYPE_MESSAGE_SECRET);
                BroadcastHelper.send(intent, getName());
            }
        }
    }

    @OnClick({ R.id.type_message_normal, R.id.type_message_important })
    protected void onMessageTypeClick(View v) {
        // Both type buttons arrive here, and the type that is sent is the clicked view's tag, so
        // each button's tag must hold a message type string. Example: tapping important without
        // permission shows the dialog, re-checks normal and broadcasts nothing; with permission,
        // the hide broadcast is sent and then the tag value.
        Channel.Permission permission = talkPage.permission;
        if (v.getId() == R.id.type_message_important && !permission.important) {
            showPermissionDeniedDialog();
            // Undoes the radio selection that the refused tap has just made.
            radioTypeNormal.setChecked(true);
        } else {
            BroadcastHelper.send(new Intent("wt.PAGE_HIDE_FRAGMENT"), getName());
            Intent i = new Intent("wt.CHANGE_MESSAGE_TYPE");
            i.putExtra("message_type", (String) v.getTag());
            BroadcastHelper.send(i, getName());
        }
    }

    /**
     * Builds a single-button dialog with the no-permission text on the host activity.
     */
    private void showPermissionDeniedDialog() {
        new MaterialDialog.Builder(getActivity())
                .content(R.string.you_have_no_permission_to_do_this)
                .positiveText(android.R.string.ok)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_talkpage_addon, container, false);
        // Binding attaches the relay listeners that call back into this instance, and it fills the
        // fields that onResume reads.
        ButterKnife.bind(this, v);
        talkPage = (TalkPage) getActivity();
        return v;
    }

    @OnClick(R.id.talk_addon_secret_wrapper)
    protected void onLeaveSecretMessagesClick() {
        // Going back to the normal type has no permission check, unlike entering the secret type.
        BroadcastHelper.send(new Intent("wt.PAGE_HIDE_FRAGMENT"), getName());
        Intent i = new Intent("wt.CHANGE_MESSAGE_TYPE");
        i.putExtra("message_type", Message.TYPE_MESSAGE_NORMAL);
        BroadcastHelper.send(i, getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type is read from the page on each resume, so a change made while the panel was away
        // is shown. Example: the secret type shows only secretWrapper, and any other type shows
        // normalWrapper.
        if (!talkPage.messageType.equals(Message.TYPE_MESSAGE_SECRET)) {
            normalWrapper.setVisibility(View.VISIBLE);
            secretWrapper.setVisibility(View.GONE);
            View v = getView();
            // For channel type 0, profile is hidden and member list is shown. Other types leave
            // both as the layout has them.
            if (talkPage.channel.type == 0) {
                v.findViewById(R.id.talk_addon_profile).setVisibility(View.GONE);
                v.findViewById(R.id.talk_addon_memberlist).setVisibility(View.VISIBLE);
            }

        } else {
            normalWrapper.setVisibility(View.GONE);
            secretWrapper.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public final String getName() {
        // Fixed sender name passed with every broadcast from this fragment.
        return "TalkAddonFragment";
    }
}
