package app.appmanager;

import app.model.AppEntry;

import com.ralvolin.apps.db.MyDb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Emits every category except the one whose numeric id equals excludedId, then completes.
 */
public final class OtherCategoryEmitter implements M1.b {
    public final long excludedId;

    public OtherCategoryEmitter(long l) {
        this.excludedId = l;
    }

    @Override
    public final void a(T1.b emitter) {
        Iterator<AppEntry> it = ((ArrayList<AppEntry>) MyDb.instance.categoryDao().getAll()).iterator();
        while(it.hasNext()) {
            AppEntry entry = it.next();
            // Long.valueOf throws for an id that is not numeric, which would fail the whole
            // emission.
            if (excludedId != Long.valueOf(entry.id).longValue()) {
                emitter.d(entry);
            }
        }
        emitter.a();
    }
}
