/*
 * Chat screen for one channel, opened with a channel_id extra. onCreate looks the channel up in
 * ChannelDao, finishing if it is absent, and joins it. History, important messages and secret
 * messages load through Rx subscriptions bound to the activity, and separate action classes handle
 * their results. Local broadcasts bring fragment commands to TalkCommandReceiver and message
 * updates to MessageUpdateReceiver; both are registered in onResume and removed in onPause.
 * historyLoaded, joinRequested and skipResumeLoad decide what each resume reloads, and messageType
 * tags outgoing messages.
 */
package com.valravio.android.page;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.eoffice.calling.Calling;
import com.eoffice.api.callback.EmptyCallback;
import com.valravio.android.AfterJoinThread;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.adapter.MessageAdapter;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.database.MessageStore;
import com.valravio.android.fragment.MemberListFragment;
import com.valravio.android.fragment.talkpage.InputBarFragment;
import com.valravio.android.fragment.talkpage.MessageAddonFragment;
import com.valravio.android.fragment.talkpage.TalkAddonFragment;
import com.valravio.android.item.Channel;
import com.valravio.android.item.Member;
import com.valravio.android.message.FileMessage;
import com.valravio.android.message.ImageMessage;
import com.valravio.android.message.LocationMessage;
import com.valravio.android.message.Message;
import com.valravio.android.message.MessageFactory;
import com.valravio.android.message.StreamingAudioMessage;
import com.valravio.android.view.MemberProfileDialog;
import com.valravio.android.view.MessageListView;
import com.valravio.library.IntentFilterBuilder;
import com.valravio.library.fragment.TimerFragment;
import com.valravio.library.util.TaskScheduler;

import java.util.List;

public class TalkPage extends VoiceRecordPage {

    /**
     * Written to pageName in onCreate and to the shared currentPage in onResume and
     * onActivityResult.
     */
    public static String TAG = "TalkPage";
    /**
     * Id of the channel on the resumed talk page, or the empty string while none is resumed; set
     * in onCreate and onResume, cleared in onPause.
     */
    public static String activeChannelId = "";

    /**
     * Properties
     */
    public String messageType = Message.TYPE_MESSAGE_NORMAL;
    /**
     * Read without null checks by updateMenu, onOptionsItemSelected and onResume; onCreate
     * finishes the page when the lookup returns null.
     */
    public Channel channel;
    public Channel.Permission permission;
    /**
     * Cleared in onCreate; while it is false, menu actions other than Home are ignored and
     * onResume joins instead of reloading.
     */
    public boolean historyLoaded;

    /**
     * DaoObject
     */
    protected ChannelDao channelRepository;

    /**
     * Data
     */
    protected FragmentManager fragmentManager;
    protected TimerFragment timerFragment;
    protected TalkAddonFragment addonFragment;
    protected InputBarFragment inputBarFragment;
    protected MessageAdapter messageAdapter;
    /**
     * Guard for joinChannel, so repeated calls from onCreate and onResume send one join; within
     * this class only onCreate clears it.
     */
    public boolean joinRequested;
    protected MessageStore messageStore;
    protected AudioManager audioManager;
    protected BroadcastReceiver broadcastReceiver;
    protected IntentFilter pageIntentFilter;
    /**
     * Registered with messageUpdateFilter in onResume and unregistered in onPause.
     */
    protected BroadcastReceiver messageReceiver = new MessageUpdateReceiver(this);
    /**
     * Holds the latest message-list or mark-as-read subscription; each new request overwrites it,
     * and onPause unsubscribes whichever one is held.
     */
    protected rx.Subscription loadTask;
    protected rx.Subscription importantLoadTask;
    /**
     * Set by onActivityResult so that the next onResume keeps the current list instead of
     * reloading; onResume clears it after one use.
     */
    protected boolean skipResumeLoad = false;

    protected IntentFilter messageUpdateFilter = new IntentFilter("wt.MESSAGE_UPDATED");

