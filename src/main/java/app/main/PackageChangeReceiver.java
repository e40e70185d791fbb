/*
 * Reacts to package broadcasts for the main activity by mapping each action to an internal code
 * and scheduling work for the named package. Installs and removals are posted to the activity's
 * handler as messages 1000 and 1001 after 666 ms, and UiHandler then starts a background lookup. A
 * replace cancels pending messages of both codes and submits a rescan to the shared executor. A
 * change starts the lookup at once with code 1002, and lookup results reach the grid through
 * AppEventHandler kind 0.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import app.base.ScanTask;
import app.core.AppEnvironment;
import app.rx.DirectObservable;
import com.ralvolin.apps.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public PackageChangeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int code;
        switch (kind) {
            case 0: {
                String action = intent.getAction();
                // Broadcasts without an action or a data URI are dropped, since the package name
                // is read from the URI's scheme-specific part.
                if (action == null) {
                    return;
                }
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }

                String packageName = data.getSchemeSpecificPart();
                Log.e("接到应用广播", action + "  " + packageName);
                // A fresh Message is needed for each send, because a message handed to a handler
                // belongs to its queue.
                Message message = new Message();
                MainActivity activity = (MainActivity) this.target;
                switch (action) {
                    default: {
                        // Unknown actions map to -1, which falls into the empty default below and
                        // does nothing.
                        code = -1;
                    }
                    break;
                    case Intent.ACTION_PACKAGE_ADDED: {
                        // 安装
                        code = 3;
                    }
                    break;
                    case Intent.ACTION_PACKAGE_REMOVED: {
                        // 卸载
                        code = 2;
                    }
                    break;
                    case Intent.ACTION_PACKAGE_REPLACED: {
                        // 更新
                        code = 0;
                    }
                    break;
                    case Intent.ACTION_PACKAGE_CHANGED: {
                        // 改变
                        code = 1;
                    }
                    break;
                }
                switch (code) {
                    default: {

                    }
                    break;
                    // 更新
                    case 0:
                    {
                        // An update is also broadcast as a removal followed by an install;
                        // clearing the delayed 1001 and 1000 messages here cancels their lookups
                        // when the replace arrives within the 666 ms delay, leaving only the
                        // rescan.
                        activity.handler.removeMessages(1001);
                        activity.handler.removeMessages(1000);
                        AppEnvironment.getInstance().executor.submit(new ScanTask(1, packageName));
                        break;
                    }
                    // 改变
                    case 1:
                    {
                        AppActionListener task = new AppActionListener(activity, 1002, packageName, 8);
                        new DirectObservable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppEventHandler(activity, 0));
                        break;
                    }
                    // 卸载
                    case 2:
                    {
                        message.what = 1001;
                        message.obj = packageName;
                        // The delay gives a following replace broadcast time to cancel this
                        // message.
                        activity.handler.sendMessageDelayed(message, 666L);
                        break;
                    }
                    // 安装
                    case 3:
                    {
                        message.what = 1000;
                        message.obj = packageName;
                        activity.handler.sendMessageDelayed(message, 666L);
                        break;
                    }
                }
            }
            break;
        }
    }
}
