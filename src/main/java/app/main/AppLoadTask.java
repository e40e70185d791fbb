/*
 * Turns an entry into a named folder and hands the follow-up work to a background task whose
 * result is applied on the main thread. Both modes need a non-empty noteName, which they copy into
 * name. They also give the entry a pack made from the current time, mark it as a directory and
 * copy the category's sortID. Mode 0 also removes the row at position from the folder list and
 * runs ItemSwapTask, feeding AppEventHandler kind 4. Any other mode runs ItemMoveTask and writes
 * the entry back to the grid through AppUpdateCallback.
 */
package app.main;

import android.view.View;

import app.appmanager.Job;
import app.model.AppEntry;
import app.rx.DirectObservable;
import com.ralvolin.apps.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppLoadTask implements Job {
    public final int mode;
    public final MainActivity activity;
    public final AppEntry app;
    public final AppEntry category;
    public final int position;

    public AppLoadTask(MainActivity activity, AppEntry app, AppEntry category, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.app = app;
        this.category = category;
        this.position = position;
    }
    
    @Override
    public final void run() {
        switch (mode) {
            default: {
                // An empty noteName ends the job with neither the entry nor any list changed.
                if (app.noteName.isEmpty()) {
                    return;
                }
                app.name = app.noteName;
                // The millisecond clock as a decimal string becomes the new pack, the value
                // AppEventHandler kind 2 later matches directory rows against.
                app.pack = "" + System.currentTimeMillis();
                app.isDir = true;
                app.sortID = category.sortID;
                ItemMoveTask task = new ItemMoveTask(app, category, 1);
                new DirectObservable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppUpdateCallback(activity, position, app));
            }
            break;
            case 0: {
                if (app.noteName.isEmpty()) {
                    return;
                }
                app.name = app.noteName;
                app.pack = "" + System.currentTimeMillis();
                app.isDir = true;
                app.sortID = category.sortID;
                // Same guard as event type 11: hide the panel and move focus before the last
                // folder row is removed.
                if (activity.folderAdapter.getItemCount() == 1) {
                    if (activity.binding.categoryAppList.getVisibility() == View.VISIBLE) {
                        activity.binding.appList.requestFocus();
                        activity.binding.categoryAppList.setVisibility(View.GONE);
                        activity.binding.categoryPanel.setVisibility(View.GONE);
                    }
                }
                activity.folderAdapter.remove(position);
                ItemSwapTask task = new ItemSwapTask(activity, app, category, 1);
                new DirectObservable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppEventHandler(activity, 4));
            }
            break;
        }
    }
}
