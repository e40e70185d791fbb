/*
 * Binds file rows to a single-column list. Six FileBinder instances are registered under keys 1 to
 * 6, and bindItem shows each name with either a folder drawable or the file itself loaded by Glide
 * as an image.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.adapter.BinderAdapter;
import app.model.FileEntry;
import app.viewholder.SimpleTextHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.ralvolin.apps.R;

import java.util.List;

public final class FileListAdapter extends BinderAdapter {
    public final Context context;
    public final int spanCount;

    public FileListAdapter(Context context) {
        this.context = context;
        // Fixed at 1 and returned by getSpanCount whatever list is passed in.
        spanCount = 1;

        // Key 1 gets binder id 5 and key 6 gets id 0.
        binders.put(1, new FileBinder(this, 5));
        binders.put(2, new FileBinder(this, 4));
        binders.put(3, new FileBinder(this, 3));
        binders.put(4, new FileBinder(this, 2));
        binders.put(5, new FileBinder(this, 1));
        binders.put(6, new FileBinder(this, 0));
    }

    @Override
    public final int getSpanCount(List list) {
        return spanCount;
    }

    public static void bindItem(FileListAdapter adapter, SimpleTextHolder holder, FileEntry file) {
        holder.setTitleText(file.name);
        ImageView coverView = (ImageView) holder.findView(R.id.image);
        // Directories get the fixed drawable directly, with no Glide request.
        if (file.isDirectory) {
            coverView.setImageResource(R.drawable.file);
        } else {
            RequestManager manager = Glide.with(adapter.context);
            // The file's own path is loaded, so image files show as thumbnails that fit within 160
            // by 160, and a file Glide cannot decode shows the text-file drawable.
            String url = "file://" + file.path;
            RequestBuilder<Drawable> glideRequest = manager.load(url);
            FitCenter transformation = new FitCenter();
            glideRequest.apply(new RequestOptions().transform(transformation))
                    .override(160, 160)
                    .error(R.drawable.file_txt)
                    .into(coverView);
        }
    }

}
