package app.appmanager;

import app.base.Callback;
import app.ui.ItemAdapter;

/**
 * Adds each folder that arrives to the category list.
 */
public final class CategoryObserver extends Callback {
    public final ItemAdapter adapter;

    public CategoryObserver(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNext(Object category) {
        // Each value is appended and its insert is notified, so folders show in the order they
        // arrive.
        adapter.add(category);
    }
}
