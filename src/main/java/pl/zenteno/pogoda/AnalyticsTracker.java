package pl.zenteno.pogoda;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Traffic analytics: every event and screen view becomes a TrafficEvent whose exported values go to
 * FirebaseAnalytics.logEvent as a Bundle, through the context that the call gives. Only a call
 * without a context before init waits in pendingEvents; dispatch hands those over once init has run.
 */
public class AnalyticsTracker {

    /** Last lifecycle state seen per activity hashCode: "created", "resumed" or "paused". */
    public static final Map<Integer, String> activityStates = new HashMap<>();
    /** Events tracked without a context before init, each with its logEvent name. */
    public static final List<Pair<String, TrafficEvent>> pendingEvents = new ArrayList<>();
    /** Application context given by init; null until then. */
    public static Context context;
    public static String screenName;

    public static void onActivityCreated(int activityId) {
        activityStates.put(activityId, "created");
    }

    public static void onActivityPaused(int activityId) {
        activityStates.put(activityId, "paused");
    }

    public static void onActivityResumed(int activityId) {
        activityStates.put(activityId, "resumed");
    }

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /**
     * Hands the events tracked before init to the analytics service. Before init they stay queued.
     */
    public static void dispatch() {
        if (context == null) {
            return;
        }
        for (Pair<String, TrafficEvent> pending : pendingEvents) {
            send(context, pending.first, pending.second);
        }
        pendingEvents.clear();
    }

    /**
     * Starts a new screen view: the name set for the previous one is forgotten.
     */
    public static void beginScreenView() {
        screenName = null;
    }

    public static void setScreenName(String name) {
        screenName = name;
    }

    /**
     * Sends a view of the screen last named (a null name when none was set since beginScreenView).
     */
    public static void sendScreenView(Context ctx) {
        track(ctx, "screen_view", new TrafficEvent("screen_view", screenName));
    }

    public static void trackEvent(Context ctx, String category, String action, String label, String name) {
        track(ctx, name, new TrafficEvent(category, action, label, name));
    }

    private static void track(Context ctx, String name, TrafficEvent event) {
        if (context == null && ctx == null) {
            pendingEvents.add(new Pair<>(name, event));
        } else {
            send(ctx, name, event);
        }
    }

    private static void send(Context ctx, String name, TrafficEvent event) {
        event.initialize();
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> value : event.values.entrySet()) {
            if (value.getValue() instanceof Long) {
                params.putLong(value.getKey(), (Long) value.getValue());
            } else if (value.getValue() != null) {
                params.putString(value.getKey(), value.getValue().toString());
            }
        }
        Logger.debug("AnalyticsTracker ->", "send: " + name + " " + event.values);
        FirebaseAnalytics.getInstance(ctx).logEvent(name, params);
    }
}
