/*
 * Grid of gallery images for the channel and uploader named in the fragment arguments, searchable
 * by caption. onCreateView binds the grid with ButterKnife, creates the GalleryAdapter and starts
 * the REST load straight away; GalleryLoadCallback then fills imageUrls and the adapter's lists
 * and attaches the adapter to the grid. GallerySearchListener and GalleryCloseListener pass the
 * search text into applyFilter, which rebuilds adapter.items from adapter.allItems. Tapping a cell
 * opens ImageViewerPage with the channel, the image id and the URL of every image.
 */
package com.valravio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.adapter.GalleryAdapter;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.item.GalleryItem;
import com.valravio.android.page.ImageViewerPage;

import java.util.ArrayList;

public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Filled by GalleryLoadCallback with one URL per loaded item, in load order, and never
     * narrowed by the search filter; null until the first load succeeds.
     */
    public String[] imageUrls;
    public String channelId;

    @Bind(R.id.gridPicture)
    GridView mGridView;

    protected GalleryAdapter adapter;

    private rx.Subscription subscription;

    private String uploadedBy;

    /**
     * Current trimmed filter, empty when unfiltered; GalleryCloseListener reads it to decide
     * whether to clear.
     */
    String query = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_channel_gallery, container, false);

        // Must run before mGridView is used below, because it assigns that field through the
        // generated view binder.
        ButterKnife.bind(this, view);

        adapter = new GalleryAdapter(getActivity());

        // The arguments are required; a fragment created without them throws here.
        channelId = getArguments().getString("channel_id");
        uploadedBy = getArguments().getString("uploaded_by");

        mGridView.setFastScrollEnabled(true);
        mGridView.setOnItemClickListener(this);

        GalleryItem.RestAPI api = ApiServiceFactory.createApi(GalleryItem.RestAPI.class);

        // A new load starts each time the view is created, and onDestroyView cancels the
        // subscription so results never reach a destroyed grid.
        subscription = rx.android.app.AppObservable.bindFragment(this, api.getGalleryItems(channelId, uploadedBy)).cache()
                .subscribe(new GalleryLoadCallback(this),
                        new GalleryErrorCallback(this));

        // Enables onCreateOptionsMenu, where the search view gets its listeners.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_image_list, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView view = (SearchView) MenuItemCompat.getActionView(item);

        view.setOnQueryTextListener(new GallerySearchListener(this));
        view.setOnCloseListener(new GalleryCloseListener(this));
    }

    /**
     * Example: with the captions "Beach day" and "Office", typing "b" does nothing, "be" keeps
     * only "Beach day", and clearing restores both. Only the caption is matched, and case is
     * ignored.
     */
    public final void applyFilter(String query) {
        query = query.trim();

        // Filter only for queries of at least two characters, or when the query was cleared
        if ((query.length() >= 2 || query.length() == 0)
                && !query.equals(this.query)) {

            this.query = query;

            GalleryAdapter adapter = this.adapter;
            String filter = this.query;
            if (filter != null && !filter.isEmpty()) {
                String lowerFilter = filter.toLowerCase();
                // items must be a list separate from allItems, or this clear would also
                // empty the source.
                adapter.items.clear();
                for (GalleryItem item : adapter.allItems) {
                    if (item.caption.toLowerCase().contains(lowerFilter)) {
                        adapter.items.add(item);
                    }
                }
            } else {
                // A copy, so later clears of items leave allItems intact.
                adapter.items = new ArrayList<>(adapter.allItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the grid's adapter, so position counts within the filtered list.
        GalleryItem item = (GalleryItem) parent.getAdapter().getItem(position);

        Intent intent = new Intent(getActivity(), ImageViewerPage.class);

        intent.putExtra("channel_id", this.channelId);
        intent.putExtra("img_id", item.id);
        // The URL array holds every loaded image in load order, including images the filter hides.
        intent.putExtra("img_urls", this.imageUrls);

        startActivity(intent);
    }
}
