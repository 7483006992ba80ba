/*
 * Shows a video message as a thumbnail without a file name. Tapping it asks the system to open the
 * server's video.mp4 for fileData.id in any app that handles video/mp4, and shows a toast when no
 * such app exists. getIconUri returns the server thumbnail URL when fileData.id is set, and an
 * empty string otherwise, in which case setupBaseView builds a thumbnail locally.
 */
package com.valravio.android.message;

import com.valravio.android.network.ServerAddress;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.valravio.android.R;
import com.valravio.library.util.FileUtils;
import com.valravio.library.util.MediaUtils;
import com.valravio.library.util.StringResources;

public class VideoMessage extends FileMessage {
    protected static final String LOG_TAG = "VideoMessage";
    /**
     * Preferred over building a new frame from the local file in setupBaseView.
     */
    Bitmap videoThumbnail;

    public VideoMessage() {
    }

    public VideoMessage(FragmentActivity page) {
        super(page);
    }

    @Override
    protected String getMessageType() {
        return TYPE_VIDEO;
    }

    public static String getIconUrl(String id) {
        return ServerAddress.of("https://static.chatapp.example/download/") + id + "/thumbnail";
    }

    @Override
    public String getIconUri() {
        // An empty string rather than null marks a message without a server id, and setupBaseView
        // tests for exactly that.
        return fileData.id != null ? getIconUrl(fileData.id) : "";
    }

    protected Bitmap getThumbnail() {
        // Takes a MINI_KIND frame from the local file at fileData.path and passes it through
        // MediaUtils.prepareBitmap.
        return MediaUtils.prepareBitmap(ThumbnailUtils.createVideoThumbnail(FileUtils.uriToPath(fileData.path),
                MediaStore.Images.Thumbnails.MINI_KIND));
    }

    @Override
    protected void onFileClick() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Playback always uses the server URL built from fileData.id, not the local path.
        Uri uri = Uri.parse(ServerAddress.of("https://static.chatapp.example/download/") + fileData.id + "/video.mp4");
        intent.setDataAndType(uri, "video/mp4");
        try {
            page.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(page, StringResources.getString(R.string.please_install_video_player), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void setupBaseView(int layoutId) {
        super.setupBaseView(layoutId);

        // Video bubbles show only the thumbnail, not the file name.
        filenameView.setVisibility(View.GONE);

        // Only when there is no server id does this method set a local bitmap.
        if (getIconUri().equals("")) {
            if (videoThumbnail != null) {
                fileThumbnailView.setImageBitmap(videoThumbnail);
            } else {
                fileThumbnailView.setImageBitmap(getThumbnail());
            }
        }
    }
}
