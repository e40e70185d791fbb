package app.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import app.core.AppEnvironment;
import app.util.Bitmaps;

import com.ralvolin.apps.db.MyDb;

/**
 * Rescans one replaced package: its row gets the new install state and its cached icon is drawn
 * again from the package.
 */
public final class ScanTask implements Runnable {
    public final int kind;
    public final String pack;

    public ScanTask(int kind, String pack) {
        this.kind = kind;
        this.pack = pack;
    }

    @Override
    public void run() {
        ApplicationInfo info;
        try {
            // Flags 0 ask only for the basic application info.
            info = AppEnvironment.getInstance().packageManager.getApplicationInfo(pack, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is gone by the time the task runs is skipped; its row and icon stay
            // as they are.
            return;
        }
        // isDisable is the inverse of enabled, and isSystem comes from FLAG_SYSTEM.
        MyDb.instance.appDao().updateStatus(pack, !info.enabled, info.sourceDir, (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        cacheIcon(info);
        // A new version is stored (pack followed by the current time in milliseconds) only after
        // the new icon file is written, so anything that reacts to the version change sees the new
        // file.
        MyDb.instance.appDao().updateIcoVersion(pack, pack + System.currentTimeMillis());
    }

    /**
     * Writes the package's icon, scaled to 160x160, as iconDir/pack.png.
     */
    public static void cacheIcon(ApplicationInfo info) {
        AppEnvironment env = AppEnvironment.getInstance();
        Bitmap bitmap = Bitmaps.toBitmap(info.loadIcon(env.packageManager));
        // Always 160x160, whatever the drawable's size.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
        Bitmaps.savePng(scaled, env.iconDir + info.packageName + ".png");
    }
}
