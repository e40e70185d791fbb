package app.appmanager;

/**
 * What a dialog runs once the user confirmed it.
 */
public interface Job {

    /**
     * RenameClickListener calls this after the new name is set and the dialog has closed.
     */
    void run();
}
