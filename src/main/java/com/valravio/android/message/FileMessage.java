/*
 * Shows a chat message that carries a file: a bubble with the file name and an icon, an upload
 * when the message is sent, and a progress bar for that upload. parseData fills fileData from
 * rawData, and setupBaseView reads it, so parsing must come before either view is built.
 * createMessageSend attaches the file with a listener that broadcasts progress under an action
 * named after the message id. setupBroadcastReceiver listens for that action and passes each
 * update to onUploadProgress. Success or failure of the send hides the bar.
 */
package com.valravio.android.message;

import com.valravio.android.network.ServerAddress;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eoffice.net.upload.ProgressTypedFile;
import com.eoffice.net.upload.ProgressListener;
import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.util.ImageTransforms;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;

public class FileMessage extends BaseMessage {

    protected final static String LOG_TAG = "FileMessage";

    public FileData fileData;

    /**
     * Replaced on each setupBroadcastReceiver call, which first unregisters the previous receiver;
     * unregistered again when the view hides.
     */
    protected BroadcastReceiver fileBroadcastReceiver;

    /**
     * These views stay null until setupBaseView runs; uploadProgressBar is looked up only when the
     * right-hand view is built.
     */
    ImageView fileThumbnailView;
    LinearLayout fileView;
    TextView filenameView;
    ProgressBar uploadProgressBar;

    public FileMessage(){};

    public FileMessage(FragmentActivity page) {
        super(page);
    }

    /**
     * Picks the icon from the text after the last dot of the name, so report.pdf gives
     * file_icon/pdf.png. If that asset opens, its android_asset URI is returned; if opening
     * throws, the default file icon's drawable URI is kept. A name with no dot uses the whole name
     * as the extension.
     */
    public String getIconUri() {
        String uri = "drawable://" + R.drawable.file_default;

        String[] parts = fileData.name.split("\\.");
        String extension = parts[parts.length - 1];

        String fileName = "file_icon/" + extension + ".png";

        try {
            InputStream ims = app.getAssets().open(fileName);
            ims.close();
            uri = "file:///android_asset/" + fileName;
        } catch(Exception e) {
            // by default
        }
        return uri;
    }

    @Override
    protected MessageSend createMessageSend() {

        MessageSend send = super.createMessageSend();
        // guessContentTypeFromName returns null for an extension it does not know.
        String mineType =  URLConnection.guessContentTypeFromName(fileData.path);
        send.file = new ProgressTypedFile(mineType, new File(fileData.path), new ProgressListener() {
            @Override
            public void transferred(long now, long total) {
                // The action matches the filter built in setupBroadcastReceiver, so only this
                // message's receiver gets the update.
                Intent intent = new Intent("UPLOAD_PROGRESS" + id);
                intent.putExtra("position", now);
                intent.putExtra("length", total);
                broadcastManager.sendBroadcast(intent);
            }
        });

        return send;
    }

    @Override
    protected String asText() {
        return null;
    }

    @Override
    protected String getMessageType() {
        return TYPE_FILE;
    }
    protected int getLeftLayout() {
        return R.layout.inc_message_file_left;
    }

    @Override
    protected View getLeftMessageView() {
        v = super.getLeftMessageView();

        setupBaseView(getLeftLayout());

        return v;
    }
    protected int getRightLayout() {
        return R.layout.inc_message_file_right;
    }

