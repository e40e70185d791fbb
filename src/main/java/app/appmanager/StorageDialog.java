/*
 * Menu dialog for one category or app entry. The header shows the entry's name, pack and icon, and
 * a horizontal row of six actions is routed to AppActions type 2. showCategory shows the dialog,
 * registers it on the EventBus, stores the entry and callback, and loads the icon through Glide;
 * dismiss clears the entry and unregisters. FileMenuListener and MenuActionObserver read the
 * public fields, and MenuActionObserver rewrites the second action while extraction runs. The
 * static getRemovableStorageDir supplies a fallback storage root.
 */
package app.appmanager;

import app.base.BaseDialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppEnvironment;
import app.main.AppActionListener;
import app.model.ActionItem;
import app.model.AppEntry;
import app.ui.ItemAdapter;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.R;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StorageDialog extends BaseDialog {
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView pathView;
    /**
     * The order of the adds fixes the indices. MenuActionObserver replaces index 1, the extract
     * action.
     */
    public final ItemAdapter adapter;
    /**
     * Set by showCategory and reset to null by dismiss.
     */
    public AppEntry category;
    /**
     * Can be null, and MenuActionObserver checks for that before using it.
     */
    public AppActionListener callback;

    public StorageDialog(MainActivity activity, MainActivity context) {
        super(activity, context, R.layout.dialog_app_menu);

        findViewById(R.id.positive).setOnClickListener(new DialogClickListener(0, this));
        findViewById(R.id.negative).setOnClickListener(new ActionClickListener(1));
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        pathView = findViewById(R.id.path);

        RecyclerView recyclerView = findViewById(R.id.actions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new ItemAdapter(0);
        adapter.add(new ActionItem("卸载", R.drawable.ic_uninstall));
        adapter.add(new ActionItem("提取", R.drawable.ic_extract));
        adapter.add(new ActionItem("归类", R.drawable.ic_category));
        adapter.add(new ActionItem("移位", R.drawable.ic_move));
        adapter.add(new ActionItem("换标", R.drawable.ic_change_icon));
        adapter.add(new ActionItem("改名", R.drawable.ic_rename));
        recyclerView.setAdapter(adapter);
        // itemClicked
        adapter.onItemClickListener = new AppActions(this, 2);
    }

    @Override
    public final void dismiss() {
        category = null;
        // Balances the register in showCategory.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /** Returns the first removable storage volume's directory on Android 11+, else null. */
    public static File getRemovableStorageDir(Context context) {
        // StorageVolume.getDirectory exists only from Android 11, so earlier versions always get
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = context.getSystemService(StorageManager.class);
            if(storageManager == null) {
                return null;
            }
            List<StorageVolume> volumeList = storageManager.getStorageVolumes();
            // Volumes are checked in the order the system lists them. A removable volume with no
            // directory is skipped, and the first one that has a directory is returned.
            for(StorageVolume volume : volumeList) {
                if(volume.isRemovable()) {
                    File directory = volume.getDirectory();
                    if(directory != null)
                        return directory;
                }
            }
        }
        return null;
    }

    /**
     * Gives the class a Subscribe method so that the register call in showCategory is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String msg) {

    }

    public final void showCategory(AppEntry category, AppActionListener listener) {
        show();
        EventBus.getDefault().register(this);
        this.category = category;
        callback = listener;

        nameView.setText(category.name);
        pathView.setText(category.pack);
        RequestManager manager = Glide.with(context);
        String prefix = "file://" + AppEnvironment.getInstance().iconDir;
        String fullUri = prefix + category.pack + ".png";
        RequestBuilder<Drawable> load = manager.load(fullUri);
        // The cache signature uses icoVersion, or the pack when icoVersion is empty, so changing icoVersion
        // forces a reload of the same path.
        String signature = category.icoVersion.isEmpty() ? category.pack : category.icoVersion;
        RequestBuilder<Drawable> request = load.signature(new ObjectKey(signature));
        FitCenter transformation = new FitCenter();
        // The icon is fit-centred into 160 by 160, and app_icon is shown if the file fails to
        // load.
        request.apply(new RequestOptions().transform(transformation)).override(160, 160)
                .error(R.drawable.app_icon).into(iconView);
    }
}
