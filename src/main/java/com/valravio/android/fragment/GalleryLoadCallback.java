/*
 * Success handler for GalleryFragment's load. It builds one image URL per item from the server
 * address and the item id, stores the items in the adapter along with a separate allItems copy for
 * filtering, and then attaches the adapter to the grid.
 */
package com.valravio.android.fragment;

import com.valravio.android.network.ServerAddress;
import com.valravio.android.adapter.GalleryAdapter;
import com.valravio.android.item.GalleryItem;

import java.util.ArrayList;
import java.util.List;

final class GalleryLoadCallback implements rx.functions.Action1 {
    final GalleryFragment owner;

    GalleryLoadCallback(GalleryFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(Object result) {

        List<GalleryItem> items = (List<GalleryItem>) result;

        // Sized to the item count, so an empty result gives an empty array, not null.
        owner.imageUrls = new String[items.size()];

        for (int i = 0; i < items.size(); ++i) {
            owner.imageUrls[i] = ServerAddress.of("https://static.teamhost.example/image/") + items.get(i).id;
        }

        GalleryAdapter adapter = owner.adapter;
        adapter.items = items;
        // A copy, so applyFilter clearing items never empties allItems.
        adapter.allItems = new ArrayList<>(items);
        adapter.notifyDataSetChanged();
        owner.mGridView.setAdapter(owner.adapter);
    }
}
