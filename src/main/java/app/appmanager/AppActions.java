/*
 * Handles a tap on an app's action list: it uninstalls the app, starts an extraction, opens the
 * icon popup, or passes the title to the dialog's callback. When run as a task, it either saves
 * the app's icon again as a PNG or copies its apk into the Download folder of the storage root.
 * onItemClick builds a second instance and hands it to DirectObservable, which runs execute on an
 * io thread and delivers the result to MenuActionObserver on the main thread. Both paths read the
 * package and names from the shared dialog's category. execute reports its outcome only through
 * the Emitter's complete or fail.
 */
package app.appmanager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.R;
import com.ralvolin.apps.db.MyDb;

import app.core.AppBootstrap;
import app.core.AppEnvironment;
import app.rx.DirectObservable;
import app.rx.Emitter;
import helpers.PermissionUtil;
import app.adapter.OnItemClickListener;
import app.model.ActionItem;
import app.model.IconChangedEvent;
import app.model.PermissionEvent;
import app.task.EmitTask;
import app.text.Texts;
import app.util.Bitmaps;

import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Handles taps on the app menu and, as an EmitTask, does the work those taps start. action 1
 * refreshes the cached icon; any other value extracts the apk.
 */
public final class AppActions implements EmitTask, OnItemClickListener {
    /**
     * Passed on to MenuActionObserver and FileMenuListener. Supplies the context, the adapter, the
     * callback and the selected entry in category.
     */
    public final StorageDialog dialog;
    /**
     * Chooses the branch in execute. Only REFRESH_ICON is tested, so 3, 0 or any other value
     * extracts.
     */
    public final int action;

    private static final int REFRESH_ICON = 1;

