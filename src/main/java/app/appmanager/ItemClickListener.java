/*
 * Click handler for list dialogs that act on categories and apps. Type 0 treats the list as a
 * category action menu: rename opens a RenameDialog, delete removes the row and does the storage
 * work in the background, and the position action opens the move dialog. Any other type treats the
 * list as target categories and moves an app into the one clicked. Clicking the entry with an
 * empty pack instead opens a RenameDialog to create a new category. Background work runs on the IO
 * scheduler, with AppEventHandler handling results on the main thread.
 */
package app.appmanager;

import android.view.View;

import app.adapter.BaseListAdapter;
import app.adapter.OnItemClickListener;
import app.base.BaseDialog;
import app.main.AppActionListener;
import app.main.AppEventHandler;
import app.main.AppLoadTask;
import app.main.ItemLoader;
import app.main.ItemMoveTask;
import app.main.ItemSwapTask;
import app.model.ActionItem;
import app.model.AppEntry;

import com.ralvolin.apps.MainActivity;

import app.rx.DirectObservable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ItemClickListener implements OnItemClickListener {
    public final int type;
    public final BaseDialog owner;
    /**
     * Always cast to AppActionListener. Its activity, mode and payload supply the screen, the row
     * position and the category being acted on.
     */
    public final Object callback;
    public final BaseListAdapter adapter;

    public ItemClickListener(BaseDialog owner, Object callback, BaseListAdapter adapter, int type) {
        this.type = type;
        this.owner = owner;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(View view, int position) {
        switch (type) {
            case 0: {
                AppActionListener listener = (AppActionListener) callback;
                String title = ((ActionItem) adapter.getItem(position)).title;
                MainActivity activity = listener.activity;
                // Actions are matched on exact title text. A title with no match only dismisses
                // this dialog.
                boolean rename = title.equals("修改名称");
                AppEntry category = (AppEntry) listener.payload;
                int pos = listener.mode;
                if (rename) {
                    // The new AppActionListener, with kind 5, carries the same position and
                    // category into the rename step.
                    new RenameDialog(activity, activity).showEditor(title, category, new AppActionListener(activity, pos, category, 5));
                } else if (title.equals("删除分类")) {
                    // The row leaves the list at once. ItemLoader type 0 does the storage work for
                    // the category afterwards, and AppEventHandler type 1 handles its outcome.
                    activity.appAdapter.remove(pos);
                    ItemLoader task = new ItemLoader(0, category);
                    new DirectObservable(task).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AppEventHandler(activity, 1));
                } else if (title.equals("调整位置")) {
                    activity.showMoveDialog(pos);
                }
                // All three actions, and an unmatched title, end by closing this menu.
                owner.dismiss();
                return;
            }
            default: {
                // In this branch the menu closes first, before any new dialog opens or any task
                // starts.
                owner.dismiss();
                AppActionListener listener = (AppActionListener) callback;
                AppEntry entry = (AppEntry) adapter.getItem(position);
                // The kind selects the source list. Kind 1 removes the row from folderAdapter and
                // moves with ItemSwapTask. Other kinds remove it from appAdapter and use
                // ItemMoveTask.
                switch (listener.kind) {
                    case 1: {
                        MainActivity activity = listener.activity;
                        boolean empty = entry.pack.isEmpty();
                        int pos = listener.mode;
                        AppEntry category = (AppEntry) listener.payload;
                        // An entry with an empty pack stands for a new category. A blank AppEntry
                        // is edited, and AppLoadTask mode 0 receives it together with the source
                        // category and position.
                        if (empty) {
                            AppEntry newCategory = new AppEntry();
                            newCategory.name = "";
                            new RenameDialog(activity, activity).showEditor("添加分类", newCategory, new AppLoadTask(activity, newCategory, category, pos, 0));
                            break;
                        }
                        // When the single remaining folder item is about to be removed while the
                        // category list is visible, focus moves to the main app list and the
                        // category list and panel are hidden.
                        if (activity.folderAdapter.getItemCount() == 1 && activity.binding.categoryAppList.getVisibility() == View.VISIBLE) {
                            activity.binding.appList.requestFocus();
                            activity.binding.categoryAppList.setVisibility(View.GONE);
                            activity.binding.categoryPanel.setVisibility(View.GONE);
                        }
                        activity.folderAdapter.remove(pos);
                        ItemSwapTask task = new ItemSwapTask(activity, category, entry, 0);
                        new DirectObservable(task).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AppEventHandler(activity, 3));
                        break;
                    }
                    default: {
                        MainActivity activity = listener.activity;
                        boolean empty = entry.pack.isEmpty();
                        AppEntry category = (AppEntry) listener.payload;
                        int pos = listener.mode;
                        // Same new-category path as above, but AppLoadTask receives mode 1 for the
                        // main app list.
                        if (empty) {
                            AppEntry newCategory = new AppEntry();
                            newCategory.name = "";
                            new RenameDialog(activity, activity).showEditor("添加分类", newCategory, new AppLoadTask(activity, newCategory, category, pos, 1));
                            break;
                        }
                        activity.appAdapter.remove(pos);
                        ItemMoveTask task = new ItemMoveTask(category, entry, 0);
                        new DirectObservable(task)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AppEventHandler(activity, 2));
                        break;
                    }
                }
                return;
            }
        }
    }
}
