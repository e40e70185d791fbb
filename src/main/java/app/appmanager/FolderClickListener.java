/*
 * Reacts to clicks inside the image picker. Type 0 serves the breadcrumb list and any other type
 * serves the file grid. Both treat the picker's folderAdapter as a path stack whose last entry is
 * the folder on screen.
 */
package app.appmanager;

import android.view.View;

import app.adapter.OnItemClickListener;
import app.main.MixedTask;
import app.model.FileEntry;
import app.rx.DirectObservable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class FolderClickListener implements OnItemClickListener {
    public final ImagePickerDialog dialog;
    public final int type;

    public FolderClickListener(ImagePickerDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(View view, int position) {
        if(type == 0) {
            // Clicking the last breadcrumb does nothing because that folder is already shown.
            // Otherwise the chosen path is loaded and the later crumbs are removed from the end
            // backwards. For example, with 4 crumbs and position 1, indices 3 and then 2 are
            // removed.
            if (position != dialog.folderAdapter.getItemCount() - 1) {
                String path = ((FileEntry) dialog.folderAdapter.getItem(position)).path;
                dialog.loadFolder(path);
                for (int i = dialog.folderAdapter.getItemCount() - 1; i > position; i--) {
                    dialog.folderAdapter.remove(i);
                }
            }
        } else {
            FileEntry entry = (FileEntry) dialog.gridAdapter.getItem(position);
            boolean isDirectory = entry.isDirectory;
            String path = entry.path;
            // A folder is pushed onto the breadcrumbs and then loaded. A file goes to MixedTask
            // type 2 on the IO scheduler, and ImagePickObserver gets the result on the main
            // thread.
            if(isDirectory) {
                dialog.folderAdapter.add(entry);
                dialog.loadFolder(path);
            } else {
                MixedTask task = new MixedTask(dialog, 2, path);
                new DirectObservable(task).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ImagePickObserver(dialog, path));
            }
        }
    }
}
