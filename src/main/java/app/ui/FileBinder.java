/*
 * Binder for the image picker's file list: create inflates item_file whatever the index, and bind
 * casts the item to FileEntry and hands it, with the adapter, to FileListAdapter.bindItem.
 */
package app.ui;

import android.view.ViewGroup;

import app.adapter.BinderAdapter;
import app.model.FileEntry;
import app.recycler.ItemHolder;
import app.viewholder.SimpleTextHolder;

import com.ralvolin.apps.R;

/**
 * Makes a file cell of the image picker and binds a file entry into it.
 */
public final class FileBinder implements BinderAdapter.Binder {
    public final FileListAdapter adapter;
    public final int index;

    public FileBinder(FileListAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public ItemHolder create(ViewGroup parent) {
        return new SimpleTextHolder(R.layout.item_file, parent);
    }

    @Override
    public void bind(ItemHolder holder, Object item) {
        // An item that is not a FileEntry throws ClassCastException here.
        FileListAdapter.bindItem(adapter, (SimpleTextHolder) holder, (FileEntry) item);
    }
}
