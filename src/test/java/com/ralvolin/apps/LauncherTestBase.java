package com.ralvolin.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;

import app.core.AppBootstrap;
import app.model.AppEntry;

import com.ralvolin.apps.db.MyDb;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the device would, with packages installed in Robolectric's package
 * manager, and reads the screen back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    /**
     * Set by start(). It stays null in tests that never start, and finish() relies on that.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * The package manager of the application under test, so installs here are what the launcher
     * reads.
     */
    protected static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** Installs a launchable package whose apk is a small file holding the package name. */
    protected static PackageInfo install(String pack, String label, boolean system) throws Exception {
        // Extract tests compare the exported bytes with this file.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pack + ".apk");
        // The content differs for each package, so copying the wrong apk fails a byte comparison.
        Files.write(apk.toPath(), ("apk of " + pack).getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        // Extract names its output from label and version, for example Weather_1.0.apk.
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.enabled = true;
        // With FLAG_SYSTEM the row gets isSystem, and uninstall refuses the app.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packages().installPackage(info);
        // Without an activity that has a MAIN/LAUNCHER filter, the package would not answer a
        // launcher query.
        ComponentName main = new ComponentName(pack, pack + ".Main");
        packages().addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(main, filter);
        return info;
    }

    /** A row of apps.db as an earlier run left it: an app (in folder dirId, 0 for the root) or a folder. */
    protected static AppEntry seed(String pack, String name, boolean isDir, long dirId, long sortId) {
        AppEntry entry = new AppEntry();
        entry.pack = pack;
        entry.name = name;
        entry.isDir = isDir;
        // 0 puts the entry on the root; any other value is the folder number its apps point at.
        entry.dirID = dirId;
        entry.sortID = sortId;
        entry.tagBool = true;
        MyDb.instance.appDao().insertApp(entry);
        return entry;
    }

    /** Folder 100 holding Video Player and News, in that order. */
    protected static void seedMediaFolder(String name) {
        // The apps below point at this folder through dirID 100, the number the folder's pack
        // holds.
        seed("100", name, true, 0, 1);
        seed("com.example.player", "Video Player", false, 100, 1);
        seed("com.example.news", "News", false, 100, 2);
    }

    protected MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The first load finishes after setup, so wait for its flag.
        waitFor(() -> activity.firstLoadDone);
        return activity;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds in nanoseconds: 10 × 1,000,000,000.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Results that reach the main looper only run when it is idled. The yield gives worker
            // threads a chance to finish meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One last idle so posted work also runs when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lays the list out and returns the view of the item at position. */
    protected static View item(RecyclerView list, int position) {
        // Measuring and laying out at 1920×1080 binds the view holders. Without it the lookup
        // returns null. An item outside that area also gives null, which throws here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the item, clicks the app menu's action and returns the dialog that follows. */
    protected static Dialog menuAction(RecyclerView list, int position, String action) {
        item(list, position).performLongClick();
        RecyclerView actions = dialog().findViewById(R.id.actions);
        // An action that is not in the list gives index -1, whose holder is null, so the call
        // throws.
        item(actions, names(actions).indexOf(action)).performClick();
        return dialog();
    }

    protected static AppEntry row(String pack) {
        return MyDb.instance.appDao().findByPack(pack);
    }

    protected static Dialog dialog() {
        // The most recently created dialog, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /** The texts the list shows, in order. */
    protected static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            // Every item layout read this way must have an R.id.tv_menu text view.
            names.add(((TextView) view.findViewById(R.id.tv_menu)).getText().toString());
        }
        return names;
    }

    @After
    public void finish() {
        // Null when the test never called start().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the config loader lives as long as the process; each test starts as a new install
        AppBootstrap.configLoader.iconStyle = 8;
        // 8 and 1 are what an empty config.json reads as (see StartupTest).
        AppBootstrap.configLoader.bzType = 1;
    }
}
