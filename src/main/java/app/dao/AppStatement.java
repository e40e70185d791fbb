/*
 * Supplies the SQL text for each write on the app table, chosen by an integer id, and binds an
 * AppEntry to the insert. AppDao creates one instance per id it uses and binds each statement's
 * placeholders itself, except for the insert, which goes through bindValues.
 */
package app.dao;

import app.model.AppEntry;
import app.sql.SharedStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvolin.apps.db.MyDb_Impl;

public final class AppStatement extends SharedStatement {
    /**
     * Fixed at construction, so a given instance always yields the same SQL.
     */
    public final int statementId;

    public AppStatement(MyDb_Impl database, int statementId) {
        super(database);
        this.statementId = statementId;
    }

    /**
     * Positions 1 to 11 follow the column list of the id 4 insert; changing the order on only one
     * side would write values into the wrong columns. Null strings bind as SQL NULL and booleans
     * as 1 or 0.
     */
    public static void bindValues(SupportSQLiteStatement statement, AppEntry entry) {
        String name = entry.name;
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        String noteName = entry.noteName;
        if (noteName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, noteName);
        }
        String pack = entry.pack;
        if (pack == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, pack);
        }
        String icoVersion = entry.icoVersion;
        if (icoVersion == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, icoVersion);
        }
        statement.bindLong(5, entry.isDir ? 1 : 0);
        String apkPath = entry.apkPath;
        if (apkPath == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, apkPath);
        }
        statement.bindLong(7, entry.isDisable ? 1 : 0);
        statement.bindLong(8, entry.isSystem ? 1 : 0);
        statement.bindLong(9, entry.dirID);
        statement.bindLong(10, entry.sortID);
        statement.bindLong(11, entry.tagBool ? 1 : 0);

    }

    // any id not listed falls through to the sortID update
    @Override
    public final String getSql() {
        // For example, id 7 gives the status update with five placeholders, while id 12 has no
        // case of its own and gets the sortID update.
        switch (statementId) {
            case 0:
                return "update app set dirID=0, sortID=? where pack=?";
            case 1:
                return "update app set dirID=? where pack=?";
            case 2:
                return "update app set apkPath=? where pack=?";
            case 3:
                return "update app set icoVersion=? where pack=?";
            case 4:
                return "INSERT OR REPLACE INTO `app` (`name`,`noteName`,`pack`,`icoVersion`,`isDir`,`apkPath`,`isDisable`,`isSystem`,`dirID`,`sortID`,`tagBool`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                return "DELETE FROM app";
            case 6:
                return "delete from app where pack=?";
            case 7:
                return "update app set isDisable=?, apkPath=?, isSystem=?, tagBool=? where pack=?";
            case 8:
                return "update app set tagBool=0 where isDir=0";
            case 9:
                return "delete from app where isDir=0 and tagBool=0";
            case 10:
                return "update app set tagBool=? where pack=?";
            case 11:
                return "update app set noteName=? where pack=?";
            default:
                return "update app set sortID=? where pack=?";
        }
    }
}
