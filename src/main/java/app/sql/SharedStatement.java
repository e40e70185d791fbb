package app.sql;

import androidx.lifecycle.I_2;

import com.ralvolin.apps.db.MyDb;

import app.check.NullChecks;
import app.lang.Lazy;
import app.sqlite.framework.SqliteStatement;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands out one cached compiled statement to a single user at a time; concurrent callers get fresh
 * statements.
 */
public abstract class SharedStatement {

    public Object database;
    public Object inUse;
    public Object stmtCache;

    public SharedStatement() {
    }

    public abstract void reset();

    public abstract Object getValue(int columnIndex, int rowIndex);

    public abstract Map getColumnMap();

    public abstract int getColumnCount();

    public abstract int indexOf(Object key);

    public abstract int getRowKey(Object value);

    public abstract void setField(Object key, Object value);

    public abstract void deleteAt(int index);

    public abstract Object updateAt(int index, Object value);

    public abstract String getSql();

    /**
     * Returns the shared statement if it is free, otherwise a newly compiled one.
     */
    public SqliteStatement acquire() {
        ((MyDb) database).assertNotMainThread();
        // Whoever flips inUse from false to true owns the cached statement; everyone else compiles
        // their own.
        return ((AtomicBoolean) inUse).compareAndSet(false, true) ? (SqliteStatement) ((Lazy) stmtCache).getValue() : createStatement();
    }

    /**
     * 创建新SqliteStatement，以执行SQL语句
     */
    public SqliteStatement createStatement() {
        String sql = getSql();
        MyDb database = ((MyDb) this.database);
        database.assertNotMainThread();
        database.assertNotSuspendingTransaction();
        return database.openHelper().writableDatabase().compileStatement(sql);
    }

    /**
     * Only returning the cached statement frees it; extra statements are left to the caller.
     */
    public void release(SqliteStatement statement) {
        NullChecks.checkParameter(statement, "statement");
        if (statement == (SqliteStatement) ((Lazy) stmtCache).getValue()) {
            ((AtomicBoolean) inUse).set(false);
        }
    }

    /**
     * Copies one row's column values into the array, growing it to the column count when too
     * small; in a larger array the slot after the last value is set to null as an end marker.
     */
    public Object[] fillParams(int rowIndex, Object[] array) {
        int count = getColumnCount();
        if (array.length < count) {
            Object[] resized = (Object[]) Array.newInstance(array.getClass().getComponentType(), count);
            array = resized;
        }

        for (int index = 0; index < count; ++index) {
            Object[] target = array;
            Object value = getValue(index, rowIndex);
            target[index] = value;
        }

        if (array.length > count) {
            array[count] = null;
        }

        return array;
    }

    /**
     * The cached statement is compiled lazily on first acquire, not here.
     */
    public SharedStatement(MyDb database) {
        NullChecks.checkParameter(database, "database");
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        I_2 initialize = new I_2(1, this);
        this.stmtCache = new Lazy(initialize);
    }

    /**
     * Two sets are equal when they have the same size and one contains all of the other; null or
     * wrong-type elements that make containsAll throw yield false.
     */
    public static boolean setEquals(Set set1, Object object2) {
        if (set1 == object2) {
            return true;
        } else if (!(object2 instanceof Set)) {
            return false;
        } else {
            try {
                Set other = (Set) object2;
                return set1.size() == other.size() && set1.containsAll(other);
            } catch (NullPointerException e) {
            } catch (ClassCastException e) {
            }

            return false;
        }
    }

}
