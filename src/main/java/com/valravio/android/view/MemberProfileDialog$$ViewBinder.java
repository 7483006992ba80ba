/*
 * Binds the member profile dialog's views by id into its fields and attaches click listeners for
 * chat, phone call and free call. The free call button is looked up only to set its listener and
 * is kept in no field. Every lookup is required, so a layout missing any of these ids makes
 * binding fail.
 */
package com.valravio.android.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class MemberProfileDialog$$ViewBinder<T extends MemberProfileDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.member_thumbnail, "field 'thumbnailView'");
    target.thumbnailView = finder.castView(view, R.id.member_thumbnail, "field 'thumbnailView'");
    view = finder.findRequiredView(source, R.id.member_position, "field 'position'");
    target.position = finder.castView(view, R.id.member_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.member_button_wrapper, "field 'buttonWrapper'");
    // Stored as a plain View with no cast, because the dialog only changes its visibility.
    target.buttonWrapper = view;
    view = finder.findRequiredView(source, R.id.member_chat_btn, "field 'chatButton' and method 'onChatButtonClick'");
    target.chatButton = finder.castView(view, R.id.member_chat_btn, "field 'chatButton'");
    view.setOnClickListener(new MemberProfileChatClickListener(this, target));
    view = finder.findRequiredView(source, R.id.member_call_btn, "field 'callButton' and method 'onCallButtonClick'");
    target.callButton = finder.castView(view, R.id.member_call_btn, "field 'callButton'");
    view.setOnClickListener(new MemberProfileCallClickListener(this, target));
    view = finder.findRequiredView(source, R.id.member_free_call_btn, "method 'onFreecallClick'");
    view.setOnClickListener(new MemberProfileFreecallClickListener(this, target));
  }

  /**
   * Unbind nulls the fields but leaves the click listeners on the views.
   */
  @Override public void unbind(T target) {
    target.thumbnailView = null;
    target.position = null;
    target.buttonWrapper = null;
    target.chatButton = null;
    target.callButton = null;
  }
}
