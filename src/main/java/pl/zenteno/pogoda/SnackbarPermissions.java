package pl.zenteno.pogoda;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Asks for the notification permission (Android 13 and later) through the caller's launcher, at
 * most once per activity, so the check run again on the answer does not ask a second time.
 */
public class SnackbarPermissions {

    public static final SnackbarPermissions INSTANCE = new SnackbarPermissions();

    /** hashCode of the activity that asked last. */
    public int askedActivity;

    public void checkAndRequest(View container, Activity activity, ActivityResultLauncher<String[]> launcher) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                || askedActivity == activity.hashCode()) {
            return;
        }
        askedActivity = activity.hashCode();
        Logger.debug("SnackbarPermissions ->", "asking for " + Manifest.permission.POST_NOTIFICATIONS);
        launcher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
    }
}
