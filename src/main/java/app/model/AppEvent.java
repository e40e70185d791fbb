package app.model;

/**
 * A list change for the main screen: type, list position and the entry concerned.
 */
public final class AppEvent {
    public final int type;
    public final int position;
    public final AppEntry entry;

    public AppEvent(int type, int position) {
        // A position-only event carries a null entry.
        this(type, position, null);
    }

    public AppEvent(int type, AppEntry entry) {
        // An entry-only event has position -1.
        this(type, -1, entry);
    }

    public AppEvent(int type, int position, AppEntry entry) {
        this.type = type;
        this.position = position;
        this.entry = entry;
    }
}
