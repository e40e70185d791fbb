package app.adapter;

import android.view.View;

/**
 * Told which list item was clicked.
 */
public interface OnItemClickListener {

    /**
     * From BaseListAdapter, this is the adapter position at the moment of the click, never
     * NO_POSITION.
     */
    void onItemClick(View view, int position);
}
