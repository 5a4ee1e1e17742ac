/*
 * Entry screen that picks where the app starts. It loads a first-search flag from default
 * preferences and asks RodoAppConnector to start a consent screen through the launcher. When none
 * starts, or it returns RESULT_OK, the main screen opens if a search was done, else the city
 * chooser; any other result closes the app.
 */
package pl.zenteno.pogoda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import pl.interia.rodo.RodoAppConnector;

public class StartActivity extends AppCompatActivity {

    /**
     * Static, so it holds the preferences loaded by the last created instance.
     */
    public static SharedPreferences preferences;

    public boolean wasFirstSearchPerformed;

    public final ActivityResultLauncher<Intent> rodoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRodoResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getSupportActionBar().hide();
        } catch (Exception ignore) {
        } catch (Error ignore) {

        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once in onCreate, before the consent step, and used by openNextScreen.
        wasFirstSearchPerformed = preferences.getBoolean("pl.zenteno.android.dieta.was_first_search_performed", false);
        boolean isRodoShowed = RodoAppConnector.startRodoActivityForResult(this, rodoLauncher);
        if (!isRodoShowed) {
            openNextScreen();
        }
    }

    /**
     * Starts the next screen without finishing this one.
     */
    public final void openNextScreen() {
        Intent intent = wasFirstSearchPerformed
                ? new Intent(this, MainActivity.class)
                : new Intent(this, ChooseCityActivity.class);
        startActivity(intent);
    }

    private void onRodoResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            openNextScreen();
        } else {
            this.finish();
        }
    }
}
