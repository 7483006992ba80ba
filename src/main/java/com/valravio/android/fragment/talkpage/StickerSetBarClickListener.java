/*
 * Click handler for the sticker set tabs in StickerFragment.stickerSetBar. It marks the clicked
 * tab as selected, then opens StickerSetListPage for the ADD_MORE tab or switches the fragment to
 * the tab's sticker set.
 */
package com.valravio.android.fragment.talkpage;

import android.content.Intent;
import android.view.View;

import com.valravio.android.R;
import com.valravio.android.page.StickerSetListPage;

final class StickerSetBarClickListener implements View.OnClickListener {
  final StickerFragment fragment;

  StickerSetBarClickListener(StickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // Every child is reset first, so only the clicked view keeps the selected background.
    for (int i = 0; i < fragment.stickerSetBar.getChildCount(); i++) {
      fragment.stickerSetBar.getChildAt(i)
          .setBackgroundResource(R.drawable.sticker_set);
    }
    view.setBackgroundResource(R.drawable.sticker_set_selected);

    // Each tab's tag must hold its set name as a String, or ADD_MORE; a null tag would throw at
    // equals.
    String stickerSetName = (String) view.getTag();
    if (stickerSetName.equals(StickerFragment.ADD_MORE)) {
      Intent intent = new Intent(fragment.getActivity(), StickerSetListPage.class);
      fragment.startActivity(intent);
    } else {
      fragment.selectStickerSet(stickerSetName);
    }
  }
}
