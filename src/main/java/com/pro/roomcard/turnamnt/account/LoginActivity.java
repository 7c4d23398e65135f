/*
 * Hosts the login and create-account tabs, a terms link and a Google sign-in button. The Google
 * result arrives in onActivityResult under request code 1000. signUpWithGoogleAccount then reads
 * the last signed-in account and passes its display name, email and account id to signUpData.
 * signUpData posts them to the signup endpoint. On a successful reply it stores the user record in
 * Pref and opens MainActivity; a suspended status clears the login flag and signs out.
 */
package com.pro.roomcard.turnamnt.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.pro.roomcard.turnamnt.MainActivity;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.adapter.TabAdapter;
import com.pro.roomcard.turnamnt.api.Config;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Built in signIn and used by the sign-in button to create the Google sign-in intent.
     */
    GoogleSignInClient googleSignInClient;
    GoogleSignInOptions googleSignInOptions;

    TextView linksText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);

        ViewPager viewPager = findViewById(R.id.viewpager);
        linksText = findViewById(R.id.linksText);

        // Tab order follows the addFragment calls: index 0 is login and index 1 is create account.
        // The titles become the tab labels through setupWithViewPager.
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(new LoginFragment(), "Login");
        adapter.addFragment(new SignupFragment(), "Create Account");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Keys.privacy is filled by the splash response. It is placed in the href without quotes.
        String link = "By signing you are accepting Arenix <br><a href=" + Keys.privacy + ">Terms of Service</a>";
        linksText.setText(Html.fromHtml(link));
        linksText.setMovementMethod(BetterLinkMovementMethod.newInstance()
                .setOnLinkClickListener((textView, url) -> {
                    // Only URLs that match WEB_URL are opened through Helper.openLink. Returning
                    // false leaves the click to the movement method's default handling.
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        Helper.openLink(url, this);
                        return true;
                    }
                    return false;
                }));

        // Only wires up the button; nothing signs in until it is clicked.
        signIn();
    }

    /**
     * Shows a progress dialog, posts name, email and password, and treats the reply as success
     * only if its text contains pass. Each entry of the "login" array is then handled; a
     * non-suspended entry is saved to Pref and opens MainActivity.
     */
    private void signUpData(String nm, String mail, String pass) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait...");
        pd.show();
        Vly.request(new StringRequest(Request.Method.POST, Const.signup,
                response -> {

                    pd.dismiss();
                    // A substring test on the raw reply text: a reply whose user record repeats
                    // the password passes, and any other reply shows "Failed".
                    if (response.contains(pass)) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("login");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject userObject = jsonArray.getJSONObject(i);

                                String id = userObject.getString("id");
                                String uProfile = userObject.getString("profile");
                                String uName = userObject.getString("name");
                                String uEmail = userObject.getString("email");
                                String uPassword = userObject.getString("password");
                                String uWallet = userObject.getString("wallet");

                                Keys.status = userObject.getString("status");
                                // Also a substring test, so both "0" and "10" count as suspended.
                                if (Keys.status.contains("0")) {
                                    Pref.setLoginPref("0", Keys.isLogin, this);
                                    Toast.makeText(this, "Account Suspended", Toast.LENGTH_SHORT).show();
                                    // Uses Config.signOut here, while the splash screen calls
                                    // Const.signOut.
                                    Config.signOut(this);
                                } else {
                                    Pref.setLoginPref(id, Keys.uId, this);
                                    Pref.setLoginPref(uProfile, Keys.uProfile, this);
                                    Pref.setLoginPref(uName, Keys.uName, this);
                                    Pref.setLoginPref(uEmail, Keys.uEmail, this);
                                    Pref.setLoginPref(uPassword, Keys.uPassword, this);
                                    Pref.setLoginPref(uWallet, Keys.wallet, this);
                                    // This "1" is the flag the splash screen reads to log in
                                    // automatically next time.
                                    Pref.setLoginPref("1", Keys.isLogin, this);
                                    startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            pd.dismiss();
            Toast.makeText(this, "Server Error..", Toast.LENGTH_SHORT).show();
            // Logs the Volley error together with the endpoint it was sent to.
            Log.d("LoginActivity", "signUpData: "+ error.toString() +"  "+Const.signup);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("name", nm);
                map.put("email", mail);
                map.put("password", pass);
                return map;
            }
        }, this);
    }

    void signIn(){
        // requestEmail is needed for account.getEmail() to be filled for the signup call.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        CardView cardView = findViewById(R.id.sign_in_btn);
        cardView.setOnClickListener(view -> {
            Intent intent = googleSignInClient.getSignInIntent();
            // 1000 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 1000);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. The returned
                // account is not used; signUpWithGoogleAccount reads it again through
                // getLastSignedInAccount.
                task.getResult(ApiException.class);
                signUpWithGoogleAccount();
            } catch (ApiException e) {
                Log.d("LoginActivity", "onActivityResult: "+e.toString());
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        }
    }

    void signUpWithGoogleAccount() {
        // Null when no Google account is signed in, and then no request is sent.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            // Google Sign-In was successful, account details can be obtained
            String displayName = account.getDisplayName();
            // givenName, lastName and profileImage are only logged; only displayName, email and id
            // reach the server.
            String givenName = account.getGivenName();
            String lastName = account.getFamilyName();
            String email = account.getEmail();
            String id = account.getId();
            Uri profileImage = account.getPhotoUrl();

            Log.d("LoginActivity", "details : " + displayName);
            Log.d("LoginActivity", "details : " + givenName);
            Log.d("LoginActivity", "details : " + email);
            Log.d("LoginActivity", "details : " + lastName);
            Log.d("LoginActivity", "details : " + profileImage);

            // the Google account id is used as the password
            signUpData(displayName,email, id);

        }
    }

}
