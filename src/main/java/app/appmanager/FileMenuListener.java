/*
 * Handles the two entries of a popup menu attached to a StorageDialog. The refresh entry runs
 * AppActions type 1 on the IO scheduler and hands its completion to MenuActionObserver type 0 on
 * the main thread. The image entry first checks both external storage permissions, then picks a
 * storage root, then builds an ImagePickerDialog step by step. That setup shows the dialog,
 * registers it on the EventBus, and wires a horizontal breadcrumb list and a six-column grid, each
 * with its own FolderClickListener. Last, it loads the root folder.
 */
package app.appmanager;

import app.core.AppBootstrap;
import app.core.AppEnvironment;
import app.rx.DirectObservable;
import app.model.AppEntry;
import app.model.FileEntry;
import app.model.PermissionEvent;
import app.ui.FileListAdapter;
import app.ui.ItemAdapter;

import com.ralvolin.apps.R;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import helpers.PermissionUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public final class FileMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Source of the category, context, activity and callback that both menu actions use.
     */
    public final StorageDialog dialog;

    public FileMenuListener(StorageDialog storageDialog) {
        dialog = storageDialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Refreshes the icon off the main thread and reports back on the main thread through
        // MenuActionObserver type 0.
        if (item.getItemId() == R.id.refresh_icon) {
            // Type 1 selects the work done in the background. On completion, MenuActionObserver
            // type 0 dismisses this dialog and forwards the icon-change choice to the dialog's
            // callback.
            AppActions actions = new AppActions(dialog, 1);
            new DirectObservable(actions)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuActionObserver(dialog, 0));
        } else if (item.getItemId() == R.id.pick_image) {
            // Both permissions must be granted. If either is missing, the picker is not opened and
            // a PermissionEvent is posted for an EventBus subscriber, and the click still counts
            // as handled.
            if (!PermissionUtil.hasAll(AppEnvironment.getInstance().app, Arrays.asList(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}))) {
                EventBus.getDefault().post(new PermissionEvent());
                return true;
            }
            File root = Environment.getExternalStorageDirectory();
            Context context = dialog.context;
            // Falls back to the first removable volume. getRemovableStorageDir only looks for one
            // on Android 11 and later.
            if (root == null) {
                root = StorageDialog.getRemovableStorageDir(context);
            }
            // With neither an external nor a removable root, a tip is shown and no picker opens.
            if (root == null) {
                AppBootstrap.showTip("你设备没有内部存储，无法选择文件");
                return true;
            }
            Activity activity = dialog.activity;
            ImagePickerDialog picker = new ImagePickerDialog(activity, context);
            AppEntry category = dialog.category;
            String startPath = root.getPath();
            // Type 0 AppActions is stored as the picker's callback, together with the category,
            // once the picker is shown.
            AppActions actions = new AppActions(dialog, 0);
            // The dialog is shown before its views are looked up and before it is registered.
            // ImagePickerDialog.dismiss unregisters it, so each opening pairs one register with
            // one unregister.
            picker.show();
            EventBus.getDefault().register(picker);
            picker.category = category;
            picker.callback = actions;
            ((TextView) picker.findViewById(R.id.title)).setText("请选择图片");
            (picker.progressBar = picker.findViewById(R.id.progress)).setVisibility(View.GONE);
            RecyclerView pathList = picker.breadcrumbList = picker.findViewById(R.id.breadcrumbs);
            Context pickerContext = picker.context;
            pathList.setLayoutManager(new LinearLayoutManager(pickerContext, RecyclerView.HORIZONTAL, false));
            (picker.folderAdapter = new ItemAdapter(1)).add(new FileEntry("内部存储", startPath, true));
            picker.breadcrumbList.setAdapter(picker.folderAdapter);
            picker.folderAdapter.onItemClickListener = new FolderClickListener(picker, 0);
            (picker.gridView = picker.findViewById(R.id.grid))
                    .setLayoutManager(new GridLayoutManager(pickerContext, 6, RecyclerView.VERTICAL, false));
            // The grid adapter receives folder contents from loadFolder. FolderClickListener type
            // 1 reads its entries on click.
            FileListAdapter gridAdapter = picker.gridAdapter = new FileListAdapter(pickerContext);
            picker.gridView.setAdapter(gridAdapter);
            picker.gridAdapter.onItemClickListener = new FolderClickListener(picker, 1);
            // Starts the first asynchronous listing, for the root path.
            picker.loadFolder(startPath);
        }
        // Every branch returns true, so the click is consumed even for an item id that matches
        // neither entry.
        return true;
    }
}
