/*
 * Saves an entry's note name, the user-set display name, by package on a background executor. Each
 * kind makes the same updateNote call, so kind only records which list asked.
 */
package app.main;

import app.model.AppEntry;

import com.ralvolin.apps.db.MyDb;

/**
 * 应用项保存任务
 */
public final class ItemSaveTask implements Runnable {
    
    public final AppEntry item;
    public final int kind;
    
    public ItemSaveTask(int kind, AppEntry item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            MyDb.instance.appDao().updateNote(item.pack, item.noteName);

        } else if (kind == 1) {
            MyDb.instance.appDao().updateNote(item.pack, item.noteName);
        } else {
            MyDb.instance.appDao().updateNote(item.pack, item.noteName);
        }
    }
}
