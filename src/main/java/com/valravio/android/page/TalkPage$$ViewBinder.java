/*
 * ButterKnife binder for TalkPage: bind finds each view by id in the given source, casts the ones
 * whose field is not a plain View, and stores them on the target. It also sets
 * MarkAsReadLongClickListener on the mark button, matching the @OnLongClick method.
 * findRequiredView fails when a view is absent, and the quoted name identifies the field or method
 * in that failure. unbind clears the five view fields but leaves the listener in place.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.view.MessageListView;

public class TalkPage$$ViewBinder<T extends TalkPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.talkpage_message_list, "field 'messageListView'");
    target.messageListView = finder.castView(view, R.id.talkpage_message_list, "field 'messageListView'");
    view = finder.findRequiredView(source, R.id.talkpage_disconnect_fragment, "field 'talkpageDisconnect'");
    target.talkpageDisconnect = view;
    view = finder.findRequiredView(source, R.id.talkpage_important_message_wrapper, "field 'importantMessageWrapper'");
    target.importantMessageWrapper = view;
    view = finder.findRequiredView(source, R.id.talkpage_important_message_list, "field 'importantMessageListView'");
    target.importantMessageListView = finder.castView(view, R.id.talkpage_important_message_list, "field 'importantMessageListView'");
    view = finder.findRequiredView(source, R.id.page_talk_background, "field 'backgroundTalkPage'");
    target.backgroundTalkPage = finder.castView(view, R.id.page_talk_background, "field 'backgroundTalkPage'");
    view = finder.findRequiredView(source, R.id.talkpage_important_message_mark_button, "method 'onMarkAsReadClick'");
    view.setOnLongClickListener(new MarkAsReadLongClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.messageListView = null;
    target.talkpageDisconnect = null;
    target.importantMessageWrapper = null;
    target.importantMessageListView = null;
    target.backgroundTalkPage = null;
  }
}
