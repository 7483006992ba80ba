/*
 * Shows a chat message as a bubble, sends the user's own messages in the background, and keeps
 * each bubble in step through local broadcasts. getView parses the raw extra JSON, then builds a
 * right-hand view for own messages or a left-hand view for others. Each build registers a receiver
 * whose actions depend on ownership, finished state and the secret flag. Status changes go through
 * updateStatus, which writes MessageStore and broadcasts a per-id action; the receiver turns that
 * action back into time text, pin and exclamation updates. Shared static state is one Gson, the
 * per-id sending-thread map and one clock format. pack readies a new message with status NEW, and
 * the next right-hand view then starts sending it.
 */
package com.valravio.android.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.eoffice.network.callback.ResponseCallback;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.valravio.android.R;
import com.valravio.android.database.MessageStore;
import com.valravio.android.item.Channel;
import com.valravio.android.item.Location;
import com.valravio.android.item.LocationItem;
import com.valravio.android.item.Member;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.page.LocationViewerPage;
import com.valravio.android.page.MessageReaderPage;
import com.valravio.android.page.TalkPage;
import com.valravio.android.util.ImageTransforms;
import com.valravio.library.AppSettings;
import com.valravio.library.fragment.ListDialogFragment;
import com.valravio.library.listener.SerializableOnClickListener;
import com.valravio.library.util.StringResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public abstract class BaseMessage extends Message {

    /**
     * Seconds in a day, an hour and a minute; getSecretMessageTimeText divides the seconds left by
     * these to pick the unit it shows.
     */
    public final static long SECRET_DAY_TIME = 60 * 60 * 24;
    public final static long SECRET_HOUR_TIME = 60 * 60;
    public final static long SECRET_MIN_TIME = 60;

    protected static String LOG_TAG = BaseMessage.class.getSimpleName();

    protected static Gson mGson;
    /**
     * Keyed by message id. Holds at most one sending thread per id, so a second sendMessage call
     * for the same id does nothing. The sending threads remove their own entries, hence the lock.
     */
    protected static Map<String, Thread> messageThreads;
    protected static SimpleDateFormat timeFormat;

    static {
        // The underscore policy maps a camelCase field such as fooBar to the JSON key foo_bar,
        // both when parsing rawExtraData and when objectToJsonObject writes it back.
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        mGson = builder.create();
        // The synchronized wrapper covers each single get, put and remove, which the sending
        // threads and the main thread both call; weak keys let an entry go once its id string is
        // held nowhere else.
        messageThreads = Collections.synchronizedMap(new WeakHashMap<String, Thread>());
        // 24-hour clock without a leading zero on the hour, so 9:05 and 14:30; the one instance is
        // shared by every message.
        timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
    }

    /**
     * When false, the avatar tap and the long-press menu are left off; the pin and exclamation
     * listeners are not affected.
     */
    protected boolean enableClicks = true;
    protected BroadcastReceiver broadcastReceiver;
    protected IntentFilter intentFilter;
    protected LocalBroadcastManager broadcastManager;
    protected MessageStore dbManager;
    /**
     * Root of the latest inflated bubble; setupPinView looks up its pin inside v, so a view must
     * be inflated first.
     */
    protected View v;

    /**
     * Filled by the view builders; exclamationButton and readCountView are set only by
     * getRightMessageView, so the methods using them belong to own messages, the only ones whose
     * receiver gets status and read-count events.
     */
    TextView timeView;
    ImageView pinView;
    ViewStub stubView;
    ImageView exclamationButton;
    TextView readCountView;

    private Transformation roundedCorners = ImageTransforms.roundedCorners();

    public BaseMessage() {
        super();
    }

    /**
     * Only this constructor sets broadcastManager and dbManager; after the no-argument one both
     * stay null, so sending, status updates and view building need this one.
     */
    public BaseMessage(FragmentActivity page) {
        super(page);

        broadcastManager = LocalBroadcastManager.getInstance(app);
        dbManager = new MessageStore(page);
    }

    public void disableClicks() {
        enableClicks = false;
    }

    @Override
    public View getView() {
        // Parsed on every build so extraData reflects rawExtraData before the layout reads its
        // secret, location and important values.
        parseData();
        return isMyMessage() ? getRightMessageView() : getLeftMessageView();
    }

    /**
     * Called on the sending thread; the request body is built from this message's fields as they
     * are at that moment.
     */
    protected MessageSend createMessageSend() {
        return MessageSend.fromMessage(this);
    }

    /**
     * At most one send per id runs at a time. With no thread recorded, the message is marked
     * SENDING (stored and broadcast) and the post runs on a new thread. Success sets SENT, copies
     * the server's time and data through updateData and broadcasts send success; any exception
     * sets FAIL and broadcasts send failed.
     */
    public void sendMessage() {
        Thread thread = messageThreads.get(id);
        if (thread == null) {
            updateStatus(STATUS_SENDING);
            thread = new Thread(new Runnable() {
                public void run() {
                    // postMessage returns its result directly, so the call blocks this thread, not
                    // the caller of sendMessage.
                    final Channel.RestAPI api = ApiServiceFactory.createApiWithConverter(Channel.RestAPI.class);
                    try {
                        MessageSend body = createMessageSend();
                        MessageSend.MessageSendResult result = api.postMessage(channelId, body);
                        // Send success
                        updateStatus(STATUS_SENT);
                        // Update message after send success
                        updateData(result);

                        // Stamps the read time at send, in milliseconds, in both the store and the
                        // field, so an own secret message starts its 30-second countdown when the
                        // server accepts it.
                        dbManager.updateSecretReadTime(id, System.currentTimeMillis());
                        secretReadTime = System.currentTimeMillis();

                        Intent intent = new Intent("wt.INTER_MESSAGE_SEND_SUCCESS_" + id);
                        broadcastManager.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateStatus(STATUS_FAIL);
                        Intent intent = new Intent("wt.INTER_MESSAGE_SEND_FAILED_" + id);
                        broadcastManager.sendBroadcast(intent);
                    }
                    // Runs after either branch, so a failed message can be sent again from the
                    // exclamation menu.
                    messageThreads.remove(id);
                }
            }, "sending " + id);

            // Recorded before it runs, so a thread that ends at once still removes its entry.
            messageThreads.put(id, thread);
            thread.start();
        }
    }

    @SuppressLint("NewApi")
    protected void copyToClipboard(String text) {
        final ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Below API 11 only the older text-only setText exists; from 11 on the text goes into a
        // plain-text ClipData labelled with memberName.
        if (Build.VERSION.SDK_INT < 11) {
            clipboard.setText(text);
        } else {
            final ClipData clip = ClipData.newPlainText(memberName, text);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(page, StringResources.getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Others' messages: inflates the left layout, registers the receiver, and loads the sender's
     * avatar through Picasso with rounded corners and a placeholder. An avatar tap broadcasts a
     * request to show the member's profile.
     */
    protected View getLeftMessageView() {
        v = LayoutInflater.from(page).inflate(R.layout.item_message_left, null, false);
        ImageView thumbnailView = (ImageView) v.findViewById(R.id.message_thumbnail);
        TextView senderView = (TextView) v.findViewById(R.id.message_sender);
        stubView = (ViewStub) v.findViewById(R.id.stub_data);
        timeView = (TextView) v.findViewById(R.id.message_time);
        timeView.setText(getTimeText());

        setupBroadcastReceiver();
        setupPinView();
        Picasso.with(page).load(Member.getThumbnailUrl(memberId, R.dimen.item_message_member_thumbnail))
                .transform(roundedCorners).placeholder(R.drawable.placeholder_user).into(thumbnailView, null);
        senderView.setText(memberName);
        if (enableClicks) {
            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showMemberProfile = new Intent("wt.SHOW_MEMBER_PROFILE_DIALOG");
                    showMemberProfile.putExtra("member_id", memberId);
                    // show_chat is false when the channel id contains "t_m" and true in every
                    // other case.
                    if (!channelId.contains("t_m")) {
                        showMemberProfile.putExtra("show_chat", true);
                    } else {
                        showMemberProfile.putExtra("show_chat", false);
                    }
                    broadcastManager.sendBroadcast(showMemberProfile);
                }
            });
        }

        return v;
    }

    /**
     * Always starts with the who-read entry, then copy only for copyable types and delete only for
     * own messages; a copyable message from another member gives two entries. onLongPress matches
     * the chosen text, not its position, so the order only affects display.
     */
    protected String[] getLongPressItems() {
        List<String> items = new ArrayList<>();
        items.add(StringResources.getString(R.string.who_read_this_message));
        if (isCopyable()) {
            items.add(StringResources.getString(R.string.copy));
        }
        if (isMyMessage()) {
            items.add(StringResources.getString(R.string.delete));
        }
        return items.toArray(new String[items.size()]);
    }

    protected String getReadCountText() {
        // Zero or less gives empty text; in a member channel a plain read label; otherwise the
        // read_d template filled with the count, so 3 readers puts 3 into that template.
        return readCount > 0 ? Channel.isMemberChannel(channelId) ?
                StringResources.getString(R.string.read) :
                String.format(Locale.getDefault(), StringResources.getString(R.string.read_d), readCount) :
                "";
    }

    protected void setupPinView() {
        // Shows the pin only for a finished message whose extra data has a location; a tap opens
        // LocationViewerPage with lat and lng extras. Hidden otherwise, for example while sending.
        pinView = (ImageView) v.findViewById(R.id.message_location);
        if (isFinished() && extraData.location != null) {
            pinView.setVisibility(View.VISIBLE);
            pinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(page, LocationViewerPage.class);
                    intent.putExtra("lat", extraData.location.lat);
                    intent.putExtra("lng", extraData.location.lng);
                    page.startActivity(intent);
                }
            });
        } else {
            pinView.setVisibility(View.GONE);
        }
    }

    /**
     * Own messages. The receiver is registered first, so the status broadcasts sent below by
     * updateStatus and sendMessage reach this view's onStatusUpdate. A message left in SENDING
     * with no recorded thread becomes FAIL. The read count shows only once the message is
     * finished, and a NEW message starts sending here.
     */
    protected View getRightMessageView() {
        v = LayoutInflater.from(page).inflate(R.layout.item_message_right, null, false);
        stubView = (ViewStub) v.findViewById(R.id.stub_data);
        timeView = (TextView) v.findViewById(R.id.message_time);
        timeView.setText(getTimeText());

        setupPinView();

        exclamationButton = (ImageView) v.findViewById(R.id.message_exclamation_btn);
        readCountView = (TextView) v.findViewById(R.id.message_read_count);
        setupBroadcastReceiver();
        if (status == STATUS_SENDING) {
            Thread thread = messageThreads.get(id);
            if (thread == null) {
                // If this message is in sending status but the sending thread is dead
                // Then set the status to failed
                updateStatus(STATUS_FAIL);
            }
        }
        setupExclamationButton();
        // Update read count after view created
        if (readCount > 0 && isFinished()) {
            onReadCountUpdate();
        }
        if (status == STATUS_NEW) {
            sendMessage();
        }
        return v;
    }

    /**
     * SENDING and FAIL show fixed labels; a finished message shows its clock time, or the
     * countdown if secret; any other status, NEW included, shows nothing.
     */
    protected String getTimeText() {
        String text;
        if (STATUS_SENDING == status) {
            text = StringResources.getString(R.string.sending);
        } else if (STATUS_FAIL == status) {
            text = StringResources.getString(R.string.sending_failed);
        } else if (isFinished()) {
            if (!extraData.secret) {
                Date date = new Date(time);
                text = timeFormat.format(date);
            } else {
                text = getSecretMessageTimeText();
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Picks the largest unit whose quotient is nonzero and shows the whole count in it: 7200
     * seconds gives 2 in the hour string, 90 gives 1 in the minute string, 45 stays 45 in the
     * seconds string. Zero or less gives empty text.
     */
    protected String getSecretMessageTimeText() {
        long timeLeft = getSecretMessageLeftTime();
        if (timeLeft <= 0) {
            return "";
        } else {
            int stringID = R.string.secret_message_sec_left;
            if (timeLeft / SECRET_DAY_TIME > 0) {
                stringID = R.string.secret_message_day_left;
                timeLeft = timeLeft / SECRET_DAY_TIME;
            } else if (timeLeft / SECRET_HOUR_TIME > 0) {
                stringID = R.string.secret_message_hour_left;
                timeLeft = timeLeft / SECRET_HOUR_TIME;
            } else if (timeLeft / SECRET_MIN_TIME > 0) {
                stringID = R.string.secret_message_min_left;
                timeLeft = timeLeft / SECRET_MIN_TIME;
            }

            // No locale is passed, so the default one formats the number.
            return String.format(StringResources.getString(stringID), timeLeft);
        }
    }

    /**
     * Finished means SENT or RECEIVED; it gates the pin, the long-press menu, clock text, the read
     * count and whether the receiver listens for send events.
     */
    protected boolean isFinished() {
        return STATUS_SENT == status || STATUS_RECEIVED == status;
    }

    protected abstract boolean isCopyable();

    protected abstract String asText();

    /**
     * Compares the chosen text with the same resource strings that built the menu. Delete needs
     * page to be a TalkPage for its permission check. With permission and confirmation, the server
     * delete is requested, and the local store is left unchanged here.
     */
    protected void onLongPress(String item) {
        if (item.equals(StringResources.getString(R.string.who_read_this_message))) {
            openReader();
        } else if (item.equals(StringResources.getString(R.string.copy))) {
            copyToClipboard(asText());
        } else if (item.equals(StringResources.getString(R.string.delete))) {
            if (!((TalkPage) page).permission.delete) {
                new MaterialDialog.Builder(page).content(R.string.you_have_no_permission_to_do_this)
                        .positiveText(android.R.string.ok)
                        .show();
            } else {
                new MaterialDialog.Builder(page)
                        .content(R.string.confirm_delete_message)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.no)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                final Channel.RestAPI api = ApiServiceFactory.createApi(Channel.RestAPI.class);
                                api.deleteMessage(channelId, id, new ResponseCallback());
                            }
                        })
                        .show();
            }
        }
    }

    protected void openReader() {
        Intent intent = new Intent(page, MessageReaderPage.class);
        intent.putExtra("msg_id", id);
        page.startActivity(intent);
    }

    /**
     * Uses readCountView, which only the right-hand view sets.
     */
    protected void onReadCountUpdate() {
        readCountView.setVisibility(View.VISIBLE);
        readCountView.setText(getReadCountText());
    }

    /**
     * Empty hook; the receiver calls it on this message's send-success broadcast, for subclasses
     * to override.
     */
    protected void onSendSuccess() {

    }

    protected void onSendFailed() {

    }

    /**
     * Empty hook run after an update-data broadcast has been applied through updateData.
     */
    protected void onDataUpdate() {

    }

    /**
     * Runs on each tick for finished secret messages whose read time is set. While time is left it
     * refreshes the countdown. Once time runs out the read time becomes -1, so later ticks skip
     * this message; timed-out secret messages are then removed from the store and MESSAGE_UPDATED
     * is broadcast.
     */
    protected void onSecretMessagesTick() {
        if (isFinished() && extraData.secret && secretReadTime >= 0) {
            if (getSecretMessageLeftTime() > 0) {
                timeView.setText(getSecretMessageTimeText());
            } else {
                secretReadTime = -1;
                // Delete the message
                dbManager.deleteTimeoutSecretMessages();
                Intent intent = new Intent("wt.MESSAGE_UPDATED");
                broadcastManager.sendBroadcast(intent);
            }
        }
    }

    // Seconds left of the 30 seconds a secret message stays after secretReadTime
    protected long getSecretMessageLeftTime() {
        // Millisecond difference divided down and truncated: read time 100000 and now 112500 give
        // (130000 - 112500) / 1000 = 17. Past the end the result is zero or negative, which the
        // tick handler treats as expired.
        return (secretReadTime + 30000 - System.currentTimeMillis()) / 1000;
    }

    protected void onStatusUpdate(Intent intent) {
        // Status comes from the broadcast, defaulting to SENT when missing; updateStatus has
        // already stored it, so this only refreshes the time text, pin and exclamation button.
        status = intent.getIntExtra("status", STATUS_SENT);
        timeView.setText(getTimeText());
        setupPinView();
        setupExclamationButton();
    }

    public void onViewHide(Intent intent) {
        // A new receiver is registered every time a view is built, in place of the one before.
        // This call unregisters the current one.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    public void parseData() {
        // A null raw value gives default ExtraData; a parse failure is printed and leaves
        // extraData as it was.
        if (rawExtraData == null) {
            extraData = new ExtraData();
        } else {
            try {
                extraData = mGson.fromJson(rawExtraData, Message.ExtraData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setupBroadcastReceiver() {
        // A view built again replaces the receiver of the one before.
        if (broadcastReceiver != null) broadcastManager.unregisterReceiver(broadcastReceiver);
        intentFilter = new IntentFilter();
        // Only this user's own messages listen for send, status, data and read-count events.
        // Send-related actions are added only while the message is not yet finished. Every
        // message drops its receiver when the page hides.
        intentFilter.addAction("wt.MESSAGEPAGE_HID");
        if (isMyMessage()) {
            if (!isFinished()) {
                intentFilter.addAction("wt.INTER_MESSAGE_UPDATE_DATA_" + id);
                intentFilter.addAction("wt.INTER_MESSAGE_UPDATE_STATUS_" + id);
                intentFilter.addAction("wt.INTER_MESSAGE_SEND_SUCCESS_" + id);
                intentFilter.addAction("wt.INTER_MESSAGE_SEND_FAILED_" + id);
            }
            intentFilter.addAction("wt.INTER_MESSAGE_UPDATE_READ_COUNT_CHANNEL_" + channelId);
        }
        // Secret messages listen for ticks whether or not they are own.
        if (extraData.secret) {
            intentFilter.addAction("wt.TICK_SECRET_MESSAGES");
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Prefix matching, because most actions end with this message's id or channel id.
                if (action.startsWith("wt.INTER_MESSAGE_UPDATE_STATUS_")) {
                    BaseMessage.this.onStatusUpdate(intent);
                } else if (action.startsWith("wt.INTER_MESSAGE_UPDATE_READ_COUNT_CHANNEL_")) {
                    boolean isImportant = intent.getBooleanExtra("important", false);
                    // Read counts refresh only when the broadcast's important flag, false if
                    // absent, equals this message's.
                    if (isImportant == BaseMessage.this.extraData.important) {
                        BaseMessage.this.updateReadCount();
                    }
                } else if (action.startsWith("wt.MESSAGEPAGE_HID")) {
                    BaseMessage.this.onViewHide(intent);
                } else if (action.startsWith("wt.INTER_MESSAGE_UPDATE_DATA_")) {
                    MessageSend.MessageSendResult result = (MessageSend.MessageSendResult) intent.getSerializableExtra("result");
                    // Applied with no rebroadcast: passing true would send this same action again
                    // and loop back into this receiver.
                    BaseMessage.this.updateData(result, false);
                    BaseMessage.this.onDataUpdate();
                } else if (action.startsWith("wt.INTER_MESSAGE_SEND_SUCCESS_")) {
                    BaseMessage.this.onSendSuccess();
                } else if (action.startsWith("wt.INTER_MESSAGE_SEND_FAILED_")) {
                    BaseMessage.this.onSendFailed();
                } else if (action.startsWith("wt.TICK_SECRET_MESSAGES")) {
                    BaseMessage.this.onSecretMessagesTick();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The exclamation button appears only for FAIL and opens a Resend/Delete/Cancel menu chosen by
     * index; Cancel, index 2, matches no case and does nothing.
     */
    protected void setupExclamationButton() {
        if (status == STATUS_FAIL) {
            exclamationButton.setVisibility(View.VISIBLE);
            exclamationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListDialogFragment listDialog = new ListDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", StringResources.getString(R.string.select_one));
                    args.putStringArray("items", new String[] {
                            StringResources.getString(R.string.resend),
                            StringResources.getString(R.string.delete),
                            StringResources.getString(R.string.cancel)
                    });
                    args.putSerializable("listener", new SerializableOnClickListener() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    sendMessage();
                                    // When sendMessage starts a send the status becomes SENDING,
                                    // so this call hides the button.
                                    setupExclamationButton();
                                    break;
                                case 1:
                                    // Removes the message from the local store only, then
                                    // broadcasts MESSAGE_UPDATED.
                                    dbManager.deleteMessage(id);
                                    Intent intent = new Intent("wt.MESSAGE_UPDATED");
                                    broadcastManager.sendBroadcast(intent);
                                    break;
                            }
                        }
                    });

                    listDialog.setArguments(args);
                    listDialog.show(page.getSupportFragmentManager(), "list_dialog");
                }
            });
        } else {
            exclamationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses pass the view that takes the long press. The menu opens only for finished
     * messages, and returning false leaves the long click unconsumed.
     */
    protected void setupLongPress(View view) {
        if (enableClicks) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isFinished()) {
                        final String[] longPressItems = getLongPressItems();
                        if (longPressItems.length != 0) {
                            ListDialogFragment listDialog = new ListDialogFragment();
                            Bundle args = new Bundle();
                            args.putString("title", StringResources.getString(R.string.select_one));
                            args.putStringArray("items", longPressItems);
                            args.putSerializable("listener", new SerializableOnClickListener() {
                                private static final long serialVersionUID = 1L;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes the same array the menu was built from.
                                    BaseMessage.this.onLongPress(longPressItems[which]);
                                }
                            });
                            listDialog.setRetainInstance(true);
                            listDialog.setArguments(args);
                            listDialog.show(page.getSupportFragmentManager(), "list_dialog");
                        }
                    }

                    return false;
                }
            });
        }
    }

    protected abstract String getMessageType();

    // Update when send successfully
    protected void updateData(MessageSend.MessageSendResult result) {
        updateData(result, true);
    }

    /**
     * Copies the server's time and data into the fields and the store, then re-parses extra data;
     * result.data must be non-null for toString. With sendBroadcast true, the result goes to
     * receivers of this id's update-data action.
     */
    protected void updateData(MessageSend.MessageSendResult result, boolean sendBroadcast) {
        time = result.time;
        dbManager.updateTime(id, time);
        rawData = result.data;
        dbManager.updateData(id, rawData.toString());
        parseData();

        if (sendBroadcast) {
            Intent intent = new Intent("wt.INTER_MESSAGE_UPDATE_DATA_" + id);
            intent.putExtra("result", result);
            broadcastManager.sendBroadcast(intent);
        }
    }

    protected void updateReadCount() {
        // Takes the count from the store, not from the broadcast.
        readCount = dbManager.getMessageReadCount(id);
        onReadCountUpdate();
    }

    protected void updateStatus(int status) {
        // Field first, then store, then broadcast, so the stored value is current when receivers
        // act.
        this.status = status;
        dbManager.updateStatus(id, status);
        Intent intent = new Intent("wt.INTER_MESSAGE_UPDATE_STATUS_" + id);
        intent.putExtra("status", status);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Readies a new outgoing message with a random UUID id, NEW status, the current time in
     * milliseconds and the subclass type. With the attach_location setting on, the current
     * location goes into extraData unless its latitude is Double.MAX_VALUE, which counts as no
     * location. The extra data is then serialized into rawExtraData.
     */
    protected void pack() {
        id = UUID.randomUUID().toString();
        status = STATUS_NEW;
        time = System.currentTimeMillis();
        type = getMessageType();

        // Packing location
        if (AppSettings.getBoolean("attach_location", false)) {
            LocationItem location = LocationItem.getCurrentLocation();
            boolean hasLocation = location.getLat() != Double.MAX_VALUE;
            if (hasLocation) {
                Location pinLocation = new Location();
                pinLocation.lat = location.getLat();
                pinLocation.lng = location.getLng();

                extraData.location = pinLocation;
            }
        }

        rawExtraData = objectToJsonObject(extraData);
    }

    // Convert the extra data to Json Object after modify extraData
    // This method has no side effect
    protected JsonObject objectToJsonObject(Object object) {
        // Round-trips through a JSON string to get a tree, with the same underscore key naming as
        // parsing.
        return mGson.fromJson(mGson.toJson(object), JsonObject.class);
    }
}
