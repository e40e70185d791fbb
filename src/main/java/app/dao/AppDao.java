/*
 * Wraps the app table of a Room database in plain Java methods: each write runs one prepared
 * statement and each read maps its own cursor into AppEntry objects. The first constructor builds
 * an AppStatement per write and keeps it in a field. Each write method acquires its statement,
 * binds arguments, runs it in its own transaction and releases it. Each read acquires a
 * RoomSQLiteQuery, copies every column into an AppEntry and closes the cursor. The tag statements
 * work as a pass: clearTags zeroes tags, updateStatus sets tagBool to 1 for each package it
 * updates, and deleteUntagged then removes non-folder rows still at 0.
 */
package app.dao;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.corner.CornerShape;
import app.model.AppEntry;
import app.shape.AppDeleteTask;
import app.shape.AppInfoDialog;
import app.shape.AppMoveTask;
import app.shape.DefaultConfig;
import app.shape.FixedCornerSize;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvolin.apps.db.MyDb;
import com.ralvolin.apps.db.MyDb_Impl;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

// The same twelve fields serve three unrelated uses, one per group of constructors:
// the app table statements, a screen's views, and a shape's corners and edges.
public final class AppDao {
    /**
     * Holds the MyDb_Impl in the database use, and every query and write casts it back before use;
     * the screen constructor puts the main recycler here, and the shape constructors the first
     * corner.
     */
    public Object database;
    /**
     * Statement id 4, an INSERT OR REPLACE of all eleven columns used by insertApp; the left
     * recycler in the screen use, the second corner in the shape use.
     */
    public Object insertStatement;
    /**
     * Statement id 6, a delete by package; the title text in the screen use, the third corner in
     * the shape use.
     */
    public Object deleteByPackStatement;
    /**
     * Statement id 7, which sets isDisable, apkPath, isSystem and tagBool by package; the back
     * image in the screen use, the fourth corner in the shape use.
     */
    public Object updateStatusStatement;
    /**
     * Statement id 8, which zeroes tagBool on rows with isDir=0; iconFileVerify in the screen use,
     * the first corner size in the shape use.
     */
    public Object clearTagStatement;
    /**
     * Statement id 9, which deletes rows with isDir=0 and tagBool=0; iconFileRemove in the screen
     * use, the second corner size in the shape use.
     */
    public Object deleteUntaggedStatement;
    /**
     * Statement id 11, which sets noteName by package; settingsIcon in the screen use, the third
     * corner size in the shape use.
     */
    public Object updateNoteStatement;
    /**
     * Statement id 12, which AppStatement's default case turns into the sortID update; iconD3d in
     * the screen use, the fourth corner size in the shape use.
     */
    public Object updateSortIdStatement;
    /**
     * Statement id 0, which sets dirID to 0 and a new sortID for one package; iconFileLeft in the
     * screen use, the first edge in the shape use.
     */
    public Object resetDirStatement;
    /**
     * Statement id 1, the dirID update by package; fileOtherMenu in the screen use, the second
     * edge in the shape use.
     */
    public Object updateDirIdStatement;
    /**
     * Statement id 2, the apkPath update by package; fileInstallMenu in the screen use, the third
     * edge in the shape use.
     */
    public Object updateApkPathStatement;
    /**
     * Statement id 3, the icoVersion update by package; fileOperationTitle in the screen use, the
     * fourth edge in the shape use.
     */
    public Object updateIcoVersionStatement;

    /**
     * Only this constructor makes the query and write methods usable, because they cast database
     * and their statement field back to MyDb_Impl and AppStatement. On an instance built by
     * another constructor, those casts throw ClassCastException.
     */
    public AppDao(MyDb_Impl database) {
        this.database = database;
        this.insertStatement = new AppStatement(database, 4);
        new AppStatement(database, 5);
        this.deleteByPackStatement = new AppStatement(database, 6);
        this.updateStatusStatement = new AppStatement(database, 7);
        this.clearTagStatement = new AppStatement(database, 8);
        this.deleteUntaggedStatement = new AppStatement(database, 9);
        new AppStatement(database, 10);
        this.updateNoteStatement = new AppStatement(database, 11);
        this.updateSortIdStatement = new AppStatement(database, 12);
        this.resetDirStatement = new AppStatement(database, 0);
        this.updateDirIdStatement = new AppStatement(database, 1);
        this.updateApkPathStatement = new AppStatement(database, 2);
        this.updateIcoVersionStatement = new AppStatement(database, 3);
    }

