/*
 * Starts the app: it sets up push notifications, asks for the notification permission on newer
 * Android and, when a connection is available, posts the saved login fields to the splash
 * endpoint. The reply's data array holds the user record at index 0 and the app settings at index
 * 1. The settings are copied into static Keys fields, which other screens such as the login page
 * read later. A purchase-code mismatch stops the flow on a snackbar; otherwise the stored login
 * flag, the server status and the password choose between MainActivity and LoginActivity. Network
 * errors retry up to five times, one second apart.
 */
package com.pro.roomcard.turnamnt;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OneSignal;
import com.pro.roomcard.turnamnt.account.LoginActivity;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {

    /**
     * Anchor view for the snackbar shown when the splash reply cannot be parsed.
     */
    RelativeLayout root;
    /**
     * Retries used by the error listener in loadData; onResume sets it back to 0.
     */
    int retry=0;

    /**
     * Passed to OneSignal.setAppId during push setup.
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        root = findViewById(R.id.root_splash);

        // Runs on every create in this order: push setup, then the permission request, then the
        // connectivity check that starts the server call.
        onesignalpush();
        perm();
        check();
    }
    private void onesignalpush() {
        // The first level controls logcat output and the second controls on-screen alerts, so this
        // gives full logs with no dialogs.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        // promptForPushNotifications will show the native Android notification permission prompt.
        OneSignal.promptForPushNotifications();
    }
    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
     * skip this. check() runs straight after, so the splash flow goes on without waiting for the
     * user's answer.
     */
    private void perm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }
    }
    /**
     * Runs the connection check again when the user returns, for example from the settings screen
     * opened by the snackbar, so a restored connection starts loading. Any exception from the
     * check is caught here.
     */
    protected void onRestart() {
        super.onRestart();
        try {
            check();
        } catch (Exception e){

        }
    }
    /**
     * Without a connection, no request is made. Loading starts again only through onRestart after
     * the user comes back.
     */
    private void check() {
        if (Helper.checkConnection(this)){
            loadData();
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Internet Not Available", Snackbar.LENGTH_LONG)
                    .setAction("Setting", view -> {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // Targets a specific Settings activity by component name. If a device
                        // lacks it, startActivity throws and the catch below absorbs it.
                        intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(intent);
                        } catch (Exception e){

                        }
                    }).show();
        }
    }

    /**
     * Gives each visit a fresh budget of five retries.
     */
    protected void onResume() {
        super.onResume();
        retry = 0;
    }

    private void loadData() {
        Vly.request(new StringRequest(Request.Method.POST, Const.splashData,
                response -> {
                    try {
                        // CHECK DATA
                        Log.d("Splash_Screen", "loadData: response received");

                        // Expected shape: {"data":[loginRecord, settingsRecord]}. Fewer than two
                        // elements or any missing key throws and ends in the catch that shows the
                        // server-down snackbar.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        JSONObject loginObject = jsonArray.getJSONObject(0);
                        JSONObject dataObject = jsonArray.getJSONObject(1);

                        String uPass = loginObject.getString("password");
                        String userStatus = loginObject.getString("status");
                        String purchaseCode = dataObject.getString("purchase_code");

                        // These Keys fields are set before the purchase check, so they are filled
                        // even when that check fails.
                        Keys.youtube = dataObject.getString("youtube");
                        Keys.website = dataObject.getString("website");
                        Keys.adminMail = dataObject.getString("support_email");
                        Keys.privacy = dataObject.getString("privacy");
                        Keys.country = dataObject.getString("country");
                        Keys.roomamount = dataObject.getString("amount");

                        // The server's purchase_code must equal Const.PURCHASE_CODE followed by
                        // the package name. On a mismatch, none of the ad keys are set and no
                        // screen is opened.
                        if (!purchaseCode.equals(Const.PURCHASE_CODE+getPackageName())) {
                            Snackbar.make(findViewById(android.R.id.content), "Invalid APK Developer..", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Contact", view -> Helper.openLink(Const.dev_link, this)
                                    ).show();
                            return;
                        }


                        String adsStatus = dataObject.getString("ads_status");
                        Keys.admob_id = dataObject.getString("ads_id");
                        Keys.banner = dataObject.getString("ads_banner");
                        Keys.interstitial = dataObject.getString("ads_interstitial");
                        Keys.nativeAds = dataObject.getString("ads_native");
                        Keys.openAds = dataObject.getString("ads_open");
                        Keys.adminupi = dataObject.getString("admin_upi");
                        Keys.cpmValue = dataObject.getString("cpm_value");
                        Keys.createroomlimit = dataObject.getString("rooms");


                        // The value comes first and the key second (compare setLoginPref("0",
                        // Keys.isLogin, ...)), so this stores the open-ad id under the key "open".
                        Pref.setLoginPref(Keys.openAds, "open", this);



                        // ads are only enabled when a real admob id is set
                        if (Keys.admob_id.length() > 10) {
                            // The test is a substring test: status "1" or "10" enables ads. An id
                            // of 10 characters or fewer sets isAds to false whatever the status
                            // is.
                            Keys.isAds = adsStatus.contains("1");
                        } else {
                            Keys.isAds=false;
                        }

                        // put admob id into the app's meta-data
                        try {
                            // If the manifest has no meta-data, the Bundle is null and putString
                            // throws. The catch only logs this, so navigation below still runs.
                            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                            Bundle bundle = applicationInfo.metaData;
                            bundle.putString("com.google.android.gms.ads.APPLICATION_ID",Keys.admob_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // check is login
                        if (Pref.getLoginPref(Keys.isLogin, this).contains("1")) {
                            // Only server status "1" plus a password equal to the stored one
                            // reaches the main screen. Status "2" shows a session-expired toast;
                            // any other status, a password mismatch or no stored login goes to the
                            // login screen.
                            if (userStatus.contains("1")) {
                                // if password is matched
                                if (uPass.equals(Pref.getLoginPref(Keys.uPassword, this))) {
                                    launchActivity();
                                } else {
                                    // password does not match, so take to login
                                    Toast.makeText(this, "Password Not Match..", Toast.LENGTH_SHORT).show();
                                    launchLogin();
                                }
                            } else if (userStatus.contains("2")) {
                                Toast.makeText(this, "Session Expired...", Toast.LENGTH_SHORT).show();
                                launchLogin();
                            } else {
                                launchLogin();
                            }
                        } else {
                            launchLogin();
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or navigation ends here. This path does not
                        // retry.
                        Snackbar.make(root, "Server Currently Down, Please Try after Some times", Snackbar.LENGTH_LONG)
                                .setAction("Okay", view -> Toast.makeText(Splash_Screen.this, "Thanks For Understanding..", Toast.LENGTH_SHORT).show()).show();
                    }
                }, error -> {
            // With retry starting at 0, the request is tried once and then retried five times
            // (retry 0→5). After that only the final toast is shown.
            int MAX=5;
            if (retry < MAX){
                retry++;
                Toast.makeText(this, "Retrying....", Toast.LENGTH_SHORT).show();
                // Volley delivers callbacks on the main thread, so this Handler posts loadData
                // back to it after 1000 ms.
                new Handler().postDelayed(this::loadData, 1000);

            } else {
                Toast.makeText(this, "Error In Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sends the stored login values, whatever Pref returns for them, including when no
                // user has logged in yet.
                Map<String,String> map = new HashMap<>();
                map.put("login", Pref.getLoginPref(Keys.isLogin, Splash_Screen.this));
                map.put("id",Pref.getLoginPref(Keys.uId, Splash_Screen.this));
                map.put("email",Pref.getLoginPref(Keys.uEmail, Splash_Screen.this));
                map.put("password",Pref.getLoginPref(Keys.uPassword, Splash_Screen.this));

                return map;
            }
        }, this);
    }

    /**
     * Signs out and sets the login flag to "0" before opening the login screen, so the next splash
     * run does not try to log in automatically. finish() removes the splash screen from the back
     * stack.
     */
    private void launchLogin() {
        Const.signOut(this);
        Pref.setLoginPref("0", Keys.isLogin, this);
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Reads the login flag again. It is called only after that flag was seen as "1", so the else
     * branch runs only if the preference changed in between.
     */
    private void launchActivity() {
        if (Pref.getLoginPref(Keys.isLogin, this).contains("1")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Const.signOut(this);
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
