package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A full-screen dialog showing the given layout; its views can be looked up right after
 * construction.
 */
public class BaseDialog extends Dialog {
    public final Activity activity;
    public final Context context;

    public BaseDialog(Activity activity, Context context, int layoutId) {
        // The translucent, no-title theme is what gives the full-screen look.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.context = context;
        // The content view is set here, so findViewById works before show().
        setContentView(layoutId);
    }
}
