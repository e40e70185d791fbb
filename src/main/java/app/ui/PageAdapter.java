/*
 * A single-type adapter for the page dialog whose items are Strings: each holder inflates
 * item_page, and updateHolder writes the item text into it as the title. It starts with an empty
 * list, so labels arrive through add or setItems; curPage and remote are only stored.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import app.adapter.SingleTypeAdapter;
import app.recycler.ItemHolder;
import app.viewholder.SimpleTextHolder;

import com.ralvolin.apps.R;

import java.util.ArrayList;

/**
 * The positions of the page dialog, one label per cell.
 */
public final class PageAdapter extends SingleTypeAdapter {
    public final int curPage;
    public final boolean remote;

    public PageAdapter(int curPage, boolean remote) {
        super(new ArrayList<>());
        this.curPage = curPage;
        this.remote = remote;
    }

    /**
     * Items must be Strings, or this cast fails.
     */
    @Override
    public void updateHolder(ItemHolder holder, int position, Object item) {
        ((SimpleTextHolder) holder).setTitleText((String) item);
    }

    @Override
    public ItemHolder createViewHolder(Context context, ViewGroup parent, int type) {
        return new SimpleTextHolder(R.layout.item_page, parent);
    }
}
