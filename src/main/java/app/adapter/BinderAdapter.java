package app.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.recycler.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose item type is getSpanCount(items); the binder registered for that type makes
 * and binds the holders.
 */
public abstract class BinderAdapter extends BaseListAdapter {
    public final SparseArray<Binder> binders = new SparseArray<>();

    /**
     * Makes the holder of one item type and binds items into it.
     */
    public interface Binder {

        ItemHolder create(ViewGroup parent);

        void bind(ItemHolder holder, Object item);
    }

    public BinderAdapter() {
        super(new ArrayList<>());
    }

    public abstract int getSpanCount(List list);

    /**
     * Every position gets the same type, worked out from the whole list. A binder must be
     * registered under each value getSpanCount can return; otherwise binders.get returns null and
     * onCreateViewHolder fails.
     */
    @Override
    public int getItemViewType(int position) {
        return getSpanCount(items);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).create(parent);
    }

    @Override
    public void updateHolder(ItemHolder holder, int position, Object item) {
        // Looks up the binder by the holder's own type, so the binder that binds an item is the
        // one that created its holder.
        binders.get(holder.getItemViewType()).bind(holder, item);
    }
}
