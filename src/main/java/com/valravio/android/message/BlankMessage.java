/*
 * Fills a message row with a fixed blank layout and nothing else: getView skips parsing and
 * receivers, sendMessage does nothing, asText gives null and copying is off.
 */
package com.valravio.android.message;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.valravio.android.R;

public class BlankMessage extends BaseMessage {

    public BlankMessage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(page).inflate(R.layout.inc_message_blank, null, false);
    }

    @Override
    public void sendMessage() {

    }

    @Override
    protected String getMessageType() {
        // pack calls this, so packing a blank message throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isCopyable() {
        return false;
    }

    @Override
    protected String asText() {
        return null;
    }
}
