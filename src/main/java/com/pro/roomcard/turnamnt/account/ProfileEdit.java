/*
 * Lets a signed-in user edit their saved account details and profile picture. onCreate fills the
 * form from saved login preferences and wires the update button. The button checks the email and a
 * password of at least four characters, then posts the fields with the stored user id to
 * Const.update. A reply is parsed only when it contains the sent password, and its "login" entries
 * are written back to preferences and shown in the form. Tapping the picture opens a chooser, and
 * onActivityResult shows the chosen image and uploads a cached copy with a progress dialog.
 */
package com.pro.roomcard.turnamnt.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.api.Config;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileEdit extends AppCompatActivity {

    EditText etEmail, etPassword, etName, etNumber;
    ImageView edit_profile_Profile;
    Button updateBtn;
    ProgressBar loader;

    /**
     * Request code passed to the chooser and matched in onActivityResult, so results from other
     * launches are ignored.
     */
    int PICK_IMAGE_REQUEST = 1;
    /**
     * Both are set in onActivityResult, and uploadImage reads filepath, so that field has to be
     * set before the upload starts.
     */
    Bitmap bitmap;
    Uri filepath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_profile_edit);

        etName = findViewById(R.id.edit_profile_Name);
        etEmail = findViewById(R.id.edit_profile_Email);
        etNumber = findViewById(R.id.edit_profile_number);
        etPassword = findViewById(R.id.edit_profile_Password);
        edit_profile_Profile = findViewById(R.id.edit_user_profile);
        updateBtn = findViewById(R.id.btn_update);
        loader = findViewById(R.id.update_loader);

        // The form starts from the values saved at login, so submitting it unchanged resends the
        // stored details.
        etEmail.setText(Pref.getLoginPref(Keys.uEmail, ProfileEdit.this));
        etName.setText(Pref.getLoginPref(Keys.uName, ProfileEdit.this));
        etPassword.setText(Pref.getLoginPref(Keys.uPassword, ProfileEdit.this));
        etNumber.setText(Pref.getLoginPref(Keys.uNumber, ProfileEdit.this));

        updateBtn.setOnClickListener(v -> {
            String name = etName.getText().toString();
            String email = etEmail.getText().toString();
            String number = etNumber.getText().toString();
            String password = etPassword.getText().toString();

            // Checks run email first, then password length, and only the first failure is toasted;
            // any four characters, such as "abcd", pass, and the number is sent without a check.
            if (Helper.isValidEmail(email)) {
                if (password.length() >= 4) {

                    // The request is queued before the spinner is turned on; each response path
                    // later calls isLogging(false) to restore the button.
                    updateProfile(name, email, number, password);
                    isLogging(true);

                } else {
                    Toast.makeText(ProfileEdit.this, "Password must be 4 digits", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ProfileEdit.this, "Invalid Email", Toast.LENGTH_SHORT).show();
            }
        });

        // Both caches are skipped, so the stored picture is fetched again each time instead of a
        // cached copy being shown; ic_account is shown when loading fails.
        Glide.with(this)
                .load(Pref.getLoginPref(Keys.uProfile, ProfileEdit.this))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.ic_account)
                .into(edit_profile_Profile);

        edit_profile_Profile.setOnClickListener((View v) -> ShowFileChooser());
        Helper.checkPerm(ProfileEdit.this);


        // With a Google account signed in, the password field is hidden, but it still holds the
        // saved password, which the update check and request go on using; the other account values
        // are only logged, and any exception is swallowed so the screen still opens.
        try {
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(ProfileEdit.this);
            if (acct != null) {
                String personName = acct.getDisplayName();
                String personGivenName = acct.getGivenName();
                String personFamilyName = acct.getFamilyName();
                String personEmail = acct.getEmail();
                String personId = acct.getId();
                Uri personPhoto = acct.getPhotoUrl();

                Log.d("ProfileEdit", "details : " + personName);
                Log.d("ProfileEdit", "details : " + personGivenName);
                Log.d("ProfileEdit", "details : " + personEmail);
                Log.d("ProfileEdit", "details : " + personFamilyName);
                Log.d("ProfileEdit", "details : " + personId);
                Log.d("ProfileEdit", "details : " + personPhoto);

                // Google accounts have no password to edit
                etPassword.setVisibility(View.GONE);
            } else {
                etPassword.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        Helper.setTools("Profile Edit", ProfileEdit.this);

    }

    /**
     * Posts the edited fields with the stored user id and, on a matching reply, refreshes both
     * preferences and the form from what the server returns.
     */
    private void updateProfile(String name, String email, String number, String password) {
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, Const.update, response -> {

            // A reply that does not contain the sent password is treated as a server message and
            // shown as is in a toast, and the button is restored.
            if (response.contains(password)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects an object holding a "login" array; a missing key or field throws,
                    // and the catch shows "Error" and re-enables the button.
                    JSONArray jsonArray = jsonObject.getJSONArray("login");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String profile = object.getString("profile");
                        String name1 = object.getString("name");
                        String email1 = object.getString("email");
                        String number1 = object.getString("number");
                        String password1 = object.getString("password");

                        // The status is also kept in the shared Keys.status field, and any status
                        // containing "0", for example "0" or "10", clears the login flag instead
                        // of saving the returned details.
                        Keys.status = object.getString("status");

                        if (Keys.status.contains("0")) {
                            Pref.setLoginPref("0", Keys.isLogin, ProfileEdit.this);
                            Toast.makeText(ProfileEdit.this, "Account Suspended", Toast.LENGTH_SHORT).show();
                        } else {
                            Pref.setLoginPref(id, Keys.uId, ProfileEdit.this);
                            Pref.setLoginPref(profile, Keys.uProfile, ProfileEdit.this);
                            Pref.setLoginPref(name1, Keys.uName, ProfileEdit.this);
                            Pref.setLoginPref(email1, Keys.uEmail, ProfileEdit.this);
                            Pref.setLoginPref(number1, Keys.uNumber, ProfileEdit.this);
                            Pref.setLoginPref(password1, Keys.uPassword, ProfileEdit.this);
                            Pref.setLoginPref("1", Keys.isLogin, ProfileEdit.this);
                        }
                        // Runs for every entry, even a suspended one, so the form is reloaded from
                        // preferences; after a suspension it shows the previously saved values.
                        Toast.makeText(this, "Updated..", Toast.LENGTH_SHORT).show();
                        etEmail.setText(Pref.getLoginPref(Keys.uEmail, ProfileEdit.this));
                        etName.setText(Pref.getLoginPref(Keys.uName, ProfileEdit.this));
                        etPassword.setText(Pref.getLoginPref(Keys.uPassword, ProfileEdit.this));
                        etNumber.setText(Pref.getLoginPref(Keys.uNumber, ProfileEdit.this));
                        isLogging(false);
                    }
                } catch (Exception e) {
                    isLogging(false);
                    Toast.makeText(ProfileEdit.this, "Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                isLogging(false);
                Toast.makeText(ProfileEdit.this, response, Toast.LENGTH_SHORT).show();
            }
        }, volleyError -> {
            // Any network or HTTP failure ends up here and shows a generic toast.
            Toast.makeText(ProfileEdit.this, "Server Error..", Toast.LENGTH_SHORT).show();
            isLogging(false);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", Pref.getLoginPref(Keys.uId, ProfileEdit.this));
                params.put("name", name);
                params.put("email", email);
                params.put("number", number);
                params.put("password", password);
                return params;
            }
        };
        Vly.request(volleyRequest, ProfileEdit.this);
    }

    /**
     * true disables the button, blanks its label and shows the spinner; false re-enables it with
     * the "Update" label and hides the spinner.
     */
    private void isLogging(boolean isLoading) {
        if (isLoading) {
            updateBtn.setEnabled(false);
            updateBtn.setText("");
            loader.setVisibility(View.VISIBLE);
        } else {
            updateBtn.setEnabled(true);
            updateBtn.setText("Update");
            loader.setVisibility(View.GONE);
        }
    }

    private void ShowFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any app that serves images can answer, and its choice comes back through
        // onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Proceeds only for this request code and a non-null returned URI.
        if (requestCode == PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
            filepath = data.getData();
            try {
                // The whole image is decoded so it can be shown at once; a decode failure is
                // caught below, reported in a toast, and the upload is skipped.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);

                Glide.with(ProfileEdit.this)
                        .load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.ic_account)
                        .into(edit_profile_Profile);

                // The upload starts right after the preview, with no confirm step.
                uploadImage();

            } catch (Exception ex) {
                Toast.makeText(ProfileEdit.this, "Error : " + ex.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Copies the picked image into the cache and gives that file's path, since a picked URI need
    // not have a file path of its own
    private String getPath(Uri uri) {
        // Each pick overwrites the same cache file, and the copy streams 8192 bytes at a time
        // until read returns -1.
        File file = new File(getCacheDir(), "profile.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        } catch (IOException e) {
            // A read failure becomes an unchecked exception; uploadImage calls this before its own
            // try, so it reaches the catch in onActivityResult.
            throw new IllegalStateException("Cannot read the picked image", e);
        }
        return file.getPath();
    }

    private void uploadImage() {
        String path = getPath(filepath);

        try {
            ProgressDialog dialog = new ProgressDialog(ProfileEdit.this);
            dialog.setTitle("Uploading...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The 0 to 100 range matches the percentage worked out in the progress listener.
            dialog.setMax(100);
            dialog.show();

            // Sends the cached file as "upload" with the stored user id and Config.AdminURL as
            // "base"; the reply is only logged, so the saved profile URL is left as it was.
            AndroidNetworking.upload(Const.upload_profile)
                    .addMultipartFile("upload", new File(path))
                    .addMultipartParameter("uid", Pref.getLoginPref(Keys.uId, ProfileEdit.this))
                    .addMultipartParameter("base", Config.AdminURL)
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener((bytesUploaded, totalBytes) -> {

                        // Integer percentage, guarded against a zero total; for example 51,200 of
                        // 204,800 bytes gives 25, and a total of 0 gives 0.
                        long progress = totalBytes > 0 ? bytesUploaded * 100L / totalBytes : 0L;

                        dialog.setProgress(Math.toIntExact(progress));

                        // The dialog closes once every byte is sent, before the server replies;
                        // onError also closes it when the upload stops early.
                        if (progress == 100) {
                            dialog.dismiss();
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ProfileEdit", "onResponse: " + response.toString());
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("ProfileEdit", "onResponse: " + anError.toString());
                            dialog.dismiss();
                            Toast.makeText(ProfileEdit.this, "Error : " + anError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception ex) {
            // Catches failures while building the dialog or the request.
            Toast.makeText(ProfileEdit.this, "Error : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
