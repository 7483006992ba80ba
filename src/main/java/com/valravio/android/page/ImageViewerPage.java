/*
 * Shows the images of one channel in a swipeable pager and can copy an image file into the
 * saved-images directory. onCreate takes the channel id, the clicked image id and optional URLs
 * from the intent. When no URLs are passed it loads them from the message store, then opens the
 * pager on the first URL containing the image id. A saved position overrides that choice, and
 * onSaveInstanceState writes the current item back under the same key. The subtitle shows position
 * over total, and page changes go to ImageViewerPageChangeListener.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.database.MessageStore;
import com.valravio.library.util.FileUtils;
import com.valravio.library.util.StringResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

public class ImageViewerPage extends BasePage {
    String channelId;
    String imageId;

    ViewPager viewPager;
    static String subtitleFormat = "%d/%d";

    protected static String pageTag = "ImageViewerPage";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the page but still falls through, so the result comes from the base
        // handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Save image to gallery
     *
     * @param image Image File object
     */
    protected final void saveImageToGallery(File image) {
        try {
            File dirDestination = new File(app.getSavedImageDirectory() + File.separator);
            dirDestination.mkdirs();
            // Names the copy after the current time in milliseconds, so separate saves get
            // distinct names unless two fall in the same millisecond.
            String filename = new Date().getTime() + ".jpg";
            File fileDestination = new File(dirDestination, filename);

            InputStream in = new FileInputStream(image);
            OutputStream out = new FileOutputStream(fileDestination);

            FileUtils.copy(in, out);

            Toast.makeText(ImageViewerPage.this,
                    R.string.save_image_success, Toast.LENGTH_LONG).show();

            // inform other app about this new photo on external storage
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(fileDestination)));
            } else {
                String[] paths = { fileDestination.getAbsolutePath() };
                MediaScannerConnection.scanFile(this, paths, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ImageViewerPage.this,
                    R.string.found_problem_tryagain, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void initLayout() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_image_viewer_page));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_imageviewer);
        ButterKnife.bind(this);
        initLayout();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get channel id
        channelId = getIntent().getStringExtra("channel_id");

        // get current image id that is clicked by user
        imageId = getIntent().getStringExtra("img_id");

        // set urls passed in
        String[] imgUrls = getIntent().getStringArrayExtra("img_urls");

        // The channel for "channel_id" must exist, since its name is read straight from the lookup
        // result.
        String channelName = new ChannelDao(getApplication()).getChannel(channelId).name;
        setTitle(StringResources.getString(R.string.images_in) + " " + channelName);

        // if not passed in, then we fetch from db
        if (imgUrls == null) {
            // The store supplies the channel's image URLs when the caller passed none.
            MessageStore ms = new MessageStore(this);
            imgUrls = ms.getImageUrlsInChannel(channelId);
        }

        int currentPosition = 0;

        // find in list which url we will show
        for (int i = 0; i < imgUrls.length; i++) {
            // Matching is by substring, so an image id "abc" matches ".../abc.jpg". The first hit
            // wins, and with no hit the pager starts at 0. A null "img_id" would throw here
            // whenever the list is non-empty.
            if (imgUrls[i].contains(imageId)) {
                currentPosition = i;
                break;
            }
        }

        if (savedInstanceState != null) { // orientation change
            // After a restore the saved pager item replaces the position found by the id lookup.
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        // init pager
        viewPager = (ViewPager) findViewById(R.id.pager);
        ImageViewerPagerAdapter adapter = new ImageViewerPagerAdapter(
                this, getApplicationContext(), imgUrls
        );
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);

        // set subtitle as current image count
        getSupportActionBar().setSubtitle(String.format(
                Locale.getDefault(), subtitleFormat,
                currentPosition + 1, viewPager.getAdapter().getCount()
        ));

        viewPager.setOnPageChangeListener(new ImageViewerPageChangeListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the item under the key onCreate reads back, so a rotation reopens the same image.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        currentPage = pageTag;
        super.onResume();
    }
}
