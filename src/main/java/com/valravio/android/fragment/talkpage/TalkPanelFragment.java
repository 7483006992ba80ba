/*
 * Push-to-talk panel of the talk page. It binds a PttButton, registers itself as that button's
 * talk listener, and turns talk start and end into recording toggles on the host TalkPage.
 */
package com.valravio.android.fragment.talkpage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.message.Message;
import com.valravio.android.page.TalkPage;
import com.valravio.android.view.PttButton;
import com.valravio.library.listener.OnTalkListener;
import com.valravio.library.util.Named;

public class TalkPanelFragment extends Fragment implements OnTalkListener, Named {

    @Bind(R.id.talkpanel_ptt) protected PttButton pttButton;
    @Bind(R.id.pagetalk_panel_talk) protected FrameLayout backgroundPtt;

    private TalkPage talkPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured before onCreateView, so the talk callbacks can use it as soon as
        // the button is wired.
        this.talkPage = (TalkPage) getActivity();
    }

    /**
     * シークレットモードの時のViewの色を変更する。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the secret case sets a colour; other types leave the background as the layout has
        // it.
        if (talkPage.messageType.equals(Message.TYPE_MESSAGE_SECRET)) backgroundPtt.setBackgroundColor(Color.BLUE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_talk_panel_talk, container, false);
        ButterKnife.bind(this, v);
        // Registration needs the bound button, so it must follow ButterKnife.bind.
        pttButton.setOnTalkListener(this);
        return v;
    }

    @Override
    public final String getName() {
        return "TalkPanelFragment";
    }

    @Override
    public final void onTalkStart() {
        // Start toggles without checking the recording state.
        talkPage.toggleRecording();
    }

    @Override
    public final void onTalkEnd() {
        // End toggles only while recording, so an end that arrives after recording has stopped
        // does not start a new recording.
        if (talkPage.isRecording()) talkPage.toggleRecording();
    }
}
