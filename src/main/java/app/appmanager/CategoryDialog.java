/*
 * Builds a dialog either as a confirm-style list with positive and negative buttons, or as an
 * about screen showing the version line and an extra text. showCategories fills the list layout as
 * a category picker. Button clicks go to DialogClickListener and ActionClickListener, whose
 * integer codes choose their behaviour. In the picker, the fixed rows are added at once and the
 * rest of the categories arrive through CategoryObserver on the main thread.
 */
package app.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.R;

import app.base.BaseDialog;
import app.main.AppActionListener;
import app.rx.DirectObservable;
import app.ui.ItemAdapter;
import app.model.AppEntry;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class CategoryDialog extends BaseDialog {
    /**
     * All three ids are 0. NONE_ID is set in the static block, so it is not a compile-time
     * constant, though it holds the same value.
     */
    public static final int NONE_ID;
    public static final int DEFAULT_ID = 0;
    public static final int ZERO_ID = 0;

    static {
        NONE_ID = 0;
    }

    /**
     * Uses the list layout with codes 2 and 3, unlike the config-2 constructor's 4 and 6.
     */
    public CategoryDialog(MainActivity activity, MainActivity owner) {
        super(activity, owner, R.layout.dialog_list);

        findViewById(R.id.positive).setOnClickListener(new DialogClickListener(2, this));
        findViewById(R.id.negative).setOnClickListener(new ActionClickListener(3));
    }

    // config 2 uses the confirm layout, any other value the about layout with version info
    public CategoryDialog(Activity activity, Context baseContext, int config) {
        super(activity, baseContext, (config == 2) ? R.layout.dialog_list : R.layout.dialog_about);

        if (config == 2) {
            findViewById(R.id.positive).setOnClickListener(new DialogClickListener(4, this));
            findViewById(R.id.negative).setOnClickListener(new ActionClickListener(6));
        } else {
            findViewById(R.id.positive).setOnClickListener(new DialogClickListener(0, this));
            findViewById(R.id.negative).setOnClickListener(new ActionClickListener(0));

            String versionName;
            try {
                // Only versionName is read. On any failure the content line is left empty.
                versionName = "当前版本：" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                versionName = "";
            }

            ((TextView)findViewById(R.id.content)).setText(versionName);

            // A failed decode or charset lookup only prints the trace, and the extra text keeps
            // whatever the layout set.
            try {
                String text = "由【应用管家】冠名开发\n如有BUG请到QQ频道反馈";
                System.out.println(Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT));
                text = new String(Base64.decode("55Sx44CQ5bqU55So566h5a6244CR5Yag5ZCN5byA5Y+RCuWmguaciUJVR+ivt+WIsFFR6aKR6YGT5Y+N6aaI", Base64.DEFAULT),
                  "UTF-8");

                ((TextView)findViewById(R.id.extra)).setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The link's clicks go to the same handler type as the positive button, with code 1.
            findViewById(R.id.about_link).setOnClickListener(new DialogClickListener(1, this));
        }
    }

    /**
     * Shows the dialog and then fills its list. OtherCategoryEmitter loads the other categories
     * for dirId on an io thread, and CategoryObserver receives them with the adapter on the main
     * thread.
     */
    public void showCategories(long dirId, AppActionListener callback) {
        show();

        final String hint = "请选择分类";
        ((TextView)findViewById(R.id.title)).setText(hint);

        RecyclerView recyclerView = findViewById(R.id.apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final ItemAdapter adapter = new ItemAdapter(2);
        // Because NONE_ID and DEFAULT_ID are both 0, the "不分类" row is only added when dirId is
        // non-zero, and its key is "0".
        if (dirId != NONE_ID) {
            AppEntry entry = new AppEntry();
            entry.name = "不分类";
            entry.pack = DEFAULT_ID + "";
            adapter.add(entry);
        }
        AppEntry entry = new AppEntry();
        entry.name = "新建分类";
        // An empty pack marks the new-category row and sets it apart from the uncategorized row's
        // key "0".
        entry.pack = "";
        adapter.add(entry);
        recyclerView.setAdapter(adapter);

        // Taps are resolved by ItemClickListener with the adapter, the caller's callback and code
        // 1.
        adapter.onItemClickListener = new ItemClickListener(this, callback, adapter, 1);

        OtherCategoryEmitter loader = new OtherCategoryEmitter(dirId);
        new DirectObservable(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new CategoryObserver(adapter));
    }
}
