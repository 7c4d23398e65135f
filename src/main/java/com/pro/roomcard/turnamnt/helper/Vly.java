/*
 * Sends Volley requests through one process-wide queue that is built on first use, and fills
 * TextViews from plain-text server replies. Each fetcher adds a StringRequest to that queue. When
 * the reply contains a marker word, it is split on '-' and the second piece is shown. getCoins
 * also caches that piece in Pref under Keys.wallet, and its request body carries the uid read from
 * Pref. Replies without the marker show a toast, and network errors are only logged.
 */
package com.pro.roomcard.turnamnt.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;

import java.util.HashMap;
import java.util.Map;

public class Vly {

    public static String TAG = "vollererrorcheck";
    /**
     * Created on the first call to queue(). Being static, it outlives any single activity.
     */
    private static RequestQueue queue;

    /** The app's one request queue, so that no request starts dispatcher threads of its own. */
    public static RequestQueue queue(Context context) {
        // Built from the application context so that the static queue does not keep an Activity
        // alive.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    public static void request(StringRequest stringRequest, Context context) {
        // 3000 ms initial timeout and one retry. With multiplier 1.0, the retry's timeout grows to
        // 3000 + 3000 * 1.0 = 6000 ms. Only requests passed through this method get this policy;
        // the fetchers below add theirs straight to the queue with Volley's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        RequestQueue requestQueue = queue(context);
        requestQueue.add(stringRequest);
    }

    public static void getCoins(Context context, final TextView textView) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.wallet, (String response) -> {
            if (response.contains("wallet")) {
                // The reply is read as marker-dash-value, e.g. "wallet-250" shows "250".
                String coins = response.split("-")[1];
                textView.setText(coins);
                // Caches the displayed balance so it can later be read from Pref under Keys.wallet
                // without a network call.
                Pref.setLoginPref(coins, Keys.wallet, context);
            } else {

                Toast.makeText(context, "Error to get Coins...", Toast.LENGTH_SHORT).show();
            }

        }, (VolleyError error) -> Log.d("Hello", "onErrorRespons error Coins")) {
            @Override
            protected Map<String, String> getParams() {
                // POST body: the user id saved in Pref under Keys.uId, or the empty string if none
                // was saved.
                Map<String, String> map = new HashMap<>();
                map.put("uid", Pref.getLoginPref(Keys.uId, context));
                return map;
            }

        };

        RequestQueue requestQueue = queue(context);
        requestQueue.add(stringRequest);

    }

    public static void getRooms(Context context, final TextView textView) {
        // A GET to the same endpoint that getRoomLimit POSTs to; this reply is expected to contain
        // "rooms".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Const.createroomlimit, (String response) -> {
            Log.d("ResponseFromServer", "Response: " + response);

            // The null check guards contains(). For example, "rooms-12" displays "12 Seat Left".
            if (response != null && response.contains("rooms")) {
                String rooms = response.split("-")[1];
                ((Activity) context).runOnUiThread(() -> {
                    textView.setText(rooms + " Seat Left");
                });
            } else {
                Toast.makeText(context, "Error fetching rooms...", Toast.LENGTH_SHORT).show();
            }
        }, (VolleyError error) -> Log.d("Hello", "onErrorResponse error Rooms"));

        RequestQueue requestQueue = queue(context);
        requestQueue.add(stringRequest);
    }


    public static void getRoomLimit(Context context, String roomId, final TextView textView) {

        // POSTs the room id and expects "room_limit" in the reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.createroomlimit,
                (String response) -> {
                    if (response.contains("room_limit")) {
                        // For example, "room_limit-5" shows "Room Limit: 5".
                        String roomLimit = response.split("-")[1];
                        textView.setText("Room Limit: " + roomLimit);
                    } else {
                        Toast.makeText(context, "Error fetching room limit...", Toast.LENGTH_SHORT).show();
                    }
                },
                (VolleyError error) -> Log.d("Hello", "onErrorResponse error Room Limit")) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", roomId);
                return map;
            }
        };

        RequestQueue requestQueue = queue(context);
        requestQueue.add(stringRequest);
    }

}
