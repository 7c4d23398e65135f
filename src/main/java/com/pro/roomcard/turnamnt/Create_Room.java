/*
 * Lets a signed-in user configure and pay for a custom game room, submit it to a server, then wait
 * up to five minutes for the room id and password. Twelve drop-down fields are filled from fixed
 * arrays, with country split from Keys.country, and each pick is written into a static field of
 * GetString. createroom reads those fields when Volley builds the POST body. The submit handler
 * blocks when the seat label's digits read zero, and it compares the room cost with the stored
 * wallet before calling createroom. A successful reply is treated as the room's identifier: it
 * opens a non-cancelable dialog whose CountDownTimer polls checkstatus at set points, and
 * onDestroy cancels that timer.
 */
package com.pro.roomcard.turnamnt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.GetString;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Create_Room extends AppCompatActivity {
  /**
   * Seat-limit label. Only its digits are ever read, so "3 Seat Left" counts as 3 both for the
   * submit guard and for the decrement in createroom.
   */
  TextView croomlimit;
  CardView submit;
  ProgressBar progressBar;
  /**
   * One drop-down per room setting. In onCreate each is paired with the adapter and array of the
   * matching name, and its click listener writes the chosen text to GetString.
   */
  AutoCompleteTextView
    t_country,
    t_gamemode,
    t_prstmode,
    t_selectmap,
    t_teammode,
    t_hp,
    t_ep,
    t_movement,
    t_jumphight,
    t_falldamage,
    t_limitedammo,
    t_characterskill;

  ArrayAdapter<String>
    countryItems,
    gamemodeItems,
    prstmodeItems,
    selectmapItems,
    teammodeItems,
    hpItems,
    epItems,
    movementspeedItems,
    jumphighItems,
    falldamageItems,
    limitedammoItems,
    characterskillItems;
  /**
   * progressDialog is created on each accepted submit and dismissed by createroom's response or
   * error listener, so those listeners rely on the submit handler having shown it first.
   */
  ProgressDialog progressDialog,progressDialog1;
 Pref pref;

  /**
   * Split on commas with no trimming, so a list such as "A, B" yields "A" and " B" as separate
   * entries.
   */
  String[] country = Keys.country.split(",");
  String[] gamemode = new String[] {
    "CLASH SQUAD",
    "BATTLE ROYAL"

  };
  String[] prstmode = new String[] {
    "Classic",
    "Sniper",
    "Granade",
    "Melee",
    "Pistol",
    "Esport"
  };
  String[] selectmap = new String[] {
    "Barmuda",
    "Nextera",
    "Alpine",
    "Purgatory",
    "Bermuda Remastered",
    "Kalahari"
  };
  String[] teammode = new String[] {
    "Solo",
    "Squad",
    "Duo"
  };
  /**
   * Options are posted as their exact text, so choosing "200" here sends hp=200.
   */
  String[] hp = new String[] {
    "1",
    "200",
    "500"
  };
  String[] ep = new String[] {
    "0",
    "50",
    "200"
  };
  String[] movementspeed = new String [] {
    "50",
    "100",
    "125",
    "200"
  };
  String[] jumphigh = new String [] {
    "100",
    "200",
    "400"
  };
  String[] falldamage = new String[] {
    "Yes",
    "No"
  };
  String[] limitedammo = new String[] {
    "Yes",
    "No"
  };
 String[] characterskill = new String[] {
    "Yes",
    "No"
 };
  /**
   * Set in timercount and cancelled in onDestroy. It stays null until a room has been created.
   */
  CountDownTimer countDownTimer;
  TextView tv_timer;
  private String items = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_room);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    getSupportActionBar().hide();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    pref=new Pref(this.getApplicationContext());
    t_country = findViewById(R.id.selectcountry);
    t_gamemode = findViewById(R.id.gamemode);
    t_prstmode = findViewById(R.id.prst_mode);
    t_selectmap = findViewById(R.id.select_map);
    t_teammode = findViewById(R.id.team_mode);
    t_hp = findViewById(R.id.select_hp);
    t_ep = findViewById(R.id.select_ep);
    t_movement = findViewById(R.id.movement_speed);
    t_jumphight = findViewById(R.id.jump_high);
    t_falldamage = findViewById(R.id.fall_damage);
    t_limitedammo = findViewById(R.id.limited_ammo);
    t_characterskill=findViewById(R.id.character_skill);
    submit = findViewById(R.id.submit_room);
    croomlimit = findViewById(R.id.createroomlimit);

    // All twelve adapters share the R.layout.textview row layout, and the arrays are fixed before
    // this point, so the option lists do not change while the screen is open.
    countryItems = new ArrayAdapter<>(this,R.layout.textview,country);
    gamemodeItems =new ArrayAdapter<>(this,R.layout.textview,gamemode);
    prstmodeItems = new ArrayAdapter<>(this,R.layout.textview,prstmode);
    selectmapItems=new ArrayAdapter<>(this,R.layout.textview,selectmap);
    teammodeItems=new ArrayAdapter<>(this,R.layout.textview,teammode);
    hpItems=new ArrayAdapter<>(this,R.layout.textview,hp);
    epItems =new ArrayAdapter<>(this,R.layout.textview,ep);
    movementspeedItems = new ArrayAdapter<>(this,R.layout.textview,movementspeed);
    jumphighItems = new ArrayAdapter<>(this,R.layout.textview,jumphigh);
    falldamageItems = new ArrayAdapter<>(this,R.layout.textview,falldamage);
    limitedammoItems = new ArrayAdapter<>(this,R.layout.textview,limitedammo);
    characterskillItems=new ArrayAdapter<>(this,R.layout.textview,characterskill);

    t_country.setAdapter(countryItems);
    t_gamemode.setAdapter(gamemodeItems);
    t_prstmode.setAdapter(prstmodeItems);
    t_selectmap.setAdapter(selectmapItems);
    t_teammode.setAdapter(teammodeItems);
    t_hp.setAdapter(hpItems);
    t_ep.setAdapter(epItems);
    t_movement.setAdapter(movementspeedItems);
    t_jumphight.setAdapter(jumphighItems);
    t_falldamage.setAdapter(falldamageItems);
    t_limitedammo.setAdapter(limitedammoItems);
    t_characterskill.setAdapter(characterskillItems);

    // The seat label that the submit guard and createroom later parse is handed to Vly.getRooms
    // here.
    Vly.getRooms(this,croomlimit);

      // Values reach GetString only through these item-click listeners. Text typed into a field
      // without picking from its list is not copied, so the POST carries whatever GetString
      // already held for that field.
      t_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
            // getItemAtPosition reads the clicked item from the list being shown, so the stored
            // text is what the user tapped.
            GetString.country=adapterView.getItemAtPosition(postion).toString();
        }
      });

      t_gamemode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.gamemode=adapterView.getItemAtPosition(i).toString();
        }
      });

      t_prstmode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.prst_mode=adapterView.getItemAtPosition(i).toString();
        }
      });

      t_selectmap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.selectmap=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_teammode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
           GetString.teammode =adapterView.getItemAtPosition(i).toString();
        }
      });
      t_hp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.hp=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_ep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.ep=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_movement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.movementspeed=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_jumphight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          GetString.jumphigh=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_falldamage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          GetString.falldamage=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_limitedammo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.limitedammo=adapterView.getItemAtPosition(i).toString();
        }
      });
      t_characterskill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GetString.characterskill=adapterView.getItemAtPosition(i).toString();
        }
      });

