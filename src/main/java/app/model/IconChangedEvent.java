package app.model;

/**
 * Posted when the cached icon of a package (or folder) changed.
 */
public final class IconChangedEvent {
    /**
     * For a folder this is its numeric id as text, as in AppEntry.pack.
     */
    public final String pack;

    public IconChangedEvent(String pack) {
        this.pack = pack;
    }
}
