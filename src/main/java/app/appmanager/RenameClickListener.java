package app.appmanager;

import android.view.View;

/**
 * Kind 0 closes the rename dialog; kind 1 confirms it: the typed text becomes the entry's
 * noteName, the dialog closes and its callback runs.
 */
public final class RenameClickListener implements View.OnClickListener {
    public final RenameDialog dialog;
    public final int kind;

    public RenameClickListener(RenameDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            dialog.dismiss();
            return;
        }
        // The name is stored before the callback runs, so the callback sees the new noteName. The
        // text is taken as typed, including an empty one.
        dialog.category.noteName = dialog.inputView.getText().toString();
        dialog.dismiss();
        dialog.callback.run();
    }
}
