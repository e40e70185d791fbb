/*
 * Shares one compiled SQLite statement among callers of the database, falling back to fresh
 * statements while it is busy. Subclasses supply the SQL through getSql. acquire hands out the
 * lazily compiled cached statement when it can claim the inUse flag, and release clears the flag
 * only when given that cached statement back. Every acquire must be paired with a release of the
 * same statement; otherwise the cached one stays claimed and each later acquire compiles a new
 * statement.
 */
package app.sql;

import com.ralvolin.apps.db.MyDb;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatement {

    /**
     * Typed as Object but holding a MyDb, an AtomicBoolean and a Kotlin Lazy of the statement.
     * Only the MyDb constructor fills them; the no-argument constructor leaves them null.
     */
    public Object database;
    public Object inUse;
    public Object stmtCache;

    public SharedStatement() {
    }

    public abstract String getSql();

    /**
     * Returns the shared statement if it is free, otherwise a newly compiled one.
     */
    public SupportSQLiteStatement acquire() {
        ((MyDb) database).assertNotMainThread();
        // compareAndSet lets exactly one caller win the cached statement. The first successful
        // claim compiles it through createStatement via the Lazy.
        return ((AtomicBoolean) inUse).compareAndSet(false, true) ? (SupportSQLiteStatement) ((Lazy) stmtCache).getValue() : createStatement();
    }

    /**
     * 创建新SupportSQLiteStatement，以执行SQL语句
     */
    public SupportSQLiteStatement createStatement() {
        String sql = getSql();
        MyDb database = ((MyDb) this.database);
        database.assertNotMainThread();
        database.assertNotSuspendingTransaction();
        return database.getOpenHelper().getWritableDatabase().compileStatement(sql);
    }

    public void release(SupportSQLiteStatement statement) {
        Objects.requireNonNull(statement, "statement");
        // The comparison is by identity. A statement from createStatement is never the cached one,
        // so releasing it leaves the flag unchanged.
        if (statement == ((Lazy) stmtCache).getValue()) {
            ((AtomicBoolean) inUse).set(false);
        }
    }

    public SharedStatement(MyDb database) {
        Objects.requireNonNull(database, "database");
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        Function0 initialize = this::createStatement;
        this.stmtCache = LazyKt.lazy(initialize);
    }

    /**
     * Equal size plus containsAll means equal sets, e.g. {1,2} and {2,1}. A set that throws on
     * null or on a foreign element type counts as not equal.
     */
    public static boolean setEquals(Set set, Object object) {
        if (set == object) {
            return true;
        } else if (!(object instanceof Set)) {
            return false;
        } else {
            try {
                Set other = (Set) object;
                return set.size() == other.size() && set.containsAll(other);
            } catch (NullPointerException e) {
            } catch (ClassCastException e) {
            }

            return false;
        }
    }

}
