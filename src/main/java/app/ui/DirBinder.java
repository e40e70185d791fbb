package app.ui;

import android.view.ViewGroup;

import app.adapter.BinderAdapter;
import app.model.AppEntry;
import app.recycler.ItemHolder;
import app.viewholder.SimpleTextHolder;

import com.ralvolin.apps.R;

/**
 * Makes the grid item of one icon style (index 0 is style 8, index 7 style 1) and binds an app or
 * folder entry into it.
 */
public final class DirBinder implements BinderAdapter.Binder {
    /**
     * Listed in reverse: index i uses item_style_(8 - i), so index 2 uses item_style_6. Valid
     * indexes run from 0 to 7.
     */
    private static final int[] LAYOUTS = {R.layout.item_style_8, R.layout.item_style_7, R.layout.item_style_6,
            R.layout.item_style_5, R.layout.item_style_4, R.layout.item_style_3, R.layout.item_style_2, R.layout.item_style_1};
    public final DirListAdapter adapter;
    public final int index;

    public DirBinder(DirListAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public ItemHolder create(ViewGroup parent) {
        return new SimpleTextHolder(LAYOUTS[index], parent);
    }

    @Override
    public void bind(ItemHolder holder, Object item) {
        // The casts need AppEntry items and holders made by create.
        DirListAdapter.bindItem(adapter, (SimpleTextHolder) holder, (AppEntry) item);
    }
}
