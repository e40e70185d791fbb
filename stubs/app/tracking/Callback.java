// Stand-in for the toast library (not served by a registry): the shared slots AppBootstrap fills,
// and dispatch, which shows the message as a plain Android toast.
package app.tracking;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.config.ConfigProvider;
import app.message.MessageParams;

public final class Callback {
    public static Application app;
    public static ActivityTracker tracker;
    public static ConfigProvider config;

    /**
     * Shows the text on the main thread, short for type 0 and long otherwise.
     */
    public static void dispatch(MessageParams params) {
        Runnable show = () -> Toast.makeText(app, params.text,
                params.type == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
