package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of every list in the app.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    /**
     * itemView is the view BaseListAdapter sets the click listener on.
     */
    public ItemHolder(View itemView) {
        super(itemView);
    }
}
