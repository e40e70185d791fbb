/*
 * Shows one kind of simple list row per adapter, chosen by the viewType passed in: action rows
 * with a title and icon, file rows with a name and logo, or app rows with a name and an arrow or
 * file icon. createViewHolder and updateHolder switch on the same field, so the layout and the
 * binding always come from the same case.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.adapter.SingleTypeAdapter;
import app.recycler.ItemHolder;
import app.model.AppEntry;
import app.model.FileEntry;
import app.model.ActionItem;
import app.viewholder.SimpleTextHolder;

import com.ralvolin.apps.R;

import java.util.Collections;

public final class ItemAdapter extends SingleTypeAdapter {
    /**
     * Chosen once in the constructor; the type argument of createViewHolder is never consulted.
     */
    public final int viewType;

    public ItemAdapter(int viewType) {
        // Starts with an empty list, so no rows show until items are supplied.
        super(Collections.EMPTY_LIST);
        this.viewType = viewType;
    }

    @Override
    public void updateHolder(ItemHolder holder, int position, Object item) {
        // Case 0 expects ActionItem items, case 1 FileEntry items, and any other value AppEntry
        // items; a mismatched item throws ClassCastException.
        switch (viewType) {
            case 0: {
                SimpleTextHolder textHolder = (SimpleTextHolder) holder;
                ActionItem data = (ActionItem) item;
                textHolder.setTitleText(data.title);
                ((ImageView) textHolder.findView(R.id.image)).setImageResource(data.iconRes);
                break;
            }

            case 1: {
                SimpleTextHolder textHolder = (SimpleTextHolder) holder;
                textHolder.setTitleText(((FileEntry) item).name);
                ImageView logoView = (ImageView) textHolder.findView(R.id.logo);
                // The first row hides its logo and every later row shows it; with three files,
                // only position 0 lacks the logo.
                if (position == 0) {
                    logoView.setVisibility(View.GONE);
                } else {
                    logoView.setVisibility(View.VISIBLE);
                }
                break;
            }

            default:
                SimpleTextHolder textHolder = (SimpleTextHolder) holder;
                AppEntry data = (AppEntry) item;
                textHolder.setTitleText(data.name);
                // An entry with an empty pack gets the forward arrow and any other entry the file
                // drawable; pack must be non-null for isEmpty.
                if (data.pack.isEmpty()) {
                    ((ImageView) textHolder.findView(R.id.image)).setImageResource(R.drawable.ic_baseline_arrow_forward_ios_24);
                } else {
                    ((ImageView) textHolder.findView(R.id.image)).setImageResource(R.drawable.file);
                }
                break;
        }
    }

    @Override
    public ItemHolder createViewHolder(Context context, ViewGroup parent, int type) {
        // Case 0 and the default share the left_label layout, and case 1 uses password_item.
        switch (viewType) {
            case 0:
                return new SimpleTextHolder(R.layout.left_label, parent);
            case 1:
                return new SimpleTextHolder(R.layout.password_item, parent);
            default: {
                return new SimpleTextHolder(R.layout.left_label, parent);
            }
        }
    }
}