    @Override
    protected View getRightMessageView() {
        v = super.getRightMessageView();

        setupBaseView(getRightLayout());

        // The bar is shown from the start while the message is new or still sending.
        uploadProgressBar = (ProgressBar)fileView.findViewById(R.id.message_uploadprogress);

        if (status == STATUS_NEW || status == STATUS_SENDING) {
            uploadProgressBar.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void sendMessage() {
        super.sendMessage();

        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isCopyable() {
        return false;
    }

    /**
     * Appends the file id to the server's download base and hands the address to any app that
     * handles ACTION_VIEW.
     */
    protected void onFileClick() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerAddress.of("https://static.messenger.example/download/") + fileData.id));
        page.startActivity(webIntent);

    }
    @Override
    protected void onSendSuccess() {
        super.onSendSuccess();
        //  load the icon for the sent file
        Picasso.with(page).load(getIconUri()).fetch();

        uploadProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onSendFailed() {
        super.onSendFailed();
        uploadProgressBar.setVisibility(View.GONE);
    }

    /**
     * Turns bytes into a percentage: position 250 with length 1000 gives 250 / 1000.0 * 100 = 25.
     * A missing length reads as 1 and a missing position as 0.
     */
    protected void onUploadProgress(Intent intent) {
        long now = intent.getLongExtra("position", 0);
        long total = intent.getLongExtra("length", 1);
        int progress = (int) (now / (float) total * 100.0f);

        // The bar is hidden once the whole file is sent. Every other pair keeps it visible.
        if (now == total){
            uploadProgressBar.setVisibility(View.GONE);
        } else {
            uploadProgressBar.setVisibility(View.VISIBLE);
            uploadProgressBar.setProgress(progress);
            uploadProgressBar.setMax(100);
        }
    }

    @Override
    public void onViewHide(Intent data) {
        super.onViewHide(data);
        broadcastManager.unregisterReceiver(fileBroadcastReceiver);
    }

    @Override
    public void parseData() {
        super.parseData();
        // Gson maps the raw data object onto FileData; fields absent from the JSON keep their
        // defaults.
        fileData = mGson.fromJson(rawData, FileData.class);
    }

    //  file name with open file action
    protected void setOpenFile() {

        // Subclasses such as ImageMessage override onFileClick to change what a click does.
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If fileData hasn't been uploaded, just ignore click
                if (fileData.id == null) {
                    return;
                } else {
                    onFileClick();
                }
            }
        });

        setupLongPress(fileView);
    }

    /**
     * Inflates the given layout into the stub and fills it. Secret messages get the private bubble
     * on the sender's side, an empty name hides the label, and the thumbnail and click handler are
     * attached. A ViewStub inflates only once, so this must run once per view.
     */
    protected void setupBaseView(int layoutId) {
        stubView.setLayoutResource(layoutId);
        fileView = (LinearLayout) stubView.inflate();
        filenameView = (TextView) fileView.findViewById(R.id.message_filename);

        if (extraData.secret) {
            if (isMyMessage()) {
                fileView.setBackgroundResource(R.drawable.bubble_private_right);
            } else {
                fileView.setBackgroundResource(R.drawable.bubble_private_left);
            }
        }
        if (fileData.name.isEmpty()) {
            filenameView.setVisibility(View.GONE);
        } else {
            filenameView.setText(fileData.name);
        }

        fileThumbnailView = (ImageView) fileView.findViewById(R.id.message_filethumbnail);
        displayThumbnail();

        setOpenFile();
    }

    @Override
    protected void setupBroadcastReceiver() {
        super.setupBroadcastReceiver();
        if (fileBroadcastReceiver != null) broadcastManager.unregisterReceiver(fileBroadcastReceiver);

        IntentFilter intentFilter = new IntentFilter();
        if (status != STATUS_SENT) {
            intentFilter.addAction("UPLOAD_PROGRESS" + id);
        }
        fileBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUploadProgress(intent);
            }
        };
        broadcastManager.registerReceiver(fileBroadcastReceiver, intentFilter);
    }

    protected void displayThumbnail() {

        // The default image is shown until the icon loads; a null callback adds no success or
        // error hook.
        Picasso.with(page)
                .load(getIconUri())
                .placeholder(getDefaultImageRes())
                .transform(ImageTransforms.roundedCorners())
                .into(fileThumbnailView, null);

    }
    protected int getDefaultImageRes() {
        return R.drawable.file_default;
    }


    /**
     * Gson fills this from rawData, and MessageFactory builds it from the picked file. size is in
     * bytes, caption is set for images and duration for audio. The factory leaves id null.
     */
    public static class FileData {
        public String id;
        public String path;
        public long size;
        public String name;
        public String caption;

        public float duration;
    }
}