    /**
     * View
     */
    @Bind(R.id.talkpage_message_list) protected MessageListView messageListView;
    @Bind(R.id.talkpage_disconnect_fragment) protected View talkpageDisconnect;
    @Bind(R.id.talkpage_important_message_wrapper) protected View importantMessageWrapper;
    @Bind(R.id.talkpage_important_message_list) protected MessageListView importantMessageListView;
    @Bind(R.id.page_talk_background) protected LinearLayout backgroundTalkPage;
    /**
     * The menu items stay null until onCreateOptionsMenu; updateMenu returns early while
     * expandItem is null.
     */
    MenuItem showMembersItem;
    MenuItem expandItem;
    MenuItem freeCallItem;



    /**
     * Getters
     */
    @Override
    public final String getPageName() { return TAG; }

    /**
     * Turns a picker result into an outgoing message. Android delivers results before onResume, so
     * currentPage and skipResumeLoad are set first, even for a cancelled result, and the next
     * onResume skips its reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        currentPage = TAG;
        skipResumeLoad = true;

        if (RESULT_OK != resultCode)
            return;

        if (requestCode == MessageAddonFragment.REQUEST_LOCATION) {
            sendMessage(MessageFactory.createMessage(LocationMessage.class, this, channelId, addTypeExtra(data)));

        } else if (requestCode == MessageAddonFragment.REQUEST_FILE) {
            sendMessage(MessageFactory.createMessage(FileMessage.class, this, channelId, addTypeExtra(data)));

        } else if (requestCode == MessageAddonFragment.REQUEST_GALLERY) {
            // Each path becomes its own image message sharing one caption; posting without a
            // refresh and refreshing once after the loop redraws the list a single time, so three
            // images give three sends and one refresh.
            String[] all_path = data.getStringArrayExtra("all_path");
            if (all_path != null) {
                for (String path : all_path) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(path));
                    intent.putExtra("caption", data.getStringExtra("caption"));
                    postMessage(MessageFactory.createMessage(ImageMessage.class, this, channelId, addTypeExtra(intent)), false);
                }
                refreshMessages(true);
            }

        } else if (requestCode == MessageAddonFragment.REQUEST_CAMERA) {
            // The camera image is always read from the fixed tmp.jpg in the app temp directory;
            // only the caption comes from data.
            Uri uri = Uri.parse("file://" + app.getTempDirectory() + "tmp.jpg");

            // drop the cached copy of the previous camera picture
            com.squareup.picasso.Picasso imageLoader = com.squareup.picasso.Picasso.with(this);
            imageLoader.invalidate(uri);

            Intent intent = new Intent();
            intent.setData(uri);
            intent.putExtra("caption", data.getStringExtra("caption"));
            sendMessage(MessageFactory.createMessage(ImageMessage.class, this, channelId, addTypeExtra(intent)));
        }
    }
    /**
     * Apart from recording, Back closes the shown fragments, and the default Back runs only when
     * popBackStack finds an empty back stack.
     */
    @Override
    public void onBackPressed() {
        // While recording, Back stops the recording (through toggleRecording) and does not leave
        // the page.
        if (isRecording()) {
            toggleRecording();
            return;
        }

        dismissAllFragments();
        if (popBackStack()) return;
        super.onBackPressed();
    }

    /*
     *
     * Utility
     */
    protected final void updateMenu() {
        // The notice icon appears while this channel's secret message count is above zero and the
        // addon panel is hidden. Groups show the member list item and one-to-one channels the free
        // call item; other channel types leave both unchanged.
        if (expandItem == null) return;
        if (NotificationSettings.getCount("secret_message_count_" + channelId) > 0 && !addonFragment.isVisible()) {
            expandItem.setIcon(R.drawable.ic_action_expand_with_notice);
        }

        if (channel.type == Channel.TYPE_GROUP) {
            freeCallItem.setVisible(false);
            showMembersItem.setVisible(true);
        } else if (channel.type == Channel.TYPE_MEMBER) {
            freeCallItem.setVisible(true);
            showMembersItem.setVisible(false);
        }
    }

