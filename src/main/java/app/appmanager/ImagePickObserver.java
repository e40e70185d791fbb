package app.appmanager;

import app.base.Callback;
import app.core.AppBootstrap;
import app.main.AppActionListener;

/**
 * Once the picked image is stored as the icon: closes the picker and the app menu and reloads the
 * item, as MenuActionObserver type 0 does; a failure only shows a tip.
 */
public final class ImagePickObserver extends Callback {
    public final ImagePickerDialog dialog;
    public final String path;

    public ImagePickObserver(ImagePickerDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onComplete() {
        // The picker closes first, then the app menu that opened it, which is reached through the
        // picker's callback.
        dialog.dismiss();
        StorageDialog menu = dialog.callback.dialog;
        menu.dismiss();
        AppActionListener listener = menu.callback;
        // The menu may have no listener; in that case both dialogs still close.
        if (listener != null) {
            // Passes the same choice string the menu itself uses.
            listener.onMenuChoice("换标");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Both dialogs stay open after a failure, so another image can be picked.
        AppBootstrap.showTip("无法使用该图片");
    }
}
