/*
 * Drives MainActivity under Robolectric. launch grants the notification permission, builds the
 * activity and waits for LearnFrag to fill fragment_container, and start returns only the
 * activity. page reads whichever fragment fills that container. pick fires a drawer item and
 * returns the activity it started, if it started one. The tests check the header and the
 * bottom-bar page swaps, both across a recreate and when a server answer arrives late. They also
 * check the drawer's links and share text, and both buttons of the logout dialog.
 */
package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.fragment.Join_Creator;
import com.pro.roomcard.turnamnt.fragment.LearnFrag;
import com.pro.roomcard.turnamnt.helper.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /** MainActivity as the login leaves it, the notification permission already granted. */
    static MainActivity start() {
        return launch().get();
    }

    /**
     * Granting POST_NOTIFICATIONS before setup means the activity finds it already held. The wait
     * for LearnFrag makes every caller start on the same first page.
     */
    static ActivityController<MainActivity> launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> page(controller.get()) instanceof LearnFrag);
        return controller;
    }

    /**
     * Returns null while no fragment is in fragment_container, so the instanceof checks simply
     * fail and the waits keep going.
     */
    static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each pick sees only what
     * its own item started, and null when the item started nothing.
     */
    private static Intent pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheLoginAndTheBottomBarSwapsPages() {
        loginAs("1", "Arjun Player", "arjun@example.com", "9876543210", "1234");
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertEquals("Arjun Player", ((TextView) main.findViewById(R.id.usernameTextView)).getText().toString());
        assertEquals("arjun@example.com", ((TextView) main.findViewById(R.id.emailTextView)).getText().toString());

        BottomNavigationView bar = main.findViewById(R.id.bottom_nav);
        bar.setSelectedItemId(R.id.join);
        waitFor(() -> page(main) instanceof Join_Creator);
        bar.setSelectedItemId(R.id.bottom_qna);
        waitFor(() -> page(main) instanceof LearnFrag);

        // turning the device keeps the tab and the page together
        bar.setSelectedItemId(R.id.join);
        waitFor(() -> page(main) instanceof Join_Creator);
        MainActivity turned = controller.recreate().get();
        // The condition already holds; the call is there only to give the recreated activity's
        // pending work a turn before the checks.
        waitFor(() -> true);
        assertEquals(R.id.join, ((BottomNavigationView) turned.findViewById(R.id.bottom_nav)).getSelectedItemId());
        assertTrue(page(turned) instanceof Join_Creator);

        // leaving the join page before fetch_status.php answers
        BottomNavigationView turnedBar = turned.findViewById(R.id.bottom_nav);
        // Every tab switch in this block happens while SERVER's lock is held. The join page is
        // therefore left, reopened and left again before its request can be answered.
        synchronized (SERVER) { // a slow server
            turnedBar.setSelectedItemId(R.id.bottom_qna);
            turnedBar.setSelectedItemId(R.id.join);
            waitFor(() -> page(turned) instanceof Join_Creator);
            turnedBar.setSelectedItemId(R.id.bottom_qna);
            waitFor(() -> page(turned) instanceof LearnFrag);
        }
        // Nothing is asserted afterwards: the test passes if the late answer arriving within this
        // second raises nothing.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end); // its answer comes to a page that has gone
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        // Keys.privacy is a shared static, so its value is saved here and put back at the end for
        // the tests that follow.
        String privacy = Keys.privacy;
        Keys.privacy = "https://example.com/privacy";
        MainActivity main = start();
        assertEquals("https://instagram.com/example_channel", pick(main, R.id.nav_instagram).getDataString());
        assertEquals("https://portal.example/", pick(main, R.id.nav_web).getDataString());
        assertEquals("https://youtube.com/@example_channel", pick(main, R.id.nav_youtube).getDataString());
        assertEquals("https://example.com/privacy", pick(main, R.id.nav_privacy).getDataString());
        assertEquals("market://details?id=com.pro.roomcard.turnamnt", pick(main, R.id.nav_rate).getDataString());

        Intent chooser = pick(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Hey buddy! Download *" + main.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.pro.roomcard.turnamnt"));
        Keys.privacy = privacy;
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndReturnsToSplash() {
        String id = newAccount();
        MainActivity main = start();
        // Logout opens a confirmation dialog instead of starting an activity, hence null.
        assertNull(pick(main, R.id.nav_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        // Cancelling leaves the stored login untouched.
        assertEquals(id, Pref.getLoginPref(Keys.uId, main));

        pick(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertEquals("0", Pref.getLoginPref(Keys.isLogin, main));
        // Logging out stores isLogin as "0" and the user id as a single space.
        assertEquals(" ", Pref.getLoginPref(Keys.uId, main));
        assertEquals(Splash_Screen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
