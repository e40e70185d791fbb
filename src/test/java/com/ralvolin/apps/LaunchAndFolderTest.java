/*
 * Tests for launching apps, opening folders and the folder menu, each run against a fresh
 * MainActivity built by LauncherTestBase. Every test installs packages into Robolectric's package
 * manager, and may seed rows into the app database, before calling start(), because start waits
 * for the first load that reads both. Each test then clicks grid or panel items and checks the
 * started intents, toasts, panel visibility and stored rows. Work that finishes later, such as
 * reloads and database writes, is checked through waitFor, which idles the main looper until the
 * condition holds.
 */
package com.ralvolin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppEntry;

import com.ralvolin.apps.db.MyDb;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Launching, opening a folder and the folder menu. */
public class LaunchAndFolderTest extends LauncherTestBase {

    /**
     * Each call takes one intent off the shadow activity's queue of started activities, so a
     * second call sees the next one, or null when nothing else was started.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clickOnAppStartsItsLaunchIntent() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        start();
        // The grid lists these apps in install order, so position 1 is Weather.
        item(activity.binding.appList, 1).performClick();
        Intent started = nextStarted();
        assertEquals("com.example.weather", started.getComponent().getPackageName());
        // The intent resolves to the component that install registered under the MAIN/LAUNCHER
        // filter.
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void appThatCannotStartShowsToastAndReloads() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        start();
        // The package is removed after start, so the grid still shows its stale row and the click
        // fails to resolve a launch intent.
        packages().removePackage("com.example.weather");
        item(activity.binding.appList, 1).performClick();
        assertEquals("无法启动,刷新列表中", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // The reload that follows the failure runs later, so wait until the adapter drops to the
        // one remaining app.
        waitFor(() -> activity.appAdapter.getItemCount() == 1);
        assertEquals(Collections.singletonList("Video Player"), names(activity.binding.appList));
    }

    @Test
    public void folderOpensWithItsAppsLaunchesAndCloses() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        install("com.example.news", "News", false);
        seedMediaFolder("Media");
        start();
        // Video Player and News are seeded into folder 100, so the root shows only the folder row
        // and Weather, which has no seeded row.
        assertEquals(Arrays.asList("Media", "Weather"), names(activity.binding.appList));

        item(activity.binding.appList, 0).performClick();
        // The panel is filled and shown after the click returns, hence the wait.
        waitFor(() -> activity.binding.categoryPanel.getVisibility() == View.VISIBLE);
        assertEquals("Media", activity.binding.categoryTitle.getText().toString());
        // The panel's order follows the sortID values 1 and 2 that seedMediaFolder gives the two
        // apps.
        assertEquals(Arrays.asList("Video Player", "News"), names(activity.binding.categoryAppList));

        item(activity.binding.categoryAppList, 1).performClick();
        assertEquals("com.example.news", nextStarted().getComponent().getPackageName());

        // Closing hides both the panel and its list.
        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, activity.binding.categoryPanel.getVisibility());
        assertEquals(View.GONE, activity.binding.categoryAppList.getVisibility());
    }

    @Test
    public void failedLaunchInFolderClosesThePanel() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.news", "News", false);
        seedMediaFolder("Media");
        start();
        item(activity.binding.appList, 0).performClick();
        waitFor(() -> activity.binding.categoryPanel.getVisibility() == View.VISIBLE);
        // The package is removed only once the panel lists it, so the click hits a row whose
        // package is gone.
        packages().removePackage("com.example.news");
        item(activity.binding.categoryAppList, 1).performClick();
        assertEquals("无法启动,刷新列表中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.binding.categoryPanel.getVisibility());
        // The stale row leaves the database only when the reload finishes.
        waitFor(() -> MyDb.instance.appDao().findByPack("com.example.news") == null);
    }

    @Test
    public void emptyFolderOnlyShowsAMessage() throws Exception {
        install("com.example.player", "Video Player", false);
        // Folder 100 is seeded with no apps pointing at it, so opening it finds nothing to list.
        seed("100", "Empty", true, 0, 1);
        start();
        item(activity.binding.appList, 0).performClick();
        // The toast is shown instead of the panel, and it may come after the click returns.
        waitFor(() -> "该分类中还没有应用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.binding.categoryPanel.getVisibility());
    }

    /**
     * Opens the folder menu by long-pressing a grid item and checks its three actions; the tests
     * below use index 0 to rename, 1 to delete and 2 to open the page dialog.
     */
    private Dialog folderMenu(int position) {
        item(activity.binding.appList, position).performLongClick();
        Dialog menu = dialog();
        RecyclerView actions = menu.findViewById(R.id.apps);
        assertEquals(Arrays.asList("修改名称", "删除分类", "调整位置"), names(actions));
        return menu;
    }

    /**
     * The folder menu keeps its actions in R.id.apps, while the app menu uses R.id.actions.
     */
    private static void clickAction(Dialog menu, int position) {
        item((RecyclerView) menu.findViewById(R.id.apps), position).performClick();
    }

    @Test
    public void folderMenuRenamesTheFolder() throws Exception {
        install("com.example.player", "Video Player", false);
        seed("100", "Media", true, 0, 1);
        // Putting the only installed app inside the folder leaves the folder as the single grid
        // item.
        seed("com.example.player", "Video Player", false, 100, 1);
        start();
        clickAction(folderMenu(0), 0);
        // The rename dialog is now the latest dialog, opened by the first menu action.
        Dialog rename = dialog();
        assertEquals("修改名称", ((TextView) rename.findViewById(R.id.title)).getText().toString());
        ((EditText) rename.findViewById(R.id.input)).setText("Movies");
        // Confirming closes the dialog and renames the grid item at once, but the database row is
        // written later, which is why the final check waits.
        rename.findViewById(R.id.confirm).performClick();
        assertFalse(rename.isShowing());
        assertEquals(Collections.singletonList("Movies"), names(activity.binding.appList));
        waitFor(() -> "Movies".equals(MyDb.instance.appDao().findByPack("100").noteName));
    }

    @Test
    public void folderMenuDeletesTheFolderAndFreesItsApps() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.news", "News", false);
        seedMediaFolder("Media");
        start();
        Dialog menu = folderMenu(0);
        // Deleting closes the menu right away; the grid and database catch up later.
        clickAction(menu, 1);
        assertFalse(menu.isShowing());
        waitFor(() -> activity.appAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Video Player", "News"), names(activity.binding.appList));
        waitFor(() -> MyDb.instance.appDao().findByPack("100") == null);
        // Both former members must now point at the root, dirID 0.
        for (AppEntry app : new AppEntry[]{MyDb.instance.appDao().findByPack("com.example.player"),
                MyDb.instance.appDao().findByPack("com.example.news")}) {
            assertEquals(0L, app.dirID);
        }
    }

    @Test
    public void folderMenuOpensThePageDialog() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        seed("100", "Media", true, 0, 1);
        start();
        clickAction(folderMenu(0), 2);
        // The page dialog replaces the menu as the latest dialog.
        RecyclerView pages = dialog().findViewById(R.id.apps);
        assertTrue(dialog().isShowing());
        assertEquals(Arrays.asList("当前", "2", "3"), names(pages));
    }
}
