/*
 * Holds the server base address, the Google sign-in client ID and the per-question time in seconds
 * as mutable static fields, with a helper that signs the current Google account out.
 */
package com.pro.roomcard.turnamnt.api;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class Config {

    public  static String AdminURL = "https://api-host.example/";

    public static String google_client = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    public static long question_time_sec = 30;

    public static void signOut(Activity activity) {
        try {
            // Each call builds a new client with the same email and ID-token options, so it is not
            // tied to any client the caller already holds.
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(
                    activity,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken(google_client)
                            .build());
            // The completion listener does nothing, so the caller gets no signal when sign-out
            // finishes; only exceptions thrown while building the client or starting sign-out are
            // logged.
            mGoogleSignInClient.signOut().addOnCompleteListener(activity, task -> {

            });
        } catch (Exception e) {
            Log.d("signouterror", "signOut: " + e.toString());
        }
    }

}
