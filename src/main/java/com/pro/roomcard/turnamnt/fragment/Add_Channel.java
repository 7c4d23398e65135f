/*
 * Shows a form for a video link, coins, a room limit, a room id and a room password, plus a live
 * switch. It posts all of these to the add-channel endpoint along with the stored user id. On
 * submit, the form first checks that all five text fields are non-empty. It then parses the room
 * limit and allows only values from 1 to 48. Only after both checks does it show a progress dialog
 * and queue a POST request. The live switch state is kept in a one-element array that is shared by
 * the switch listener and the click handler.
 */
package com.pro.roomcard.turnamnt.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.HashMap;
import java.util.Map;

public class Add_Channel extends AppCompatActivity {

    Button joinbtn;
    EditText editvidoelink,editcoins,editroomlimit,editid,editpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel);


        editvidoelink = findViewById(R.id.editTextVideoLink);
        editcoins = findViewById(R.id.editTextCoins);
        editroomlimit = findViewById(R.id.editTextRoomLimit);
        editid = findViewById(R.id.editTextId);
        editpass = findViewById(R.id.editTextPass);
        joinbtn = findViewById(R.id.buttonJoinSubmit);

        // The switch is not stored in a field, and its state reaches the submit path only through
        // toggleState.
        SwitchCompat toggleButton = findViewById(R.id.toggleButtonLive);

        // Initialize an array to hold the toggle state
        final int[] toggleState = {0};

        // Set onCheckedChangeListener for the toggle button
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Update the toggle state array based on toggle button state
                toggleState[0] = isChecked ? 1 : 0;
            }
        });

        // Submit button: validates the fields and sends the channel with the toggle state
        joinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the toggle state
                String toggleRealValue = String.valueOf(toggleState[0]);
                // The 0 or 1 state is shown and logged on every tap, before any validation runs.
                Toast.makeText(Add_Channel.this, toggleRealValue, Toast.LENGTH_SHORT).show();

                Log.d("Toggle Value", toggleRealValue);

                // Check if all fields are filled
                if (!TextUtils.isEmpty(editvidoelink.getText())&&
                        !TextUtils.isEmpty(editcoins.getText())&&
                        !TextUtils.isEmpty(editroomlimit.getText())&&
                        !TextUtils.isEmpty(editid.getText())&&
                        !TextUtils.isEmpty(editpass.getText()))
                {

                    // Convert the room limit text to an integer
                    String roomLimitString = editroomlimit.getText().toString();
                    // Text that is not a plain integer, such as "12a", also falls into the catch
                    // and becomes 0, which the range check then rejects. For example, "7" passes,
                    // while "50" and "0" are refused.
                    int roomLimitValue;
                    try {
                        roomLimitValue = Integer.parseInt(roomLimitString);
                    } catch (NumberFormatException e) {
                        roomLimitValue = 0; // too long for an int, so out of range
                    }

                    // Check if roomLimitValue is between 1 and 48 (inclusive)
                    if (roomLimitValue >= 1 && roomLimitValue <= 48) {
                        // Value is within the valid range
                        Addyoutubevideo(toggleRealValue);
                    } else {
                        // Value is outside the valid range
                        Toast.makeText(Add_Channel.this, "Room limit should be between 1 and 48", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Add_Channel.this, "Please fill in all the fields", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Each call makes a new dialog and sends through the app's request queue. Both the response
     * and error paths dismiss the dialog.
     */
    private void Addyoutubevideo(String toggleRealValue) {
        // The dialog is not cancelled if the activity closes while the request is still running.
        ProgressDialog progressDialog = new ProgressDialog(Add_Channel.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        RequestQueue requestQueue = Vly.queue(Add_Channel.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.addyoutube,
                response -> {
                    Log.d("ServerResponse", "Response: " + response);
                    progressDialog.dismiss();
                    // Success is decided by a substring match on the raw body. Any other text,
                    // even a well-formed reply, is treated as a failure.
                    if (response.contains("Record inserted successfully")) {
                        Toast.makeText(Add_Channel.this, "YouTube video added successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Add_Channel.this, "Failed to add YouTube video", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressDialog.dismiss();
                    Toast.makeText(Add_Channel.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id comes from the stored login preferences under the Keys.uId key name.
                params.put("userid", Pref.getLoginPref(Keys.uId, Add_Channel.this));

                params.put("yturl", editvidoelink.getText().toString());
                params.put("coins", editcoins.getText().toString());
                // The raw text is sent, not the parsed number. For example, "007" passes the check
                // as 7 but goes to the server as "007".
                params.put("room_limit", editroomlimit.getText().toString());
                params.put("roomid", editid.getText().toString());
                params.put("roompass", editpass.getText().toString());;
                // This is "1" when the live switch was on at submit time, otherwise "0".
                params.put("status",toggleRealValue );
                return params;
            }
        };
        // The request runs asynchronously, so this method returns at once, and the result is
        // handled only in the callbacks above.
        requestQueue.add(stringRequest);
    }
}