    public static void checkCornerType(CornerShape shape) {
        if (shape instanceof AppInfoDialog) {
            ((AppInfoDialog) shape).getClass();
            return;
        }
        if (shape instanceof AppDeleteTask) {
            ((AppDeleteTask) shape).getClass();
        }
    }

    /**
     * Removes every row whose pack equals the argument, in its own transaction. A null pack binds
     * NULL, and because pack=NULL matches no row in SQL, nothing is then deleted.
     */
    public final void deleteByPack(String pack) {
        MyDb database = (MyDb_Impl) this.database;
        // Room rejects this call on the main thread unless the database allows main-thread
        // queries, so callers run it on a background thread.
        database.assertNotMainThread();
        SupportSQLiteStatement statement = ((AppStatement) deleteByPackStatement).acquire();
        if (pack == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pack);
        }
        // The outer finally releases the statement even when the delete throws. The inner finally
        // ends the transaction, which commits only if setTransactionSuccessful was reached, so a
        // failed delete is rolled back.
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) deleteByPackStatement).release(statement);
        }
    }

    /**
     * Returns every folder row (isDir=1) with the highest sortID first; for example, sortIDs 2, 9,
     * 5 come back as 9, 5, 2. An empty table yields an empty list, not null.
     */
    public final ArrayList getAllDirs() {
        RoomSQLiteQuery request = RoomSQLiteQuery.acquire("select * from app where isDir=1 order by sortID desc", 0);
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        // The null second argument passes no cancellation signal, so the query cannot be cancelled
        // once started.
        Cursor cursor = database.query(request, null);
        try {
            // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws
            // if the result lacks any of these eleven columns.
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int noteNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noteName");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pack");
            int icoVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icoVersion");
            int isDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDir");
            int apkPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkPath");
            int isDisableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDisable");
            int isSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSystem");
            int dirIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirID");
            int sortIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortID");
            int tagBoolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagBool");
            // Sized to the row count so the list never has to grow while it fills.
            ArrayList entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppEntry entry = new AppEntry();
                // Text columns keep SQL NULL as Java null rather than an empty string, so callers
                // that call isEmpty on these fields need the column to hold a value.
                if (cursor.isNull(nameIndex)) {
                    entry.name = null;
                } else {
                    entry.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(noteNameIndex)) {
                    entry.noteName = null;
                } else {
                    entry.noteName = cursor.getString(noteNameIndex);
                }
                if (cursor.isNull(packageNameIndex)) {
                    entry.pack = null;
                } else {
                    entry.pack = cursor.getString(packageNameIndex);
                }
                if (cursor.isNull(icoVersionIndex)) {
                    entry.icoVersion = null;
                } else {
                    entry.icoVersion = cursor.getString(icoVersionIndex);
                }
                // Flags are stored as integers, and any non-zero value reads as true: 1 or 2 give
                // true, 0 gives false.
                entry.isDir = cursor.getInt(isDirIndex) != 0;
                if (cursor.isNull(apkPathIndex)) {
                    entry.apkPath = null;
                } else {
                    entry.apkPath = cursor.getString(apkPathIndex);
                }
                entry.isDisable = cursor.getInt(isDisableIndex) != 0;
                entry.isSystem = cursor.getInt(isSystemIndex) != 0;
                // Read as longs to match the bindLong calls that write dirID and sortID.
                entry.dirID = cursor.getLong(dirIdIndex);
                entry.sortID = cursor.getLong(sortIdIndex);
                entry.tagBool = cursor.getInt(tagBoolIndex) != 0;
                entries.add(entry);
            }
            return entries;
        } finally {
            cursor.close();
            request.release();
        }
    }

    /**
     * Looks up one row by package and returns null when none matches. A null argument binds NULL,
     * which no row equals, so the result is then null.
     */
    public final AppEntry findByPack(String pack) {
        RoomSQLiteQuery request = RoomSQLiteQuery.acquire("select * from app where pack=?", 1);
        if (pack == null) {
            request.bindNull(1);
        } else {
            request.bindString(1, pack);
        }
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        Cursor cursor = database.query(request, null);
        try {
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int noteNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noteName");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pack");
            int icoVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icoVersion");
            int isDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDir");
            int apkPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkPath");
            int isDisableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDisable");
            int isSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSystem");
            int dirIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirID");
            int sortIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortID");
            int tagBoolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagBool");
            AppEntry entry = null;
            // Only the first row is mapped; if several rows share the package, the others are
            // ignored.
            if (cursor.moveToFirst()) {
                entry = new AppEntry();
                if (cursor.isNull(nameIndex)) {
                    entry.name = null;
                } else {
                    entry.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(noteNameIndex)) {
                    entry.noteName = null;
                } else {
                    entry.noteName = cursor.getString(noteNameIndex);
                }
                if (cursor.isNull(packageNameIndex)) {
                    entry.pack = null;
                } else {
                    entry.pack = cursor.getString(packageNameIndex);
                }
                if (cursor.isNull(icoVersionIndex)) {
                    entry.icoVersion = null;
                } else {
                    entry.icoVersion = cursor.getString(icoVersionIndex);
                }
                entry.isDir = cursor.getInt(isDirIndex) != 0;
                if (cursor.isNull(apkPathIndex)) {
                    entry.apkPath = null;
                } else {
                    entry.apkPath = cursor.getString(apkPathIndex);
                }
                entry.isDisable = cursor.getInt(isDisableIndex) != 0;
                entry.isSystem = cursor.getInt(isSystemIndex) != 0;
                entry.dirID = cursor.getLong(dirIdIndex);
                entry.sortID = cursor.getLong(sortIdIndex);
                entry.tagBool = cursor.getInt(tagBoolIndex) != 0;
            }
            return entry;
        } finally {
            cursor.close();
            request.release();
        }
    }

    /**
     * Returns the rows whose dirID equals the argument, in ascending sortID order; for example,
     * sortIDs 4, 1, 3 come back as 1, 3, 4. No match gives an empty list.
     */
    public final ArrayList findByDirId(long dirId) {
        RoomSQLiteQuery request = RoomSQLiteQuery.acquire("select * from app where dirID=? order by sortID asc", 1);
        request.bindLong(1, dirId);
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        Cursor cursor = database.query(request, null);
        try {
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int noteNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noteName");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pack");
            int icoVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icoVersion");
            int isDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDir");
            int apkPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkPath");
            int isDisableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDisable");
            int isSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSystem");
            int dirIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirID");
            int sortIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortID");
            int tagBoolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagBool");
            ArrayList entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppEntry entry = new AppEntry();
                if (cursor.isNull(nameIndex)) {
                    entry.name = null;
                } else {
                    entry.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(noteNameIndex)) {
                    entry.noteName = null;
                } else {
                    entry.noteName = cursor.getString(noteNameIndex);
                }
                if (cursor.isNull(packageNameIndex)) {
                    entry.pack = null;
                } else {
                    entry.pack = cursor.getString(packageNameIndex);
                }
                if (cursor.isNull(icoVersionIndex)) {
                    entry.icoVersion = null;
                } else {
                    entry.icoVersion = cursor.getString(icoVersionIndex);
                }
                entry.isDir = cursor.getInt(isDirIndex) != 0;
                if (cursor.isNull(apkPathIndex)) {
                    entry.apkPath = null;
                } else {
                    entry.apkPath = cursor.getString(apkPathIndex);
                }
                entry.isDisable = cursor.getInt(isDisableIndex) != 0;
                entry.isSystem = cursor.getInt(isSystemIndex) != 0;
                entry.dirID = cursor.getLong(dirIdIndex);
                entry.sortID = cursor.getLong(sortIdIndex);
                entry.tagBool = cursor.getInt(tagBoolIndex) != 0;
                entries.add(entry);
            }
            return entries;
        } finally {
            cursor.close();
            request.release();
        }
    }

    /**
     * Writes every field of the entry through statement id 4. INSERT OR REPLACE replaces an
     * existing row that clashes with a unique key of the table, instead of failing.
     */
    public final void insertApp(AppEntry entry) {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        // Here the transaction opens before the statement is acquired, and the release happens
        // inside it, so the statement is handed back before the commit or rollback.
        database.beginTransaction();
        try {
            AppStatement insert = (AppStatement) this.insertStatement;
            SupportSQLiteStatement statement = insert.acquire();
            try {
                // Fills the eleven placeholders in the insert's column order, name first and
                // tagBool last.
                AppStatement.bindValues(statement, entry);
                statement.executeInsert();
            } finally {
                insert.release(statement);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Updates one package's installed state and marks its row tagged, in one transaction. When
     * clearTags runs before the updates and deleteUntagged after, the non-folder rows this method
     * never reaches are the ones removed.
     */
    public final void updateStatus(String pack, boolean isDisable, String apkPath, boolean isSystem) {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = ((AppStatement) updateStatusStatement).acquire();
        // Booleans go in as 1 or 0, which the readers turn back with != 0.
        statement.bindLong(1, isDisable ? 1 : 0);
        if (apkPath == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, apkPath);
        }
        statement.bindLong(3, isSystem ? 1 : 0);
        // The fourth placeholder is tagBool, fixed at 1, so every row updated here survives the
        // next deleteUntagged.
        statement.bindLong(4, 1);
        if (pack == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, pack);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) updateStatusStatement).release(statement);
        }
    }

    /**
     * Sets dirID on the package's row, the value findByDirId filters on.
     */
    public final void updateDirId(String pack, long dirId) {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = ((AppStatement) updateDirIdStatement).acquire();
        statement.bindLong(1, dirId);
        if (pack == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pack);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) updateDirIdStatement).release(statement);
        }
    }

    /**
     * Stores a new icoVersion for the package. The list adapter uses this value as the cache
     * signature of the icon, so a changed value makes Glide miss its cache and load the icon
     * again.
     */
    public final void updateIcoVersion(String pack, String icoVersion) {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = ((AppStatement) updateIcoVersionStatement).acquire();
        if (icoVersion == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, icoVersion);
        }
        if (pack == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pack);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) updateIcoVersionStatement).release(statement);
        }
    }

    /**
     * Sets noteName, which the list adapter shows instead of name whenever it is not empty.
     */
    public final void updateNote(String pack, String noteName) {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = ((AppStatement) updateNoteStatement).acquire();
        if (noteName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, noteName);
        }
        if (pack == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pack);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) updateNoteStatement).release(statement);
        }
    }

    /**
     * Writes a new sortID through statement id 12, which AppStatement serves from its default
     * case. getAllDirs sorts on this value descending and findByDirId ascending.
     */
    public final void updateSortId(String pack, long sortId) {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = ((AppStatement) updateSortIdStatement).acquire();
        statement.bindLong(1, sortId);
        if (pack == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pack);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) updateSortIdStatement).release(statement);
        }
    }

    /**
     * Clears the tag of every app row; the reload tags again each package it finds.
     */
    public final void clearTags() {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        // Statement id 8 touches only rows with isDir=0, so folder rows keep their tag;
        // deleteUntagged filters on isDir=0 as well and never removes them.
        SupportSQLiteStatement statement = ((AppStatement) clearTagStatement).acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) clearTagStatement).release(statement);
        }
    }

    /**
     * Deletes the app rows the reload left untagged: packages that are no longer installed.
     */
    public final void deleteUntagged() {
        MyDb database = (MyDb_Impl) this.database;
        database.assertNotMainThread();
        // Statement id 9 deletes rows with isDir=0 and tagBool=0; without a prior clearTags, only
        // rows already at tag 0 are removed.
        SupportSQLiteStatement statement = ((AppStatement) deleteUntaggedStatement).acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            ((AppStatement) deleteUntaggedStatement).release(statement);
        }
    }

    /**
     * Screen use: stores the thirteen arguments after the first in the twelve fields, in argument
     * order, from the main recycler in database to the operation title in
     * updateIcoVersionStatement. The first layout argument is not stored, and no statements are
     * built, so the query methods fail on this instance.
     */
    public AppDao(ConstraintLayout constraintLayout, TvRecyclerView tvRecyclerView, TvRecyclerView tvRecyclerViewLeft, TextView textTitle, ImageView imgBack, ImageView iconFileVerify, ImageView iconFileRemove, ImageView settingsIcon, ImageView iconD3d, ImageView iconFileLeft, ConstraintLayout fileOtherMenu, ConstraintLayout fileInstallMenu, TextView fileOperationTitle) {
        this.database = tvRecyclerView;
        this.insertStatement = tvRecyclerViewLeft;
        this.deleteByPackStatement = textTitle;
        this.updateStatusStatement = imgBack;
        this.clearTagStatement = iconFileVerify;
        this.deleteUntaggedStatement = iconFileRemove;
        this.updateNoteStatement = settingsIcon;
        this.updateSortIdStatement = iconD3d;
        this.resetDirStatement = iconFileLeft;
        this.updateDirIdStatement = fileOtherMenu;
        this.updateApkPathStatement = fileInstallMenu;
        this.updateIcoVersionStatement = fileOperationTitle;
    }

    /**
     * Shape use with defaults: four AppInfoDialog corners, then four FixedCornerSize sizes of 0,
     * then four DefaultConfig edges, in field order.
     */
    public AppDao() {
        this.database = new AppInfoDialog();
        this.insertStatement = new AppInfoDialog();
        this.deleteByPackStatement = new AppInfoDialog();
        this.updateStatusStatement = new AppInfoDialog();
        this.clearTagStatement = new FixedCornerSize(0.0F);
        this.deleteUntaggedStatement = new FixedCornerSize(0.0F);
        this.updateNoteStatement = new FixedCornerSize(0.0F);
        this.updateSortIdStatement = new FixedCornerSize(0.0F);
        this.resetDirStatement = new DefaultConfig();
        this.updateDirIdStatement = new DefaultConfig();
        this.updateApkPathStatement = new DefaultConfig();
        this.updateIcoVersionStatement = new DefaultConfig();
    }

    /**
     * Builds the same defaults as the no-argument constructor first.
     */
    public AppDao(AppMoveTask task) {
        this.database = new AppInfoDialog();
        this.insertStatement = new AppInfoDialog();
        this.deleteByPackStatement = new AppInfoDialog();
        this.updateStatusStatement = new AppInfoDialog();
        this.clearTagStatement = new FixedCornerSize(0.0F);
        this.deleteUntaggedStatement = new FixedCornerSize(0.0F);
        this.updateNoteStatement = new FixedCornerSize(0.0F);
        this.updateSortIdStatement = new FixedCornerSize(0.0F);
        this.resetDirStatement = new DefaultConfig();
        this.updateDirIdStatement = new DefaultConfig();
        this.updateApkPathStatement = new DefaultConfig();
        this.updateIcoVersionStatement = new DefaultConfig();

        // Then copies the task's four corners, four corner sizes and four edges over the defaults
        // in the same field order, so a null in the task leaves that field null.
        this.database = task.firstCorner;
        this.insertStatement = task.secondCorner;
        this.deleteByPackStatement = task.thirdCorner;
        this.updateStatusStatement = task.fourthCorner;
        this.clearTagStatement = task.firstCornerSize;
        this.deleteUntaggedStatement = task.secondCornerSize;
        this.updateNoteStatement = task.thirdCornerSize;
        this.updateSortIdStatement = task.fourthCornerSize;
        this.resetDirStatement = task.firstEdge;
        this.updateDirIdStatement = task.secondEdge;
        this.updateApkPathStatement = task.thirdEdge;
        this.updateIcoVersionStatement = task.fourthEdge;
    }
}
