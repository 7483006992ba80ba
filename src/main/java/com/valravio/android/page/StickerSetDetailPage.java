/*
 * Shows a sticker set's name, publisher, thumbnail and preview, with a button to download it.
 * onCreate reads "stickerset_id" from the intent and sets up the toolbar. Each onResume requests
 * the set from the API, tied to this activity; StickerSetLoadAction handles the result and
 * StickerSetErrorAction handles errors. onPause unsubscribes, so a late response is dropped.
 * bindStickerSet fills the texts, disables the button when the set is already loaded, shows the
 * views and loads both images with Picasso. A download click shows a cancelable progress dialog
 * and runs UnzipStickerSetTask on the stickerSet field.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.item.StickerSet;
import com.valravio.library.fragment.ProgressDialogFragment;
import com.valravio.library.util.StringResources;

/**
 * Page displaying one sticker set, containing stickers in `StickerSet` object.
 *
 * <p>Uses <code>R.layout.page_stickerdetail</code> layout.
 */
public class StickerSetDetailPage extends BasePage {

    /**
     * Passed to UnzipStickerSetTask on a download click, so it must be assigned before then;
     * bindStickerSet takes its own parameter and does not set this field.
     */
    StickerSet stickerSet;

    private String  stickerSetId;
    private rx.Subscription subscription;
    public String pageTag = "StickerSetDetailPage";

    @Bind(R.id.stickerdetail_name)          protected TextView stickerName;
    @Bind(R.id.stickerdetail_publisher)     protected TextView StickerPublisher;
    @Bind(R.id.stickerdetail_thumbnail)     protected ImageView stickerThumbnail;
    @Bind(R.id.sticketdetail_preview)       protected ImageView stickerPreview;
    @Bind(R.id.stickerdetail_downlaod_btn)  protected TextView stickerDownloadButton;
    @Bind(R.id.progressBar1)                protected ProgressBar progressbar;
    /**
     * Created once per page and reused on every download click.
     */
    protected ProgressDialogFragment progressDialog = new ProgressDialogFragment();

    /**
     * Shows a progress dialog and starts downloading the sticker set.
     */
    @OnClick(R.id.stickerdetail_downlaod_btn)
    protected void onDownloadStickerClick() {
        // Show progress dialog
        Bundle args = new Bundle();
        // An empty title leaves only the loading message in the dialog.
        args.putString("title", "");
        args.putString("message", StringResources.getString(R.string.loading));
        progressDialog.setArguments(args);
        progressDialog.setCancelable(true);
        // Cancelling the dialog goes to FinishOnCancelListener, which receives this page.
        progressDialog.cancelListener = new FinishOnCancelListener(this);
        // Shown under the tag "progress_dialog" through the support fragment manager.
        progressDialog.show(
            getSupportFragmentManager(), "progress_dialog"
        );
        // Started after the dialog is shown, so the dialog is already up while the task runs.
        new UnzipStickerSetTask(this).execute(stickerSet);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_sticker_details_page);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageName = pageTag;

        setContentView(R.layout.page_stickerdetail);
        ButterKnife.bind(this);

        // Get sticker set ID from intent
        Intent intent = getIntent();
        stickerSetId = intent.getStringExtra("stickerset_id");

        initLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribe from rx Observables
        if (null != subscription) subscription.unsubscribe();
    }

    protected final void bindStickerSet(StickerSet stickerSet) {
        // The page is set as the set's context first, before isLoaded and the URL getters are
        // called on it.
        stickerSet.context = this;

        stickerName.setText(stickerSet.name);
        StickerPublisher.setText(stickerSet.publisher);

        // An already loaded set gets a disabled button with the downloaded label; otherwise the
        // button keeps its layout state.
        if (stickerSet.isLoaded()) {
            stickerDownloadButton.setText(R.string.sticker_downloaded);
            stickerDownloadButton.setEnabled(false);
        }

        // Set all visible
        stickerDownloadButton.setVisibility(View.VISIBLE);
        stickerName.setVisibility(View.VISIBLE);
        StickerPublisher.setVisibility(View.VISIBLE);

        String thumbnailUrl = stickerSet.getThumbnailUrl();
        // Loaded with the application context; ThumbnailShownCallback, given this page, receives
        // the load outcome.
        Picasso.with(getApplicationContext()).load(thumbnailUrl)
                .into(
                        this.stickerThumbnail,

                        new ThumbnailShownCallback(this)
                );

        String previewImageUrl = stickerSet.getPreviewImageUrl();
        // The preview loads separately, and PreviewShownCallback receives its outcome.
        Picasso.with(getApplicationContext()).load(previewImageUrl)
                .into(
                        this.stickerPreview,
                        new PreviewShownCallback(this)
                );
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so it is in place when the base class's resume runs.
        currentPage = pageTag;
        super.onResume();

        // A new API instance and request are made on every resume, so the page shows fresh data
        // each time it returns.
        StickerSet.RestAPI api = ApiServiceFactory.createApi(StickerSet.RestAPI.class);
        // The subscription is kept so onPause can cancel it; cache() replays the single response
        // instead of repeating the request for later subscribers.
        subscription = rx.android.app.AppObservable.bindActivity(
                this, api.getStickerSet(stickerSetId))
        .cache().subscribe(
            new StickerSetLoadAction(this),
            new StickerSetErrorAction(this)
        );
    }
}
