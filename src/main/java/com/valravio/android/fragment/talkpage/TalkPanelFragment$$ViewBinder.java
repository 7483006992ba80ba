/*
 * ButterKnife binder for TalkPanelFragment. It finds the push-to-talk button and its background
 * frame by id, casts them to the field types and stores them; unbind sets both to null. It
 * attaches no listeners, because the fragment registers its own talk listener after binding.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.ButterKnife;

import com.valravio.android.R;

public class TalkPanelFragment$$ViewBinder<T extends TalkPanelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.talkpanel_ptt, "field 'pttButton'");
    target.pttButton = finder.castView(view, R.id.talkpanel_ptt, "field 'pttButton'");
    view = finder.findRequiredView(source, R.id.pagetalk_panel_talk, "field 'backgroundPtt'");
    target.backgroundPtt = finder.castView(view, R.id.pagetalk_panel_talk, "field 'backgroundPtt'");
  }

  @Override public void unbind(T target) {
    target.pttButton = null;
    target.backgroundPtt = null;
  }
}
