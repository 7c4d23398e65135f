/*
 * Screen for one room listing: it reads ids from the launching intent, fetches the room's details
 * with a GET, and stores them in shared fields (cost, room id and pass, ad unit codes, seat count)
 * before showing a native ad and a YouTube video. The show-room button depends on those fields:
 * while the cost is still null it only asks the user to wait. After the user confirms, it checks
 * the locally stored wallet and the seat count parsed from the label, then posts a purchase. Only
 * the exact reply "Success" reveals the stored id and pass and lowers the displayed seat count.
 * Each ad load path can also post an impression for this sub_id.
 */
package com.pro.roomcard.turnamnt.post;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.ads.Admob;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;
import com.pro.roomcard.turnamnt.model.Sets;
import com.pro.roomcard.turnamnt.post.adapter.SetsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SetsActivity extends AppCompatActivity {
    YouTubePlayerView playerView;
    /**
     * Filled from intent extras in onCreate; sub_id keys the room lookup, the purchase post and
     * the impression post.
     */
    String cat_id, sub_id, sub_title, sub_cover, sub_yturl;
    FrameLayout frameLayout;
    ProgressBar loader;
    Button showbtn;
    ProgressDialog progressDialog;
    /**
     * Set only by loadRoom's success callback, all together; a null coinsValue is how the button
     * tells that details have not arrived, and froomid and froompass stay hidden until a purchase
     * succeeds.
     */
    public String coinsValue, froomid, froompass, fadmob, fapplovin, sroomlimit;
    TextView roomlimit, tv_roomid, tv_roompass;
    /**
     * The AdMob native ad currently on screen; a newly loaded ad destroys this one before
     * replacing it.
     */
    NativeAd nativeAd;
    RecyclerView recyclerView;
    List<Sets> list = new ArrayList<>();
    SetsAdapter adapter;

    /**
     * A new AppLovin loader is created on each load call; maxnativeAd keeps the last ad so it can
     * be destroyed when the next one arrives.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd maxnativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.qna_activity_sets);
        playerView = findViewById(R.id.youtube_player_view);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        showbtn = findViewById(R.id.showroom);
        tv_roomid = findViewById(R.id.roomid);
        tv_roompass = findViewById(R.id.roompass);
        loader = findViewById(R.id.loader_month);
        roomlimit = findViewById(R.id.joinroomlimit);
        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();
        cat_id = bundle.getString("cat_id");
        sub_id = bundle.getString("sub_id");
        sub_title = bundle.getString("title");
        sub_cover = bundle.getString("sub_cover");
        sub_yturl = bundle.getString("yturl");
        // The room request goes out before the button listener is set, and its reply fills the
        // fields that the listener checks.
        loadRoom(sub_id, roomlimit);
        Helper.setTools(sub_title, this);

        showbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinsValue == null) { // the room's details have not come yet
                    Toast.makeText(SetsActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(SetsActivity.this);
                builder.setTitle("You will be charged " + coinsValue + "\uD83D\uDC8E");
                builder.setMessage("Click On Yes Get Room");
                builder.setIcon(R.drawable.logo);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // The balance comes from local login preferences, not the server; both
                        // strings are parsed as doubles, so a wallet of "50" and a cost of "20"
                        // passes, while a non-numeric value throws NumberFormatException.
                        String walletvalue = Pref.getLoginPref(Keys.wallet, SetsActivity.this);

                        if (Double.parseDouble(walletvalue) >= Double.parseDouble(coinsValue)) {
                            progressDialog = new ProgressDialog(SetsActivity.this);
                            progressDialog.setTitle("Please Wait");
                            progressDialog.setMessage("Showing Rooms");
                            progressDialog.show();

                            // The seat count is read back from the label by stripping non-digits,
                            // so "3 Seat Left" gives 3; a label with no digits leaves an empty
                            // string and parseInt throws.
                            int limit = Integer.parseInt(roomlimit.getText().toString().replaceAll("[^0-9]", ""));
                            if (limit > 0) {
                                // The progress dialog stays open until roombuying's success or
                                // error callback dismisses it.
                                roombuying(roomlimit);
                            } else {
                                Toast.makeText(SetsActivity.this, "Room Limit is Already 0", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(SetsActivity.this, "Insufficient Coins In Your Wallet", Toast.LENGTH_SHORT).show();
                            // No dialog is created on this path, so this only closes one left from
                            // an earlier attempt if it is still showing.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }

            // Posts the user id, the cost and sub_id to the show-room endpoint; the server's reply
            // alone decides whether the stored id and pass are revealed.
            private void roombuying(TextView tvroomlimit) {

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.showroom,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String resp) {
                                // Any body other than exactly "Success", including one with extra
                                // whitespace or different case, is treated as a failure and shows
                                // Unavailable.
                                if (!resp.equals("Success")) {
                                    tv_roomid.setText("ROOM ID : - " + "Unavailable");
                                    tv_roompass.setText("ROOM PASS : - " + "Unavailable");
                                } else {
                                    tv_roomid.setText("ROOM ID : - " + froomid);
                                    tv_roompass.setText("ROOM PASS : - " + froompass);

                                    // Decrement the room limit
                                    String roomLimitText = roomlimit.getText().toString().replaceAll("[^0-9]", "");
                                    // Only the label changes: "3 Seat Left" becomes "2 Seat Left",
                                    // and Math.max keeps "0 Seat Left" at 0 instead of going
                                    // negative.
                                    try {
                                        int roomLimit = Integer.parseInt(roomLimitText);
                                        int newLimit = Math.max(roomLimit - 1, 0);
                                        roomlimit.setText(newLimit + " Seat Left");
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        Toast.makeText(SetsActivity.this, "Error processing room limit", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                progressDialog.dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or HTTP error the dialog closes silently and both
                                // labels keep their previous text.
                                progressDialog.dismiss();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley sends these as the form body of the POST; coinsValue is the cost
                        // that loadRoom loaded, not a value computed here.
                        Map<String, String> map = new HashMap<>();
                        map.put("id", Pref.getLoginPref(Keys.uId, SetsActivity.this));
                        map.put("r_amount", coinsValue);
                        map.put("sub_id", sub_id);
                        return map;
                    }
                };
                RequestQueue requestQueue = Vly.queue(SetsActivity.this);
                requestQueue.add(stringRequest);
            }
        });
    }

    /**
     * Shows the frame, then for each delivered ad destroys the previous one, inflates the ad
     * layout, fills it through Admob.populateUnifiedNativeAdView and swaps it in as the frame's
     * only child.
     */
    private void loadNativeAdsFromAdMob(String adsCode) {
        frameLayout.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(this,
                adsCode);
        builder = builder.forNativeAd(nativeAd1 -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = nativeAd1;
            @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView)
                    getLayoutInflater().inflate(R.layout.native_ads_item, null);
            Admob.populateUnifiedNativeAdView(nativeAd1, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        });
        NativeAdOptions nativeAdOptions =
                new NativeAdOptions.Builder().build();
        builder = builder.withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The error's string form is shown to the user as is.
                Toast.makeText(SetsActivity.this, "" + loadAdError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Each successful AdMob load posts one impression for the current sub_id.
                addimpressions();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Fetches the room by sub_id as a query parameter; the reply must be a JSON object carrying
     * all seven keys read below.
     */
    private void loadRoom(String subid, TextView tvroomlimit) {
        String url = Const.post_sets + "?id=" + subid;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String yturl = response.getString("yturl");
                    String coins = response.getString("coins");
                    String roomid = response.getString("roomid");
                    String roompass = response.getString("roompass");
                    String admob = response.getString("admob");
                    String applovin = response.getString("applovin");
                    String r_limit = response.getString("room_limit");

                    // These assignments run only after all seven getString calls succeed, so one
                    // missing key jumps to the catch and leaves every field unchanged, with
                    // coinsValue still null.
                    coinsValue = coins;
                    froomid = roomid;
                    froompass = roompass;
                    fadmob = admob;
                    fapplovin = applovin;
                    sroomlimit = r_limit;
                    loader.setVisibility(View.GONE);

                    tvroomlimit.setText(r_limit + " Seat Left");

                    Toast.makeText(SetsActivity.this, applovin, Toast.LENGTH_SHORT).show();

                    // An empty AppLovin code selects AdMob with the admob code; any other value,
                    // even a single space, selects AppLovin.
                    if (applovin.equals("")) {
                        loadNativeAdsFromAdMob(admob);
                    } else {
                        loadNativeAdsFromAppLovin(applovin);
                    }

                    String videoId = null;
                    // Takes the characters after watch?v=, /videos/, embed/, youtu.be/ or live/ up
                    // to the first #, & or ?; for example "youtube.com/watch?v=abc123&t=5" yields
                    // "abc123".
                    String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|live\\/)[^#\\&\\?]*";


                    Pattern compiledPattern = Pattern.compile(pattern);
                    Matcher matcher = compiledPattern.matcher(yturl);

                    // For live URLs the last path segment is taken, so "youtube.com/live/xyz?si=q"
                    // gives "xyz?si=q" at this point; the block below then overwrites it.
                    if (yturl.contains("youtube.com/live/") || yturl.contains("youtu.be/live/")) {
                        // Extract the video ID from the live stream URL
                        String[] segments = yturl.split("/");
                        videoId = segments[segments.length - 1];
                    } else if (matcher.find()) {
                        videoId = matcher.group();
                    }


                    // For youtube.com/live/ the id runs from the last slash to the first "?", or
                    // to the end when there is none, so the example above becomes "xyz"; for
                    // youtu.be/live/ everything after the last slash is kept.
                    if (yturl.contains("youtube.com/live/")) {
                        // The query string is optional in live URLs
                        int queryStart = yturl.indexOf("?");
                        videoId = yturl.substring(yturl.lastIndexOf("/") + 1, queryStart >= 0 ? queryStart : yturl.length());
                    } else if (yturl.contains("youtu.be/live/")) {
                        videoId = yturl.substring(yturl.lastIndexOf("/") + 1);
                    }


                    // When no pattern matched, videoId stays null and no player listener is
                    // attached.
                    if (videoId != null) {
                        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
                        // Registering the view as a lifecycle observer lets the player library
                        // pause and release the player together with the activity.
                        getLifecycle().addObserver(youTubePlayerView);

                        String finalVideoId = videoId;
                        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady(YouTubePlayer youTubePlayer) {
                                // Live URLs start playing at once through loadVideo; other URLs
                                // are only cued, so they wait for the user to press play.
                                if (yturl.contains("youtube.com/live/") || yturl.contains("youtu.be/live/")) {
                                    youTubePlayer.loadVideo(finalVideoId, 0);
                                } else {
                                    youTubePlayer.cueVideo(finalVideoId, 0);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply hides the loader like a good one, but no fields, ad or
                    // video are set up.
                    loader.setVisibility(View.GONE);
                    Toast.makeText(SetsActivity.this, "Data Not Available", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.setVisibility(View.GONE);
                Toast.makeText(SetsActivity.this, "Error in Server", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Vly.queue(this);
        requestQueue.add(request);
    }

    /**
     * The parameter shadows the fapplovin field; the value passed in is the ad unit code from
     * loadRoom.
     */
    private void loadNativeAdsFromAppLovin(String fapplovin) {
        frameLayout.setVisibility(View.VISIBLE);
        nativeAdLoader = new MaxNativeAdLoader(fapplovin, this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                if (maxnativeAd != null) {
                    // The earlier ad is destroyed through the newly created loader before the new
                    // ad is kept.
                    nativeAdLoader.destroy(maxnativeAd);
                }
                maxnativeAd = ad;
                // Both branches place the rendered view the same way; only the second posts an
                // impression.
                if (ad instanceof NativeAd) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                } else {
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                    addimpressions();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // The failure is only reported in a toast; the frame stays visible and keeps
                // whatever view it already holds.
                Toast.makeText(SetsActivity.this, "Error " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        // Load the first ad
        nativeAdLoader.loadAd();
    }
    /**
     * Posts sub_id to the impressions endpoint and shows a toast for any reply body; it does not
     * check what the server answered.
     */
    private void addimpressions() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.addimpressions,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {

                        Toast.makeText(SetsActivity.this, "Impressions Added", Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error this closes whichever progress dialog exists, which can be the
                        // purchase dialog if one is open.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Only the sub_id is sent, so the server records the impression against the room
                // and not against a user.
                map.put("id", sub_id);
                return map;
            }
        };
        RequestQueue requestQueue = Vly.queue(SetsActivity.this);
        requestQueue.add(stringRequest);

    }
}
