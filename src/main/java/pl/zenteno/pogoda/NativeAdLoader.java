/*
 * Wraps a Volley StringRequest whose body is the given string as UTF-8 with a JSON content type,
 * logs it, and queues it under VolleyManager.REQUEST_TAG. The listener gets the response string,
 * and the error listener gets any failure.
 */
package pl.zenteno.pogoda;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * Sends a JSON body to the native-ad server through the app's Volley queue.
 */
public class NativeAdLoader {

    public static void sendRequest(int method, String url, String body, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener, Context context) {
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // body is captured from the parameter, so a null body throws here when Volley asks
                // for the request body.
                return body.getBytes(StandardCharsets.UTF_8);
            }
        };
        Logger.debug("NativeAdLoader ->", "sendRequest: " + url + " " + body);
        VolleyManager.getInstance(context).addToRequestQueue(request, VolleyManager.REQUEST_TAG);
    }
}
