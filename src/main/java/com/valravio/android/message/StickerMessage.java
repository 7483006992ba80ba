/*
 * Shows a sticker as an animated image that plays when tapped. parseData reads the sticker id from
 * rawData, and both sides use the same layout. Each StickerImageView gets the message id, a frame
 * rate, the server's static base address and the sticker id. The sticker has no text form and
 * cannot be copied, but gets the same long-press handling as other messages.
 */
package com.valravio.android.message;

import com.valravio.android.network.ServerAddress;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valravio.android.R;
import com.valravio.library.view.StickerImageView;

public class StickerMessage extends BaseMessage {

    protected static final String LOG_TAG = "StickerMessage";

    protected StickerData stickerData;
    /**
     * Static and shared, so a change affects every sticker view set up afterwards.
     */
    protected static float FRAME_RATE = 2;

    public StickerMessage() {};

    public StickerMessage(FragmentActivity page) {
        super(page);
    }

    @Override
    protected String asText() {
        return null;
    }

    @Override
    protected String getMessageType() {
        return TYPE_STICKER;
    }

    @Override
    protected View getLeftMessageView() {
        View view = super.getLeftMessageView();
        setupBaseView(R.layout.inc_message_sticker);

        return view;
    }

    @Override
    protected View getRightMessageView() {
        View view = super.getRightMessageView();
        setupBaseView(R.layout.inc_message_sticker);

        return view;
    }

    @Override
    protected boolean isCopyable() {
        return false;
    }

    @Override
    public void parseData() {
        super.parseData();
        stickerData = mGson.fromJson(rawData, StickerData.class);
    }

    /**
     * The layout's root must be a StickerImageView, because the inflated view is cast to one.
     * stickerData must be parsed before this runs.
     */
    protected void setupBaseView(int layoutId) {
        stubView.setLayoutResource(layoutId);
        StickerImageView stickerImageView = (StickerImageView)stubView.inflate();
        stickerImageView.setMsgId(id);
        stickerImageView.setFrameRate(FRAME_RATE);
        stickerImageView.setBaseStaticUri(ServerAddress.of("https://static.messenger.example"));

        stickerImageView.setStickerId(stickerData.id);

        setupLongPress(stickerImageView);

        stickerImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((StickerImageView) v).play();
            }
        });
    }

    /**
     * MessageFactory fills this from the sticker_id extra.
     */
    public static class StickerData {
        public String id;
    }
}
