/*
 * Swipe-to-refresh list of the files for the channel and uploader named in the fragment arguments,
 * fetched through FileData.RestAPI and shown by FileAdapter. loadFiles runs once the activity is
 * created and again on each swipe; FileLoadCallback fills the adapter, and FileErrorCallback stops
 * the spinner. The search action view sends its text through FileSearchListener and
 * FileCloseListener into applyFilter, which rebuilds adapter.files from adapter.fileItems. The
 * query field is shared with those helpers and with FileLoadCallback, so a fresh load keeps the
 * active search.
 */
package com.valravio.android.fragment;

import com.valravio.android.network.ServerAddress;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.valravio.android.R;
import com.valravio.android.adapter.FileAdapter;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.item.FileData;
import com.valravio.library.fragment.SwipeRefreshListFragment;

import java.util.ArrayList;

public class FileListFragment extends SwipeRefreshListFragment {

    FileAdapter adapter;

    private String channelId;
    private String uploadedBy;

    private rx.Subscription subscription;

    /**
     * Last applied filter, already trimmed; empty means unfiltered. It is package-visible because
     * FileCloseListener and FileLoadCallback read and reset it.
     */
    String query = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new FileAdapter(getActivity());

        // getArguments() must not be null, so the fragment has to be created with a Bundle. A
        // missing key yields null, which is passed on to getFiles.
        channelId = getArguments().getString("channel_id");
        uploadedBy = getArguments().getString("uploaded_by");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_file_list, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView view = (SearchView) MenuItemCompat.getActionView(item);

        view.setOnQueryTextListener(new FileSearchListener(this));
        view.setOnCloseListener(new FileCloseListener(this));
    }

    /**
     * Example: typing "a" is ignored, "ab" filters the list, and clearing back to "" restores
     * every file. A query equal to the current one does nothing, so a submit that follows the
     * matching text change does not filter twice.
     */
    public final void applyFilter(String query) {
        query = query.trim();

        // Filter only for queries of at least two characters, or when the query was cleared
        if ((query.length() >= 2 || query.length() == 0)
                && !query.equals(this.query)) {

            this.query = query;

            FileAdapter adapter = this.adapter;
            String filter = this.query;
            if (filter != null && !filter.isEmpty()) {
                String lowerFilter = filter.toLowerCase();
                // files must be a separate list from fileItems, or this clear would wipe
                // the source.
                adapter.files.clear();
                // The match ignores case and checks both the title and the member name; with the
                // filter "ab", a title "LAB notes" matches.
                for (FileData data : adapter.fileItems) {
                    if (data.title.toLowerCase().contains(lowerFilter) | data.memberName.toLowerCase().contains(lowerFilter)) {
                        adapter.files.add(data);
                    }
                }
            } else {
                // A copy, so the next filtered clear leaves fileItems intact.
                adapter.files = new ArrayList<>(adapter.fileItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        view.setBackgroundResource(R.drawable.default_bg);
        setOnRefreshListener(new FileRefreshListener(this));
        // Without this, onCreateOptionsMenu is never called and the search view gets no listeners.
        setHasOptionsMenu(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        FileData file = (FileData) getListView().getItemAtPosition(position);

        // The link is the server address followed by the file id; ACTION_VIEW hands it to
        // whichever app handles that URI.
        Uri uri = Uri.parse(ServerAddress.of("https://static.teamhost.example/download/") + file.id);

        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initial fetch; every later fetch comes from FileRefreshListener when the user swipes.
        loadFiles();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null until a load has started; unsubscribing stops callbacks from reaching the list
        // after its view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    protected final void loadFiles() {
        // The spinner is turned on and the empty text is cleared before the request; the callbacks
        // turn the spinner off and set the empty text when nothing comes back.
        setRefreshing(true);
        setEmptyText(null);

        FileData.RestAPI api = ApiServiceFactory.
                createApi(FileData.RestAPI.class);

        // bindFragment ties delivery to this fragment's lifecycle; the subscription is kept so
        // that onDestroyView can cancel it.
        subscription = rx.android.app.AppObservable.bindFragment(this, api.getFiles(channelId, uploadedBy)).cache()
                .subscribe(new FileLoadCallback(this),
                        new FileErrorCallback(this));
    }
}
