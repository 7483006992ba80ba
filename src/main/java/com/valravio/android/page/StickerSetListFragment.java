/*
 * List fragment that shows the available sticker sets and opens StickerSetDetailPage for the
 * tapped set. Each onResume subscribes to a new getStickerSets request bound to the fragment with
 * AppObservable.bindFragment and cached. StickerSetListLoadAction fills the list and
 * StickerSetListErrorAction handles failures. onPause unsubscribes, so every resume requests the
 * list again.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.valravio.android.item.StickerSet;
import com.valravio.android.network.ApiServiceFactory;

public final class StickerSetListFragment extends ListFragment
{
	rx.Subscription subscription;

	@Override
	public final void onResume() {
        super.onResume();
		// bindFragment delivers results on the main thread and only while the fragment is added,
		// which lets the actions touch the view and activity.
		this.subscription = rx.android.app.AppObservable.bindFragment(this, ApiServiceFactory.createApi(StickerSet.RestAPI.class).getStickerSets()).cache().subscribe(new StickerSetListLoadAction(this), new StickerSetListErrorAction(this));
	}

	@Override
	public final void onPause() {
        super.onPause();
        // The field is null only when onPause runs without an earlier onResume.
        if (this.subscription != null) {
        	this.subscription.unsubscribe();
        }
    }

	@Override
	public final void onListItemClick(final ListView listView, final View view, final int position, final long id) {
		// The item is the StickerSet that StickerSetListLoadAction put into the adapter's sets
		// list.
		final StickerSet stickerSet = (StickerSet)listView.getItemAtPosition(position);
		final Intent intent = new Intent(this.getActivity(), StickerSetDetailPage.class);
		intent.putExtra("stickerset_id", stickerSet.id);
		this.startActivity(intent);
	}
}
