package app.appmanager;

import android.view.View;

/**
 * Takes a click and does nothing with it, so a click on a dialog's card does not close it.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public ActionClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * Empty on purpose: setting a listener makes the card clickable, so the click stays on the
     * card.
     */
    @Override
    public void onClick(View v) {
    }
}
