package com.valravio.android.fragment.talkpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.adapter.StickerThumbnailAdapter;
import com.valravio.android.database.StickerDbManager;
import com.valravio.library.util.DisplayUtil;
import com.valravio.library.util.Named;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Sticker panel of the talk page. The bar holds a tab for the recent stickers, one per set
 * unzipped under files/sticker/ and the "addmore" tab; the grid shows the chosen tab's stickers
 * by key "<set>_<name>". A tap on a sticker shows it in the preview at the tap, and a tap on the
 * preview sends it.
 */
public class StickerFragment extends Fragment implements Named {

    /**
     * Tag of the recent stickers tab. "addmore" is the tag StickerSetBarClickListener opens the
     * set list with.
     */
    protected static final String RECENT = "recent";
    protected static final String ADD_MORE = "addmore";

    @Bind(R.id.sticker_set_bar) LinearLayout stickerSetBar;
    @Bind(R.id.sticker_grid) GridView stickerGrid;
    @Bind(R.id.sticker_preview_wrapper) View stickerPreviewWrapper;
    @Bind(R.id.sticker_preview) ImageView stickerPreview;

    /**
     * Fed every touch on the grid (StickerTouchListener); its listener places the preview at the
     * last tap (previewX, previewY, in grid coordinates).
     */
    GestureDetector gestureDetector;
    float previewX;
    float previewY;

    /**
     * Key of the sticker in the preview.
     */
    String previewSticker;

    protected StickerDbManager stickerDbManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerDbManager = new StickerDbManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_talkpage_sticker, container, false);
        ButterKnife.bind(this, v);
        gestureDetector = new GestureDetector(getActivity(), new StickerGestureListener(this));
        stickerGrid.setOnTouchListener(new StickerTouchListener(this));
        return v;
    }

    /**
     * The bar is built on every resume, so a set downloaded from the set list shows on return.
     * The recent tab is chosen first.
     */
    @Override
    public void onResume() {
        super.onResume();
        StickerSetBarClickListener listener = new StickerSetBarClickListener(this);
        stickerSetBar.removeAllViews();

        addSetTab(RECENT, listener).setImageResource(android.R.drawable.ic_menu_recent_history);
        for (String stickerSetName : getStickerSetNames()) {
            ImageView tab = addSetTab(stickerSetName, listener);
            // A set's tab shows its first sticker.
            String[] thumbnails = getThumbnailNames(stickerSetName);
            if (thumbnails.length > 0) {
                Picasso.with(getActivity())
                        .load(new File(getStickerDirectory(), stickerSetName + "/thumbnail/" + thumbnails[0]))
                        .into(tab);
            }
        }
        addSetTab(ADD_MORE, listener).setImageResource(android.R.drawable.ic_input_add);

        stickerSetBar.getChildAt(0).performClick();
    }

    private ImageView addSetTab(String tag, View.OnClickListener listener) {
        ImageView tab = new ImageView(getActivity());
        tab.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp(48), ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setPadding(DisplayUtil.dp(6), DisplayUtil.dp(6), DisplayUtil.dp(6), DisplayUtil.dp(6));
        tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tab.setBackgroundResource(R.drawable.sticker_set);
        tab.setTag(tag);
        tab.setOnClickListener(listener);
        stickerSetBar.addView(tab);
        return tab;
    }

    /**
     * Fills the grid with the recent stickers, most recent first, or with the named set's.
     */
    protected void selectStickerSet(String stickerSetName) {
        stickerPreviewWrapper.setVisibility(View.GONE);

        ArrayList<String> stickers;
        if (RECENT.equals(stickerSetName)) {
            stickers = stickerDbManager.getStickerIds();
        } else {
            stickers = new ArrayList<>();
            for (String thumbnail : getThumbnailNames(stickerSetName)) {
                stickers.add(stickerSetName + "_" + thumbnail.substring(0, thumbnail.length() - ".png".length()));
            }
        }
        stickerGrid.setAdapter(new StickerThumbnailAdapter(getActivity(), stickers));
    }

    /**
     * Shows the tapped sticker in the preview, placed by StickerGestureListener.
     */
    @OnItemClick(R.id.sticker_grid)
    void onStickerItemClick(AdapterView<?> parent, View view, int position) {
        previewSticker = (String) parent.getItemAtPosition(position);
        stickerPreview.setImageDrawable(((ImageView) view.findViewById(R.id.sticker_thumbnail)).getDrawable());
        stickerPreviewWrapper.setX(previewX);
        stickerPreviewWrapper.setY(stickerGrid.getTop() + previewY);
        stickerPreviewWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the previewed sticker and keeps it as the most recent one.
     */
    @OnClick(R.id.sticker_preview_wrapper)
    void onStickerSelect(View view) {
        stickerPreviewWrapper.setVisibility(View.GONE);
        stickerDbManager.saveSticker(previewSticker, System.currentTimeMillis());

        Intent intent = new Intent("wt.STICKER_SELECT");
        intent.putExtra("sticker_id", previewSticker);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * files/sticker/, where each set is unzipped into a folder named after it.
     */
    private File getStickerDirectory() {
        return new File(getActivity().getFilesDir(), "sticker");
    }

    private ArrayList<String> getStickerSetNames() {
        ArrayList<String> names = new ArrayList<>();
        File[] files = getStickerDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) names.add(file.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * The .png file names in files/sticker/<set>/thumbnail/, sorted, as StickerThumbnailAdapter
     * finds them.
     */
    private String[] getThumbnailNames(String stickerSetName) {
        ArrayList<String> names = new ArrayList<>();
        String[] files = new File(getStickerDirectory(), stickerSetName + "/thumbnail").list();
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".png")) names.add(file);
            }
        }
        String[] sorted = names.toArray(new String[names.size()]);
        Arrays.sort(sorted);
        return sorted;
    }

    @Override
    public final String getName() {
        return "StickerFragment";
    }
}
