/*
 * Checks what a first start produces and how config.json is read. The first test installs three
 * packages, starts MainActivity and checks the grid, the stored rows and icon files, the clock
 * that is rewritten each second, and a reload after one package is removed. The second test feeds
 * config.json several contents and reads each through a new ConfigLoader, which keeps the icon
 * style and the type read from BzType, or falls back to 8 and 1.
 */
package com.ralvolin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.core.AppEnvironment;
import app.core.ConfigLoader;
import app.model.AppEntry;

import com.ralvolin.apps.db.MyDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The start (grid, clock, reload) and config.json. */
public class StartupTest extends LauncherTestBase {

    @Test
    public void startShowsInstalledAppsKeepsThemInStepAndTicks() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        install("com.android.settings", "Settings", true);
        start();

        // System apps are listed too, in install order.
        assertEquals(Arrays.asList("Video Player", "Weather", "Settings"), names(activity.binding.appList));
        // Every installed app gets a row marked with tagBool at the root and an icon written as
        // <package>.png under the icon directory.
        for (String pack : new String[]{"com.example.player", "com.example.weather", "com.android.settings"}) {
            AppEntry row = MyDb.instance.appDao().findByPack(pack);
            assertTrue(pack, row.tagBool);
            assertEquals(0L, row.dirID);
            assertTrue(pack, new File(AppEnvironment.getInstance().iconDir + pack + ".png").isFile());
        }
        assertTrue(MyDb.instance.appDao().findByPack("com.android.settings").isSystem);
        // The launcher's own package is never stored as a row.
        assertEquals(null, MyDb.instance.appDao().findByPack(activity.getPackageName()));

        // the clock shows the wall time and sets it again every second
        assertTrue(activity.binding.clockText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // Clearing the text first proves the next match comes from a new tick rather than the
        // first one.
        activity.binding.clockText.setText("");
        // Advancing the looper's clock by one second runs the pending tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.binding.clockText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        packages().removePackage("com.example.weather");
        activity.findViewById(R.id.btn_reload).performClick();
        // The reload finishes after the click returns, and its completion toast marks the end.
        waitFor(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Video Player", "Settings"), names(activity.binding.appList));
        assertEquals(null, MyDb.instance.appDao().findByPack("com.example.weather"));
    }

    @Test
    public void configJsonIsMadeOnFirstRunAndReadWithDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File config = new File(app.getFilesDir(), "config.json");
        assertTrue(config.isFile());
        // The file exists and is empty before this test writes anything.
        assertEquals(0, config.length());
        // With null the empty file is read as it stands, giving the defaults 8 and 1.
        assertConfig(8, 1, null);
        assertConfig(3, 2, "{\"IcoStyle\":3,\"BzType\":2}");
        // Text that is not JSON falls back on both keys.
        assertConfig(8, 1, "IcoStyle=3");
        // A non-numeric IcoStyle falls back to 8 while the valid BzType of 2 is still kept, so
        // each key falls back on its own.
        assertConfig(8, 2, "{\"IcoStyle\":\"big\",\"BzType\":2}");
    }

    /** Writes config.json (unless text is null) and reads it as a new start does. */
    private static void assertConfig(int iconStyle, int bzType, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (text != null) {
            Files.write(new File(app.getFilesDir(), "config.json").toPath(), text.getBytes());
        }
        // A new loader is used each time, so nothing read earlier carries into the next case.
        ConfigLoader loader = new ConfigLoader();
        loader.load((com.ralvolin.apps.base.AppBase) app);
        assertEquals(iconStyle, loader.iconStyle);
        assertEquals(bzType, loader.bzType);
    }
}
