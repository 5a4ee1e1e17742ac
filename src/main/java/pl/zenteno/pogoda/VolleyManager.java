/*
 * Keeps one process-wide Volley RequestQueue, built and started on the first getInstance call, to
 * which callers add requests under a tag.
 */
package pl.zenteno.pogoda;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app-wide Volley request queue. Forecasts must always be fresh, so nothing is cached.
 */
public class VolleyManager {
    public static final String REQUEST_TAG = "pl.zenteno.pogoda.request";
    public static VolleyManager instance;
    public RequestQueue requestQueue;

    public VolleyManager() {
        // NoCache makes every request go to the network, and HurlStack sends it over
        // HttpURLConnection.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot each build and start a
     * separate queue.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets a group of requests be cancelled together through
        // RequestQueue.cancelAll(tag).
        request.setTag(tag);
        requestQueue.add(request);
    }
}
