/*
 * Runs the launcher's main screen. onCreate wires two DirListAdapter grids, the main list with
 * ListActionHandler kind 1 and the folder panel with kind 0, along with the bar buttons, the
 * EventBus subscription and a package-change receiver. It then starts loading through UiHandler
 * message 0 and a BackgroundTask on the shared executor. reloadApps does its database work off the
 * main thread and hands its rows over through pendingApps and message 1. removePackage reports
 * through an Emitter, and invalidateIcon writes folder previews to the icon folder. onDestroy
 * undoes the registrations made in onCreate.
 */
package com.ralvolin.apps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appmanager.CategoryDialog;
import app.appmanager.ItemClickListener;
import app.appmanager.PageSelectDialog;
import app.appmanager.StorageDialog;
import app.base.ScanTask;
import app.core.AppBootstrap;
import app.core.AppEnvironment;
import app.dao.AppDao;
import app.main.AppActionListener;
import app.main.AppEventHandler;
import app.main.BackgroundTask;
import app.main.ListActionHandler;
import app.main.MenuClickListener;
import app.main.MixedTask;
import app.main.MoveRequest;
import app.main.PackageChangeReceiver;
import app.main.UiHandler;
import app.model.ActionItem;
import app.model.AppEntry;
import app.model.AppEvent;
import app.model.IconChangedEvent;
import app.model.PermissionEvent;
import app.rx.DirectObservable;
import app.rx.Emitter;
import app.ui.DirListAdapter;
import app.ui.ItemAdapter;
import app.util.Bitmaps;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ralvolin.apps.db.MyDb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher screen: the grid of apps and folders, the open folder's panel, the bar and the
 * clock.
 */
public class MainActivity extends Activity {
    public DirListAdapter appAdapter;
    public DirListAdapter folderAdapter;
    public Binding binding;
    /**
     * Written by reloadApps on a worker thread before message 1 is sent; volatile so the main
     * thread sees the new list.
     */
    public volatile ArrayList pendingApps = new ArrayList();
    public UiHandler handler;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public boolean firstLoadDone;
    /**
     * Column count of the main grid; showMoveDialog also hands it to the page dialog.
     */
    public int pageColumns = 6;
    /**
     * Copied from the configured icon style at creation; showMoveDialog passes layoutMode == 5 to
     * the page dialog.
     */
    public int layoutMode;
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private PackageChangeReceiver packageReceiver;

    /**
     * The views of the screen that the app's parts reach.
     */
    public static final class Binding {
        public final TvRecyclerView appList;
        public final ConstraintLayout categoryPanel;
        public final TextView categoryTitle;
        public final TvRecyclerView categoryAppList;
        public final TextView clockText;

