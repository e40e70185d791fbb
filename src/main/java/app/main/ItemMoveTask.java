/*
 * Moves an entry into a folder, or creates a folder around an entry, in the database. Kind 0
 * repoints first into folder second and stamps a fresh sort ID. It then gives new icon versions to
 * the folder first left and the folder it joined, and emits each. Any other kind inserts first as
 * a new folder, moves second into it and emits nothing. An icon version is the pack followed by
 * the current millis, so pack 12 at millis 5000 becomes "125000".
 */
package app.main;

import app.model.AppEntry;
import app.rx.Emitter;
import app.task.EmitTask;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.db.MyDb;

/**
 * 应用项移动任务
 */
public final class ItemMoveTask implements EmitTask {
    
    public final AppEntry first;
    public final AppEntry second;
    public final int kind;
    
    public ItemMoveTask(AppEntry first, AppEntry second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void execute(Emitter emitter) {
        if (kind == 0) {
            MyDb.instance.appDao().updateDirId(first.pack, Long.valueOf(second.pack));
            MyDb.instance.appDao().updateSortId(first.pack, System.currentTimeMillis());

            // first.dirID still holds the old folder, because only the database row was changed
            // above.
            if (first.dirID > 0) {
                AppEntry dirEntry = MyDb.instance.appDao().findByPack(first.dirID + "");
                if (dirEntry != null) {
                    dirEntry.icoVersion = dirEntry.pack + System.currentTimeMillis();
                    MyDb.instance.appDao().updateIcoVersion(dirEntry.pack, dirEntry.icoVersion);
                    MainActivity.invalidateIcon(dirEntry.pack);
                    emitter.emit(dirEntry);
                }
            }
            second.icoVersion = second.pack + System.currentTimeMillis();
            MyDb.instance.appDao().updateIcoVersion(second.pack, second.icoVersion);
            MainActivity.invalidateIcon(second.pack);
            emitter.emit(second);
            emitter.complete();
        } else {
            // first is the new folder entry and second the entry placed in it; second's row takes
            // first's pack as its folder ID.
            MyDb.instance.appDao().insertApp(first);
            MyDb.instance.appDao().updateDirId(second.pack, Long.valueOf(first.pack));
            MainActivity.invalidateIcon(first.pack);
            emitter.complete();
        }
    }
}
