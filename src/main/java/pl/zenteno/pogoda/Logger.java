package pl.zenteno.pogoda;

import android.util.Log;

/**
 * Logging with "ClassName ->" tags for classes that keep their tag in a constant.
 */
public class Logger {

    public static String makeLogTag(String className) {
        return className + " ->";
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
