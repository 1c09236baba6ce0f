// Stand-in for the support library's obfuscated permission request that MainActivity calls; it
// hands on to the platform's requestPermissions.
package android.support.a.a;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
