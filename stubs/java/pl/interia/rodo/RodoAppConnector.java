// Stand-in for the maker's consent (RODO/GDPR) library pl.interia.rodo, which no registry serves:
// no consent screen is ever needed, and ads get one fixed targeting pair.
package pl.interia.rodo;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.activity.result.ActivityResultLauncher;

public class RodoAppConnector {

    public static final RodoAppConnector INSTANCE = new RodoAppConnector();

    /** The last readiness the app reported. */
    public boolean appReady;

    /** Returns whether the consent screen was started; it never is. */
    public static boolean startRodoActivityForResult(Activity activity, ActivityResultLauncher<Intent> launcher) {
        return false;
    }

    public void dynamicBoardAppReadiness(boolean ready) {
        appReady = ready;
    }

    /** The ad targeting key and value that stand for the user's consent. */
    public Pair<String, String> getDFPKeyword() {
        return new Pair<>("rodo", "1");
    }
}
