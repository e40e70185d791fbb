/*
 * Emits every stored directory entry whose pack, read as a long, differs from excludedId, then
 * completes. All of this runs synchronously inside execute, on whichever thread subscribes.
 */
package app.appmanager;

import app.model.AppEntry;
import app.rx.Emitter;
import app.task.EmitTask;

import com.ralvolin.apps.db.MyDb;

import java.util.ArrayList;
import java.util.Iterator;

public final class OtherCategoryEmitter implements EmitTask {
    public final long excludedId;

    public OtherCategoryEmitter(long excludedId) {
        this.excludedId = excludedId;
    }

    @Override
    public final void execute(Emitter emitter) {
        Iterator<AppEntry> it = ((ArrayList<AppEntry>) MyDb.instance.appDao().getAllDirs()).iterator();
        while(it.hasNext()) {
            AppEntry entry = it.next();
            // Long.valueOf throws NumberFormatException for a pack that is not a decimal number.
            // That ends emission before complete is called.
            if (excludedId != Long.valueOf(entry.pack).longValue()) {
                emitter.emit(entry);
            }
        }
        emitter.complete();
    }
}
