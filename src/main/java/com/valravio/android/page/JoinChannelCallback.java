/*
 * Retrofit callback for a TalkPage's join-channel request. Both outcomes first clear
 * joinRequested, and then act only while the page's channel is still the active one. Success
 * stores the returned permission, marks history as loaded and loads the initial messages. A 403 or
 * 404 failure shows a no-permission toast, deletes the channel locally and finishes the page. Any
 * other failure starts JoinFailureRunnable in the background, which ends in joinChannel being
 * called again on the UI thread.
 */
package com.valravio.android.page;

import android.widget.Toast;

import com.eoffice.api.callback.BaseCallback;
import com.valravio.android.R;
import com.valravio.android.item.Channel;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class JoinChannelCallback extends BaseCallback {
    final TalkPage page;

    JoinChannelCallback(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void success(final Object joinChannelResult, final Response response) {
        final Channel.JoinChannelResult result = (Channel.JoinChannelResult)joinChannelResult;
        // The flag is cleared before the channel check, so it is reset even when the result is
        // then ignored.
        this.page.joinRequested = false;
        if (TalkPage.activeChannelId.equals(this.page.channelId)) {
            this.page.historyLoaded = true;
            this.page.permission = result.permission;
            this.page.loadInitialMessages();
        }
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        this.page.joinRequested = false;
        if (TalkPage.activeChannelId.equals(this.page.channelId)) {
            // The status check below reads responseStatus, which is inherited from BaseCallback,
            // after super.failure has handled the error.
            super.failure(retrofitError);
            if (this.responseStatus == 403 || this.responseStatus == 404) {
                Toast.makeText(this.page, R.string.you_have_no_permission_this_group, Toast.LENGTH_LONG).show();
                this.page.channelRepository.deleteChannel(this.page.channelId, true);
                this.page.finish();
            } else {
                // There is no attempt counter, so every non-403/404 failure schedules another
                // join.
                TalkPage.runInBackground(new JoinFailureRunnable(this));
            }
        }
    }
}
