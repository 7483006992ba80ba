package com.valravio.android.page;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.valravio.android.R;
import com.valravio.library.listener.SerializableOnClickListener;

import java.io.File;

/**
 * Handles the choice in the photo source list: 0 (add_photo) picks a picture from the gallery, 1
 * (add_camera) takes one with the camera into the temp directory's tmp.jpg. EditProfilePage's
 * onActivityResult reads the camera's picture from there on request 102.
 */
final class PhotoSourceSelectedListener implements SerializableOnClickListener {
    private static final long serialVersionUID = 1L;

    final EditProfilePage page;

    PhotoSourceSelectedListener(final EditProfilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                page.startActivityForResult(intent, 101);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(page, R.string.please_install_fileman, Toast.LENGTH_LONG).show();
            }
        } else if (which == 1) {
            File dir = new File(page.app.getTempDirectory());
            dir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "tmp.jpg")));
            try {
                page.startActivityForResult(intent, 102);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(page, R.string.please_install_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
