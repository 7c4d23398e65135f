package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.pro.roomcard.turnamnt.account.ProfileEdit;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@GraphicsMode(GraphicsMode.Mode.LEGACY) // a bitmap tells where it came from
public class ProfileEditTest extends AppTest {
    ProfileEdit screen;

    void assertFieldsShowTheSavedProfile() {
        String[] keys = {Keys.uName, Keys.uEmail, Keys.uNumber, Keys.uPassword};
        int[] ids = {R.id.edit_profile_Name, R.id.edit_profile_Email, R.id.edit_profile_number, R.id.edit_profile_Password};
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
        String number = Pref.getLoginPref(Keys.uNumber, context()), email = "u" + number + "@example.com";
        screen = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        assertEquals("Tester", field(R.id.edit_profile_Name).getText().toString());
        assertFieldsShowTheSavedProfile();

        update("Renamed", "not-an-email", "7777");
        assertEquals("Invalid Email", toast());
        update("Renamed", email, "777");
        assertEquals("Password must be 4 digits", toast());
        update("  Renamed  ", email, "7777");
        waitForToast("Updated..");
        assertEquals("Renamed", field(R.id.edit_profile_Name).getText().toString());
        assertEquals(email, Pref.getLoginPref(Keys.uEmail, screen));
        assertFieldsShowTheSavedProfile();
        String login = post("account/account.php?type=login", "number=" + number + "&password=7777");
        assertTrue(login.contains("\"Renamed\"") && login.contains(email));
    }

    /** The picker's document provider and the media store: the document's id, then the image's file path. */
    public static class Media extends ContentProvider {
        static String path;

        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"document_id", MediaStore.Images.Media.DATA});
            if (args == null || args[0].equals("7")) c.addRow(new Object[]{"image:7", path});
            return c;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void aPickedPictureIsShownAndUploaded() throws Exception {
        String id = newAccount(), bytes = "picture of " + id;
        File file = File.createTempFile("pic", ".jpg");
        Files.writeString(file.toPath(), bytes);
        Media.path = file.getPath();
        Robolectric.setupContentProvider(Media.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        screen = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        ImageView picture = screen.findViewById(R.id.edit_user_profile);
        picture.performClick();
        Intent chooser;
        while (!Intent.ACTION_CHOOSER.equals((chooser = shadowOf(screen).getNextStartedActivity()).getAction())) ;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the picker answers; Robolectric's MediaStore gives a bitmap described by its uri
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getDescription().contains(picked.toString()));
        waitFor(() -> {
            try {
                return post("uploads/" + id + ".jpg", null).equals(bytes);
            } catch (AssertionError e) {
                return false; // not there yet
            }
        });
    }
}
