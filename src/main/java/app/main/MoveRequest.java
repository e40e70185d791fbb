package app.main;

import com.ralvolin.apps.MainActivity;

/**
 * The item a page dialog moves: its position, in the folder list (kind 0) or the main list.
 */
public final class MoveRequest {
    public final MainActivity activity;
    public final int position;
    /**
     * 0 means the open folder's list; any other value means the main list. MainActivity passes 1.
     */
    public final int kind;

    public MoveRequest(MainActivity activity, int position, int kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }
}
