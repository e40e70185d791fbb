/*
 * Adds view holder creation to BaseListAdapter: RecyclerView's onCreateViewHolder is handed to the
 * subclass's createViewHolder with the parent's context, so a subclass supplies only that and
 * updateHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.recycler.ItemHolder;

import java.util.List;

/**
 * An adapter whose subclass makes each holder itself.
 */
public abstract class SingleTypeAdapter extends BaseListAdapter {

    public SingleTypeAdapter(List items) {
        super(items);
    }

    public abstract ItemHolder createViewHolder(Context context, ViewGroup parent, int type);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent.getContext(), parent, viewType);
    }
}
