/*
 * Login tab form. It checks the input, posts the number and password to the login endpoint and,
 * when the reply contains the password, saves the user record to Pref. It then opens MainActivity
 * and finishes the hosting activity. isLogging disables the button and shows the progress bar
 * around the request; each response and error path turns the loader off again.
 */
package com.pro.roomcard.turnamnt.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pro.roomcard.turnamnt.MainActivity;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    /**
     * Root view, also used as the Context for toasts, Pref and the request.
     */
    View layout;
    /**
     * etNumber's text is checked with Helper.isValidNumber and sent as the "number" parameter.
     */
    EditText etNumber, etPasword;
    Button login;
    ProgressBar loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.login_fragment_login, container, false);

        login = layout.findViewById(R.id.btn_login);

        loader = layout.findViewById(R.id.login_loader);
        etNumber = layout.findViewById(R.id.etNumber);
        etPasword = layout.findViewById(R.id.etPasword);

        login.setOnClickListener(view -> {

            String number = etNumber.getText().toString();
            String password = etPasword.getText().toString();

            if (Helper.isValidNumber(number)){
                // The password needs at least 3 characters: "ab" is rejected and "abc" passes.
                if (password.isEmpty() || password.length() < 3) {
                    Toast.makeText(layout.getContext(), "Check password", Toast.LENGTH_SHORT).show();
                } else {
                    // Volley delivers responses on the main thread after this click handler
                    // returns, so isLogging(true) always runs before the response turns the loader
                    // off.
                    login(number, password);
                    isLogging(true);
                }
            } else {
                Toast.makeText(layout.getContext(), "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            }

        });


        return layout;
    }

    /**
     * Posts number and password; the response listener decides success from the raw reply text.
     */
    private void login(String number, String pass) {
        Vly.request(new StringRequest(Request.Method.POST, Const.login,
                response -> {

                    // STOP LOADER
                    isLogging(false);

                    // A substring test. On failure the else branch shows the raw reply as the
                    // toast, so the server's message reaches the user.
                    if (response.contains(pass)) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("login");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject userObject = jsonArray.getJSONObject(i);

                                String id = userObject.getString("id");
                                String uProfile = userObject.getString("profile");
                                String uName = userObject.getString("name");
                                String uEmail = userObject.getString("email");
                                String uNumber = userObject.getString("number");
                                String uPassword = userObject.getString("password");

                                Keys.status = userObject.getString("status");
                                // Any status containing "0", for example "0" or "10", counts as
                                // suspended and sets the login flag to "0".
                                if (Keys.status.contains("0")) {
                                    Pref.setLoginPref("0", Keys.isLogin, layout.getContext());
                                    Toast.makeText(layout.getContext(), "Account Suspended", Toast.LENGTH_SHORT).show();
                                } else {
                                    Pref.setLoginPref(id, Keys.uId, layout.getContext());
                                    Pref.setLoginPref(uProfile, Keys.uProfile, layout.getContext());
                                    Pref.setLoginPref(uName, Keys.uName, layout.getContext());
                                    Pref.setLoginPref(uEmail, Keys.uEmail, layout.getContext());
                                    Pref.setLoginPref(uNumber, Keys.uNumber, layout.getContext());
                                    Pref.setLoginPref(uPassword, Keys.uPassword, layout.getContext());
                                    // The splash screen reads this "1" to log in automatically on
                                    // the next start.
                                    Pref.setLoginPref("1", Keys.isLogin, layout.getContext());
                                    startActivity(new Intent(layout.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    // Finishes the hosting LoginActivity. If the fragment is
                                    // detached when the reply arrives, requireActivity throws and
                                    // the catch below shows "Error".
                                    requireActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            isLogging(false);
                            Toast.makeText(layout.getContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        isLogging(false);
                        Toast.makeText(layout.getContext(), response, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Toast.makeText(layout.getContext(), "Server Error..", Toast.LENGTH_SHORT).show();
            isLogging(false);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the number and password exactly as typed, without trimming.
                Map<String, String> map = new HashMap<>();
                map.put("number", number);
                map.put("password", pass);
                return map;
            }
        }, layout.getContext());
    }

    /**
     * true disables the button, clears its label and shows the loader; false re-enables it,
     * restores the "Login" label and hides the loader.
     */
    private void isLogging(boolean b){
        if (b){
            login.setEnabled(false);
            login.setText("");
            loader.setVisibility(View.VISIBLE);
        }else {
            login.setEnabled(true);
            login.setText("Login");
            loader.setVisibility(View.GONE);
        }
    }
}