submit.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View view) {
    // Only the label's digits are compared. "0 Seat Left" stops here, while an empty or digit-free
    // label gives "" and falls through to the wallet check.
    if ("0".equals(croomlimit.getText().toString().replaceAll("[^0-9]", ""))){
      Toast.makeText(Create_Room.this, "Room Is Not Available", Toast.LENGTH_SHORT).show();
    }
    else {
      try {
        // Both amounts are parsed on every click. For example, a cost of "10" against a wallet of
        // "12.5" passes because 10 <= 12.5, and an equal balance also passes.
        double roomAmount = Double.parseDouble(Keys.roomamount);
        double walletAmount = Double.parseDouble(Pref.getLoginPref(Keys.wallet, getApplicationContext()));

        if (roomAmount <= walletAmount) {
          progressDialog = new ProgressDialog(Create_Room.this);
          progressDialog.setTitle("Please Wait");
          progressDialog.setMessage("Room Submitting");
          progressDialog.show();
          // The dialog is shown before createroom is called, so both of its listeners have a
          // dialog to dismiss.
          createroom();
        } else {
          // Initialize an AlertDialog
          AlertDialog.Builder mbuilder = new AlertDialog.Builder(Create_Room.this);
          mbuilder.setTitle("Insufficient Coins Required " + Keys.roomamount + "\ud83d\udc8e ");
          mbuilder.setMessage("Watch And Get More Coins");
          mbuilder.setIcon(getDrawable(R.drawable.logo));
          // The empty handler just lets the dialog close; nothing is sent on this path.
          mbuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
          });
          mbuilder.show();
          Toast.makeText(Create_Room.this, "Insufficient Diamond \ud83d\udc8e  ", Toast.LENGTH_SHORT).show();
        }
      } catch (NumberFormatException e) {
        // Handle the case where the string cannot be parsed into a double
        Log.e("NumberFormatException", "Invalid roomAmount: " + Keys.roomamount + " or walletAmount: " + Pref.getLoginPref(Keys.wallet, getApplicationContext()));
        // A non-numeric cost or wallet lands here instead of crashing. No request is sent, and the
        // user can tap submit again.
        Toast.makeText(Create_Room.this, "Please Try Again Latter", Toast.LENGTH_SHORT).show();
      }
    }
  }
});



  } /////Create Room OncreateMethod

  /**
   * Posts the settings held in GetString, plus the stored uid, to Const.createroom. Volley calls
   * getParams when it builds the body, so the values sent are those in GetString at send time, not
   * when this method ran. The trimmed reply is used as the room id for all later status polls.
   */
  public void createroom(){
    StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.createroom, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // The local seat count is lowered at once from the label's digits, so "3 Seat Left"
        // becomes "2 Seat Left". A label with no digits makes parseInt throw, which is only
        // printed and leaves the text unchanged.
        String oldCountText = croomlimit.getText().toString(); // Get the old seat count from the TextView
        String onlyNumbers = oldCountText.replaceAll("[^0-9]", "");
        try {
          int numberCount = Integer.parseInt(onlyNumbers);
          --numberCount;
          croomlimit.setText(numberCount+" Seat Left");

        } catch (NumberFormatException e) {

          e.printStackTrace();
        }

        progressDialog.dismiss();
       String newresponse= response.trim();
        // The trimmed reply becomes the id query value in every checkstatus call made from this
        // dialog.
        timercount(newresponse);
        progressDialog.dismiss();
        Toast.makeText(Create_Room.this, newresponse, Toast.LENGTH_SHORT).show();


      }
      // Builds the wait dialog and its timer. Touch-outside and back cannot dismiss the dialog, so
      // the only way out is the close button's confirmation, which also finishes the activity.
      private void timercount(String newresponse) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Create_Room.this);
        View view_timer = getLayoutInflater().inflate(R.layout.item_timer_count, null);
        builder.setView(view_timer);

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        TextView timer_count = view_timer.findViewById(R.id.timer_count);
        CardView close_button = view_timer.findViewById(R.id.close_button);
        TextView finalroomid = view_timer.findViewById(R.id.finalroomid);
        TextView finalroompass = view_timer.findViewById(R.id.finalroompass);

        Toast.makeText(Create_Room.this, newresponse, Toast.LENGTH_SHORT).show();

        // Runs for five minutes in one-second ticks. Polling is driven by the remaining time
        // rather than by a separate schedule.
        countDownTimer = new CountDownTimer(300000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
            // The countdown is drawn only while the id view still reads exactly "Room Id". Once
            // checkstatus writes "Room Id: ...", the test fails and the timer is hidden on the
            // next tick. For example, 245000 ms left gives minutes 4 and 245 % 60 = 5 seconds,
            // shown as "04:05".
            if (finalroomid.getText().equals("Room Id")) {
              String timer = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
              timer_count.setText(timer);
            } else {
              timer_count.setVisibility(View.INVISIBLE);
            }

            // The cast applies before the division and yields whole seconds left. A poll runs when
            // that value is 270, 240, 210, 180, 150 or 120, which is every 30 seconds from 30 s to
            // 3 min after opening.
            int secondsUntilFinished = (int) millisUntilFinished / 1000;
            if (secondsUntilFinished == 120) {
              checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
              Toast.makeText(Create_Room.this, "Last 15 Seconds Wait ", Toast.LENGTH_SHORT).show();
            } else if (secondsUntilFinished == 150) {
              checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
             } else if (secondsUntilFinished == 180) {
              checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
            } else if (secondsUntilFinished == 210) {
              checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
            } else if (secondsUntilFinished == 240) {
              checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
            } else if (secondsUntilFinished == 270) {
              checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
            }
          }

          @Override
          public void onFinish() {
            Toast.makeText(Create_Room.this, newresponse, Toast.LENGTH_SHORT).show();
            // A last poll runs when the five minutes end; a successful result still fills the id
            // and password views while the dialog is open.
            checkstatus(alertDialog, newresponse, finalroomid, finalroompass, timer_count);
          }
        };

        alertDialog.show();
        // The timer starts only after the dialog is shown, so every tick updates views that are
        // already on screen.
        countDownTimer.start();

        close_button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Create_Room.this);
            builder.setTitle("Alert!!");
            builder.setMessage("Are You Sure Cancel The Room");
            builder.setIcon(getDrawable(R.drawable.logo));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Confirming closes the wait dialog and then the activity. onDestroy then cancels
                // the timer, so no further polls are sent.
                alertDialog.dismiss();
                finish();
              }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
            builder.show();
          }
        });
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // On failure the submit dialog is closed and the seat label keeps its old count, since
        // only the success path decrements it.
        progressDialog.dismiss();
        Toast.makeText(Create_Room.this, "Please Try Again Latter"+error, Toast.LENGTH_SHORT).show();
      }
    }){
      @Nullable
      @Override
      protected Map<String, String> getParams() {
        Map<String,String> params = new HashMap<>();
        // Each value is read from GetString when Volley asks for the body. A setting the user
        // never picked carries whatever GetString already held.
        params.put("country",GetString.country);
        params.put("gamemode",GetString.gamemode);
        params.put("prstmode",GetString.prst_mode);
        params.put("selectmap",GetString.selectmap);
        params.put("teammode",GetString.teammode);
        params.put("hp",GetString.hp);
        params.put("ep",GetString.ep);
        params.put("movementspeed",GetString.movementspeed);
        params.put("jumphigh",GetString.jumphigh);
        params.put("falldamage",GetString.falldamage);
        params.put("limitedammo",GetString.limitedammo);
        params.put("characterskill",GetString.characterskill);
        // The user id is read from login preferences at send time, like the settings above.
        params.put("uid",Pref.getLoginPref(Keys.uId,Create_Room.this));
        return params;
    }};
    RequestQueue requestQueue = Vly.queue(this);
    requestQueue.add(stringRequest);
  }///////////// Create Room method

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) countDownTimer.cancel(); // no status checks for a closed screen
  }


  /**
   * Asks the server whether the room with the given id has its credentials yet, sending that id
   * and the stored user id as query values. Both are joined into the URL as they are, without URL
   * encoding.
   */
  public void checkstatus(AlertDialog alertDialog,String newresponse,TextView finalroomid , TextView finalroompass,TextView timer_count) {
    // URL with parameters
    String url = Const.checkstatus + "?id=" + newresponse +"&userid="+Pref.getLoginPref(Keys.uId,this);

    // Create the JsonObjectRequest
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
      new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          try {
            // Parse the received JSON data
            String roomId = response.getString("roomid");
            String roomPass = response.getString("roompass");

            // All three keys must be present. A missing one throws JSONException, which is printed
            // and leaves the views unchanged, so the countdown keeps running.
            String status = response.getString("status");

          String trimmedStatus=status.trim();

            // Use the received data as needed
            Toast.makeText(Create_Room.this, status, Toast.LENGTH_SHORT).show();
              // The status is trimmed before parsing, so " 1 " counts as 1. Any other number keeps
              // the placeholder texts and shows a notice, and the next scheduled poll tries again.
              if (Integer.parseInt(trimmedStatus)==1){
                // Writing the "Room Id: " prefix is what makes onTick stop matching and hide the
                // countdown.
                finalroomid.setText("Room Id: " + roomId);
                finalroompass.setText("Room Pass: " + roomPass);
              }else {
                Toast.makeText(Create_Room.this, "Room Id and Password are not available", Toast.LENGTH_SHORT).show();
              }

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      },
      new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            // Handle errors
            Toast.makeText(Create_Room.this, ""+error, Toast.LENGTH_SHORT).show();

        }
      });

    // Add the request to the RequestQueue
    RequestQueue requestQueue = Vly.queue(this);
    // Uses the queue from Vly.queue, as createroom does, so polls and room creation go through the
    // same helper.
    requestQueue.add(request);
  }


}
