/*
 * Dialog with a title and a text field for naming a category entry. showEditor shows it, sets the
 * title, stores the entry and the Job to run, and fills the field with the current name. The
 * positive button and the confirm view both go to RenameClickListener, as types 0 and 1, and
 * RenameKeyListener handles keys typed in the field.
 */
package app.appmanager;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseDialog;
import app.model.AppEntry;

import com.ralvolin.apps.R;

public final class RenameDialog extends BaseDialog {
    public final TextView titleView;
    public final TextView confirmView;
    public final EditText inputView;
    /**
     * Set by showEditor. It is an AppActionListener for renames and an AppLoadTask for new
     * categories.
     */
    public Job callback;
    public AppEntry category;

    public RenameDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_rename);
        findViewById(R.id.positive).setOnClickListener(new RenameClickListener(this, 0));
        findViewById(R.id.negative).setOnClickListener(new ActionClickListener(4));
        titleView = findViewById(R.id.title);
        confirmView = findViewById(R.id.confirm);
        confirmView.requestFocus();
        inputView = findViewById(R.id.input);
        inputView.setOnKeyListener(new RenameKeyListener(this));
        confirmView.setOnClickListener(new RenameClickListener(this, 1));
    }

    public final void showEditor(String hint, AppEntry entry, Job callback) {
        show();
        titleView.setText(hint);
        category = entry;
        this.callback = callback;
        // New categories arrive with an empty name, so the field starts blank for them.
        inputView.setText(entry.name);
    }

}
