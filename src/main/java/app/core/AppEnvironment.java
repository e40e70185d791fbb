/*
 * Holds process-wide Android context values and a five-thread pool, reached through a held single
 * instance. init must be called with the app before any field other than executor is read.
 */
package app.core;

import android.content.pm.PackageManager;

import com.ralvolin.apps.base.AppBase;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppEnvironment {

    public AppBase app;
    public PackageManager packageManager;
    public String packageName;
    public float density;
    /**
     * Created with the object, so ModeExecutor can submit work even before init has run.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public String iconDir = "";

    public static AppEnvironment getInstance() {
        return AppEnvironmentHolder.instance;
    }

    public final void init(final AppBase base) {

        app = base;
        packageManager = base.getPackageManager();
        packageName = base.getPackageName();
        density = base.getResources().getDisplayMetrics().density;
        // Icons go under appIco/ in the app's private files directory; the mkdirs result is
        // ignored, so an existing directory is fine.
        iconDir = base.getFilesDir().getAbsolutePath() + "/appIco/";
        new File(iconDir).mkdirs();
    }
}
