/*
 * Shows one message, when it was sent and who has read it. onCreate reads "msg_id" from the
 * intent, loads the message from the local MessageStore, and inserts its view into the wrapper
 * with clicks disabled. It also sets the time label from the message's timestamp. On every resume
 * the message is requested again from the channel API, tied to this activity; MessageReadersAction
 * receives the result and MessageReaderFinishAction receives errors. onPause unsubscribes, so a
 * response arriving after the page is paused is dropped and the next resume starts a new request.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.database.MessageStore;
import com.valravio.android.item.Channel;
import com.valravio.android.message.BaseMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A page which displays the readers of a message.
 */
public class MessageReaderPage extends BasePage {


    /**
     * The formats use the device locale current when the class loads; H is 24-hour time without a
     * leading zero.
     */
    static final SimpleDateFormat   timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
    static final SimpleDateFormat   dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    /**
     * Formats the message time as day, short month, year, then 24-hour time.
     */
    private static final SimpleDateFormat   dateTimeFormat
        = new SimpleDateFormat("d MMM yyyy, H:mm", Locale.getDefault());

    /**
     * Built with exclusions in onCreate and used for the request on each resume.
     */
    private Channel.RestAPI channelApi;
    private rx.Subscription subscription;
    private String          messageId;
    private String          channelId;
    /**
     * Copied into pageName at the start of onResume.
     */
    public  String          pageTag = "MessageReaderPage";

    @Bind(R.id.message_wrapper) protected LinearLayout viewWrapper;
    @Bind(R.id.message_readers) protected TextView readersTextView;
    @Bind(R.id.message_time)    protected TextView messageTimeView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Home finishes the page, and every item is still passed on to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // --------------------------------------------------------------------------------------------
    // Lifecycle

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_message_reader_page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_messagereader);
        ButterKnife.bind(this);
        initLayout();
        // Prepare RESTful interface
        channelApi = ApiServiceFactory.createApiWithExclusions(Channel.RestAPI.class);

        // Set message ID
        Intent intent = getIntent();
        // Both the MessageStore lookup and the API request depend on this id.
        messageId = intent.getStringExtra("msg_id");

        // Get the message, display it
        BaseMessage message = new MessageStore(this).getMessage(messageId);
        // The channel id comes from the stored message and is needed by the request in onResume.
        channelId = message.channelId;
        // Disables the clicks of the embedded message view, so it works only as a preview here.
        message.disableClicks();
        // Index 1 puts the message after the wrapper's first child, so the layout must already
        // give the wrapper at least one child or addView throws.
        viewWrapper.addView(message.getView(), 1);

        // Display time
        long time = new MessageStore(this).getMessage(messageId).time;
        // time is read as milliseconds since the epoch, which is what Date expects.
        messageTimeView.setText(dateTimeFormat.format(new Date(time)));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unsubscribe from rx Observables
        if (null != subscription) subscription.unsubscribe();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so the value is already in place when the base class's
        // resume code runs.
        pageName = pageTag;
        super.onResume();

        // bindActivity ties delivery to this activity. cache() makes the single request replay its
        // result to any later subscriber instead of running again.
        subscription = rx.android.app.AppObservable.bindActivity(
                this, channelApi.getMessage(channelId, messageId)
            )
        .cache().subscribe(new  MessageReadersAction(this),
                new MessageReaderFinishAction(this));
    }
}
