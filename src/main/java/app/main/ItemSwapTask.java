/*
 * Moves an entry into a folder or builds a new folder, and emits AppEvents that the main grid can
 * apply by position. Kind 0 moves current into other and re-adds it to the grid when other is the
 * top level. It also renews the icons of the folder left and the folder joined, emitting code 0
 * with the grid index of each. Any other kind inserts current as a folder, puts other in it and
 * emits code 2 for the new folder. It then renews the icon of other's previous folder and emits
 * code 20 with current's grid index. The grid lookups scan appAdapter from a background task.
 */
package app.main;

import app.model.AppEntry;
import app.model.AppEvent;
import app.rx.Emitter;
import app.task.EmitTask;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.db.MyDb;

/**
 * 应用项归入文件夹任务
 */
public final class ItemSwapTask implements EmitTask {
    
    public final MainActivity activity;
    public final AppEntry current;
    public final AppEntry other;
    public final int kind;
    
    public ItemSwapTask(MainActivity activity, AppEntry current, AppEntry other, int kind) {
        this.activity = activity;
        this.current = current;
        this.other = other;
        this.kind = kind;
    }

    @Override
    public final void execute(Emitter emitter) {
        if (kind == 0) {
            MyDb.instance.appDao().updateDirId(current.pack, Long.valueOf(other.pack));
            MyDb.instance.appDao().updateSortId(current.pack, System.currentTimeMillis());
            // Folder ID 0 marks top-level entries, so the fresh row is emitted as code 2 to be
            // added back to the grid.
            if (other.pack.equals("0")) {
                emitter.emit(new AppEvent(2, MyDb.instance.appDao().findByPack(current.pack)));
            }

            if (current.dirID > 0) {
                AppEntry appEntry = MyDb.instance.appDao().findByPack(current.dirID + "");
                if (appEntry != null) {
                    appEntry.icoVersion = appEntry.pack + System.currentTimeMillis();
                    MyDb.instance.appDao().updateIcoVersion(appEntry.pack, appEntry.icoVersion);
                    MainActivity.invalidateIcon(appEntry.pack);
                    for (int i = 0; i < activity.appAdapter.getItemCount(); i++) {
                        AppEntry entry = (AppEntry) activity.appAdapter.getItem(i);
                        // Only folder rows match, so an app whose pack equals the folder ID is not
                        // mistaken for it.
                        if (entry.isDir && entry.pack.equals(appEntry.pack)) {
                            emitter.emit(new AppEvent(0, i, appEntry));
                            break;
                        }
                    }
                }
            }

            other.icoVersion = other.pack + System.currentTimeMillis();
            MyDb.instance.appDao().updateIcoVersion(other.pack, other.icoVersion);
            MainActivity.invalidateIcon(other.pack);
            for (int i = 0; i < activity.appAdapter.getItemCount(); i++) {
                AppEntry entry = (AppEntry) activity.appAdapter.getItem(i);
                if (entry.isDir && entry.pack.equals(other.pack)) {
                    emitter.emit(new AppEvent(0, i, other));
                    break;
                }
            }
            emitter.complete();
        } else {
            MyDb.instance.appDao().insertApp(current);
            MyDb.instance.appDao().updateDirId(other.pack, Long.valueOf(current.pack));
            MainActivity.invalidateIcon(current.pack);
            emitter.emit(new AppEvent(2, current));

            // other.dirID is read from the passed object, so it names the folder other was in
            // before this move. That folder lost a member and gets a new icon version.
            MyDb.instance.appDao().updateIcoVersion(other.dirID + "", other.dirID + "" + System.currentTimeMillis());
            MainActivity.invalidateIcon(other.dirID + "");
            for (int i = 0; i < activity.appAdapter.getItemCount(); i++) {
                AppEntry entry = (AppEntry) activity.appAdapter.getItem(i);
                if (entry.isDir && entry.pack.equals(current.pack)) {
                    // Searches the grid for the new folder right after its code-2 event; nothing
                    // is emitted if the grid does not contain it yet.
                    emitter.emit(new AppEvent(20, i, current));
                    break;
                }
            }
            emitter.complete();
        }
    }
}
