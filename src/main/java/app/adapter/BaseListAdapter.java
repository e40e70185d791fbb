package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; a click on an item's view goes to
 * onItemClickListener with the item's position.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<ItemHolder> {
    public List<Object> items;
    public OnItemClickListener onItemClickListener;

    public BaseListAdapter(List items) {
        // Copies the list, so changes the caller makes to its own list later never reach this
        // adapter and skip the notify calls.
        this.items = new ArrayList<>(items);
    }

    public abstract void updateHolder(ItemHolder holder, int position, Object item);

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The position is read at click time, because the position bound here goes stale when
        // items are inserted, removed or moved without a rebind.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            // The position is NO_POSITION while the item is being removed or its change is not
            // laid out yet; such clicks are dropped.
            if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, current);
            }
        });
        updateHolder(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        items.add(item);
        // The new item is last, so its position is size - 1 after the add.
        notifyItemInserted(items.size() - 1);
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setItem(int position, Object item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Shows a copy of the list, so later changes to the caller's list stay off the screen.
     */
    public void setItems(List list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // Removes first, then inserts at to in the shortened list. Example: moving 0 to 2 in [a,
        // b, c] gives [b, c, a], which matches notifyItemMoved(0, 2).
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }
}
