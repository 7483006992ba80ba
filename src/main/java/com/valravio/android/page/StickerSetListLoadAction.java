package com.valravio.android.page;

import com.valravio.android.adapter.StickerSetAdapter;
import com.valravio.android.item.StickerSet;

import java.util.List;

/**
 * Rx action that receives the sticker-set list. It builds a new StickerSetAdapter on the
 * fragment's activity, assigns the list to its sets field and notifies it, then installs it as the
 * list adapter, replacing any adapter from an earlier resume.
 */
final class StickerSetListLoadAction implements rx.functions.Action1 {
    final StickerSetListFragment fragment;

    StickerSetListLoadAction(final StickerSetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object o) {
        final List<StickerSet> sets = (List<StickerSet>)o;
        final StickerSetAdapter stickerSetAdapter = new StickerSetAdapter(this.fragment.getActivity());
        stickerSetAdapter.sets = sets;
        stickerSetAdapter.notifyDataSetChanged();
        this.fragment.setListAdapter(stickerSetAdapter);
    }
}
