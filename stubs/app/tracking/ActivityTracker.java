// Stand-in for the toast library (not served by a registry): holds the application.
package app.tracking;

import android.app.Application;

public final class ActivityTracker {
    public Application app;
}
