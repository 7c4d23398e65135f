package com.pro.roomcard.turnamnt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pro.roomcard.turnamnt.api.Config;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Base of the screen tests: one API server stand-in for the sandbox, started before Const loads
 * and copies Config.AdminURL, and the waits a test needs for Volley's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final ApiServer SERVER;
    public static final String BASE;

    static {
        try {
            SERVER = new ApiServer(Paths.get("stubs/apiserver/seed.txt"));
            BASE = "http://127.0.0.1:" + SERVER.start(0) + "/";
            Config.AdminURL = BASE;
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due (delays, timers). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static void waitForToast(String text) {
        waitFor(() -> toast().equals(text));
    }

    /** Text of the Snackbar shown in the activity, or null. */
    public static String snackbar(Activity activity) {
        TextView view = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Text of the TextView with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    public static String text(Window window, int id) {
        return text(window.getDecorView(), id);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow(), id);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        if (root.getId() == id) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Saves a login as LoginFragment does for the given seeded account. */
    public static void loginAs(String id, String name, String email, String number, String password) {
        Pref.setLoginPref(id, Keys.uId, context());
        Pref.setLoginPref(name, Keys.uName, context());
        Pref.setLoginPref(email, Keys.uEmail, context());
        Pref.setLoginPref(number, Keys.uNumber, context());
        Pref.setLoginPref(password, Keys.uPassword, context());
        Pref.setLoginPref("1", Keys.isLogin, context());
    }

    /** Creates a fresh account on the server and saves its login; returns its id. */
    public static String newAccount() {
        String n = String.valueOf(9000000000L + (long) (Math.random() * 999999999L));
        String answer = post("account/account.php?type=create",
                "name=Tester&email=t" + n + "%40example.com&number=" + n + "&password=pw" + n);
        try {
            String id = new JSONObject(answer).getJSONArray("login").getJSONObject(0).getString("id");
            loginAs(id, "Tester", "t" + n + "@example.com", n, "pw" + n);
            return id;
        } catch (JSONException e) {
            throw new AssertionError(answer, e);
        }
    }

    /** A call to the server as the app makes it, for what the screens under test leave there. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "api/" + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
