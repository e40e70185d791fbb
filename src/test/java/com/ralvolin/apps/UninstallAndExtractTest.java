/*
 * Tests the two file actions in the app menu that a long-press opens: uninstall at index 0 and
 * extract at index 1 of its action list. Uninstall is refused for system apps and otherwise starts
 * the system's uninstall intent. Extract asks for storage permission when it is missing. Otherwise
 * it copies the apk to Download as <label>_<version>.apk, or zips the base and split apks into an
 * .apks file. While a copy runs, the action's label changes and it is restored once the result
 * toast is shown.
 */
package com.ralvolin.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Uninstall and extract from the app menu. */
public class UninstallAndExtractTest extends LauncherTestBase {

    /**
     * Long-press opens the app menu; the newest dialog is that menu.
     */
    private Dialog appMenu(int position) {
        item(activity.binding.appList, position).performLongClick();
        return dialog();
    }

    private static RecyclerView actions(Dialog menu) {
        return menu.findViewById(R.id.actions);
    }

    /**
     * Grants both storage permissions to the application; it must happen before the extract click,
     * since extract checks them when clicked.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Extract output lands here, named from the label and the versionName "1.0" that install sets.
     */
    private static File download(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name);
    }

    @Test
    public void uninstallRefusesSystemAppsAndHandsUserAppsToTheSystem() throws Exception {
        // Settings is installed first, so it sits at position 0 and Weather at 1.
        install("com.android.settings", "Settings", true);
        install("com.example.weather", "Weather", false);
        start();
        Dialog menu = appMenu(0);
        // The menu header shows the app's label and its package name.
        assertEquals("Settings", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        assertEquals("com.android.settings", ((TextView) menu.findViewById(R.id.path)).getText().toString());
        assertEquals(Arrays.asList("卸载", "提取", "归类", "移位", "换标", "改名"), names(actions(menu)));
        item(actions(menu), 0).performClick();
        assertEquals("无权限卸载系统应用", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the menu open and starts nothing.
        assertTrue(menu.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Dismissing first makes the next long-press dialog the latest one.
        menu.dismiss();
        menu = appMenu(1);
        item(actions(menu), 0).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        // A user app is handed to the system uninstall screen with a package: data URI, and the
        // menu closes.
        assertEquals("android.intent.action.UNINSTALL_PACKAGE", uninstall.getAction());
        assertEquals("package:com.example.weather", uninstall.getDataString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void extractWithoutPermissionAsksForIt() throws Exception {
        install("com.example.weather", "Weather", false);
        start();
        item(actions(appMenu(0)), 1).performClick();
        // The permission request is made once the main looper runs the pending work.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        assertFalse(download("Weather_1.0.apk").exists());
    }

    @Test
    public void extractCopiesTheApkToDownload() throws Exception {
        PackageInfo weather = install("com.example.weather", "Weather", false);
        grantStorage();
        start();
        Dialog menu = appMenu(0);
        item(actions(menu), 1).performClick();
        // The label switches to its busy text right after the click, while the copy runs in the
        // background.
        assertEquals("稍等", names(actions(menu)).get(1));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("提取成功"));
        assertEquals("提取", names(actions(menu)).get(1));
        // The copy must match byte for byte the file install wrote at sourceDir.
        assertArrayEquals(Files.readAllBytes(new File(weather.applicationInfo.sourceDir).toPath()),
                Files.readAllBytes(download("Weather_1.0.apk").toPath()));
    }

    @Test
    public void extractZipsSplitApks() throws Exception {
        PackageInfo info = install("com.example.game", "Game", false);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File split1 = new File(cache, "split_config.arm64.apk");
        File split2 = new File(cache, "split_config.zh.apk");
        Files.write(split1.toPath(), "arm64".getBytes());
        Files.write(split2.toPath(), "zh".getBytes());
        info.applicationInfo.splitSourceDirs = new String[]{split1.getPath(), split2.getPath()};
        // Installing the changed info again makes the package manager report the two split paths.
        packages().installPackage(info);
        ShadowEnvironment.addExternalDir("sdcard"); // the device's storage, where the obb folders live
        grantStorage();
        start();
        item(actions(appMenu(0)), 1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("提取成功"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(download("Game_1.0.apks").toPath()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        // The base apk is stored under the package name plus .apk, followed by the splits in the
        // order of splitSourceDirs, each under its file name.
        assertEquals(Arrays.asList("com.example.game.apk", "split_config.arm64.apk", "split_config.zh.apk"), entries);
    }

    @Test
    public void extractOfAMissingApkSaysSo() throws Exception {
        PackageInfo info = install("com.example.weather", "Weather", false);
        grantStorage();
        start();
        // The apk is deleted after start, so the row still exists but its file does not.
        new File(info.applicationInfo.sourceDir).delete();
        Dialog menu = appMenu(0);
        item(actions(menu), 1).performClick();
        // The missing-file toast is shown at once, with no copy started.
        assertEquals("无法找到apk文件", ShadowToast.getTextOfLatestToast());
        // The label may be restored only after the click returns, so wait for it.
        waitFor(() -> "提取".equals(names(actions(menu)).get(1)));
        assertFalse(download("Weather_1.0.apk").exists());
    }
}
