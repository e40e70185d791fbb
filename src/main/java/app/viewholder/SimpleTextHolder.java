/*
 * Inflates a layout as a list item and caches its child views by ID, so repeated lookups skip
 * findViewById. setTitleText writes to the tv_menu text view through that cache.
 */
package app.viewholder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.recycler.ItemHolder;

import com.ralvolin.apps.R;

/**
 * 简单文本ViewHolder，按id缓存查找过的子View
 */
public class SimpleTextHolder extends ItemHolder {
    /**
     * Caches views by ID; an ID that finds no view is never stored.
     */
    public final SparseArray<View> views = new SparseArray<>();
    
    public SimpleTextHolder(int layoutResId, ViewGroup parent) {
        // Inflated against the parent for layout params but not attached to it.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }
    
    /**
     * 获取View
     */
    public final View findView(int viewId) {
        // A missing ID is searched again on every call and then throws IllegalStateException.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        if (view == null) {
            throw new IllegalStateException("No view found with id " + viewId);
        }
        return view;
    }
    
    public final void setTitleText(CharSequence text) {
        ((TextView) findView(R.id.tv_menu)).setText(text);
    }
}
