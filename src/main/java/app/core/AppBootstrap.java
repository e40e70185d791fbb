/*
 * Sets up shared app state held in Callback's static fields and sends styled messages through
 * Callback.dispatch. initialize must run before showError or showTip so that Callback has an app,
 * a tracker and a configuration. Each show method builds a one-icon StyleConfig and passes it to
 * dispatch.
 */
package app.core;

import app.config.ConfigProvider;
import app.defaults.DefaultConfig;
import app.message.MessageParams;
import app.style.StyleConfig;
import app.tracking.ActivityLifecycleTracker;
import app.tracking.ActivityTracker;
import app.tracking.Callback;

import com.ralvolin.apps.R;
import com.ralvolin.apps.base.AppBase;

public abstract class AppBootstrap {

    public static final ConfigLoader configLoader = new ConfigLoader();

    public static void initialize(AppBase app) {

        ConfigProvider config = Callback.config;
        // Setup reruns when any of the three shared fields is null. A configuration that is
        // already present is kept rather than replaced by DefaultConfig.
        if (Callback.app == null || Callback.tracker == null || config == null) {

            Callback.app = app;

            ActivityLifecycleTracker lifecycleTracker = ActivityLifecycleTracker.getInstance();
            app.registerActivityLifecycleCallbacks(lifecycleTracker);

            ActivityTracker activityTracker = new ActivityTracker();
            Callback.tracker = activityTracker;
            activityTracker.app = Callback.app;
            Callback.config = config == null ? new DefaultConfig() : config;
        }

        // Wrap the active configuration with the toast style
        config = Callback.config;
        if (config != null) {
            // Runs on every call, so calling initialize twice wraps the previous StyleConfig
            // again, copying its colours and radius onto the toast drawable.
            Callback.config = new StyleConfig(R.drawable.toast
                    , config.getBackgroundColor()
                    , config.getTextColor()
                    , config.getIconColor()
                    , config.getBorderColor()
                    , config.getCornerRadius());
        }
    }

    private static void dispatch(String message, StyleConfig configuration) {

        MessageParams params = new MessageParams();
        params.text = message;
        params.style = configuration;
        // Messages under 12 characters get type 0 and longer ones type 1, e.g. "Saved" (5) gives 0
        // and "Upload finished" (15) gives 1. A null message throws here.
        params.type = message.length() < 12 ? 0 : 1;
        Callback.dispatch(params);
    }

    public static void showError(String msg) {
        dispatch(msg, new StyleConfig(R.drawable.alert));
    }


    public static void showTip(String msg) {
        dispatch(msg, new StyleConfig(R.drawable.check));
    }

}
