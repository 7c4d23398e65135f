package com.pro.roomcard.turnamnt;

import com.pro.roomcard.turnamnt.api.Keys;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a user would, under Robolectric: the API server stand-in and the launcher
 * screen Splash_Screen, then prints what the screen shows. Not part of the test run; see README.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        waitFor(() -> snackbar(splash) != null);
        System.out.println("API server stand-in: " + BASE);
        System.out.println("Splash_Screen settings: country=" + Keys.country + ", room amount=" + Keys.roomamount
                + ", privacy=" + Keys.privacy + ", support=" + Keys.adminMail);
        System.out.println("Splash_Screen shows: " + snackbar(splash));
    }
}
