package app.model;

import java.io.Serializable;

/**
 * One row of the app table: an installed app or a folder (isDir, its pack is its numeric id).
 */
public final class AppEntry implements Serializable {
    public String name = "";
    public String noteName = "";
    /**
     * The table's primary key. For a folder it is its numeric id as text, which invalidateIcon
     * parses with Long.parseLong.
     */
    public String pack = "";
    public String icoVersion = "";
    public boolean isDir;
    public String apkPath = "";
    public boolean isDisable;
    public boolean isSystem;
    /**
     * 0 is the root; reloadApps shows the rows of findByDirId(0L).
     */
    public long dirID;
    public long sortID;
    public boolean tagBool;
}
