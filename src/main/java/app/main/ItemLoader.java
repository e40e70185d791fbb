/*
 * Reads or dissolves a folder whose ID is the numeric text of the given entry's package. Kind 0
 * moves every member back to top level, emitting each one, and then deletes the folder row. Any
 * other kind emits the member list as a single ArrayList. Both paths query the database, so they
 * must run off the main thread, as the Schedulers.io() subscription in ListActionHandler does.
 */
package app.main;

import app.dao.AppDao;
import app.dao.AppStatement;
import app.model.AppEntry;
import app.sql.SharedStatement;
import app.rx.Emitter;
import app.task.EmitTask;

import com.ralvolin.apps.db.MyDb;
import com.ralvolin.apps.db.MyDb_Impl;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * 应用项加载器
 */
public final class ItemLoader implements EmitTask {
    
    public final int kind;
    /**
     * Folder entry whose pack must parse as a long; other text throws NumberFormatException in
     * Long.valueOf.
     */
    public final AppEntry item;
    
    public ItemLoader(int kind, AppEntry item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void execute(Emitter emitter) {
        if (kind == 0) {
            ArrayList<AppEntry> entries = MyDb.instance.appDao().findByDirId(Long.valueOf(item.pack));
            for (int i = 0; i < entries.size(); i++) {
                AppEntry entry = entries.get(i);
                // The clock is read on each pass and the index is added, so members keep their
                // relative order. For example, three members at time T get sort IDs T, T+1 and
                // T+2.
                entry.sortID = System.currentTimeMillis() + i;
                entry.dirID = 0L;
                AppDao dao = MyDb.instance.appDao();
                String pack = entry.pack;
                long sortId = entry.sortID;
                MyDb db = (MyDb_Impl) dao.database;
                // Throws if called on the main thread.
                db.assertNotMainThread();
                // 用预编译语句在事务中写入新的排序值
                SharedStatement shared = (AppStatement) dao.resetDirStatement;
                // The statement is released in the outer finally even if the update throws. The
                // transaction commits only when setTransactionSuccessful is reached.
                SupportSQLiteStatement statement = shared.acquire();
                // Parameter 1 is the new sort ID and parameter 2 the package; a null package is
                // bound as SQL NULL.
                statement.bindLong(1, sortId);
                if (pack == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pack);
                }
                try {
                    db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(statement);
                }
                emitter.emit(entry);
            }
            // Deleted only after every member is rewritten, so an exception part-way leaves the
            // folder row in place.
            MyDb.instance.appDao().deleteByPack(item.pack);
            emitter.complete();
        } else {
            emitter.emit(MyDb.instance.appDao().findByDirId(Long.valueOf(item.pack)));
            emitter.complete();
        }
    }
}
