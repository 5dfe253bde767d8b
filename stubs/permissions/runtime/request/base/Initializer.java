/*
 * Stand-in for SoulPermission's entry point (com.qw:soulpermission, SoulPermission.getInstance().autoInit), a
 * runtime-permission library that is not served here. Only the members InitProvider calls: it keeps the
 * Application that permission checks would run against.
 */
package permissions.runtime.request.base;

import android.app.Application;

public class Initializer {
    private static final Initializer INSTANCE = new Initializer();
    private Application application;

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
