/*
 * Collects name, email, number and password for a new account, checks them in that order and posts
 * them to Const.create. A reply is parsed only when it contains the sent password. Each "login"
 * entry is saved to preferences unless its status marks a suspension, and a saved account opens
 * MainActivity and finishes the hosting activity. isLogging switches the button between its
 * "Create" label and a spinner while the request runs.
 */
package com.pro.roomcard.turnamnt.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class SignupFragment extends Fragment {

    EditText etEmail, etPassword, etName, etNumber;
    Button signUp;
    ProgressBar loader;
    /**
     * Root view from onCreateView; its context serves the toasts, preference writes and request
     * queue, so the callbacks rely on it being set.
     */
    View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.login_fragment_singup, container, false);

        etEmail = layout.findViewById(R.id.etEmail);
        etNumber = layout.findViewById(R.id.etNumber);
        etName = layout.findViewById(R.id.etName);
        etPassword = layout.findViewById(R.id.etPassword);
        signUp = layout.findViewById(R.id.btn_signup);
        loader = layout.findViewById(R.id.signup_loader);

        signUp.setOnClickListener(v -> {
            String name = etName.getText().toString();
            String email = etEmail.getText().toString();
            String number = etNumber.getText().toString();
            String password = etPassword.getText().toString();

            // Only the first failing check is toasted; the password needs at least four characters
            // of any kind.
            if (Helper.isValidEmail(email)) {
                if (Helper.isValidNumber(number)) {
                    if (password.length() >= 4) {

                        // Queued before the spinner appears; every response path turns the spinner
                        // off again.
                        signUpData(name, email, number, password);
                        isLogging(true);

                    } else {
                        Toast.makeText(layout.getContext(), "Password must be 4 digits", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(layout.getContext(), "Invalid Number", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(layout.getContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            }
        });
        return layout;
    }

    private void signUpData(String name, String email, String number, String password) {
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, Const.create, response -> {
            // Clears the spinner for every reply, so the later calls in the failure branches only
            // repeat it.
            isLogging(false);
            // A reply lacking the sent password is treated as a server message and shown as is in
            // a toast.
            if (response.contains(password)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "login" array or field throws, and the catch shows "Error".
                    JSONArray jsonArray = jsonObject.getJSONArray("login");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String profile = object.getString("profile");
                        String name1 = object.getString("name");
                        String email1 = object.getString("email");
                        String number1 = object.getString("number");
                        String password1 = object.getString("password");

                        Keys.status = object.getString("status");

                        // Any status containing "0" clears the login flag and leaves the user on
                        // this form with a toast.
                        if (Keys.status.contains("0")) {

                            Pref.setLoginPref("0", Keys.isLogin, layout.getContext());
                            Toast.makeText(layout.getContext(), "Account Suspended", Toast.LENGTH_SHORT).show();
                        } else {
                            Pref.setLoginPref(id, Keys.uId, layout.getContext());
                            Pref.setLoginPref(profile, Keys.uProfile, layout.getContext());
                            Pref.setLoginPref(name1, Keys.uName, layout.getContext());
                            Pref.setLoginPref(email1, Keys.uEmail, layout.getContext());
                            Pref.setLoginPref(number1, Keys.uNumber, layout.getContext());
                            Pref.setLoginPref(password1, Keys.uPassword, layout.getContext());
                            Pref.setLoginPref("1", Keys.isLogin, layout.getContext());

                            // If MainActivity is already in the task, CLEAR_TOP closes the screens
                            // above it, and finishing the host activity takes the sign-up screen
                            // off the back stack.
                            startActivity(new Intent(layout.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
        }, volleyError -> {
            // A network or HTTP failure restores the button, shows a generic toast and logs the
            // error.
            isLogging(false);
            Toast.makeText(layout.getContext(), "Server Error..", Toast.LENGTH_SHORT).show();
            Log.d("SignupFragment", "signUpData: " + volleyError.toString() + "  " + Const.signup);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("number", number);
                params.put("password", password);
                return params;
            }
        };
        Vly.request(volleyRequest, layout.getContext());
    }

    /**
     * true disables the button, blanks its label and shows the spinner; false restores the
     * "Create" label and hides the spinner.
     */
    private void isLogging(boolean isLoading) {
        if (isLoading) {
            signUp.setEnabled(false);
            signUp.setText("");
            loader.setVisibility(View.VISIBLE);
        } else {
            signUp.setEnabled(true);
            signUp.setText("Create");
            loader.setVisibility(View.GONE);
        }
    }
}
