/*
 * Shows the about screen: onCreate inflates the layout, sets the title and fills the version label
 * with this app's versionName from the package manager. If the package lookup fails, the label
 * keeps its layout text and the error is only logged.
 */
package pl.zenteno.pogoda;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Information about the app: its name and version.
 */
public class AboutAppActivity extends AppCompatActivity {

    /**
     * Callers start this screen with this intent, which carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutAppActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.information);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AboutAppActivity ->", e.toString());
        }
    }
}
