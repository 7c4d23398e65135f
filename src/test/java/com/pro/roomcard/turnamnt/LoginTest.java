/*
 * Exercises LoginActivity's two tab fragments and Google sign-in against the local server. submit
 * finds the fragment of the given class among those held by the fragment manager, types into its
 * fields and taps its button. assertMainOpens requires the activity to finish, start MainActivity
 * and store isLogin as "1".
 */
package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.pro.roomcard.turnamnt.account.LoginActivity;
import com.pro.roomcard.turnamnt.account.LoginFragment;
import com.pro.roomcard.turnamnt.account.SignupFragment;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a newly built screen.
     */
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    /** Fills the fragment's fields (ids, texts alternately) and taps its button. */
    void submit(Class<? extends Fragment> tab, int button, Object... fields) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f)) continue;
            // The varargs alternate id and text, so i steps by two. An odd count would read past
            // the end.
            for (int i = 0; i < fields.length; i += 2) ((EditText) find(f.getView(), (int) fields[i])).setText((String) fields[i + 1]);
            find(f.getView(), button).performClick();
        }
    }

    void assertMainOpens() {
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Pref.getLoginPref(Keys.isLogin, activity));
    }

    void logIn(String number, String password) {
        submit(LoginFragment.class, R.id.btn_login, R.id.etNumber, number, R.id.etPasword, password);
    }

    void create(String email, String number, String password) {
        submit(SignupFragment.class, R.id.btn_signup, R.id.etName, "New Player", R.id.etEmail, email,
                R.id.etNumber, number, R.id.etPassword, password);
    }

    @Test
    public void logInWithAnAccountOpensMain() {
        // Saved values are blanked first, so the ones checked afterwards can only come from this
        // login.
        loginAs("", "", "", "", "");
        logIn("9876543210", "1234");
        assertMainOpens();
        assertEquals("1", Pref.getLoginPref(Keys.uId, activity));
        assertEquals("Arjun Player", Pref.getLoginPref(Keys.uName, activity));
    }

    @Test
    public void logInRefusals() {
        // A short number and then a two-digit password are refused before any request is made.
        // Only the third attempt reaches the server.
        logIn("98765", "1234");
        assertEquals("Please Enter Valid Email", toast());
        logIn("9876543210", "12");
        assertEquals("Check password", toast());
        logIn("9876543210", "9999");
        // The server's refusal arrives asynchronously, so the test waits for the toast instead of
        // reading it at once.
        waitForToast("Invalid number or password");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createAccountOpensMain() {
        // nanoTime keeps the number unique across runs, so the signup is never a duplicate.
        // 8000000000 plus a remainder below 999999999 always gives ten digits.
        String n = String.valueOf(8000000000L + System.nanoTime() % 999999999L);
        create("p" + n + "@example.com", n, "4455");
        assertMainOpens();
        assertEquals(n, Pref.getLoginPref(Keys.uNumber, activity));
        // The regex pulls the id out of the server's login JSON, so it can be compared with the id
        // the app saved.
        assertEquals(Pref.getLoginPref(Keys.uId, activity),
                post("account/account.php?type=login", "number=" + n + "&password=4455").replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void createAccountRefusals() {
        // The first three cases fail the local checks for email, number and a four-digit password.
        // The last two reach the server, which rejects an email and a number that are already
        // seeded.
        create("not-an-email", "9988776655", "4455");
        assertEquals("Invalid email address", toast());
        create("new@example.com", "99887", "4455");
        assertEquals("Invalid Number", toast());
        create("new@example.com", "9988776655", "445");
        assertEquals("Password must be 4 digits", toast());
        create("arjun@example.com", "9988776655", "4455");
        waitForToast("Email already registered");
        create("new@example.com", "9876543210", "4455");
        waitForToast("Number already registered");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleSignInReachesTheServerAndOpensMain() {
        String id = "g" + System.nanoTime();
        try {
            activity.findViewById(R.id.sign_in_btn).performClick();
            Intent signIn = shadowOf(activity).getNextStartedActivity();
            assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
            // A cancelled result shows a toast and saves no login.
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
            assertEquals("Something went wrong", toast());

            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                    .putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_EMAIL, id + "@gmail.example")
                    .putExtra(GoogleSignIn.EXTRA_NAME, "Gee User"));
            assertMainOpens();
            assertEquals("Gee User", Pref.getLoginPref(Keys.uName, activity));
            assertEquals(id + "@gmail.example", Pref.getLoginPref(Keys.uEmail, activity));
        } finally {
            // Signing out in finally stops the signed-in account from reaching later tests.
            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        }
    }

    @Test
    public void termsLinkOpensThePrivacyPage() {
        // Set before building a new activity, because the link text is built when the screen is
        // set up.
        Keys.privacy = "https://example.com/privacy";
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = activity.findViewById(R.id.linksText);
        Spanned text = (Spanned) links.getText();
        URLSpan span = text.getSpans(0, text.length(), URLSpan.class)[0];
        Layout layout = links.getLayout();
        int start = text.getSpanStart(span), line = layout.getLineForOffset(start);
        // The tap lands midway between the span's start and the line's right edge, vertically
        // centred on that line and offset by the text's padding.
        float x = links.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getLineRight(line)) / 2;
        float y = links.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // LinkMovementMethod opens the span on ACTION_UP after an ACTION_DOWN at the same point.
        links.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        links.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/privacy", view.getDataString());
    }
}