    public AppActions(StorageDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Dispatches on the tapped row's title, not its position, so changing a title in the adapter
     * changes which branch runs. A title that matches none of the three named actions goes to the
     * callback.
     */
    @Override public void onItemClick(View view, final int position) {
        Context context = dialog.context;

        String clicked = ((ActionItem)dialog.adapter.getItem(position)).title;
        // A system app only gets a tip and the dialog stays open. Otherwise the uninstall intent
        // is started, and the dialog is dismissed even if starting it threw.
        if (clicked.equals("卸载")) {
            if (dialog.category.isSystem) {
                AppBootstrap.showTip("无权限卸载系统应用");
            }
            else {
                try {
                    Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
                    intent.setData(Uri.parse("package:" + dialog.category.pack));
                    context.startActivity(intent);
                } catch (Exception e) {
                    AppBootstrap.showTip("调用卸载程序出错");
                }

                dialog.dismiss();
            }

        } else if (clicked.equals("提取")) {

            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Without both storage permissions a PermissionEvent is posted and no extraction starts.
            if (PermissionUtil.hasAll(AppEnvironment.getInstance().app, Arrays.asList(permissions)) == false)
            {
                EventBus.getDefault().post(new PermissionEvent());
            }
            else {
                String apkPath = dialog.category.apkPath;
                if (apkPath == null || apkPath.isEmpty())
                {
                    AppBootstrap.showTip("无法找到apk文件");
                }
                else {
                    // A missing path or file only shows a tip. The extraction below still starts,
                    // and execute reads the apk location from PackageManager, not from apkPath.
                    boolean exist = false;
                    try {
                        File file = new File(apkPath);
                        exist = file.exists();
                    }catch(Exception e) {
                    }

                    if (!exist)
                    {
                        AppBootstrap.showTip("无法找到apk文件");
                    }
                }

                // action 3 runs the extraction in execute()
                AppActions extraction = new AppActions(dialog, 3);
                // Work runs on an io thread, and MenuActionObserver, built with code 1, receives
                // completion or failure on the main thread.
                new DirectObservable(extraction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new MenuActionObserver(dialog, 1));
            }

        } else if (clicked.equals("换标")) {
            PopupMenu popupMenu = new PopupMenu(context,view);
            // 将xml文件装载到Menu中
            popupMenu.getMenuInflater().inflate(R.menu.logo, popupMenu.getMenu());
            // 设置事件监听
            popupMenu.setOnMenuItemClickListener(new FileMenuListener(dialog));
            // 显示菜单
            popupMenu.show();
        } else {
            // The callback may be null; the dialog is dismissed either way.
            if (dialog.callback != null)
                dialog.callback.onMenuChoice(clicked);
            dialog.dismiss();
        }
    }

    /**
     * Only the refresh branch can throw NameNotFoundException, because its getPackageInfo call
     * sits outside any try. The extraction branch turns lookup errors into emitter.fail.
     */
    @Override public void execute(Emitter emitter) throws PackageManager.NameNotFoundException {
        if (action == REFRESH_ICON) {
            AppEnvironment env = AppEnvironment.getInstance();
            PackageInfo packageInfo = env.packageManager.getPackageInfo(dialog.category.pack, 0);
            if (packageInfo != null) {
                // An icon resource id of 0 means the package declares no icon, so the default icon
                // is saved. The loadIcon step below still runs and saves again.
                if (packageInfo.applicationInfo.icon == 0) {
                    Drawable icon = ContextCompat.getDrawable(env.app, R.drawable.default_app_icon);
                    String iconPath = Texts.join(new StringBuilder().append(env.iconDir), dialog.category.pack, ".png");
                    Bitmaps.savePng(Bitmaps.toBitmap(icon), iconPath);
                }

                Drawable icon = packageInfo.applicationInfo.loadIcon(env.packageManager);
                if (icon == null) {
                    Drawable fallback = ContextCompat.getDrawable(env.app, R.drawable.default_app_icon);
                    String iconPath = Texts.join(new StringBuilder().append(env.iconDir), dialog.category.pack, ".png");
                    Bitmaps.savePng(Bitmaps.toBitmap(fallback), iconPath);
                }
                else {
                    Bitmap bitmap = Bitmaps.toBitmap(icon);
                    // Every saved icon is scaled with filtering to 160 by 160 pixels, whatever its
                    // source size.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                    Bitmaps.savePng(scaledBitmap, env.iconDir + dialog.category.pack + ".png");
                    // Both bitmaps are recycled only after the PNG is written; a failed recycle is
                    // ignored.
                    try { scaledBitmap.recycle(); } catch (Exception e) {}
                    if (bitmap != null) {
                        try { bitmap.recycle(); } catch (Exception e) {}
                    }
                }

                // The new version value is the package name followed by the current milliseconds,
                // so it differs on every refresh.
                MyDb.instance.appDao().updateIcoVersion(dialog.category.pack, dialog.category.pack + System.currentTimeMillis());

                // A dirID of 0 means no folder. Otherwise the folder's own icon version is bumped,
                // its cached icon is invalidated and an IconChangedEvent is posted with the id as
                // a string.
                if (dialog.category.dirID != 0L) {
                    MyDb.instance.appDao().updateIcoVersion("" + dialog.category.dirID, dialog.category.dirID + "" + System.currentTimeMillis());

                    MainActivity.invalidateIcon(""+ dialog.category.dirID);
                    EventBus.getDefault().post(new IconChangedEvent(""+ dialog.category.dirID));
                }
            }
            // Completion is signalled even when getPackageInfo returned null and nothing was
            // saved.
            emitter.complete();
            return;
        }

        // any other action extracts the apk (split apks and obb files are zipped) into Download
        String error = "";
        String noPermission = "无权限写入此(目录/文件)";

        // Falls back to removable storage only when the primary external directory is null. When
        // both are null, the task fails before any package lookup.
        File file = Environment.getExternalStorageDirectory();
        final Context context = dialog.context;
        if (file == null) {
            file = StorageDialog.getRemovableStorageDir(context);
        }

        if (file == null) {
            emitter.fail(new Exception("你设备没有内部存储，无法保存文件"));
            return;
        }

        final String downloadDir = file.getAbsolutePath() + "/Download/";
        File downloadDirFile = new File(downloadDir);
        // The result of mkdir is ignored. If the directory cannot be created, the failure shows up
        // later when the output file is opened.
        downloadDirFile.mkdir();
        final ApplicationInfo appInfo;
        final PackageInfo pkg;
        {
            try {
                AppEnvironment env = AppEnvironment.getInstance();
                PackageManager pm = env.packageManager;
                appInfo = pm.getApplicationInfo(dialog.category.pack, 0);
                // Both lookups share one try, so a failure such as an uninstalled package reaches
                // the observer through fail.
                pkg = pm.getPackageInfo(dialog.category.pack, 8196);
            } catch (Exception e) {
                emitter.fail(e);
                return;
            }
        }

        // A split install (API 21 or later, with at least one split path) is bundled into one zip.
        // An app with only a base apk takes the plain copy further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && appInfo.splitSourceDirs != null && appInfo.splitSourceDirs.length > 0) {
            boolean hasObb = false;
            final List<String> splitApkList = new ArrayList<>();
            long totalSize = 0;
            {
                // The base apk goes first, then each split in the order PackageManager lists them.
                // totalSize sums their lengths and later chooses the progress tip.
                splitApkList.add(appInfo.sourceDir);
                totalSize += new File(appInfo.sourceDir).length();
                for (String splitPath : appInfo.splitSourceDirs) {
                    splitApkList.add(splitPath);
                    totalSize += new File(splitPath).length();
                }

                // The obb folder is the parent of this app's own obb dir, plus the target package
                // name and a slash.
                final String obbDir = Texts.join(new StringBuilder()
                  .append(context.getObbDir().getParentFile().getPath()).append("/"), dialog.category.pack, "/");

                boolean exist = false;
                try {
                    File f = new File(obbDir);
                    exist = f.exists();
                } catch (Exception e) {
                }

                if (exist) {
                    try {
                        File obbFile = new File(context.
                          getObbDir().getParentFile().getPath() +"/"+ dialog.category.pack +"/");
                        // Only files ending in .obb are added. A null from listFiles or any other
                        // error is swallowed, and the bundle keeps whatever was collected.
                        for (File f : obbFile.listFiles()) {
                            if (!f.getName().endsWith(".obb")) {
                                continue;
                            }

                            splitApkList.add(f.getPath());
                            totalSize += new File(f.getPath()).length();
                            hasObb = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            File filePath = null;
            {
                // The extension records whether obb files were found. For example, name Foo and
                // version 1.2 give Foo_1.2.xapk with obb files and Foo_1.2.apks without.
                filePath = new File(""+ downloadDir +"/"+ dialog.category.name +"_"+ pkg.versionName + (hasObb ? ".xapk" : ".apks"));

                // An existing file is deleted first; if deletion fails, the (1) variant of the
                // name is used instead.
                if (filePath.exists()) {
                    if (!filePath.delete()) {
                        filePath = new File(""+ downloadDir +"/"+ dialog.category.name +
                          "_"+ pkg.versionName + (hasObb ?"(1).xapk" : "(1).apks"));
                    }
                }

                // The tip is chosen by size: under 300 MiB, under 800 MiB, or larger. For example,
                // 500 MiB of splits shows the large-file text. The largest product, 838,860,800,
                // still fits in an int.
                if (totalSize < 300 * 1024 * 1024) {
                    AppBootstrap.showError("提取中");
                } else if (totalSize < 800 * 1024 * 1024) {
                    AppBootstrap.showError("打包中，文件较大，请稍等。。。");
                } else {
                    AppBootstrap.showError("打包中，文件巨大，请等待。。。");
                }
            }

            final String apkPath = filePath.getPath();
            // The streams are closed on every path, an error included.
            try (FileOutputStream out = new FileOutputStream(apkPath);
                 ZipOutputStream zip = new ZipOutputStream(out)) {

                // Each input becomes one flat entry named by its base name and is copied through a
                // 5 MiB buffer. Two inputs with the same file name make putNextEntry throw, which
                // lands in the failure branch.
                byte[] buffer = new byte[5 * 1024 * 1024];
                int count;
                for (String path : splitApkList) {
                    File f = new File(path);
                    try (FileInputStream input = new FileInputStream(f)) {
                        ZipEntry zipEntry = new ZipEntry(f.getName());
                        zip.putNextEntry(zipEntry);
                        while ((count = input.read(buffer)) >= 0) {
                            zip.write(buffer, 0, count);
                        }
                        input.close();
                    }
                }

                zip.close();
                out.close();
            } catch (Exception ex) {
                // Any stream or zip error is reported with one fixed message instead of the
                // exception's own.
                emitter.fail(new Exception("打包失败"));
                return;
            }
            emitter.complete();
            return;
        }

        // On the single-apk path the target is Download/name_versionName.apk, and an existing file
        // of that name is overwritten.
        String targetPath = Texts.join(new StringBuilder().append(downloadDir).append(dialog.category.name).append("_"), pkg.versionName, ".apk");

        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        // Only a base apk over 500 MiB gets a tip before copying.
        if (new File(appInfo.sourceDir).length() > 500 * 1024 * 1024) {
            AppBootstrap.showError("提取中，文件较大，请稍等。。。");
        }

        try {
            fileIn = new FileInputStream(appInfo.sourceDir);
            fileOut = new FileOutputStream(targetPath);
            in = new BufferedInputStream(fileIn);
            out = new BufferedOutputStream(fileOut);

            // Copies in 1 MiB chunks and flushes after every write.
            byte[] buffer = new byte[1024*1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
        } catch (SecurityException e) {
            // SecurityException and FileNotFoundException, which includes a target that cannot be
            // opened, both map to the no-permission text.
            error = noPermission;
        } catch (FileNotFoundException e) {
            error = noPermission;
        } catch (Exception e) {
            // Messages are matched without their first letter, so both capitalisations match. For
            // example, "Read-only file system" maps to the system-file text, and an empty message
            // becomes the unknown-error text.
            error = ""+ e.getMessage();
            if (error.contains("ermission denied")) {
                error = noPermission;
            }
            else if (error.contains("ead-only file system")) {
                error = "失败：无权限，系统文件";
            }
            if (error.isEmpty()) {
                error = "失败：未知错误";
            }
        } finally {
            // Each stream is closed on its own, so one failed close does not skip the rest. Close
            // errors leave error unchanged.
            if (in != null) { try {in.close(); } catch (IOException e) {} }
            if (out != null) { try { out.close(); } catch (IOException e) {} }
            if (fileIn != null) { try { fileIn.close(); } catch (IOException e) {} }
            if (fileOut != null) { try { fileOut.close(); } catch (IOException e) {} }
        }

        // An empty error string is the only success signal; any mapped message fails the emitter.
        if (error.isEmpty()) {
            emitter.complete();
        } else {
            emitter.fail(new Exception(error));
        }
    }
}
