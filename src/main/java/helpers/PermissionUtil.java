package helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Runtime permission checks.
 */
public final class PermissionUtil {

    /**
     * True when every permission of the list is granted.
     */
    public static boolean hasAll(Context context, List<String> permissions) {
        // An empty list returns true because the loop never runs; otherwise the check stops at the
        // first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
