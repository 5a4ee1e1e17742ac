// Stand-in for the maker's push library pl.zenteno.android.smartpush, which no registry serves:
// registering only keeps the developer id; no push ever arrives.
package pl.zenteno.android.smartpush;

import android.content.Context;

public class SmartPush {

    private static SmartPush instance;

    /** The developer id registered through b, or null. */
    public String developerId;

    public static synchronized SmartPush e(Context context) {
        if (instance == null) {
            instance = new SmartPush();
        }
        return instance;
    }

    /** Registers the app for push under the given developer id. */
    public void b(String developerId) {
        this.developerId = developerId;
    }
}
