/*
 * Exercises the icon-change and rename actions of the app menu from the root and from a folder,
 * plus one direct check of MixedTask run through DirectObservable. The icon choice is a PopupMenu
 * whose items are fired through Robolectric's shadow listener. The image picker dialog lists
 * folders and images of external storage under a breadcrumb trail. New icons are checked as
 * 160x160 png files named after the package. A non-empty icoVersion on the row and on the adapter
 * item shows the change reached both the database and the list.
 */
package com.ralvolin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppEnvironment;
import app.main.MixedTask;
import app.model.AppEntry;
import app.model.FileEntry;
import app.rx.DirectObservable;

import com.ralvolin.apps.db.MyDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Change the icon and rename, from the root and from a folder. */
public class IconAndRenameTest extends LauncherTestBase {


    /**
     * Calls the click listener of the most recent popup directly with the item found by id, since
     * nothing can be tapped on screen; the icon action must have just opened that popup.
     */
    private static void choose(int menuItemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItemId));
    }


    /**
     * The path is built by plain concatenation, so iconDir must already end with a separator for
     * the file to sit inside the icon directory.
     */
    private static File icon(String pack) {
        return new File(AppEnvironment.getInstance().iconDir + pack + ".png");
    }

    /**
     * Writes a blank ARGB png of the given size, creating parent directories first, so the picker
     * has real image files to list and decode.
     */
    private static void png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
    }

    /**
     * After the icon file is deleted, the refresh entry rebuilds it from the installed app as a
     * 160x160 png and sets a non-empty icoVersion, which the adapter item also picks up.
     */
    @Test
    public void refreshRedrawsTheAppsOwnIcon() throws Exception {
        install("com.example.weather", "Weather", false);
        start();
        assertTrue(icon("com.example.weather").delete());
        menuAction(activity.binding.appList, 0, "换标");
        choose(R.id.refresh_icon);
        waitFor(() -> !row("com.example.weather").icoVersion.isEmpty());
        BufferedImage written = ImageIO.read(icon("com.example.weather"));
        assertEquals(160, written.getWidth());
        assertEquals(160, written.getHeight());
        waitFor(() -> !((AppEntry) activity.appAdapter.getItem(0)).icoVersion.isEmpty());
    }

    /**
     * Read and write storage permissions are granted before the picker opens. The fixture mixes
     * images, text files, a hidden .thumb.png, a nested upper-case .JPEG and a top-level .webp.
     * The top level then shows only Pictures and cloud.webp, so text files are left out and
     * folders come before files. Inside Pictures, notes.txt and the hidden file are absent as
     * well.
     */
    @Test
    public void pickerBrowsesImagesAndThePickedOneBecomesTheIcon() throws Exception {
        install("com.example.weather", "Weather", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        png(new File(storage, "Pictures/sun.png"), 320, 240);
        Files.write(new File(storage, "Pictures/notes.txt").toPath(), "x".getBytes());
        png(new File(storage, "Pictures/.thumb.png"), 8, 8);
        png(new File(storage, "Pictures/Album/b.JPEG"), 8, 8);
        png(new File(storage, "cloud.webp"), 8, 8);
        Files.write(new File(storage, "readme.md").toPath(), "x".getBytes());
        start();
        menuAction(activity.binding.appList, 0, "换标");
        choose(R.id.pick_image);
        Dialog picker = dialog();
        assertEquals("请选择图片", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        RecyclerView crumbs = picker.findViewById(R.id.breadcrumbs);
        RecyclerView grid = picker.findViewById(R.id.grid);
        waitFor(() -> picker.findViewById(R.id.progress).getVisibility() == View.GONE && grid.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Pictures", "cloud.webp"), names(grid));

        // Opening Pictures and then Album extends the breadcrumb trail, whose first crumb is the
        // storage root. Tapping crumb 1 returns to Pictures and cuts the trail back to two
        // entries.
        item(grid, 0).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Album", "sun.png"), names(grid));
        item(grid, 0).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("内部存储", "Pictures", "Album"), names(crumbs));
        item(crumbs, 1).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("内部存储", "Pictures"), names(crumbs));

        // Picking sun.png, which is 320x240, closes the dialog and writes the icon scaled to
        // 160x160.
        item(grid, 1).performClick();
        waitFor(() -> !picker.isShowing());
        BufferedImage written = ImageIO.read(icon("com.example.weather"));
        assertEquals(160, written.getWidth());
        assertEquals(160, written.getHeight());
        assertFalse(row("com.example.weather").icoVersion.isEmpty());
        waitFor(() -> !((AppEntry) activity.appAdapter.getItem(0)).icoVersion.isEmpty());
    }

    /**
     * Inside a folder, a picked image replaces the app's icon and also rebuilds the folder preview
     * 100.png. The folder's icoVersion changes on the root adapter, and the app's icoVersion
     * changes in the folder adapter.
     */
    @Test
    public void pickedIconInAFolderRedrawsTheFolderPreview() throws Exception {
        install("com.example.weather", "Weather", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        png(new File(Environment.getExternalStorageDirectory(), "sun.png"), 320, 240);
        seed("100", "Games", true, 0, 1);
        seed("com.example.weather", "Weather", false, 100, 1);
        start();
        item(activity.binding.appList, 0).performClick();
        waitFor(() -> activity.binding.categoryPanel.getVisibility() == View.VISIBLE);
        menuAction(activity.binding.categoryAppList, 0, "换标");
        choose(R.id.pick_image);
        RecyclerView grid = dialog().findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        item(grid, 0).performClick();
        waitFor(() -> icon("100").isFile() && !((AppEntry) activity.appAdapter.getItem(0)).icoVersion.isEmpty());
        assertEquals(160, ImageIO.read(icon("com.example.weather")).getWidth());
        assertNotEquals("", row("100").icoVersion);
        waitFor(() -> !((AppEntry) activity.folderAdapter.getItem(0)).icoVersion.isEmpty());
    }

    /**
     * MixedTask on a path that does not exist still completes and adds nothing to the list it was
     * given.
     */
    @Test
    public void aFolderThatCannotBeListedLoadsEmptyAndCompletes() {
        ArrayList<FileEntry> files = new ArrayList<>();
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone");
        new DirectObservable(new MixedTask(gone.getPath(), 3, files)).test().assertComplete();
        assertTrue(files.isEmpty());
    }

    /**
     * Renames through the menu dialog and checks that it closes on confirm; callers then find the
     * new name in the list before waiting for the database write.
     */
    private void rename(RecyclerView list, int position, String name) {
        Dialog rename = menuAction(list, position, "改名");
        assertEquals("改名", ((TextView) rename.findViewById(R.id.title)).getText().toString());
        ((EditText) rename.findViewById(R.id.input)).setText(name);
        rename.findViewById(R.id.confirm).performClick();
        assertFalse(rename.isShowing());
    }

    /**
     * The new name shows in the list at once and is saved as noteName on the row. After the
     * activity is destroyed and rebuilt, the list still shows it.
     */
    @Test
    public void renameShowsAtOnceAndSurvivesARestart() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        start();
        rename(activity.binding.appList, 1, "Forecast");
        assertEquals(Arrays.asList("Video Player", "Forecast"), names(activity.binding.appList));
        waitFor(() -> "Forecast".equals(row("com.example.weather").noteName));

        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.firstLoadDone);
        assertEquals(Arrays.asList("Video Player", "Forecast"), names(activity.binding.appList));
    }

    /**
     * Renaming inside a folder updates the folder's list and the app's noteName, just as a rename
     * at the root does.
     */
    @Test
    public void renameInsideAFolder() throws Exception {
        install("com.example.player", "Video Player", false);
        install("com.example.weather", "Weather", false);
        seed("100", "Games", true, 0, 1);
        seed("com.example.player", "Video Player", false, 100, 1);
        seed("com.example.weather", "Weather", false, 100, 2);
        start();
        item(activity.binding.appList, 0).performClick();
        waitFor(() -> activity.binding.categoryPanel.getVisibility() == View.VISIBLE);
        rename(activity.binding.categoryAppList, 0, "Movies");
        assertEquals(Arrays.asList("Movies", "Weather"), names(activity.binding.categoryAppList));
        waitFor(() -> "Movies".equals(row("com.example.player").noteName));
    }
}
