package com.valravio.android.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valravio.android.NotificationSettings;
import com.valravio.android.WtApp;
import com.valravio.android.pinlock.LockFragment;

import java.lang.ref.WeakReference;

/**
 * Base of the app's pages. Each page names itself in pageName, sets currentPage when it comes to
 * the front, and builds its views in initLayout.
 */
public abstract class BasePage extends ActionBarActivity {

    /**
     * Name of the page last brought to the front. Background work reads it to tell whether its page
     * is still shown.
     */
    public static String currentPage = "";

    /**
     * Pages started and not yet stopped. Zero means none of the app's pages is in view.
     */
    protected static int startedPages = 0;

    /**
     * The page the PIN lock last covered. While that page still holds the lock (as when Back closes
     * it), the lock is not passed.
     */
    private static WeakReference<BasePage> lockedPage = new WeakReference<>(null);

    public String pageName = "";

    protected WtApp app;
    protected LocalBroadcastManager localBroadcastManager;

    protected abstract void initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (WtApp) getApplication();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * When the app comes to the front, which is when a page starts while none was in view, and
     * until the right PIN takes the lock away, the PIN lock covers the page if it is on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BasePage locked = lockedPage.get();
        if ((startedPages++ == 0 || locked != null && locked.getSupportFragmentManager().findFragmentByTag("pin_lock") != null)
                && NotificationSettings.getBoolean("PINLOCK_ENABLE", false)) {
            if (getSupportFragmentManager().findFragmentByTag("pin_lock") == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new LockFragment(), "pin_lock")
                        .commit();
            }
            lockedPage = new WeakReference<>(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedPages--;
    }

    public String getPageName() {
        return pageName;
    }

    protected String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    protected final void startNewPage(Class<?> page) {
        startActivity(new Intent(this, page));
    }

    protected final void hideKeyboardFromContent() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }

    /**
     * Runs the task on a thread of its own, so it neither waits for nor holds back the background
     * worker.
     */
    protected final void runTask(Runnable task) {
        new Thread(task).start();
    }

    /**
     * Runs the task on a thread of its own too: the background worker of TaskScheduler may be held
     * for long (SecretMessageTicker loops there while a chat is in secret mode).
     */
    public static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
