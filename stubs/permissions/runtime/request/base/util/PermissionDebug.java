/*
 * Stand-in for SoulPermission's debug log (PermissionDebug.d), from a library that is not served here.
 */
package permissions.runtime.request.base.util;

import android.util.Log;

public class PermissionDebug {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
