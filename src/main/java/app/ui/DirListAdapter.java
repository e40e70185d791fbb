/*
 * Binds app and folder rows to a grid for the main activity. The constructor registers eight
 * DirBinder instances under keys 1 to 8, and the item type comes from the shared icon style.
 * bindItem fills one holder with a title and an icon that Glide loads from the local icon
 * directory.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.adapter.BinderAdapter;
import app.core.AppBootstrap;
import app.core.AppEnvironment;
import app.model.AppEntry;
import app.text.Texts;
import app.viewholder.SimpleTextHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.R;

import java.util.List;

public final class DirListAdapter extends BinderAdapter {
    public final MainActivity activity;

    public DirListAdapter(MainActivity activity) {
        this.activity = activity;

        // Keys run from 1 to 8 while binder ids run from 7 down to 0, so key 1 gets binder id 7
        // and key 8 gets id 0.
        binders.put(1, new DirBinder(this, 7));
        binders.put(2, new DirBinder(this, 6));
        binders.put(3, new DirBinder(this, 5));
        binders.put(4, new DirBinder(this, 4));
        binders.put(5, new DirBinder(this, 3));
        binders.put(6, new DirBinder(this, 2));
        binders.put(7, new DirBinder(this, 1));
        binders.put(8, new DirBinder(this, 0));
    }

    @Override
    public final int getSpanCount(List list) {
        // The item type is the icon style from the shared config loader and ignores the list passed
        // in, so every item uses the same layout.
        return AppBootstrap.configLoader.iconStyle;
    }

    public static void bindItem(DirListAdapter adapter, SimpleTextHolder holder, AppEntry entry) {

        // Shows noteName when it is set and name otherwise. noteName and icoVersion must be
        // non-null, because isEmpty is called on them.
        if (entry.noteName.isEmpty()) {
            holder.setTitleText(entry.name);
        } else {
            holder.setTitleText(entry.noteName);
        }
        if (entry.isDir) {
            // Folder rows are logged with their name and package at error level.
            Log.e("目录item", entry.name + "  " + entry.pack);
        }
        ImageView coverView = (ImageView) holder.findView(R.id.image);
        String url = Texts.join(new StringBuilder("file://").append(AppEnvironment.getInstance().iconDir), entry.pack, ".png");
        RequestManager manager = Glide.with(adapter.activity);
        RequestBuilder<Drawable> request = manager.load(url);
        // the cached icon is keyed by its version, or by the package when no version is stored
        String signature = entry.icoVersion;
        if (signature.isEmpty()) {
            signature = entry.pack;
        }
        RequestBuilder<Drawable> builder = request.signature(new ObjectKey(signature));
        FitCenter transformation = new FitCenter();
        // FitCenter scales the icon to fit within 160 by 160 pixels. If the file cannot be loaded,
        // folders show the file drawable and apps the generic apps drawable.
        builder.apply(new RequestOptions().transform(transformation)).override(160, 160).error(entry.isDir ? R.drawable.file : R.drawable.ic_baseline_apps_24).into(coverView);
    }

}