    /**
     * Marks an outgoing intent with the current messageType: important or secret adds a boolean
     * extra named by that type, and normal adds nothing. The same intent is changed and returned.
     */
    protected final Intent addTypeExtra(final Intent intent) {
        if (messageType.equals(Message.TYPE_MESSAGE_IMPORTANT)) intent.putExtra(Message.TYPE_MESSAGE_IMPORTANT, true);
        else if (messageType.equals(Message.TYPE_MESSAGE_SECRET)) intent.putExtra(Message.TYPE_MESSAGE_SECRET, true);
        return intent;
    }

    protected final void showMemberProfile(String memberId, boolean showSendMessageButton) {
        // One back stack entry and the keyboard are closed before the profile dialog opens.
        popBackStack();
        hideKeyboardFromContent();
        MemberProfileDialog.show(TalkPage.this, memberId, showSendMessageButton).show();
    }

    public final void dismissAboveFragments() {
        // Pops an extra entry when the above-fragment container holds a fragment, then pops one
        // more; with an empty back stack, both pops do nothing.
        if (fragmentManager.findFragmentById(R.id.talkpage_above_fragment) != null) {
            popBackStack();
        }
        popBackStack();
    }
    protected final void dismissAllFragments() {
        if (fragmentManager.findFragmentById(R.id.talkpage_above_fragment) != null) {
            popBackStack();
        }
        popBackStack();
    }
    protected final boolean popBackStack() {
        // Pops one entry if there is one and resets the expand icon; the result tells callers
        // whether anything was open. expandItem must already be set by onCreateOptionsMenu.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            expandItem.setIcon(R.drawable.ic_action_expand);
            return true;
        }

