/*
 * Creates a single Volley request queue on first use and returns that queue afterwards. The method
 * is synchronized so concurrent first calls build only one queue, and the queue is built on the
 * application context so it does not hold an activity.
 */
package com.talnolix.hotapps.freegames;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class RequestManager {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
