/*
 * Runs a list-maintenance job on a background executor, chosen by kind. Kinds 0 to 2 all reload
 * the app list. Kind 3 saves the main grid's on-screen order, and any other kind loads top-level
 * entries and signals the activity's handler before reloading.
 */
package app.main;

import app.model.AppEntry;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.db.MyDb;

/**
 * 后台任务执行器
 */
public final class BackgroundTask implements Runnable {
    
    public final MainActivity activity;
    public final int kind;
    
    public BackgroundTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.reloadApps();
                break;
            case 1:
                activity.reloadApps();
                break;
            case 2:
                activity.reloadApps();
                break;
            case 3:
                // Each entry's sort ID becomes its adapter index; for example, the third row gets
                // 2. This runs after adapter.moveItem, so the saved order matches the screen.
                for (int i = 0; i < activity.appAdapter.getItemCount(); i++) {
                    AppEntry entry = (AppEntry) activity.appAdapter.getItem(i);
                    MyDb.instance.appDao().updateSortId(entry.pack, i);
                }
                break;
            default:
                // Entries with folder ID 0 are the ones outside any folder. pendingApps is
                // assigned before message 2 is sent.
                activity.pendingApps = MyDb.instance.appDao().findByDirId(0L);
                activity.handler.sendEmptyMessage(2);
                activity.reloadApps();
                break;
        }
    }
}
