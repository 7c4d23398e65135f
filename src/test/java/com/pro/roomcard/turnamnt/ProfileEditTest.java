/*
 * Tests ProfileEdit against the saved login prefs and the server. The fields must open filled from
 * the prefs, bad input is refused by a toast, and a valid update is saved both in the prefs and on
 * the server. A second test picks pictures through the chooser after registering their bytes with
 * the content resolver. It then polls the server's uploads until the same bytes appear. An
 * oversize picture must end with an error toast and no dialog showing.
 */
package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.pro.roomcard.turnamnt.account.ProfileEdit;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

@GraphicsMode(GraphicsMode.Mode.LEGACY) // a bitmap tells where it came from
public class ProfileEditTest extends AppTest {
    /**
     * Set by each test before the helpers below use it.
     */
    ProfileEdit screen;

    void assertFieldsShowTheSavedProfile() {
        String[] keys = {Keys.uName, Keys.uEmail, Keys.uNumber, Keys.uPassword};
        int[] ids = {R.id.edit_profile_Name, R.id.edit_profile_Email, R.id.edit_profile_number, R.id.edit_profile_Password};
        // Each field is compared with the pref stored under the key at the same index. The number
        // is checked too, though update never changes it.
        for (int i = 0; i < 4; i++) assertEquals(Pref.getLoginPref(keys[i], screen), field(ids[i]).getText().toString());
    }

    EditText field(int id) {
        return screen.findViewById(id);
    }

    void update(String name, String email, String password) {
        field(R.id.edit_profile_Name).setText(name);
        field(R.id.edit_profile_Email).setText(email);
        field(R.id.edit_profile_Password).setText(password);
        screen.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void updateSavesOnTheServerAndRefillsTheFields() {
        newAccount();
        // Building the email from the account's number keeps it distinct between accounts.
        String number = Pref.getLoginPref(Keys.uNumber, context()), email = "u" + number + "@example.com";
        screen = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        assertEquals("Tester", field(R.id.edit_profile_Name).getText().toString());
        assertFieldsShowTheSavedProfile();

        update("Renamed", "not-an-email", "7777");
        assertEquals("Invalid Email", toast());
        update("Renamed", email, "777");
        assertEquals("Password must be 4 digits", toast());
        // The padded name must be trimmed before saving, since the field shows "Renamed"
        // afterwards.
        update("  Renamed  ", email, "7777");
        waitForToast("Updated..");
        assertEquals("Renamed", field(R.id.edit_profile_Name).getText().toString());
        assertEquals(email, Pref.getLoginPref(Keys.uEmail, screen));
        assertFieldsShowTheSavedProfile();
        // Logging in with the new password proves the change reached the server, not just the
        // prefs.
        String login = post("account/account.php?type=login", "number=" + number + "&password=7777");
        assertTrue(login.contains("\"Renamed\"") && login.contains(email));
    }

    /** Taps the picture and answers the chooser with the picked uri. */
    void pick(Uri picked) {
        ImageView picture = screen.findViewById(R.id.edit_user_profile);
        picture.performClick();
        Intent chooser;
        while (!Intent.ACTION_CHOOSER.equals((chooser = shadowOf(screen).getNextStartedActivity()).getAction())) ;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result is returned for the chooser intent itself, with the picked uri as its data.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // Robolectric's MediaStore gives a bitmap described by its uri
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getDescription().contains(picked.toString()));
    }

    @Test
    public void aPickedPictureIsShownAndUploaded() {
        String id = newAccount();
        screen = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        // from the documents picker, then from a photo app: neither gives a file path
        for (String uri : new String[]{"content://com.android.providers.media.documents/document/image%3A7",
                "content://com.google.android.apps.photos.contentprovider/0/1/mediakey%3A1/ORIGINAL/NONE/image%2Fjpeg/7"}) {
            // The contents name both the account and the uri, so a match on the server proves this
            // particular pick was uploaded.
            String bytes = "picture of " + id + " from " + uri;
            shadowOf(screen.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes.getBytes()));
            pick(Uri.parse(uri));
            waitFor(() -> {
                try {
                    // Both picks go to the same path under the account id, so the second pick's
                    // bytes must replace the first's.
                    return post("uploads/" + id + ".jpg", null).equals(bytes);
                } catch (AssertionError e) {
                    return false; // not there yet
                }
            });
        }

        // a picture larger than the server takes: the upload fails and says so
        Uri big = Uri.parse("content://com.android.providers.media.documents/document/image%3A8");
        // 9 << 20 is 9 × 1,048,576 = 9,437,184 bytes.
        shadowOf(screen.getContentResolver()).registerInputStream(big, new ByteArrayInputStream(new byte[9 << 20]));
        pick(big);
        waitFor(() -> toast().startsWith("Error : "));
        // No dialog may be left open after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
