package com.valravio.android.fragment;

import com.valravio.android.R;
import com.valravio.android.adapter.FileAdapter;
import com.valravio.android.item.FileData;
import com.valravio.library.util.StringResources;

import java.util.ArrayList;
import java.util.List;

final class FileLoadCallback implements rx.functions.Action1 {
    final FileListFragment owner;

    FileLoadCallback(FileListFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(Object result) {
        List<FileData> files = (List<FileData>) result;

        // Attached on the first successful load only; later loads just swap the data.
        if (owner.getListAdapter() == null) {
            owner.setListAdapter(owner.adapter);
        }

        FileAdapter adapter = owner.adapter;
        adapter.files = files;
        // A separate copy, so clearing files during a search never empties fileItems.
        adapter.fileItems = new ArrayList<>(files);
        // A query still typed in the search box applies to the new list too.
        String query = owner.query;
        owner.query = "";
        owner.applyFilter(query);
        adapter.notifyDataSetChanged();

        if (files.size() == 0) {
            owner.setEmptyText(StringResources.getString(R.string.empty_result));
        }

        owner.setRefreshing(false);
    }
}
