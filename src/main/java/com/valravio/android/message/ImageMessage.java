/*
 * Specializes the file message for pictures: the thumbnail is the picture itself. It loads from
 * the server thumbnail address once the image has an id, and from the local file before that. A
 * caption replaces the file name label; without one, the bubble loses its background and padding
 * so only the picture shows. A tap opens the in-app image viewer with the channel and image ids.
 */
package com.valravio.android.message;

import com.valravio.android.network.ServerAddress;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.page.ImageViewerPage;
import com.valravio.android.util.ImageTransforms;
import com.valravio.android.util.ImageUrls;

public class ImageMessage extends FileMessage {
    protected final static String LOG_TAG = "ImageMessage";

    public ImageMessage(){};

    public ImageMessage(FragmentActivity page) {
        super(page);
    }

    /**
     * Appends the image id to the server's image base, then lets ImageUrls turn that address into
     * its thumbnail form.
     */
    public static String getIconUrl(String imgId) {
        return ImageUrls.buildThumbnailUrl(ServerAddress.of("https://static.messenger.example/image/") + imgId);
    }
    @Override
    public String getIconUri() {
        if (fileData.id != null) {
            return getIconUrl(fileData.id);
        }

        return "file://" + fileData.path;
    }

    @Override
    protected void onFileClick() {
        //  open image viewer
        Intent startIntent = new Intent(page, ImageViewerPage.class);
        startIntent.putExtra("channel_id", channelId);
        startIntent.putExtra("img_id", fileData.id);

        page.startActivity(startIntent);
    }

    @Override
    protected void setupBaseView(int layoutId) {
        super.setupBaseView(layoutId);

        //  without a caption, show the bare image
        if (fileData.caption == null) {
            // Resource 0 clears the background, including any private bubble set by the parent.
            fileView.setBackgroundResource(0);
            fileView.setPadding(0, 0, 0, 0);
            filenameView.setVisibility(View.GONE);
        } else {
            filenameView.setText(fileData.caption);
        }
    }


    @Override
    protected void displayThumbnail() {
        //  a local file is resized to the thumbnail width
        if (getIconUri().startsWith("file")) {
            // Local pictures are scaled to the thumbnail dimension's width; a height of 0 lets
            // Picasso keep the aspect ratio.
            int maxWidth = app.getResources().getDimensionPixelSize(R.dimen.item_message_file_thumbnail);

            Picasso.with(page)
                    .load(getIconUri())
                    .placeholder(getDefaultImageRes())
                    .resize(maxWidth, 0)
                    .transform(ImageTransforms.roundedCorners())
                    .into(fileThumbnailView, null);
        } else {
            super.displayThumbnail();
        }
    }


    @Override
    protected int getDefaultImageRes() {
        return R.drawable.file_default_land;
    }

    @Override
    protected String getMessageType() {
        return TYPE_IMAGE;
    }
}
