/*
 * ButterKnife view binder for TalkAddonFragment. bind looks up each view by id in the inflated
 * layout, stores three of them in fields on the fragment, and attaches one debounced relay
 * listener per clickable view. Each relay holds this binder and the fragment and forwards to the
 * fragment's handler, so routing by view id happens in TalkAddonFragment.onClick, not here. unbind
 * clears only the stored fields; the listeners stay attached to the views.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.ButterKnife;

import com.valravio.android.R;

public class TalkAddonFragment$$ViewBinder<T extends TalkAddonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The description string names the
    // field and method, so that failure points at the right binding.
    view = finder.findRequiredView(source, R.id.type_message_normal, "field 'radioTypeNormal' and method 'onMessageTypeClick'");
    target.radioTypeNormal = finder.castView(view, R.id.type_message_normal, "field 'radioTypeNormal'");
    view.setOnClickListener(new NormalTypeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.talk_addon_normal_wrapper, "field 'normalWrapper'");
    target.normalWrapper = view;
    view = finder.findRequiredView(source, R.id.talk_addon_secret_wrapper, "field 'secretWrapper' and method 'onLeaveSecretMessagesClick'");
    target.secretWrapper = view;
    view.setOnClickListener(new LeaveSecretClickListener(this, target));
    // The root layout, profile, member list, files, pictures and secret views all forward to the
    // same onClick, each through its own relay class.
    view = finder.findRequiredView(source, R.id.fragment_talkpage_addon, "method 'onClick'");
    view.setOnClickListener(new TalkAddonRootClickListener(this, target));
    view = finder.findRequiredView(source, R.id.talk_addon_profile, "method 'onClick'");
    view.setOnClickListener(new ProfileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.talk_addon_memberlist, "method 'onClick'");
    view.setOnClickListener(new MemberListClickListener(this, target));
    view = finder.findRequiredView(source, R.id.talk_addon_allfiles, "method 'onClick'");
    view.setOnClickListener(new AllFilesClickListener(this, target));
    view = finder.findRequiredView(source, R.id.talk_addon_allpic, "method 'onClick'");
    view.setOnClickListener(new AllPicClickListener(this, target));
    view = finder.findRequiredView(source, R.id.talk_addon_secret, "method 'onClick'");
    view.setOnClickListener(new SecretClickListener(this, target));
    // No field is stored for the important type button; radioTypeNormal is the only type button
    // the fragment keeps.
    view = finder.findRequiredView(source, R.id.type_message_important, "method 'onMessageTypeClick'");
    view.setOnClickListener(new ImportantTypeClickListener(this, target));
  }

  /**
   * The views from radioTypeNormal, normalWrapper and secretWrapper keep their click listeners
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.radioTypeNormal = null;
    target.normalWrapper = null;
    target.secretWrapper = null;
  }
}