        return false;
    }
    protected final void refreshMessages(boolean scrollToEnd) { refreshMessagesThen(scrollToEnd, null); }
    protected final void refreshMessagesThen(boolean scrollToEnd, Runnable runnable) {
        // The adapter is told the view is hidden before MessageListRefresher runs with scrollToEnd
        // and the runnable, which is null when called through refreshMessages.
        if (messageAdapter != null) messageAdapter.notifyViewHide();
        runTask(new MessageListRefresher(this, scrollToEnd, runnable));
    }

    /**
     * Show fragments
     */

    public final void showBottomFragment(Fragment fragment) {
        // The bottom area is replaced under the back stack name bottom_fragment, so Back or
        // popBackStack restores the previous bottom fragment with the reverse animation.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down, R.anim.bottom_up, R.anim.bottom_down)
                .replace(R.id.talkpage_bottom_fragment, fragment)
                .addToBackStack("bottom_fragment")
                .commit();
    }
    protected final void showMemberList() {
        // The member list needs the group's entity id, taken from channelId through
        // Channel.getEntityId; it fills the full-screen container without a tag, so the expand
        // handler's search for full_fragment does not find it.
        Bundle args = new Bundle();
        args.putString("group_id", Channel.getEntityId(channelId));
        MemberListFragment fragment = new MemberListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(
                        R.anim.transition_enter, R.anim.transition_exit,
                        R.anim.transition_pop_enter, R.anim.transition_pop_exit)
                .replace(R.id.talkpage_full_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Messages
     */
    protected final void sendMessage(Message message) { postMessage(message, true); }
    /**
     * Hands the message to MessageStore and refreshes with scroll-to-end only when asked;
     * sendMessage always asks, while the gallery loop waits and refreshes once.
     */
    private void postMessage(Message message, boolean scrollToEnd) {
        messageStore.send(message);
        if (scrollToEnd) refreshMessagesThen(true, null);
    }

    /**
     * Timers
     */
    @Override
    protected final void startTimer() {
        // Marks the timer as running from now and shows 0.0 before making the view visible.
        TimerFragment timer = this.timerFragment;
        timer.running = true;
        timer.startTime = System.currentTimeMillis();
        ((TextView) timer.timerView.findViewById(R.id.timer)).setText(String.format("%.1f", 0.0F));
        if (timer.timerView != null) {
            timer.timerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void stopTimer() {
        timerFragment.stop();
    }


    /**
     * INIT
     */
    @Override
    protected final void initLayout() {
        // Runs after ButterKnife.bind because it uses messageListView; requests for older messages
        // go to LoadMoreMessagesListener.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_talk_page);
        setSupportActionBar(toolbar);
        messageListView.setOnLoadMoreListener(new LoadMoreMessagesListener(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = TAG;

        // The content view and the bindings must exist before initLayout and before any bound view
        // below is used.
        setContentView(R.layout.page_talk);
        ButterKnife.bind(this);
        initLayout();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        talkpageDisconnect.setOnClickListener(new NoOpClickListener(this));

        // fragmentManager and the fragment instances are created once here and reused by the show
        // and pop helpers.
        fragmentManager = getSupportFragmentManager();
        timerFragment = (TimerFragment) fragmentManager.findFragmentById(R.id.fragment_timer);
        inputBarFragment = new InputBarFragment();
        addonFragment = new TalkAddonFragment();
        messageStore = new MessageStore(this);
        channelRepository = new ChannelDao(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The input bar is the first bottom fragment and is added without a back stack entry, so
        // popping cannot remove it.
        fragmentManager.beginTransaction().replace(R.id.talkpage_bottom_fragment, inputBarFragment, "bottom_fragment").commit();



        Intent intent = getIntent();
        // The notification posted with this channel id as its tag and id 0 is cancelled below.
        channelId = intent.getStringExtra("channel_id");
        activeChannelId = channelId;
        talkpageDisconnect.setVisibility(View.VISIBLE);

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(channelId, 0);

        channel = channelRepository.getChannel(channelId);

        // For an unknown channel the page finishes at once and nothing below runs.
        if (channel == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(channel.name);
        importantMessageWrapper.setVisibility(View.GONE);
        messageAdapter = null;
        // messageAdapter is cleared together with the list's adapter, so the code that uses it
        // checks for null.
        messageListView.setAdapter(null);

        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        // These are the actions sent by the page's fragments; TalkCommandReceiver handles them
        // once it is registered.
        pageIntentFilter = new IntentFilterBuilder()
                .addAction("wt.PAGE_HIDE_FRAGMENT")
                .addAction("wt.SHOW_MEMBER_PROFILE_DIALOG")
                .addAction("wt.STICKER_SELECT")
                .addAction("wt.SEND_TEXT")
                .addAction("wt.AUDIO_RECORDED")
                .addAction("wt.SHOW_MEMBER_LIST")
                .addAction("wt.CHANGE_MESSAGE_TYPE")
                .filter;
        broadcastReceiver = new TalkCommandReceiver(this);

        historyLoaded = false;
        joinRequested = false;
        // Registered here only when the page was opened with from_talkpage; otherwise the
        // registration in onResume is the first one.
        if (intent.getBooleanExtra("from_talkpage", false))
            localBroadcastManager.registerReceiver(broadcastReceiver, pageIntentFilter);

        // The first menu update is posted so it runs once the list view is attached.
        messageListView.post(new UpdateMenuRunnable(this));
        joinChannel();
    }

    /**
     * Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the three items for updateMenu and popBackStack, then applies the channel state to
        // them.
        getMenuInflater().inflate(R.menu.menu_talkpage, menu);

        freeCallItem = menu.findItem(R.id.menu_free_call);
        showMembersItem = menu.findItem(R.id.menu_show_members);
        expandItem = menu.findItem(R.id.menu_expand);
        updateMenu();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home finishes this page and opens MainPage; the method still continues with the checks
        // below.
        if (itemId == android.R.id.home) {
            finish();
            startActivity(new Intent(this, MainPage.class));
        }

        boolean importantShown = importantMessageWrapper.getVisibility() == View.VISIBLE;
        // Menu actions run only after history has loaded and while the important message list is
        // hidden.
        if (historyLoaded && !importantShown) {
            // Expand toggles the addon panel. If the addon is found visible under full_fragment,
            // it is popped and not added again, and popBackStack turns the collapse icon back to
            // expand. If no fragment is found, the addon is added with a back stack entry.
            if (itemId == R.id.menu_expand) {
                expandItem.setIcon(R.drawable.ic_action_collapse);
                Fragment fragment = fragmentManager.findFragmentByTag("full_fragment");
                if (fragment != null && fragment.isVisible()) popBackStack();
                if (fragment != addonFragment)
                    fragmentManager.beginTransaction().replace(R.id.talkpage_full_fragment, addonFragment, "full_fragment").addToBackStack(null).commit();
            } else if (itemId == R.id.menu_free_call) {
                // The call target is built from the channel: the member id is the channel's entity
                // id, with the channel's name and image.
                Member member = new Member();
                member.id = Channel.getEntityId(channelId);
                member.name = channel.name;
                member.image = channel.image;
                Calling.startCall(member);
            } else if (itemId == R.id.menu_show_members) {
                showMemberList();
            }
            hideKeyboardFromContent();
        }

        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean returnValue = true;

        // The headset hook and play/pause keys toggle recording and report the event as handled;
        // other keys get the default handling.
        boolean isMediaKey =
                KeyEvent.KEYCODE_HEADSETHOOK == keyCode ||
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode;

        if (isMediaKey) {
            toggleRecording();
        } else {
            returnValue = super.onKeyUp(keyCode, event);
        }

        return returnValue;
    }

    /**
     * Cycle
     */
    @Override
    protected void onPause() {
        // Undoes onResume: the page stops being the active channel, both receivers are removed,
        // recording stops and audio playback is stopped.
        activeChannelId = "";
        localBroadcastManager.unregisterReceiver(messageReceiver);
        localBroadcastManager.unregisterReceiver(broadcastReceiver);

        stopRecording();

        StreamingAudioMessage.autoPlayNext = false;
        // sendBroadcastSync delivers to the registered receivers before it returns, so they react
        // before the page finishes pausing.
        localBroadcastManager.sendBroadcastSync(new Intent("wt.MESSAGEPAGE_HID"));
        localBroadcastManager.sendBroadcastSync(new Intent("wt.AUDIO_MESSAGE_STOP_ALL"));

        if (messageAdapter != null) messageAdapter.notifyViewHide();

        // Only the subscriptions held right now are cancelled, so their actions do not run after
        // the pause.
        if (loadTask != null) loadTask.unsubscribe();
        if (importantLoadTask != null) importantLoadTask.unsubscribe();

        // super.onPause runs last and, in VoiceRecordPage, clears the keep-screen-on flag when
        // that setting is on.
        super.onPause();
    }
    @Override
    protected void onResume() {
        // currentPage is set before super.onResume, which also creates a fresh AudioRecorder.
        currentPage = TAG;
        super.onResume();

        localBroadcastManager.registerReceiver(messageReceiver, messageUpdateFilter);
        // onCreate may have registered it already: it is registered once.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        localBroadcastManager.registerReceiver(broadcastReceiver, pageIntentFilter);

        activeChannelId = channelId;
        StreamingAudioMessage.autoPlayNext = true;

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(channelId, 0);

        // Returning from a picker skips loading. A plain resume with history loaded reloads using
        // Long.MAX_VALUE without scrolling. Before history has loaded, the page joins, which
        // joinRequested turns into a no-op while a join is pending.
        if (!skipResumeLoad) {
            if (historyLoaded) {
                loadMessages(Long.MAX_VALUE, false);
            }  else {
                joinChannel();
            }
        }
        // Cleared on every resume, so only the resume right after onActivityResult is skipped.
        skipResumeLoad = false;

        // With history loaded, the channel is marked read on the server through
        // Channel.RestAPI.read with an EmptyCallback and in the local database.
        if (historyLoaded) {
            new AfterJoinThread(this).start();

            ApiServiceFactory.createApi(Channel.RestAPI.class).read(channelId, new EmptyCallback());
            channelRepository.markRead(channel);
        }

        updateMenu();

        // Secret mode schedules a new SecretMessageTicker on each resume.
        if (messageType.equals(Message.TYPE_MESSAGE_SECRET)) scheduleSecretCleanup();
    }

    /**
     * Load triggers
     */
    protected final void loadMessages(long lastMessageTime, boolean scrollToEnd) {
        // Fetches this channel's messages for the given time bound; both the first load and
        // resumes pass Long.MAX_VALUE.
        loadMessageList(ApiServiceFactory.createApiWithExclusions(Channel.RestAPI.class).getMessages(channelId, lastMessageTime), scrollToEnd, null);
    }

    /**
     * Load implementations
     */
    protected final void loadMessageList(
            final rx.Observable<List<Message>> dataObservable,
            final boolean scrollToEnd,
            final Runnable onFinishListener ) {

        // bindActivity ties the request to this activity. MessageListLoadAction gets the list, and
        // MessageListRetryAction gets errors along with the same observable and arguments. The
        // subscription replaces loadTask, and important messages are fetched again on every call.
        loadTask = rx.android.app.AppObservable.bindActivity(this, dataObservable)
                .subscribe(new MessageListLoadAction(this, scrollToEnd, onFinishListener),
                new MessageListRetryAction(this, dataObservable, scrollToEnd, onFinishListener));

        loadImportantMessages();
    }
    protected final void loadInitialMessages() {
        // First load after joining: hides the disconnect overlay, loads messages scrolled to the
        // end, and marks the channel read on the server and locally.
        talkpageDisconnect.setVisibility(View.GONE);
        new AfterJoinThread(this).start();

        loadMessages(Long.MAX_VALUE, true);

        ApiServiceFactory.createApi(Channel.RestAPI.class).read(channelId, new EmptyCallback());
        channelRepository.markRead(channel);
    }
    protected final void loadImportantMessages() {
        // Stored in importantLoadTask so onPause can cancel it; ImportantMessagesAction gets the
        // result and ImportantRefreshAction the error.
        importantLoadTask = rx.android.app.AppObservable.bindActivity(this, ApiServiceFactory.createApiWithExclusions(Channel.RestAPI.class).getImportantMessages(channelId))
                .subscribe(new ImportantMessagesAction(this), new ImportantRefreshAction(this));
    }
    protected final void showSecretMessages() {
        // Switches to secret messages: the store is emptied, the adapter is created if missing,
        // set to mode 2 and redrawn, and the background colour changes.
        messageStore.clear();

        if (messageAdapter == null) messageAdapter = new MessageAdapter(this, channelId);
        messageAdapter.setMode(2);
        messageAdapter.notifyDataSetChanged();

        backgroundTalkPage.setBackgroundResource(R.color.bg_secret_message);

        final Channel.RestAPI api = ApiServiceFactory.createApiWithExclusions(Channel.RestAPI.class);
        // SecretMessageReadRunnable runs after the list finishes with the same api instance;
        // cleanup is scheduled and this channel's secret counter is reset to zero, so updateMenu
        // no longer sets the notice icon.
        loadMessageList(api.getSecretMessages(channelId, 30000L), true, new SecretMessageReadRunnable(this, api));
        scheduleSecretCleanup();

        NotificationSettings.setCount("secret_message_count_" + channelId, 0);
    }

    /**
     * Join
     */
    protected final void joinChannel() {
        // Only the first call since joinRequested was cleared sends a join; it sets the subtitle
        // to connecting, and JoinChannelCallback receives the reply.
        if (joinRequested) return;
        joinRequested = true;

        getSupportActionBar().setSubtitle(R.string.connecting);
        ApiServiceFactory.createApi(Channel.RestAPI.class).join(channelId, new JoinChannelCallback(this));
    }

    /**
     * Cleanup
     */
    private void scheduleSecretCleanup() { TaskScheduler.schedule(new SecretMessageTicker(this)); }

    /**
     * Runs on a long click of the mark button, wired by TalkPage$$ViewBinder, and returns true to
     * consume it. The request is stored in loadTask so onPause cancels it; AutoPlayEnableAction
     * handles the result and MarkAsReadAction the error.
     */
    @OnLongClick(R.id.talkpage_important_message_mark_button)
    protected boolean onMarkAsReadClick() {
        loadTask = rx.android.app.AppObservable.bindActivity(this, ApiServiceFactory.createApiWithExclusions(Channel.RestAPI.class).readImportantMessages(channelId))
                .subscribe(new AutoPlayEnableAction(this), new MarkAsReadAction(this));
        return true;
    }

}
