package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

    @Test
    public void settingsLandInKeysAndTheLicenceServerRefuses() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        waitFor(() -> snackbar(splash) != null);

        assertEquals("Invalid APK Developer..", snackbar(splash));
        assertEquals("India,Nepal,Bangladesh", Keys.country);
        assertEquals("20", Keys.roomamount);
        assertEquals("https://example.com/privacy", Keys.privacy);
        assertEquals("support@example.com", Keys.adminMail);
        // refused: no route to the login or main screen (only the notification permission asked)
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) assertNull(i.getComponent());

        find(splash.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Const.dev_link, shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNetworkSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        waitFor(() -> snackbar(splash) != null);
        assertEquals("Internet Not Available", snackbar(splash));
    }

    @Test
    public void anUnreachableServerIsRetriedThenReported() {
        String url = Const.splashData;
        Const.splashData = "http://127.0.0.1:1/api/splash.php";
        try {
            Robolectric.buildActivity(Splash_Screen.class).setup();
            waitForToast("Retrying....");
            waitFor(() -> {
                idleFor(1000);
                return toast().equals("Error In Internet Connection");
            });
        } finally {
            Const.splashData = url;
        }
    }
}
