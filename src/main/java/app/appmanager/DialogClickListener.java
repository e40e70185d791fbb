/*
 * Dismisses the BaseDialog given at construction on any click of the view it is set on; the
 * clicked view itself is ignored.
 */
package app.appmanager;

import android.view.View;

import app.base.BaseDialog;

/**
 * Closes its dialog when clicked.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseDialog dialog;

    public DialogClickListener(int kind, BaseDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
