/*
 * Shows a plain text message. parseData decodes rawData JSON into TextData, and each side's view
 * getter inflates its own layout into stubView, sets the text and attaches the long-press handler.
 * Secret messages get a private bubble background for the sender's side, and asText supplies the
 * text for copying.
 */
package com.valravio.android.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valravio.android.R;

public class TextMessage extends BaseMessage {
    public TextData data;

    public TextMessage() {
    }

    public TextMessage(FragmentActivity page) {
        super(page);
    }

    @Override
    protected boolean isCopyable() {
        return true;
    }

    @Override
    protected String asText() {
        return data.text;
    }

    @Override
    protected String getMessageType() {
        return TYPE_TEXT;
    }

    @Override
    protected View getLeftMessageView() {
        // The base view is built first; setupBaseView then fills stubView inside it.
        View view = super.getLeftMessageView();

        setupBaseView(R.layout.inc_message_text_left);

        return view;
    }

    @Override
    protected View getRightMessageView() {
        View view = super.getRightMessageView();

        setupBaseView(R.layout.inc_message_text_right);

        return view;
    }

    protected void setupBaseView(int layoutId) {
        stubView.setLayoutResource(layoutId);
        // The layout's root must be a TextView, as the cast requires.
        TextView messageTextView = (TextView) stubView.inflate();

        // Secret messages get a private bubble background
        if (extraData.secret) {
            if (isMyMessage()) {
                messageTextView.setBackgroundResource(R.drawable.bubble_private_right);
            } else {
                messageTextView.setBackgroundResource(R.drawable.bubble_private_left);
            }
        }

        messageTextView.setText(data.text);

        // Long press is attached to the text bubble itself.
        setupLongPress(messageTextView);
    }

    @Override
    public void parseData() {
        super.parseData();
        // data stays null until this runs, so parseData must come before any view setup or asText
        // call.
        data = mGson.fromJson(rawData, TextData.class);
    }

    public static class TextData {
        public String text;
        public int v;
    }
}
