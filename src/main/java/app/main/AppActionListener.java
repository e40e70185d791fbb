/*
 * Handles long-press menu choices on app entries, the callback that follows a rename or category
 * dialog, and changes to installed packages. The fields mean different things on each path. For
 * the menu and callback paths, payload is an AppEntry and mode is its adapter position. For
 * execute, payload is a package name and mode is an action code. onMenuChoice opens a dialog and
 * hands it a new listener whose kind names the adapter to redraw. That listener's run() then
 * redraws the row and saves the note name on the executor. execute reports results to its
 * subscriber as AppEvent codes 0 (row changed, with index) and 2 (new entry).
 */
package app.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.appmanager.CategoryDialog;
import app.appmanager.Job;
import app.appmanager.PageSelectDialog;
import app.appmanager.RenameDialog;
import app.core.AppEnvironment;
import app.model.AppEntry;
import app.model.AppEvent;
import app.rx.Emitter;
import app.task.EmitTask;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.db.MyDb;

import java.io.Serializable;

/**
 * 应用操作监听器
 * 处理应用的菜单操作
 */
public final class AppActionListener implements Job, EmitTask {
    
    /**
     * Activity whose adapters, dialogs and package helpers every path drives.
     */
    public final MainActivity activity;
    /**
     * Holds an AppEntry in menu and callback use, or a package name String in execute; each path
     * casts it to the type it expects.
     */
    public final Serializable payload;
    /**
     * Holds an adapter position, or in execute an action code where 1001 removes and 1002 also
     * removes packages that are disabled or lack a launch intent.
     */
    public final int mode;
    /**
     * In onMenuChoice, 2 selects the folder panel's adapter and any other value the main grid; in
     * run, 0 selects the folder panel and any other value the main grid.
     */
    public final int kind;
    
    public AppActionListener(MainActivity activity, AppEntry item, int position, int kind) {
        this.activity = activity;
        this.payload = item;
        this.mode = position;
        this.kind = kind;
    }

    public AppActionListener(MainActivity activity, int action, Serializable tag, int kind) {
        this.activity = activity;
        this.mode = action;
        this.payload = tag;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Redraws the row first and saves afterwards on the executor, so the database write never
        // runs on the calling thread. The save kind passed (0, 1 or 2) only tags the caller.
        if (kind == 0) {
            activity.folderAdapter.notifyItemChanged(mode);
            AppEnvironment.getInstance().executor.submit(new ItemSaveTask(0, (AppEntry) payload));
        } else if (kind == 3) {
            activity.appAdapter.notifyItemChanged(mode);
            AppEnvironment.getInstance().executor.submit(new ItemSaveTask(1, (AppEntry) payload));
        } else {
            activity.appAdapter.notifyItemChanged(mode);
            AppEnvironment.getInstance().executor.submit(new ItemSaveTask(2, (AppEntry) payload));
        }
    }

    /**
     * Titles are compared against fixed menu labels, and a title that matches none does nothing.
     * Rename callbacks carry kind 0 or 3 and category callbacks carry 1 or 4, so each follow-up
     * knows which list it came from.
     */
    public void onMenuChoice(String menuTitle) {
        if (kind == 2) {
            AppEntry item = (AppEntry) payload;
            if (menuTitle.equals("改名")) {
                RenameDialog rename = new RenameDialog(activity, activity);
                rename.showEditor(menuTitle, item, new AppActionListener(activity, mode, item, 0));
            } else if (menuTitle.equals("换标")) {
                // Replaces the adapter item at mode with the row read back from the database by
                // package, which shows whatever icon data is stored for it.
                activity.folderAdapter.setItem(mode, MyDb.instance.appDao().findByPack(item.pack));
            } else if (menuTitle.equals("移位")) {
                // The dialog gets the column count, the item count, the current position and
                // whether layoutMode is 5. The MoveRequest has kind 0, so MixedTask.onItemClick
                // moves the item within the folder adapter.
                new PageSelectDialog(activity, activity).showPages(activity.pageColumns, activity.folderAdapter.getItemCount(), mode, activity.layoutMode == 5, new MoveRequest(activity, mode, 0));
            } else if (menuTitle.equals("归类")) {
                CategoryDialog dialog = new CategoryDialog(activity, activity, 2);
                dialog.showCategories(item.dirID, new AppActionListener(activity, mode, item, 1));
            }
        } else {
            AppEntry item = (AppEntry) payload;
            if (menuTitle.equals("改名")) {
                RenameDialog rename = new RenameDialog(activity, activity);
                rename.showEditor(menuTitle, item, new AppActionListener(activity, mode, item, 3));
            } else if (menuTitle.equals("换标")) {
                activity.appAdapter.setItem(mode, MyDb.instance.appDao().findByPack(item.pack));
            } else if (menuTitle.equals("移位")) {
                activity.showMoveDialog(mode);
            } else if (menuTitle.equals("归类")) {
                CategoryDialog dialog = new CategoryDialog(activity, activity, 2);
                dialog.showCategories(item.dirID, new AppActionListener(activity, mode, item, 4));
            }
        }
    }

    @Override
    public void execute(Emitter emitter) {
        // The cast requires this listener to have been built with a String tag; an AppEntry
        // payload would throw ClassCastException here.
        String pack = (String) payload;
        // Action 1001 removes without consulting the package manager and then reaches the final
        // complete().
        if (mode == 1001) {
            activity.removePackage(pack, emitter);
        } else {
            // Packages with no launch intent, and this app itself, are skipped; under mode 1002 a
            // package that lost its launch intent (a disabled app has none) is removed first.
            if (AppEnvironment.getInstance().packageManager.getLaunchIntentForPackage(pack) == null) {
                if (mode == 1002) activity.removePackage(pack, emitter);
                emitter.complete();
                return;
            }
            if (pack.equals(AppEnvironment.getInstance().packageName)) {
                emitter.complete();
                return;
            }

            ApplicationInfo appInfo;
            try {
                PackageManager pm = AppEnvironment.getInstance().app.getPackageManager();
                // A lookup that throws, for example for a package no longer present, ends the task
                // without any event.
                appInfo = pm.getApplicationInfo(pack, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                emitter.complete();
                return;
            }

            if (mode == 1002 && !appInfo.enabled) {
                activity.removePackage(pack, emitter);
                emitter.complete();
                return;
            }

            // A known package has its status updated and its row position emitted; an unknown
            // package is inserted and its new entry emitted to be added to the grid.
            if (MyDb.instance.appDao().findByPack(pack) != null) {
                // Stores the disabled flag, the APK source path and whether FLAG_SYSTEM is set.
                MyDb.instance.appDao().updateStatus(pack, !appInfo.enabled, appInfo.sourceDir, (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                // 更新UI显示
                for (int i = 0; i < activity.appAdapter.getItemCount(); i++) {
                    if (((AppEntry) activity.appAdapter.getItem(i)).pack.equals(pack)) {
                        emitter.emit(new AppEvent(0, i));
                        break;
                    }
                }
            } else {
                MyDb.instance.appDao().insertApp(activity.createEntry(appInfo));
                // createEntry is called twice, so the inserted entry and the emitted one are
                // separate objects built from the same info.
                emitter.emit(new AppEvent(2, activity.createEntry(appInfo)));
            }
        }
        emitter.complete();
    }
}
