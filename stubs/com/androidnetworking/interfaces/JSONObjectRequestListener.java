// Stand-in for the android-networking library (not available here): receives, on the main
// thread, the answer parsed as a JSON object or the error.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
