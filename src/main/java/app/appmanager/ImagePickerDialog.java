/*
 * Dialog that browses storage folders and shows their entries in a grid so an image can be chosen.
 * Its views, adapters, category and callback are public fields filled in by FileMenuListener after
 * show, so they stay null until that setup runs. The caller registers it on the EventBus, and
 * dismiss unregisters it.
 */
package app.appmanager;

import app.base.BaseDialog;
import app.main.CallbackAdapter;
import app.main.MixedTask;
import app.model.AppEntry;
import app.rx.DirectObservable;
import app.ui.FileListAdapter;
import app.ui.ItemAdapter;

import com.ralvolin.apps.R;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ImagePickerDialog extends BaseDialog {
    public RecyclerView gridView;
    public RecyclerView breadcrumbList;
    public FileListAdapter gridAdapter;
    public ItemAdapter folderAdapter;
    public ProgressBar progressBar;
    public AppEntry category;
    public AppActions callback;

    public ImagePickerDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_image_picker);
        findViewById(R.id.positive).setOnClickListener(new DialogClickListener(3, this));
        findViewById(R.id.negative).setOnClickListener(new ActionClickListener(5));
    }

    /**
     * EventBus refuses to register a class that has no Subscribe method. This empty handler lets
     * the picker be registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String s) {
    }

    /**
     * Each call fills its own fresh list. MixedTask type 3 fills it for the given path on the IO
     * scheduler, then CallbackAdapter type 1 receives that same list on the main thread.
     */
    public final void loadFolder(String str) {
        ArrayList fileList = new ArrayList<>();
        new DirectObservable(new MixedTask(str, 3, fileList)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackAdapter(this, fileList, 1));
    }

    @Override
    public final void dismiss() {
        // Balances the register that happened when the picker was opened.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }
}
