package com.valravio.library.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Shows a sticker, and plays its frames once on play(). A sticker id is "<set>_<name>" (the name
 * may hold more '_'); the set's zip is unzipped into files/sticker/<set>/, where the frames of a
 * sticker are the .png files in <name>/, in name order, and thumbnail/<name>.png is its picture.
 * A sticker without frames shows its picture; one whose set is not on the device shows the
 * picture from the server, at baseStaticUri + "/sticker/<set>/thumbnail/<name>.png".
 */
public class StickerImageView extends ImageView {

    /**
     * The message this view shows.
     */
    private String msgId;

    /**
     * Frames per second.
     */
    private float frameRate = 1;

    private String baseStaticUri;

    private File[] frames = new File[0];

    /**
     * The frame on screen while playing.
     */
    private int frame = 0;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frame++;
            if (frame < frames.length) {
                show(frames[frame]);
                postDelayed(this, getFrameDelay());
            } else {
                // Played through: back to the first frame.
                frame = 0;
                show(frames[0]);
            }
        }
    };

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setBaseStaticUri(String baseStaticUri) {
        this.baseStaticUri = baseStaticUri;
    }

    /**
     * Finds the sticker's frames and shows the first (see the class comment).
     */
    public void setStickerId(String stickerId) {
        removeCallbacks(nextFrame);
        frame = 0;
        int split = stickerId.indexOf('_');
        String set = stickerId.substring(0, split);
        String name = stickerId.substring(split + 1);
        File setDirectory = new File(getContext().getFilesDir(), "sticker/" + set);
        File picture = new File(setDirectory, "thumbnail/" + name + ".png");

        File[] files = new File(setDirectory, name).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".png");
            }
        });
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            frames = files;
            show(frames[0]);
        } else if (picture.exists()) {
            frames = new File[]{picture};
            show(picture);
        } else {
            frames = new File[0];
            Picasso.with(getContext()).load(baseStaticUri + "/sticker/" + set + "/thumbnail/" + name + ".png").into(this);
        }
    }

    /**
     * Plays the frames once from the first, at the frame rate. A sticker of one frame stays as it
     * is.
     */
    public void play() {
        if (frames.length > 1) {
            removeCallbacks(nextFrame);
            frame = 0;
            show(frames[0]);
            postDelayed(nextFrame, getFrameDelay());
        }
    }

    private long getFrameDelay() {
        return (long) (1000 / frameRate);
    }

    private void show(File file) {
        setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
