/*
 * Exercises the launcher's bar buttons and its reaction to package broadcasts under Robolectric,
 * using the activity and helpers that LauncherTestBase supplies. Each test installs fake packages,
 * starts the activity, clicks views by id or sends broadcasts, then checks the visible list, the
 * latest toast, the window background, config.json and rows read through MyDb.instance. Broadcasts
 * are delivered by idling the main looper. Some tests also idle for 700 ms so that delayed work
 * queued by the receiver runs before waitFor polls.
 */
package com.ralvolin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.core.ConfigLoader;
import app.model.AppEntry;

import com.google.gson.JsonParser;
import com.ralvolin.apps.base.AppBase;
import com.ralvolin.apps.db.MyDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The bar and the package broadcasts. */
public class BarAndPackagesTest extends LauncherTestBase {

    /**
     * Clicks synchronously on a view of the current activity; the id must exist in its layout, or
     * findViewById returns null and the call throws.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads config.json raw from the application's files directory, so the tests check what was
     * persisted rather than what is held in memory.
     */
    private static String config() throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath()));
    }

    /**
     * Returns the drawable resource id that Robolectric recorded for the decor view's background,
     * which lets wallpaper switches be compared with R.drawable ids.
     */
    private int background() {
        return shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId();
    }

    /**
     * Home only moves the task to the back, and exit finishes the activity. Reload is confirmed by
     * a toast that appears after background work, so the test polls for it.
     */
    @Test
    public void homeReloadAndExit() throws Exception {
        install("com.example.weather", "Weather", false);
        start();
        click(R.id.btn_home);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        click(R.id.btn_reload);
        waitFor(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.btn_exit);
        assertTrue(activity.isFinishing());
    }

    /**
     * The start state is wallpaper bz1 and item view type 8. Each style click changes the view
     * type of the first holder, and the last values reached, style 2 and wallpaper type 1, must be
     * written to config.json.
     */
    @Test
    public void iconStyleAndWallpaperAreSwitchedAndSaved() throws Exception {
        install("com.example.weather", "Weather", false);
        start();
        assertEquals(R.drawable.bz1, background());
        assertEquals(8, activity.appAdapter.getItemViewType(0));

        click(R.id.btn_style);
        assertEquals("切换样式1", ShadowToast.getTextOfLatestToast());
        names(activity.binding.appList);
        assertEquals(1, activity.binding.appList.findViewHolderForAdapterPosition(0).getItemViewType());
        click(R.id.btn_style);
        assertEquals("切换样式2", ShadowToast.getTextOfLatestToast());
        names(activity.binding.appList);
        assertEquals(2, activity.binding.appList.findViewHolderForAdapterPosition(0).getItemViewType());
        assertEquals(2, JsonParser.parseString(config()).getAsJsonObject().get("IcoStyle").getAsInt());

        click(R.id.btn_wallpaper);
        assertEquals(R.drawable.bz2, background());
        // Two wallpaper clicks go bz1, then bz2, then bz1 again, so the saved BzType of 1 matches
        // the first wallpaper.
        click(R.id.btn_wallpaper);
        assertEquals(R.drawable.bz1, background());
        assertEquals(1, JsonParser.parseString(config()).getAsJsonObject().get("BzType").getAsInt());

        // A fresh ConfigLoader loading from the same application shows that the saved values come
        // back from the file and not from the running activity.
        ConfigLoader restarted = new ConfigLoader();
        restarted.load((AppBase) RuntimeEnvironment.getApplication());
        assertEquals(2, restarted.iconStyle);
        assertEquals(1, restarted.bzType);
    }

    @Test
    public void aboutShowsTheVersionAndTheCredits() throws Exception {
        start();
        click(R.id.btn_about);
        Dialog about = dialog();
        assertTrue(about.isShowing());
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.content)).getText().toString());
        assertFalse(((TextView) about.findViewById(R.id.extra)).getText().toString().isEmpty());
        about.findViewById(R.id.positive).performClick();
        assertFalse(about.isShowing());
    }

    /**
     * Sends the broadcast with a package: data URI, as the system does, and idles the main looper
     * so that registered receivers have run when it returns.
     */
    private static void broadcast(String action, String pack) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pack)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After an add, the new app is appended after the existing ones in install order. A package
     * that is disabled is dropped from both the list and the database, just like a removed one.
     */
    @Test
    public void installedRemovedAndDisabledPackagesFollowTheBroadcasts() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        start();

        install("com.example.news", "News", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.news");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> activity.appAdapter.getItemCount() == 3);
        assertEquals(Arrays.asList("Video Player", "Weather", "News"), names(activity.binding.appList));
        // Tags are cleared first, so tagBool turning true proves the CHANGED broadcast revisited
        // the news row; isDisable stays false because the package is still enabled.
        MyDb.instance.appDao().clearTags();
        broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.news");
        waitFor(() -> row("com.example.news").tagBool);
        assertFalse(row("com.example.news").isDisable);

        // The package leaves the shadow package manager before the broadcast, so any rescan it
        // triggers no longer finds the player.
        packages().removePackage("com.example.player");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.player");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> activity.appAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Weather", "News"), names(activity.binding.appList));
        assertNull(MyDb.instance.appDao().findByPack("com.example.player"));

        activity.getPackageManager().setApplicationEnabledSetting("com.example.weather",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.weather");
        waitFor(() -> activity.appAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("News"), names(activity.binding.appList));
        assertNull(MyDb.instance.appDao().findByPack("com.example.weather"));
    }

    /**
     * REMOVED followed at once by REPLACED for the same package must keep the app and rescan it.
     * The deleted icon is rewritten, icoVersion becomes non-empty, apkPath points at the new apk,
     * and the list still holds one item.
     */
    @Test
    public void replaceRightAfterRemoveRescansInstead() throws Exception {
        PackageInfo weather = install("com.example.weather", "Weather", false);
        start();
        File icon = new File(app.core.AppEnvironment.getInstance().iconDir + "com.example.weather.png");
        assertTrue(icon.delete());
        File newApk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "weather-2.apk");
        Files.write(newApk.toPath(), "v2".getBytes());
        // The reinstalled package gets a new sourceDir, so a rescan can be told apart by the
        // apkPath stored in its row.
        weather.applicationInfo.sourceDir = newApk.getPath();
        packages().installPackage(weather);

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.weather");
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.weather");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> icon.isFile() && !MyDb.instance.appDao().findByPack("com.example.weather").icoVersion.isEmpty());
        assertEquals(newApk.getPath(), MyDb.instance.appDao().findByPack("com.example.weather").apkPath);
        assertEquals(1, activity.appAdapter.getItemCount());
    }
}
