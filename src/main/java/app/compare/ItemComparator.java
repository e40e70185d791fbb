package app.compare;

import app.model.FileEntry;

import java.util.Comparator;

/**
 * Orders picker entries: folders first, then by name, ignoring case.
 */
public final class ItemComparator implements Comparator<FileEntry> {
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(FileEntry a, FileEntry b) {
        if (a.isDirectory != b.isDirectory) {
            // Folders come before files, whatever the names.
            return a.isDirectory ? -1 : 1;
        }
        // Names that differ only in case compare equal, so their order is left to the sort.
        return a.name.compareToIgnoreCase(b.name);
    }
}
