/*
 * Observer for StorageDialog background actions, with behaviour chosen by type. Type 0 closes the
 * dialog on completion and forwards the icon-change choice to the dialog's callback. Type 1
 * replaces the second action item with a waiting label while the work runs. On completion it
 * restores the item and dispatches a success message; on failure it shows the error message.
 */
package app.appmanager;

import app.core.AppBootstrap;
import app.main.AppActionListener;
import app.model.ActionItem;
import app.base.Callback;
import app.message.MessageParams;
import app.style.StyleConfig;

import com.ralvolin.apps.R;

import io.reactivex.rxjava3.disposables.Disposable;

public final class MenuActionObserver extends Callback {
    public final int type;
    public final StorageDialog dialog;

    public MenuActionObserver(StorageDialog storageDialog, int type) {
        super();
        this.type = type;
        this.dialog = storageDialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        switch (type) {
            case 1:
                // Index 1 is the extract action, which StorageDialog's constructor adds second.
                dialog.adapter.setItem(1, new ActionItem("稍等", R.drawable.ic_extract));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (type) {
            case 0: {
                dialog.dismiss();
                // The callback stays null unless showCategory set it, so forwarding is skipped
                // then.
                AppActionListener listener = dialog.callback;
                if (listener != null) {
                    listener.onMenuChoice("换标");
                }
                return;
            }
            default: {
                dialog.dismiss();
                // Restores the original label so the action can be used again.
                dialog.adapter.setItem(1, new ActionItem("提取", R.drawable.ic_extract));
                MessageParams params = new MessageParams();
                params.text = "提取成功，请到内部存储中【Download】目录查看";
                params.style = new StyleConfig(2131427459);
                params.type = 1;
                app.tracking.Callback.dispatch(params);
                return;
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Type 0 ignores errors, and the dialog stays open. Concatenating with an empty string
        // turns a null message into the text "null".
        if (type == 1) {
            AppBootstrap.showTip("" + throwable.getMessage());
            dialog.adapter.setItem(1, new ActionItem("提取", R.drawable.ic_extract));
        }
    }
}
