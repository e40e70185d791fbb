/*
 * Handles main-thread messages in one of two roles fixed by the constructor. For the activity,
 * message 0 updates the clock and reposts itself every second, 1 and 2 publish the pending app
 * list to the grid, and 1000 or 1001 start a background lookup for the package named in obj. For a
 * dialog, held only through a weak reference, button codes invoke the click listener in obj and
 * code 1 dismisses the dialog in obj.
 */
package app.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.AppBootstrap;
import app.base.BaseDialog;
import app.rx.DirectObservable;
import com.ralvolin.apps.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class UiHandler extends Handler {
    public final int kind;
    public final Object target;

    public UiHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.kind = 0;
        target = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            default: {
            }
            break;
            case 0: {
                int what = message.what;
                MainActivity activity = (MainActivity) this.target;
                if (what == 0) {
                    activity.binding.clockText.setText(activity.timeFormat.format(new Date()));
                    // Reposting with a one-second delay keeps the clock ticking until message 0 is
                    // removed from the queue.
                    activity.handler.sendEmptyMessageDelayed(0, 1000L);
                } else if (what == 1 || what == 2) {
                    activity.appAdapter.setItems(activity.pendingApps);
                    // After the first load, any later 1 or 2 shows a notice. Before it, only
                    // message 1 marks the first load done, so a 2 that arrives first publishes the
                    // list silently and leaves the flag unset.
                    if (activity.firstLoadDone) {
                        AppBootstrap.showError("刷新完成");
                    } else if (message.what == 1) {
                        activity.firstLoadDone = true;
                    }
                } else if (what == 1000 || what == 1001) {
                    AppActionListener task = new AppActionListener(activity, what, (String) message.obj, 8);
                    new DirectObservable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppEventHandler(activity, 0));
                }
            }
            break;
            case 1: {
                int what = message.what;
                // A click on a dialog button is sent to the listener with the dialog, which may be
                // null once collected.
                if (what != DialogInterface.BUTTON_NEUTRAL && what != DialogInterface.BUTTON_NEGATIVE && what != DialogInterface.BUTTON_POSITIVE) {
                    if (what == 1) {
                        ((DialogInterface) message.obj).dismiss();
                    }
                } else {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                }
            }
            break;
        }
    }

    public UiHandler(BaseDialog dialog) {
        this.kind = 1;
        // The weak reference keeps queued messages from holding the dialog in memory after it is
        // closed.
        target = new WeakReference(dialog);
    }
}
