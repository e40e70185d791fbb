package app.appmanager;

import android.view.View;

import app.adapter.OnItemClickListener;
import app.main.MixedTask;
import app.model.FileEntry;
import app.rx.DirectObservable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * type 0 handles breadcrumb clicks, and any other type handles clicks in the file grid.
 */
public final class FolderClickListener implements OnItemClickListener {
    public final ImagePickerDialog dialog;
    public final int type;

    public FolderClickListener(ImagePickerDialog imagePickerDialog, int type) {
        this.type = type;
        dialog = imagePickerDialog;
    }

    @Override
    public final void onItemClick(View view, int position) {
        ImagePickerDialog imagePickerDialog = dialog;
        if(type == 0) {
            // Clicking the last breadcrumb, the current folder, does nothing.
            if (position != imagePickerDialog.folderAdapter.getItemCount() - 1) {
                String path = ((FileEntry) imagePickerDialog.folderAdapter.getItem(position)).path;
                imagePickerDialog.loadFolder(path);
                // Removes from the end down so lower indices stay valid; for example, clicking 1
                // of 4 entries removes indices 3 and 2.
                for (int i = imagePickerDialog.folderAdapter.getItemCount() - 1; i > position; i--) {
                    imagePickerDialog.folderAdapter.remove(i);
                }
            }
        } else {
            FileEntry entry = (FileEntry) imagePickerDialog.gridAdapter.getItem(position);
            boolean flag = entry.isDirectory;
            String path2 = entry.path;
            if(flag) {
                // Entering a folder appends it to the breadcrumbs before loading it.
                imagePickerDialog.folderAdapter.add(entry);
                imagePickerDialog.loadFolder(path2);
            } else {
                // A file is handed to the background task and the result is reported to
                // ImagePickObserver together with its path.
                MixedTask task = new MixedTask(imagePickerDialog, 2, path2);
                new DirectObservable(task).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ImagePickObserver(imagePickerDialog, path2));
            }
        }
    }
}