        /**
         * Must be built after setContentView, or the lookups find no views.
         */
        Binding(Activity activity) {
            appList = activity.findViewById(R.id.app_list);
            categoryPanel = activity.findViewById(R.id.category_panel);
            categoryTitle = activity.findViewById(R.id.category_title);
            categoryAppList = activity.findViewById(R.id.category_app_list);
            clockText = activity.findViewById(R.id.clock_text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = new Binding(this);
        // Bound to the main looper, so messages sent from worker threads, such as by reloadApps,
        // are handled on the UI thread.
        handler = new UiHandler(this, Looper.getMainLooper());
        layoutMode = AppBootstrap.configLoader.iconStyle;

        appAdapter = new DirListAdapter(this);
        // Kind 1 marks clicks from the main grid; kind 0 below marks clicks from the folder panel.
        appAdapter.onItemClickListener = new ListActionHandler(this, 1);
        binding.appList.setLayoutManager(new GridLayoutManager(this, pageColumns));
        binding.appList.setAdapter(appAdapter);
        folderAdapter = new DirListAdapter(this);
        folderAdapter.onItemClickListener = new ListActionHandler(this, 0);
        // The folder panel has a fixed three columns, unlike the main grid's pageColumns.
        binding.categoryAppList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.categoryAppList.setAdapter(folderAdapter);
        listenLongPress(binding.appList, false);
        listenLongPress(binding.categoryAppList, true);

        // Button i of this array gets MenuClickListener kind i, so the order here fixes each
        // button's action: btn_home is 0 and btn_about is 5, and btn_close then gets kind 6.
        int[] bar = {R.id.btn_home, R.id.btn_reload, R.id.btn_exit, R.id.btn_style, R.id.btn_wallpaper, R.id.btn_about};
        for (int i = 0; i < bar.length; i++) {
            findViewById(bar[i]).setOnClickListener(new MenuClickListener(this, i));
        }
        findViewById(R.id.btn_close).setOnClickListener(new MenuClickListener(this, 6));
        // bzType 1 and 2 pick a bundled wallpaper; any other value keeps the theme's background.
        if (AppBootstrap.configLoader.bzType == 1) {
            getWindow().setBackgroundDrawableResource(R.drawable.bz1);
        } else if (AppBootstrap.configLoader.bzType == 2) {
            getWindow().setBackgroundDrawableResource(R.drawable.bz2);
        }

        // Needed for the two @Subscribe methods below; onDestroy unregisters so the bus drops its
        // reference to this activity.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver(0, this);
        registerReceiver(packageReceiver, filter);

        // Message 0 starts the first screen update on the main thread, while BackgroundTask kind 4
        // runs on the shared executor.
        handler.sendEmptyMessage(0);
        AppEnvironment.getInstance().executor.submit(new BackgroundTask(this, 4));
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so none reach this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    /**
     * A long press on an app opens its menu; on a folder, the folder menu.
     */
    private void listenLongPress(TvRecyclerView list, boolean inFolder) {
        // The long-press listener is set on each child as it attaches, so both new and recycled
        // item views get it.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnLongClickListener(v -> {
                    // The position is read at press time, because the view may have been bound to
                    // another item since it attached; NO_POSITION covers a view that is being
                    // removed.
                    int position = list.getChildAdapterPosition(v);
                    if (position != RecyclerView.NO_POSITION) {
                        showMenu(inFolder ? folderAdapter : appAdapter, position, inFolder);
                    }
                    // Returning true consumes the press, so it is not also handled as a click.
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * An app opens the StorageDialog app menu with AppActionListener kind 2 inside a folder or 1
     * in the main grid. A folder opens a CategoryDialog with three actions handled by
     * AppActionListener kind 5.
     */
    private void showMenu(DirListAdapter adapter, int position, boolean inFolder) {
        AppEntry entry = (AppEntry) adapter.getItem(position);
        if (!entry.isDir) {
            new StorageDialog(this, this).showCategory(entry, new AppActionListener(this, entry, position, inFolder ? 2 : 1));
            return;
        }
        // The dialog title is the folder's note name, or its name when no note name is set.
        CategoryDialog dialog = new CategoryDialog(this, this);
        ((TextView) dialog.findViewById(R.id.title)).setText(entry.noteName.isEmpty() ? entry.name : entry.noteName);
        RecyclerView list = dialog.findViewById(R.id.apps);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Actions are added in this order, so the list positions are rename 0, delete 1 and move
        // 2.
        ItemAdapter actions = new ItemAdapter(0);
        actions.add(new ActionItem("修改名称", R.drawable.ic_rename));
        actions.add(new ActionItem("删除分类", R.drawable.ic_uninstall));
        actions.add(new ActionItem("调整位置", R.drawable.ic_move));
        list.setAdapter(actions);
        // BaseListAdapter reads onItemClickListener only when a click arrives, so setting it after
        // setAdapter is enough.
        actions.onItemClickListener = new ItemClickListener(dialog, new AppActionListener(this, entry, position, 5), actions, 0);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent event) {
        // Asks for both storage permissions at once, with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIconChanged(IconChangedEvent event) {
        // MixedTask kind 0 runs on an io thread, and its results arrive on the main thread at
        // AppEventHandler kind 5.
        new DirectObservable(new MixedTask(this, 0, event)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AppEventHandler(this, 5));
    }

    /**
     * Brings apps.db in step with the package manager (worker thread): every app row loses its tag,
     * each launchable package but this app is tagged again (updated, or inserted when new), the
     * untagged rows go; then the root rows are shown through message 1.
     */
    public void reloadApps() {
        AppDao dao = MyDb.instance.appDao();
        PackageManager pm = getPackageManager();
        // Clearing every tag first is what lets deleteUntagged remove the rows of apps that are no
        // longer installed.
        dao.clearTags();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // This launcher itself and packages without a launch intent get no row.
            if (info.packageName.equals(getPackageName()) || pm.getLaunchIntentForPackage(info.packageName) == null) {
                continue;
            }
            // An existing row is updated by package with the enabled state, apk path and system
            // flag; a new package gets a full row from createEntry.
            if (dao.findByPack(info.packageName) != null) {
                dao.updateStatus(info.packageName, !info.enabled, info.sourceDir, (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            } else {
                dao.insertApp(createEntry(info));
            }
        }
        dao.deleteUntagged();
        // Only root rows, dirID 0, go to the main grid; apps inside a folder carry the folder's id
        // as dirID.
        pendingApps = dao.findByDirId(0L);
        // The list is stored before the message is sent, so the main thread sees it when it
        // handles message 1.
        handler.sendEmptyMessage(1);
    }

    /**
     * A new root row for the package, placed last; its icon is cached when there is none yet.
     */
    public AppEntry createEntry(ApplicationInfo info) {
        AppEntry entry = new AppEntry();
        entry.name = info.loadLabel(getPackageManager()).toString();
        entry.pack = info.packageName;
        entry.apkPath = info.sourceDir;
        entry.isDisable = !info.enabled;
        entry.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        // The current time as sortID places the new row after the existing ones when rows are
        // ordered by sortID.
        entry.sortID = System.currentTimeMillis();
        // Tagged so the deleteUntagged step of reloadApps keeps it.
        entry.tagBool = true;
        // An icon file already on disk is reused; otherwise ScanTask.cacheIcon writes a 160x160
        // PNG.
        if (!new File(AppEnvironment.getInstance().iconDir + info.packageName + ".png").exists()) {
            ScanTask.cacheIcon(info);
        }
        return entry;
    }

    /**
     * Deletes the package's row and emits the removal of its item from the grid (type 1) or the
     * open folder (type 11).
     */
    public void removePackage(String pack, Emitter emitter) {
        // The row is deleted first, while the adapters still hold the old entries, so the item's
        // position can still be found.
        MyDb.instance.appDao().deleteByPack(pack);
        for (int i = 0; i < appAdapter.getItemCount(); i++) {
            if (((AppEntry) appAdapter.getItem(i)).pack.equals(pack)) {
                // Only the first match is emitted; a package shown in neither list yields no
                // event.
                emitter.emit(new AppEvent(1, i));
                return;
            }
        }
        for (int i = 0; i < folderAdapter.getItemCount(); i++) {
            if (((AppEntry) folderAdapter.getItem(i)).pack.equals(pack)) {
                emitter.emit(new AppEvent(11, i));
                return;
            }
        }
    }

    public void showMoveDialog(int position) {
        // The move dialog gets the grid width, the item count and the item's position; MoveRequest
        // kind 1 marks it as a move in the main list.
        new PageSelectDialog(this, this).showPages(pageColumns, appAdapter.getItemCount(), position, layoutMode == 5,
                new MoveRequest(this, position, 1));
    }

    /**
     * Rebinds every item, so a new icon style takes effect.
     */
    public void reloadIcons() {
        appAdapter.notifyDataSetChanged();
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws a folder's preview icon (iconDir/pack.png) from the icons of its first four apps, in
     * their order, two by two.
     */
    public static void invalidateIcon(String pack) {
        String iconDir = AppEnvironment.getInstance().iconDir;
        // A folder's pack is its numeric id, which its children carry as dirID; a pack that is not
        // a number throws NumberFormatException.
        ArrayList children = MyDb.instance.appDao().findByDirId(Long.parseLong(pack));
        Bitmap preview = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        // Takes at most four children, in the order findByDirId returns them.
        for (int i = 0; i < children.size() && i < 4; i++) {
            Bitmap icon = BitmapFactory.decodeFile(iconDir + ((AppEntry) children.get(i)).pack + ".png");
            // A child without a cached icon leaves its cell of the new transparent bitmap empty.
            if (icon != null) {
                // Cells are 80 pixels wide: i from 0 to 3 gives offsets (0,0), (80,0), (0,80) and
                // (80,80), and each icon is scaled into the 72-pixel square 4 pixels inside its
                // cell. For example, i 3 draws from 84,84 to 156,156.
                int left = i % 2 * 80;
                int top = i / 2 * 80;
                canvas.drawBitmap(icon, null, new Rect(left + 4, top + 4, left + 76, top + 76), null);
                // Each decoded icon is recycled as soon as it has been drawn.
                icon.recycle();
            }
        }
        // Overwrites the folder's icon file; the preview bitmap is recycled only after it has been
        // written.
        Bitmaps.savePng(preview, iconDir + pack + ".png");
        preview.recycle();
    }
}
