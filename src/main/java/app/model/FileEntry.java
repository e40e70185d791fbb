package app.model;

/**
 * A file or folder shown in the image picker.
 */
public final class FileEntry {
    public final String name;
    public final String path;
    /**
     * true places the entry before every file in ItemComparator.
     */
    public final boolean isDirectory;

    public FileEntry(String name, String path, boolean isDirectory) {
        this.name = name;
        this.path = path;
        this.isDirectory = isDirectory;
    }
}
