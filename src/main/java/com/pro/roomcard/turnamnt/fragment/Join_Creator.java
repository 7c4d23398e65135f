/*
 * Runs a creator screen that asks the server for the signed-in user's status and shows one of
 * three panels, either an apply form, a pending notice or a join form with earnings. onCreateView
 * binds the views, shows a wait dialog and calls loadStatus, whose reply calls manageview to pick
 * the panel and fills the join form and earnings. Three buttons each post to their own endpoint.
 * These are the apply details (postDataToServer), the room details with the live toggle
 * (Addyoutubevideo) and a payout request (requestPayout). Two fields are set by loadStatus and
 * read elsewhere. Status holds the parsed status, and requestamount holds the computed balance
 * that the payout button checks and sends.
 */
package com.pro.roomcard.turnamnt.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Join_Creator extends Fragment {
    /**
     * Holds 0 until loadStatus parses the server's "userStatus". Any code that runs before that
     * reply arrives sees 0.
     */
    public int Status; // To store user status
    /**
     * Kept so that manageview can look up the three panels and the title after onCreateView has
     * returned.
     */
    View layout; // To store the inflated layout view

    private Button buttonRequestPayout;

    TextView adimpression,coinsearned,valueamount;
    /**
     * The balance as text, in the format String.valueOf(double) gives, such as "1000.0". It stays
     * empty until loadStatus finds a positive total. The payout button checks it and requestPayout
     * sends it as "amount".
     */
    public String requestamount="";
    private Button joinbtn,buttonSubmit;
    private EditText editTextChannelLink, editTextMobileNumber, editTextName;
    private EditText editvidoelink,editcoins,editroomlimit,editid,editpass;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = inflater.inflate(R.layout.fragment_join, container, false);
        ImageView imageView = layout.findViewById(R.id.imageViewGif);



        editTextChannelLink = layout.findViewById(R.id.editTextChannelLink);
        editTextMobileNumber = layout.findViewById(R.id.editTextMobileNumber);
        editTextName = layout.findViewById(R.id.editTextName);
        editvidoelink = layout.findViewById(R.id.editTextVideoLink);
        editcoins = layout.findViewById(R.id.editTextCoins);
        editroomlimit = layout.findViewById(R.id.editTextRoomLimit);
        editid = layout.findViewById(R.id.editTextId);
        editpass = layout.findViewById(R.id.editTextPass);
        SwitchCompat toggleButtonLive = layout.findViewById(R.id.toggleButtonLive);

        adimpression = layout.findViewById(R.id.impressionsvalue);

        coinsearned = layout.findViewById(R.id.coinearned);
        valueamount = layout.findViewById(R.id.amountvalue);

        buttonSubmit = layout.findViewById(R.id.buttonSubmit);
        joinbtn= layout.findViewById(R.id.buttonJoinSubmit);
        buttonRequestPayout = layout.findViewById(R.id.buttonRequestPayout);

        // This dialog is handed to loadStatus, and each path of its reply, success or error,
        // dismisses it.
        ProgressDialog progressDialog =new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // A one-element array lets the anonymous listener change a value captured from this
        // method, which a plain local could not be. It holds 1 while the live switch is on and 0
        // while it is off.
        final int[] toggleButtonValue = {0};
        toggleButtonLive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    toggleButtonValue[0] = 1;
                } else {
                    toggleButtonValue[0] = 0;
                }
            }
        });
        buttonRequestPayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check comes first so that parseDouble never sees "". For example,
                // "1000.0" parses to 1000.0, which is below 2000, so the toast runs. "2500.0"
                // passes and a payout is posted.
                if (!requestamount.isEmpty() && Double.parseDouble(requestamount) >= 2000){
                    String name = Pref.getLoginPref(Keys.uName, getContext());
                    String userid = Pref.getLoginPref(Keys.uId, getContext());
                    String email = Pref.getLoginPref(Keys.uEmail, getContext());
                    // This is a second, non-cancelable dialog for the payout call. Both reply
                    // paths of requestPayout dismiss it.
                    ProgressDialog progressDialog =new ProgressDialog(getContext());
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    requestPayout(name,userid,email,progressDialog);
                }else{
                    Toast.makeText(getContext(), "Insufficient Balance"+requestamount, Toast.LENGTH_SHORT).show();
                }


            }
        });
        // The status request is asynchronous and its reply comes back later on the main thread. So
        // the panels, the form values and the switch are all set after this method has returned.
        loadStatus(Pref.getLoginPref(Keys.uId,getContext()),progressDialog,toggleButtonLive);

        Toast.makeText(getContext(), "UserID : "+Pref.getLoginPref(Keys.uId,getContext()), Toast.LENGTH_SHORT).show();
        // Load GIF using Glide
        Glide.with(Join_Creator.this)
                .asGif()
                .load(R.drawable.pending)
                .into(imageView);
        // Status is read before loadStatus has replied, so this shows its value at that moment,
        // normally 0.
        Toast.makeText(getContext(), ""+Status, Toast.LENGTH_SHORT).show();
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The apply form needs all three fields. The phone must also be exactly ten digits
                // before anything is sent.
                if (TextUtils.isEmpty(editTextChannelLink.getText()) ||
                        TextUtils.isEmpty(editTextMobileNumber.getText()) ||
                        TextUtils.isEmpty(editTextName.getText())) {
                    Toast.makeText(getContext(), "Please fill in all the fields", Toast.LENGTH_SHORT).show();
                } else if (!isValidPhoneNumber(editTextMobileNumber.getText().toString())) {
                    Toast.makeText(getContext(), "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                } else {
                    postDataToServer();
                }
            }
        });
        joinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch state is turned into the string "0" or "1" here, at click time, and
                // that string is sent as "status".
                String toggleButtonValueString = String.valueOf(toggleButtonValue[0]);
                Toast.makeText(getContext(), toggleButtonValueString, Toast.LENGTH_SHORT).show();
                Log.d("Toggle Value", toggleButtonValueString);
                if (TextUtils.isEmpty(editvidoelink.getText()) ||
                        TextUtils.isEmpty(editcoins.getText()) ||
                        TextUtils.isEmpty(editroomlimit.getText()) ||
                        TextUtils.isEmpty(editid.getText()) ||
                        TextUtils.isEmpty(editpass.getText())) {
                    Toast.makeText(getContext(), "Please fill in all the fields", Toast.LENGTH_SHORT).show();
                } else {
                    // All fields have values, proceed with form submission
                    int roomLimit;
                    try {
                        // Values such as "0" and "49" parse but fail the range check below. Text
                        // that will not parse becomes 0 and is rejected the same way.
                        roomLimit = Integer.parseInt(editroomlimit.getText().toString());
                    } catch (NumberFormatException e) {
                        roomLimit = 0; // too long for an int, so out of range
                    }
                    if (roomLimit < 1 || roomLimit > 48) {
                        Toast.makeText(getContext(), "Room limit should be between 1 and 48", Toast.LENGTH_SHORT).show();
                    } else {
                        // Call the API only if all validations pass
                        Addyoutubevideo(toggleButtonValueString);
                    }
                }
            }
        });
        return layout;
    }
    /**
     * Posts the user's name, id and email from the login prefs, plus requestamount, to the payout
     * endpoint. Any reply body counts as success. Only a Volley error shows the failure toast.
     */
    private void requestPayout(final String name, final String userid, final String email, ProgressDialog progressDialog) {
        RequestQueue requestQueue = Vly.queue(getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.requestmoney, response -> {
            // The return comes before the dismiss, so a reply that arrives after the fragment is
            // detached leaves the dialog alone.
            if (!isAdded()) return; // the user left before the reply
            try {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Payment Requested Successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            if (!isAdded()) return; // the user left before the reply
            progressDialog.dismiss();
            Toast.makeText(getContext(), "Something Went Wrong Please Try Again Latter", Toast.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body. So "amount" is whatever
                // requestamount holds at that point.
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("userid", userid);
                params.put("email", email);
                params.put("amount", requestamount);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Posts the join form with the given toggle state to the add endpoint. Success is judged by a
     * substring of the reply body, not by parsing it.
     */
    private void Addyoutubevideo(String toggleState) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        RequestQueue requestQueue = Vly.queue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.addyoutube,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return; // the user left before the reply
                        Log.d("ServerResponse", "Response: " + response);
                        progressDialog.dismiss();
                        // Handle the response from the server
                        if (response.contains("Record updated successfully")) {
                            Toast.makeText(getContext(), "YouTube video added successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "Failed to add YouTube video", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return; // the user left before the reply
                        // Handle error
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The form fields are read when Volley builds the body, not at click time. So the
                // values sent are the ones in the fields when the request goes out.
                params.put("userid", Pref.getLoginPref(Keys.uId, getContext()));
                params.put("yturl", editvidoelink.getText().toString());
                params.put("coins", editcoins.getText().toString());
                params.put("room_limit", editroomlimit.getText().toString());
                params.put("roomid", editid.getText().toString());
                params.put("roompass", editpass.getText().toString());
                params.put("status", toggleState); // Keep the status as provided
                return params;
            }
        };

        // Add request to the request queue
        requestQueue.add(stringRequest);
    }


    /**
     * String.matches needs the whole input to match. "9876543210" passes. "98765 43210" and
     * "+919876543210" fail because of the space and the extra characters.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        // Regular expression for a 10-digit phone number
        String phonePattern = "\\d{10}";

        // Check if the phone number matches the pattern
        return phoneNumber.matches(phonePattern);
    }
    /**
     * Posts the channel link, phone, name and user id to the partner endpoint. It then reports the
     * result from a JSON "success" flag, or shows the raw body if the reply is not JSON.
     */
    private void postDataToServer() {
        ProgressDialog progressDialog =new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        RequestQueue requestQueue = Vly.queue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.partnerjoin,
                response -> {
                    if (!isAdded()) return; // the user left before the reply
                    // Handle server response here
                    try {
                        // Check if the response is a JSON object
                        if (response.startsWith("{")) {
                            JSONObject jsonResponse = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean. That leads to the parsing-error toast below rather than a
                            // crash.
                            if (jsonResponse.getBoolean("success")) {
                                Toast.makeText(getContext(), "Data inserted successfully", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            } else {
                                Toast.makeText(getContext(), "Data insertion failed", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } else {
                            // Handle the case when response is not a JSON object
                            Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show(); // Display server response
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "JSON parsing error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                },
                error -> {
                    if (!isAdded()) return; // the user left before the reply
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ytlink", editTextChannelLink.getText().toString());
                params.put("phone", editTextMobileNumber.getText().toString());
                params.put("name", editTextName.getText().toString());
                params.put("userid", Pref.getLoginPref(Keys.uId,getContext()));
                return params;
            }

        };


        // Add request to the request queue
        requestQueue.add(stringRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Fetches the status with a GET, passing userId as a query parameter, then sets the panel
     * through manageview. For status "1" with a "details" object, it also fills the join form, the
     * switch and the earnings, and sets requestamount. Each JSON path dismisses the dialog from
     * onCreateView.
     */
    private void loadStatus(String userId, ProgressDialog progressDialog, SwitchCompat toggleButtonLive) {
        RequestQueue requestQueue = Vly.queue(getContext());
        String url = Const.fetchstatus + "?userid=" + userId;

        Log.d("Api_Url", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (!isAdded()) return; // the user left before the reply
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.has("userStatus")) {
                            String userStatus = jsonResponse.getString("userStatus");
                            // Stored before manageview, so the panel shown and the Status field
                            // always agree after a reply that carries "userStatus".
                            Status = Integer.parseInt(userStatus);  // Store the status in a field
                            manageview(Status);
                            progressDialog.dismiss();
                            // This is a string comparison against the raw reply value. manageview,
                            // by contrast, uses the parsed int.
                            if ("1".equals(userStatus)) {
                                // User is approved, extract the details
                                if (jsonResponse.has("details")) {
                                    JSONObject details = jsonResponse.getJSONObject("details");
                                    // Print the entire JSON object for debugging purposes
                                    Log.d("Details", "All Details: " + jsonResponse);

                                    // optString uses "" for any missing key. So a partial
                                    // "details" object clears those fields instead of failing.
                                    String youtubeUrl = details.optString("yturl", "");
                                    String coins = details.optString("coins", "");
                                    String roomLimit = details.optString("room_limit", "");
                                    String roomid = details.optString("roomid", "");
                                    String pass = details.optString("roompass", "");
                                    String status = details.optString("status", "");
                                    String spend = details.optString("spend", "");
                                    String adimpressions = details.optString("ad_impressions", "");

                                    // Log the individual fields for debugging
                                    Log.d("Details", "All Details: " + jsonResponse.toString());
                                    Log.d("Details", "coins: " + coins);
                                    Log.d("Details", "roomLimit: " + roomLimit);
                                    Log.d("Details", "roomid: " + roomid);
                                    Log.d("Details", "spend: " + spend);
                                    Log.d("Details", "ad_impression: " + adimpressions);
                                    // Calculate the total
                                    int totalAmount = details.optInt("ad_impressions") + details.optInt("spend"); // 0 if missing
                                    // For example, ad_impressions 1500 and spend 500 give 2000.
                                    // That is then divided by the int parsed from Keys.cpmValue. A
                                    // divisor of 2 would give 1000.0, shown as "₹1000.0" and
                                    // stored as the payout amount.
                                    if (totalAmount > 0) {
                                        double totalAmountInRupees = (double) totalAmount / Integer.parseInt(Keys.cpmValue);
                                        if (totalAmountInRupees > 0) {
                                            String formattedTotalAmount = String.valueOf(totalAmountInRupees);

                                            valueamount.setText("₹" + formattedTotalAmount);
                                            // requestamount changes only on this branch. If the
                                            // total is zero or less, it keeps its earlier value,
                                            // which is empty on a first load.
                                            requestamount = formattedTotalAmount;
                                        } else {
                                            valueamount.setText("0 ₹");
                                        }
                                    } else {
                                        valueamount.setText("0 ₹");
                                    }
                                    // The stored room details are put back into the join form, so
                                    // a later submit resends them unless the user edits them.
                                    editvidoelink.setText(youtubeUrl);
                                    editcoins.setText(coins);
                                    editroomlimit.setText(roomLimit);
                                    editid.setText(roomid);
                                    editpass.setText(pass);
                                    // setChecked fires the switch listener set in onCreateView. So
                                    // toggleButtonValue follows the stored status without the user
                                    // touching the switch.
                                    toggleButtonLive.setChecked("1".equals(status));
                                    adimpression.setText(adimpressions);
                                    coinsearned.setText(spend);

                                } else {
                                    Toast.makeText(getContext(), "Details not found in the response", Toast.LENGTH_SHORT).show();
                                    // Print the response JSON object for debugging purposes
                                    Log.d("Details", "Response does not contain 'details' key:\n" + jsonResponse.toString());
                                }
                            } else {
                                // This is reached for any status other than "1", including the
                                // pending value 2. manageview has already chosen the panel for
                                // that value.
                                Toast.makeText(getContext(), "User is not approved", Toast.LENGTH_SHORT).show();
                                manageview(Status);
                                progressDialog.dismiss();// Handle the case where the user is not approved
                            }
                        } else {
                            Toast.makeText(getContext(), "User status not found", Toast.LENGTH_SHORT).show();
                            // Status keeps its previous value here, 0 on a first load. So
                            // manageview shows the apply panel.
                            manageview(Status);
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "JSON parsing error", Toast.LENGTH_SHORT).show();
                        manageview(Status);
                        progressDialog.dismiss();
                    }
                },
                error -> {
                    if (!isAdded()) return; // the user left before the reply
                    // On a network error, manageview is not called, so the panels stay as the
                    // layout defines them.
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                });

        requestQueue.add(stringRequest);
    }

    /**
     * Shows only the panel for the status and sets the title. 0 shows the apply form, 1 the join
     * form and 2 the pending notice. The views are looked up on each call through the stored
     * layout.
     */
    private void manageview(Integer status) {
        LinearLayout applyView = layout.findViewById(R.id.apply_view);
        LinearLayout joinView = layout.findViewById(R.id.join_view);
        LinearLayout pendingView = layout.findViewById(R.id.pending_view);
        TextView headerText = layout.findViewById(R.id.textViewTitle);

        // Null check and default to applyView if status is null
        if (status == null) {
            applyView.setVisibility(View.VISIBLE);
            joinView.setVisibility(View.GONE);
            pendingView.setVisibility(View.GONE);
            headerText.setText(getString(R.string.applyView));
            return;
        }

        // Switch statement to handle different values of status
        switch (status) {
            case 0:
                applyView.setVisibility(View.VISIBLE);
                joinView.setVisibility(View.GONE);
                pendingView.setVisibility(View.GONE);
                headerText.setText(getString(R.string.applyView));
                break;
            case 1:
                applyView.setVisibility(View.GONE);
                pendingView.setVisibility(View.GONE);
                joinView.setVisibility(View.VISIBLE);
                headerText.setText(getString(R.string.joinView));
                break;
            case 2:
                applyView.setVisibility(View.GONE);
                joinView.setVisibility(View.GONE);
                pendingView.setVisibility(View.VISIBLE);
                headerText.setText(getString(R.string.pendingView));
                break;
        }
    }
}
