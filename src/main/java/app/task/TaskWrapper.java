/*
 * A Room open-helper delegate for MyDb. createAllTables builds the app table and the master table
 * on a new database, and dropAllTables removes the app table. onOpen forwards each opened database
 * to MyDb.
 */
package app.task;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralvolin.apps.db.MyDb;

/**
 * MyDb's schema: creates the app table (pack is the key that INSERT OR REPLACE matches on) and
 * hands the opened database back to MyDb.
 */
public final class TaskWrapper extends RoomOpenHelper.Delegate {
    public static final String IDENTITY_HASH = "apps-app-table-11";
    public final MyDb database;

    public TaskWrapper(int version, MyDb database) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // pack is the primary key, so each package or folder id has at most one row; the NOT NULL
        // integer columns hold AppEntry's booleans and ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app` (`name` TEXT, `noteName` TEXT, `pack` TEXT NOT NULL,"
                + " `icoVersion` TEXT, `isDir` INTEGER NOT NULL, `apkPath` TEXT, `isDisable` INTEGER NOT NULL,"
                + " `isSystem` INTEGER NOT NULL, `dirID` INTEGER NOT NULL, `sortID` INTEGER NOT NULL,"
                + " `tagBool` INTEGER NOT NULL, PRIMARY KEY(`pack`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on id 42 keeps a single master row even when the table already holds
        // one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `app`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Passes each opened database to MyDb after Room's creation or migration steps for this
        // open.
        database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Reports the schema as valid without checking it, so Room opens the database whatever
        // columns the app table has.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
