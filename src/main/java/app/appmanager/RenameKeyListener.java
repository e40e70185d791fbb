/*
 * Makes the Enter key in the rename field run the same confirm step as a kind 1
 * RenameClickListener.
 */
package app.appmanager;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the rename field confirms the dialog.
 */
public final class RenameKeyListener implements View.OnKeyListener {
    public final RenameDialog dialog;

    public RenameKeyListener(RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Both the down and up events of Enter are consumed, but only the up event confirms, so
        // one key press renames once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            new RenameClickListener(dialog, 1).onClick(v);
        }
        return true;
    }
}
