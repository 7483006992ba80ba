/*
 * Lets the user take a photo or pick an image, preview it, add a caption and return the choice to
 * the caller. onCreate reads the request code from the intent and launches the matching external
 * activity. onActivityResult stores the chosen location in selectedPath and shows it in the
 * zoomable preview. The select button then packs the trimmed caption, and for gallery requests the
 * path, into the result. A cancelled result, or no app to handle the request, ends the page with
 * RESULT_CANCELED.
 */
package com.valravio.android.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valravio.android.R;
import com.valravio.android.fragment.talkpage.MessageAddonFragment;

import java.io.File;

public class ImageSelectorPage extends BasePage {
    @Bind(R.id.image_selector_preview) protected SubsamplingScaleImageView imageView;
    @Bind(R.id.image_selector_caption) protected EditText captionField;

    protected static String pageTag = "ImageSelectorPage";

    /**
     * Stays null until onActivityResult receives RESULT_OK, so a select before that returns a null
     * path for gallery requests.
     */
    String selectedPath = null;
    int requestType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_image_selector);
        ButterKnife.bind(this);
        initLayout();

        // With no "request_code" extra the page behaves as a camera request. A value matching
        // neither constant launches nothing and leaves an empty preview.
        requestType = getIntent().getIntExtra("request_code", MessageAddonFragment.REQUEST_CAMERA);

        if (requestType == MessageAddonFragment.REQUEST_CAMERA) {
            // if selecting from camera, we need to give them a tmp directory
            File dir = new File(app.getTempDirectory());
            // The result of mkdirs is not checked, so a directory that already exists causes no
            // error.
            dir.mkdirs();
            File file = new File(dir, "tmp.jpg");

            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // EXTRA_OUTPUT asks the camera app to write the full photo to this file instead of
            // returning it in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

            try {
                startActivityForResult(intent, MessageAddonFragment.REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ImageSelectorPage.this,
                        R.string.please_install_camera, Toast.LENGTH_SHORT).show();
                // Ends the page with a cancel result so the caller gets an answer even though no
                // picker could be opened.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

        } else if (requestType == MessageAddonFragment.REQUEST_GALLERY) {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            try {
                startActivityForResult(intent, MessageAddonFragment.REQUEST_GALLERY);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ImageSelectorPage.this,
                        R.string.please_install_fileman, Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, from either request, ends the page before data is read, so data is
        // only read after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        if (requestCode == MessageAddonFragment.REQUEST_CAMERA) {
            // For camera results the path is built from the temp directory and the fixed name
            // "tmp.jpg" as a file URI, not read from data.
            selectedPath = "file://" + app.getTempDirectory() + "tmp.jpg";
        } else {
            // Gallery results use the content URI returned by the picker, kept as its string form.
            selectedPath = data.getData().toString();
        }

        imageView.setImage(ImageSource.uri(selectedPath));
        // Uses the image's EXIF orientation tag so rotated photos display upright.
        imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
    }

    @OnClick(R.id.image_caption_select)
    public void onSelectButtonClick() {
        Intent data = new Intent();
        String streamCaption = captionField.getText().toString().trim();

        // A blank caption is dropped: "  " trims to "" and no "caption" extra is added.
        if (streamCaption.length() > 0) {
            data.putExtra("caption", streamCaption);
        }

        // only add the path if selecting from gallery
        if (requestType == MessageAddonFragment.REQUEST_GALLERY) {
            // The path goes in as a one-element array under "all_path".
            data.putExtra("all_path", new String[] { selectedPath });
        }

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the tag is already in place when the base onResume runs.
        currentPage = pageTag;
        super.onResume();
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_image_selector_page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.image_picker);
    }
}
