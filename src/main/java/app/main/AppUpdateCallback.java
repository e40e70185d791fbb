/*
 * Writes a finished entry back into the grid at a stored position when the observed task
 * completes, on the thread that delivers completion.
 */
package app.main;

import app.base.Callback;
import app.model.AppEntry;
import com.ralvolin.apps.MainActivity;

public final class AppUpdateCallback extends Callback {
    public final MainActivity activity;
    public final int position;
    public final AppEntry app;

    public AppUpdateCallback(MainActivity activity, int position, AppEntry app) {
        this.activity = activity;
        this.position = position;
        this.app = app;
    }

    @Override
    public final void onComplete() {
        activity.appAdapter.setItem(position, app);
    }
}
