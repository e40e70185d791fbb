/*
 * Bundles several unrelated jobs, with source and target cast per kind. execute kind 0 re-reads
 * the grid row named by an IconChangedEvent and emits its index with the fresh entry. Kind 2 saves
 * a picked image as an entry's icon and renews icon versions. Any other kind lists one directory
 * for the image picker into a caller-supplied list. onItemClick handles a page-select click,
 * moving an item in the folder panel or the main grid and saving the new order.
 */
package app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.appmanager.ImagePickerDialog;
import app.appmanager.PageSelectDialog;
import app.compare.ItemComparator;
import app.core.AppEnvironment;
import app.adapter.OnItemClickListener;
import app.model.AppEntry;
import app.model.AppPair;
import app.model.FileEntry;
import app.model.IconChangedEvent;
import app.rx.DirectObservable;
import app.rx.Emitter;
import app.task.EmitTask;
import app.util.Bitmaps;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.db.MyDb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 混合任务
 * 用于对话框操作和其他操作
 */
public final class MixedTask implements EmitTask, OnItemClickListener {
    
    public final int kind;
    /**
     * MainActivity for kind 0, ImagePickerDialog for kind 2, a directory path for listing, or a
     * PageSelectDialog for clicks.
     */
    public final Object source;
    /**
     * IconChangedEvent for kind 0, an image file path for kind 2, the ArrayList<FileEntry> to fill
     * for listing, or a MoveRequest for clicks.
     */
    public final Object target;
    
    public MixedTask(Object source, int kind, Object target) {
        this.source = source;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute(Emitter emitter) {
        if (kind == 0) {
            for (int i = 0; i < ((MainActivity) source).appAdapter.getItemCount(); i++) {
                AppEntry entry = (AppEntry) ((MainActivity) source).appAdapter.getItem(i);
                if (entry.pack.equals(((IconChangedEvent) target).pack)) {
                    emitter.emit(new AppPair(i, MyDb.instance.appDao().findByPack(entry.pack)));
                    break;
                }
            }
            emitter.complete();
        } else if (kind == 2) {
            ImagePickerDialog dialog = (ImagePickerDialog) source;
            Bitmap bitmap = BitmapFactory.decodeFile((String) target);
            // Scales to 160 by 160 regardless of aspect ratio, so a 320 by 160 image is squashed
            // horizontally.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
            Bitmaps.savePng(scaled, AppEnvironment.getInstance().iconDir + dialog.category.pack + ".png");
            if (bitmap != null) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                }
            }
            try {
                scaled.recycle();
            } catch (Exception e) {
            }
            // The new version is the pack followed by millis, so the icon's cache key changes and
            // the new file is picked up.
            MyDb.instance.appDao().updateIcoVersion(dialog.category.pack, dialog.category.pack + System.currentTimeMillis());
            // For an entry inside a folder, the folder also gets a new version, has its cached
            // icon dropped and is announced on the default EventBus.
            if (dialog.category.dirID != 0) {
                MyDb.instance.appDao().updateIcoVersion(dialog.category.dirID + "", dialog.category.dirID + "" + System.currentTimeMillis());
                MainActivity.invalidateIcon(dialog.category.dirID + "");
                IconChangedEvent refresh = new IconChangedEvent(dialog.category.dirID + "");
                EventBus.getDefault().post(refresh);
            }
            emitter.complete();
        } else {
            File root = new File((String) source);
            File[] files = root.listFiles();
            // A folder that can't be listed gives null, and loads as an empty one.
            if (files == null) files = new File[0];
            for (File f : files) {
                String fileName = f.getName();
                // Names that begin with a dot are skipped.
                if (fileName.startsWith(".")) continue;
                // Extensions are matched in lower case, so "A.PNG" is accepted.
                String lowercaseName = fileName.toLowerCase();
                if (f.isDirectory()) {
                    ((ArrayList<FileEntry>) target).add(new FileEntry(fileName, f.getPath(), true));
                } else if (f.isFile() && (lowercaseName.endsWith(".png") || lowercaseName.endsWith(".jpg") || lowercaseName.endsWith(".jpeg") || lowercaseName.endsWith(".gif") || lowercaseName.endsWith(".webp"))) {
                    ((ArrayList<FileEntry>) target).add(new FileEntry(fileName, f.getPath(), false));
                }
            }

            // Sorted in place and nothing is emitted; the caller reads the filled list after
            // completion.
            Collections.sort((ArrayList<FileEntry>) target, new ItemComparator(1));
            emitter.complete();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        MoveRequest request = (MoveRequest) target;
        PageSelectDialog dialog = (PageSelectDialog) source;
        if (request.kind == 0) {
            MainActivity activity = request.activity;
            int sourcePos = request.position;
            // Choosing the item's current position only closes the dialog.
            if (sourcePos != position) {
                activity.folderAdapter.moveItem(sourcePos, position);
                // ListActionHandler.execute saves the panel order and renews the folder's icon;
                // AppEventHandler kind 5 receives the result.
                EmitTask refresh = new ListActionHandler(activity, 2);
                new DirectObservable(refresh)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppEventHandler(activity, 5));
            }
            dialog.dismiss();

        } else {
            MainActivity activity = request.activity;
            int sourcePos = request.position;
            if (sourcePos != position) {
                activity.appAdapter.moveItem(sourcePos, position);
                // The new grid order is saved as sort IDs by BackgroundTask kind 3.
                AppEnvironment.getInstance().executor.submit(new BackgroundTask(activity, 3));
            }
            dialog.dismiss();
        }
    }
}
