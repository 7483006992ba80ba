/*
 * Binds the three views of the message reader layout into MessageReaderPage's fields through
 * ButterKnife's Finder, which throws if an id is missing, and clears them again in unbind. No
 * click handlers are wired.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.ButterKnife;

import com.valravio.android.R;

public class MessageReaderPage$$ViewBinder<T extends MessageReaderPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This wrapper later receives the message's own view at child index 1.
    view = finder.findRequiredView(source, R.id.message_wrapper, "field 'viewWrapper'");
    target.viewWrapper = finder.castView(view, R.id.message_wrapper, "field 'viewWrapper'");
    view = finder.findRequiredView(source, R.id.message_readers, "field 'readersTextView'");
    target.readersTextView = finder.castView(view, R.id.message_readers, "field 'readersTextView'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'messageTimeView'");
    target.messageTimeView = finder.castView(view, R.id.message_time, "field 'messageTimeView'");
  }

  @Override public void unbind(T target) {
    target.viewWrapper = null;
    target.readersTextView = null;
    target.messageTimeView = null;
  }
}
