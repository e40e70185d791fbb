package app.model;

/**
 * A main-list position and the entry to show there.
 */
public final class AppPair {
    /**
     * An index into the main list's adapter, not a sortID.
     */
    public final int position;
    public final AppEntry entry;

    public AppPair(int position, AppEntry entry) {
        this.position = position;
        this.entry = entry;
    }
}
