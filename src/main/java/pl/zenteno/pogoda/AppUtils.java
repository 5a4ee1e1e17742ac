/*
 * Static helpers with no shared state: logging through android.util.Log at a chosen priority, a
 * connectivity check, a broadcast that makes both widget providers redraw, hiding a progress view,
 * replacing Polish letters with plain ones and writing a list as JSON with Gson. Each method works
 * only on what the call passes in.
 */
package pl.zenteno.pogoda;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import java.util.List;

import pl.zenteno.pogoda.widgets.WeatherWidgetProviderBig;
import pl.zenteno.pogoda.widgets.WeatherWidgetProviderSmall;

/**
 * Helpers shared by the activities, fragments, receivers and widgets.
 */
public class AppUtils {

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * level is the first letter of a log priority: "e", "w", "i", "d" or "v".
     */
    public static void logWithLevel(String level, String tag, String message) {
        // Any other level falls to VERBOSE, including null or an upper-case letter; for example
        // "e" gives ERROR but "E" gives VERBOSE.
        int priority = "e".equals(level) ? Log.ERROR : "w".equals(level) ? Log.WARN
                : "i".equals(level) ? Log.INFO : "d".equals(level) ? Log.DEBUG : Log.VERBOSE;
        Log.println(priority, tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks both widget providers to redraw all their widgets from the stored forecast.
     */
    public static void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : new Class<?>[]{WeatherWidgetProviderBig.class, WeatherWidgetProviderSmall.class}) {
            // ids is an empty array when no widget of that provider is placed, and the broadcast
            // is still sent with it.
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
            Intent intent = new Intent(context, provider);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Hides the activity's progress view, if its layout has one.
     */
    public static void dismissProgress(Activity activity) {
        View progress = activity.findViewById(R.id.progress_container);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public static String removePolishSigns(String text) {
        String signs = "ąćęłńóśźżĄĆĘŁŃÓŚŹŻ";
        String plain = "acelnoszzACELNOSZZ";
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // The two strings are aligned by position, so the letter at index i of signs becomes
            // plain.charAt(i); for example "łódź" becomes "lodz". A character not in signs is kept
            // as it is, and a null text throws at text.length().
            int index = signs.indexOf(c);
            result.append(index < 0 ? c : plain.charAt(index));
        }
        return result.toString();
    }

    public static String toJson(List<?> list) {
        return new Gson().toJson(list);
    }
}
