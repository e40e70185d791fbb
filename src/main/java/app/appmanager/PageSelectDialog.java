/*
 * Dialog that lists pages as cells so a target page can be chosen. showPages shows it, picks the
 * grid orientation, fills a new PageAdapter with one label per page, and sends clicks to MixedTask
 * type 1 along with the given MoveRequest.
 */
package app.appmanager;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialog;
import app.main.MixedTask;
import app.main.MoveRequest;
import app.ui.PageAdapter;

import com.ralvolin.apps.R;

public final class PageSelectDialog extends BaseDialog {
    public final RecyclerView recyclerView;
    public PageAdapter adapter;

    public PageSelectDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_list);
        findViewById(R.id.positive).setOnClickListener(new DialogClickListener(1, this));
        findViewById(R.id.negative).setOnClickListener(new ActionClickListener(2));
        recyclerView = findViewById(R.id.apps);
    }

    public final void showPages(int defaultSpanCount, int totalPage, int curPage, boolean remote, MoveRequest listener) {
        show();
        // Fewer than 4 spans lays the grid out horizontally; 4 or more lays it out vertically. For
        // example, 3 gives a horizontal grid of 3 rows, and 5 gives 5 columns.
        if (defaultSpanCount < 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, defaultSpanCount, RecyclerView.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, defaultSpanCount, RecyclerView.VERTICAL, false));
        }
        adapter = new PageAdapter(curPage, remote);
        // Labels are one-based, except the current page, which gets a fixed label. totalPage 3
        // with curPage 1 gives "1", "当前", "3". A totalPage of zero or less leaves the list empty.
        for (int i = 0; i < totalPage; i++) {
            if (i == curPage) {
                adapter.add("当前");
            } else {
                adapter.add("" + (i + 1));
            }
        }
        // itemClicked
        recyclerView.setAdapter(adapter);
        // A new adapter is built on each call, so the click listener is attached to it here, after
        // setAdapter.
        adapter.onItemClickListener = new MixedTask(this, 1, listener);
    }
}
