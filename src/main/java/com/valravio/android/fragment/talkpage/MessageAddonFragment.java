/*
 * Attach panel that InputBarFragment.showPanel puts in place of the input bar. onCreateView
 * inflates and binds the layout, the binder routes all four buttons to onClick, and onClick
 * branches on the view id and starts a picker for a result.
 */
package com.valravio.android.fragment.talkpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valravio.android.R;
import com.valravio.android.page.ImageSelectorPage;
import com.valravio.android.page.SelectLocationPage;
import com.valravio.library.util.Named;

/**
 * Attach panel of the talk page. Each button starts its picker from the activity, so the result
 * reaches TalkPage.onActivityResult under the raw request code below.
 */
public class MessageAddonFragment extends Fragment implements Named {

    /**
     * The four codes are distinct, 101 to 104, so a result's code names the button that started
     * it.
     */
    public static final int REQUEST_LOCATION = 101;
    /**
     * 102 and 103 are the request_code values ImageSelectorPage reads: gallery and camera.
     */
    public static final int REQUEST_GALLERY = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_FILE = 104;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_talkpage_message_addon, container, false);
        // Binding before the view is returned is what attaches the four click listeners; a layout
        // lacking a button throws here.
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick({ R.id.message_addon_gallery,
                R.id.message_addon_camera,
                R.id.message_addon_file,
                R.id.message_addon_location })
    public void onClick(View v) {
        // A view with any other id matches no branch, and nothing starts.
        int id = v.getId();

        if (R.id.message_addon_gallery == id) {
            startImageSelector(REQUEST_GALLERY);

        } else if (R.id.message_addon_camera == id) {
            startImageSelector(REQUEST_CAMERA);

        } else if (R.id.message_addon_file == id) {
            // The picked file's URI comes back as the result's data, which FileMessage reads.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is accepted, but only content that can be opened as a stream is
            // offered.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                // Started from the activity, not the fragment, so the request code is not altered
                // on its way back.
                getActivity().startActivityForResult(intent, REQUEST_FILE);
            } catch (ActivityNotFoundException e) {
                // With no app able to handle ACTION_GET_CONTENT the start throws; a long toast is
                // shown in place of a crash.
                Toast.makeText(getActivity(), R.string.please_install_fileman, Toast.LENGTH_LONG).show();
            }

        } else if (R.id.message_addon_location == id) {
            getActivity().startActivityForResult(new Intent(getActivity(), SelectLocationPage.class), REQUEST_LOCATION);
        }
    }

    private void startImageSelector(int requestCode) {
        Intent intent = new Intent(getActivity(), ImageSelectorPage.class);
        // One number serves twice. The camera button, for example, passes 103 both as this extra
        // and as the request code.
        intent.putExtra("request_code", requestCode);
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public final String getName() {
        return "MessageAddonFragment";
    }
}
