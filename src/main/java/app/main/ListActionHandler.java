/*
 * Launches apps and opens folders on item click, and saves the folder panel's order. Kind 0
 * handles clicks in the folder panel; any other kind handles clicks in the main grid. On the main
 * grid, a folder click loads its members through ItemLoader kind 1 on an IO thread and delivers
 * them to a CallbackAdapter on the main thread. If a launch throws, a toast is shown and the list
 * is reloaded through BackgroundTask. execute does not read kind; MixedTask creates this handler
 * with kind 2 to run it.
 */
package app.main;

import android.view.View;

import app.core.AppEnvironment;
import app.adapter.OnItemClickListener;
import app.message.MessageParams;
import app.tracking.Callback;
import app.model.AppEntry;
import app.model.AppPair;
import app.rx.DirectObservable;
import app.rx.Emitter;
import app.task.EmitTask;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.db.MyDb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 应用列表操作任务
 * 用于重载列表和项点击加载
 */
public final class ListActionHandler implements OnItemClickListener, EmitTask {
    
    public final MainActivity activity;
    public final int kind;
    
    public ListActionHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void execute(Emitter emitter) {
        // Each member's sort ID becomes its panel index, matching the order shown after a move.
        for (int i = 0; i < activity.folderAdapter.getItemCount(); i++) {
            AppEntry entry = (AppEntry) activity.folderAdapter.getItem(i);
            MyDb.instance.appDao().updateSortId(entry.pack, i);
        }

        // 强制刷新图标
        String firstPack = "" + ((AppEntry) activity.folderAdapter.getItem(0)).dirID;

        MyDb.instance.appDao().updateIcoVersion(firstPack, firstPack + System.currentTimeMillis());
        AppEntry appEntry = MyDb.instance.appDao().findByPack(firstPack);
        MainActivity.invalidateIcon(appEntry.pack);
        for (int i = 0; i < activity.appAdapter.getItemCount(); i++) {
            AppEntry item = (AppEntry) activity.appAdapter.getItem(i);
            if (item.pack.equals(appEntry.pack)) {
                // Emits the grid index with the re-read folder entry, so the subscriber can redraw
                // that one cell.
                emitter.emit(new AppPair(i, appEntry));
                break;
            }
        }
        emitter.complete();

    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (kind == 0) {
            try {
                AppEntry entry = (AppEntry) activity.folderAdapter.getItem(position);
                // Any exception from the lookup or the launch falls to the catch below.
                activity.startActivity(AppEnvironment.getInstance().packageManager.getLaunchIntentForPackage(entry.pack));
            } catch (Exception e) {
                MessageParams toast = new MessageParams();
                toast.text = "无法启动,刷新列表中";
                Callback.dispatch(toast);
                // Focus moves to the main list before the folder panel and its list are hidden for
                // the reload.
                activity.binding.appList.requestFocus();
                activity.binding.categoryPanel.setVisibility(View.GONE);
                activity.binding.categoryAppList.setVisibility(View.GONE);
                AppEnvironment.getInstance().executor.submit(new BackgroundTask(activity, 1));
            }
        } else {
            AppEntry entry = (AppEntry) activity.appAdapter.getItem(position);
            if (entry.isDir) {
                ItemLoader loader = new ItemLoader(1, entry);
                new DirectObservable(loader)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackAdapter(activity, entry, 0));
                
            } else {
                try {
                    activity.startActivity(AppEnvironment.getInstance().packageManager.getLaunchIntentForPackage(entry.pack));
                } catch (Exception e) {
                    MessageParams toast = new MessageParams();
                    toast.text = "无法启动,刷新列表中";
                    Callback.dispatch(toast);
                    AppEnvironment.getInstance().executor.submit(new BackgroundTask(activity, 2));
                }
            }
        }
    }
}
