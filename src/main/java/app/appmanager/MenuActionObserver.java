package app.appmanager;

import app.core.AppBootstrap;
import app.main.AppActionListener;
import app.model.ActionItem;
import app.rx.Callback;

/**
 * Observer whose behaviour depends on type: 0 finishes the icon change, 1 tracks extraction
 * progress in action slot 1.
 */
public final class MenuActionObserver extends Callback {
    public final int type;
    public final StorageDialog dialog;

    public MenuActionObserver(StorageDialog storageDialog, int type) {
        super();
        this.type = type;
        this.dialog = storageDialog;
    }

    @Override
    public void h(O1.b disposable) {
        switch (type) {
            case 1:
                // Slot 1 is the "提取" action; while the job runs its label becomes a wait message.
                dialog.adapter.set(1, new ActionItem("稍等", 2131165435));
                return;
            default:
                return;
        }
    }

    @Override
    public final void a() {
        switch (type) {
            case 0: {
                StorageDialog dialog = this.dialog;
                dialog.dismiss();
                AppActionListener listener = dialog.callback;
                if (listener != null) {
                    listener.onMenuChoice("换标");
                }
                return;
            }
            default: {
                StorageDialog dialog1 = this.dialog;
                dialog1.dismiss();
                // Restores the extraction label before reporting success.
                dialog1.adapter.set(1, new ActionItem("提取", 2131165435));
                G1.A_2 params = new G1.A_2();
                params.c = "提取成功，请到内部存储中【Download】目录查看";
                params.d = new J1.a_2(2131427459);
                params.b = 1;
                Callback.showMessage(params);
                return;
            }
        }
    }

    @Override
    public void e(Throwable throwable) {
        // Only extraction errors are reported; for other types failures are ignored and the label
        // is not restored.
        if (type == 1) {
            AppBootstrap.showTip("" + throwable.getMessage());
            dialog.adapter.set(1, new ActionItem("提取", 2131165435));
        }
    }
}
