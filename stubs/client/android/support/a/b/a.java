// Stand-in for the support library's obfuscated permission check that MainActivity calls; it hands
// on to the platform's checkSelfPermission.
package android.support.a.b;

import android.content.Context;

public class a {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
