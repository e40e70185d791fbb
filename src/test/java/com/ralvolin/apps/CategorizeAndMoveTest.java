/*
 * Exercises the folder and position actions of the app menu, both from the root list and from an
 * open folder, through MainActivity under Robolectric. A folder is a row with isDir set whose pack
 * holds a numeric id. An app points to its folder through dirID, with 0 meaning the root, and
 * sortID orders the rows. Tests seed or install rows, choose a menu entry with menuAction and
 * click items in the chooser dialog. They then check the on-screen lists, rows fetched with row()
 * and MyDb.instance, and the folder preview png named after the folder id.
 */
package com.ralvolin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppEnvironment;
import app.model.AppEntry;

import com.ralvolin.apps.db.MyDb;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Move to a folder and move position, from the root and from a folder. */
public class CategorizeAndMoveTest extends LauncherTestBase {


    /**
     * The chooser dialog shows its choices in the recycler view with id apps, for both folder and
     * position choosers.
     */
    private static RecyclerView choices(Dialog dialog) {
        return dialog.findViewById(R.id.apps);
    }


    /**
     * Installs player, weather and news in that order, which is the root order the tests start
     * from when nothing is seeded.
     */
    private void installThree() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        install("com.example.news", "News", false);
    }

    /**
     * Tapping a folder item opens it in the category panel; the wait polls until the panel turns
     * visible instead of assuming the click shows it at once.
     */
    private void openFolder(int position) {
        item(activity.binding.appList, position).performClick();
        waitFor(() -> activity.binding.categoryPanel.getVisibility() == View.VISIBLE);
    }

    /**
     * With two seeded folders, the chooser lists the new-folder entry first, then Tools and Games,
     * the reverse of their root order. Picking index 2, Games with id 100, moves Weather from root
     * position 3 into it. Weather leaves the root at once, gets dirID 100, and later 100.png and a
     * non-empty icoVersion are written for the folder.
     */
    @Test
    public void rootAppGoesIntoAFolder() throws Exception {
        installThree();
        seed("100", "Games", true, 0, 1);
        seed("200", "Tools", true, 0, 2);
        start();
        assertEquals(Arrays.asList("Games", "Tools", "Video Player", "Weather", "News"), names(activity.binding.appList));
        Dialog pick = menuAction(activity.binding.appList, 3, "归类");
        assertEquals("请选择分类", ((TextView) pick.findViewById(R.id.title)).getText().toString());
        waitFor(() -> choices(pick).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("新建分类", "Tools", "Games"), names(choices(pick)));

        item(choices(pick), 2).performClick();
        assertFalse(pick.isShowing());
        assertEquals(Arrays.asList("Games", "Tools", "Video Player", "News"), names(activity.binding.appList));
        waitFor(() -> !row("100").icoVersion.isEmpty());
        assertEquals(100L, row("com.example.weather").dirID);
        assertTrue(new File(AppEnvironment.getInstance().iconDir + "100.png").isFile());
        waitFor(() -> !((AppEntry) activity.appAdapter.getItem(0)).icoVersion.isEmpty());
    }

    /**
     * Confirming with an empty name does nothing: all three apps keep dirID 0 and no folder row
     * appears. A named folder takes the app's root position, here 1, and the app's dirID equals
     * the new folder's id parsed from its pack.
     */
    @Test
    public void newFolderTakesTheAppsPlaceButNotWithoutAName() throws Exception {
        installThree();
        start();
        Dialog pick = menuAction(activity.binding.appList, 1, "归类");
        assertEquals(Arrays.asList("新建分类"), names(choices(pick)));
        item(choices(pick), 0).performClick();
        Dialog name = dialog();
        assertEquals("添加分类", ((TextView) name.findViewById(R.id.title)).getText().toString());
        name.findViewById(R.id.confirm).performClick();
        assertEquals(3, MyDb.instance.appDao().findByDirId(0L).size());
        assertTrue(MyDb.instance.appDao().getAllDirs().isEmpty());

        pick = menuAction(activity.binding.appList, 1, "归类");
        item(choices(pick), 0).performClick();
        name = dialog();
        ((EditText) name.findViewById(R.id.input)).setText("Work");
        name.findViewById(R.id.confirm).performClick();
        waitFor(() -> ((AppEntry) activity.appAdapter.getItem(1)).isDir);
        assertEquals(Arrays.asList("Video Player", "Work", "News"), names(activity.binding.appList));
        List<AppEntry> folders = MyDb.instance.appDao().getAllDirs();
        assertEquals(1, folders.size());
        assertEquals("Work", folders.get(0).name);
        assertEquals(Long.parseLong(folders.get(0).pack), row("com.example.weather").dirID);
    }

    /**
     * Inside a folder the chooser offers the leave-folder entry before the new-folder one. A
     * leaving app is appended to the end of the root with dirID 0. When the last app leaves, the
     * panel is hidden, while the root grows to four items, so the now empty folder stays listed.
     */
    @Test
    public void appsLeaveAFolderAndTheEmptyFolderCloses() throws Exception {
        installThree();
        seedMediaFolder("Games");
        start();
        openFolder(0);
        Dialog pick = menuAction(activity.binding.categoryAppList, 0, "归类");
        assertEquals(Arrays.asList("不分类", "新建分类"), names(choices(pick)));
        item(choices(pick), 0).performClick();
        assertEquals(Arrays.asList("News"), names(activity.binding.categoryAppList));
        waitFor(() -> activity.appAdapter.getItemCount() == 3);
        assertEquals(Arrays.asList("Games", "Weather", "Video Player"), names(activity.binding.appList));
        assertEquals(0L, row("com.example.player").dirID);

        pick = menuAction(activity.binding.categoryAppList, 0, "归类");
        item(choices(pick), 0).performClick();
        assertEquals(View.GONE, activity.binding.categoryPanel.getVisibility());
        waitFor(() -> activity.appAdapter.getItemCount() == 4);
        assertEquals(0L, row("com.example.news").dirID);
    }

    /**
     * A folder created from inside Games takes News out of Games and is appended to the end of the
     * root, not nested. The new row is a folder, and News points at it.
     */
    @Test
    public void newFolderMadeInsideAFolder() throws Exception {
        installThree();
        seedMediaFolder("Games");
        start();
        openFolder(0);
        Dialog pick = menuAction(activity.binding.categoryAppList, 1, "归类");
        item(choices(pick), 1).performClick();
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.input)).setText("Daily");
        name.findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("Video Player"), names(activity.binding.categoryAppList));
        waitFor(() -> activity.appAdapter.getItemCount() == 3);
        assertEquals(Arrays.asList("Games", "Weather", "Daily"), names(activity.binding.appList));
        AppEntry daily = (AppEntry) activity.appAdapter.getItem(2);
        assertEquals(Long.parseLong(daily.pack), row("com.example.news").dirID);
        assertTrue(row(daily.pack).isDir);
    }

    /**
     * The position chooser lists an entry for the current slot and then slots 2 and 3, one for
     * each root item. Picking index 2 moves Video Player to the end, and sortIDs are rewritten as
     * 0, 1 and 2.
     */
    @Test
    public void moveOnTheRootIsSavedAndSurvivesARestart() throws Exception {
        installThree();
        start();
        Dialog pages = menuAction(activity.binding.appList, 0, "移位");
        assertEquals(Arrays.asList("当前", "2", "3"), names(choices(pages)));
        item(choices(pages), 2).performClick();
        assertFalse(pages.isShowing());
        List<String> moved = Arrays.asList("Weather", "News", "Video Player");
        assertEquals(moved, names(activity.binding.appList));
        waitFor(() -> row("com.example.player").sortID == 2);
        assertEquals(0L, row("com.example.weather").sortID);
        assertEquals(1L, row("com.example.news").sortID);

        // The old activity is taken through pause, stop and destroy before a new one is built, so
        // the second load shows only what was saved.
        controller.pause().stop().destroy();
        controller = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.firstLoadDone);
        assertEquals(moved, names(activity.binding.appList));
    }

    /**
     * The seeded apps have sortIDs 5 and 6, and the chooser offers two slots. Moving the first app
     * to slot 2 swaps the order, rewrites the sortIDs to 0 and 1, and creates the folder preview
     * png, which did not exist before.
     */
    @Test
    public void moveInsideAFolderSavesItsOrderAndRedrawsItsIcon() throws Exception {
        installThree();
        seed("100", "Games", true, 0, 1);
        seed("com.example.player", "Video Player", false, 100, 5);
        seed("com.example.news", "News", false, 100, 6);
        start();
        File preview = new File(AppEnvironment.getInstance().iconDir + "100.png");
        assertFalse(preview.exists());
        openFolder(0);
        Dialog pages = menuAction(activity.binding.categoryAppList, 0, "移位");
        assertEquals(Arrays.asList("当前", "2"), names(choices(pages)));
        item(choices(pages), 1).performClick();
        assertEquals(Arrays.asList("News", "Video Player"), names(activity.binding.categoryAppList));
        waitFor(() -> row("com.example.player").sortID == 1 && preview.isFile());
        assertEquals(0L, row("com.example.news").sortID);
        assertNotEquals("", row("100").icoVersion);
    }
}
