/*
 * Builds the home screen fragment: it inflates the layout, wires its cards to actions, and fills a
 * category list and an image slider from two server requests made through Vly. It earns coins
 * through two ad paths. An AppLovin MAX interstitial, whose onAdHidden callback posts to the
 * balance endpoint, puts a 30-second lockout on the watchmeta card. A Google rewarded ad is loaded
 * on each tap, and its reward path posts to the same endpoint and locks the admobrewardedad card.
 * The buy card launches a UPI payment intent; onActivityResult parses the returned response string
 * and, on a success status, posts to a separate balance endpoint. After each credit, and on create
 * and resume, the coin total is refreshed into useramount through Vly.getCoins.
 */
package com.pro.roomcard.turnamnt.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pro.roomcard.turnamnt.Create_Room;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.adapter.SliderAdapter;
import com.pro.roomcard.turnamnt.ads.Admob;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.helper.Pref;
import com.pro.roomcard.turnamnt.helper.Vly;
import com.pro.roomcard.turnamnt.model.Category;
import com.pro.roomcard.turnamnt.model.Slider;
import com.pro.roomcard.turnamnt.model.SubCategory;
import com.pro.roomcard.turnamnt.post.adapter.CategoryAdapter;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements MaxAdListener so the fragment itself receives the interstitial's load, hide and
 * failure callbacks; onCreateView attaches it as the listener.
 */
public class LearnFrag extends Fragment implements  MaxAdListener{
    ImageView btnsearch;
    SliderView sliderView;
    SliderAdapter sliderAdapter;
    FrameLayout frameLayout;
    TextView useramount,timer,timer2;
    /**
     * Request code passed to startActivityForResult for the payment chooser; onActivityResult
     * handles only this code.
     */
    private static final int UPI_PAYMENT = 0;
    /**
     * Backing list shared with adapter; loadData clears and refills this same instance, so it must
     * stay the one the adapter was built with.
     */
    List<Category> list = new ArrayList<>();
    /**
     * Backing list shared with sliderAdapter; loadSlider clears and refills it in place.
     */
    List<Slider> sliderList = new ArrayList<>();
    /**
     * Last Google native ad shown, kept so the next load can destroy it before replacing it.
     */
    NativeAd nativeAd;
    CategoryAdapter adapter;
    RecyclerView recyclerView,recyclermain;
    CardView createroom,admobrewardedad,buydimond,c_store,watchmeta;
    View layout;
    ProgressDialog progressDialog;
    ProgressBar loader;
    CountDownTimer countDownTimer;
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Current MAX native ad, destroyed through nativeAdLoader when a newer one loads.
     */
    private MaxAd maxnativeAd;
    /**
     * Set when a rewarded ad loads; cleared to null on load failure, and after a rewarded ad is
     * dismissed or fails to show.
     */
    private RewardedAd rewardedAd;
    /**
     * Receives every subcategory title parsed in loadData; loadData appends to it without clearing
     * it.
     */
    private List<String> channelTitles = new ArrayList<>();
    public LearnFrag(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept as a field so loadSlider, loadData and loadNativeAds can take its context in
        // callbacks that run after creation.
        layout =inflater.inflate(R.layout.fragment_home, container, false);
        loader = layout.findViewById(R.id.loader_category);
        recyclerView = layout.findViewById(R.id.recycler_category);
        createroom = layout.findViewById(R.id.createroom);
        admobrewardedad = layout.findViewById(R.id.watchgetadmob);
        // Built over the still-empty list; loadData fills list later and notifies this adapter.
        adapter = new CategoryAdapter(list,getActivity());
        useramount = layout.findViewById(R.id.amount);
        frameLayout = layout.findViewById(R.id.fl_adplaceholder);
        recyclerView.setAdapter(adapter);
        timer = layout.findViewById(R.id.showtime);
        timer2 = layout.findViewById(R.id.showtime2);
        buydimond = layout.findViewById(R.id.buydimond);
        c_store = layout.findViewById(R.id.storeclick);
        watchmeta = layout.findViewById(R.id.watchgetfb);
        // Loading starts at once so the ad may be ready before watchmeta is tapped; with this
        // fragment as listener, onAdLoadFailed reloads and onAdHidden credits the user.
        interstitialAd = new MaxInterstitialAd( Keys.interstitial, getActivity() );
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
        // Fills useramount with the current coin balance; the same call repeats near the end of
        // this method and in onResume.
        Vly.getCoins(getActivity(), useramount);
        // When Keys.isAds is false the MAX loader fills frameLayout; otherwise the Google native
        // ad does, and only while the fragment is attached.
        if(!Keys.isAds){
            MaxNativeAds();
        }else{
            if(isAdded())
                loadNativeAds();
        }

        c_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"Comming Soon",Toast.LENGTH_SHORT).show();
            }
        });
        String name = Keys.adminname;
        String upiid = Keys.adminupi;
        String pn = Keys.adminname;
        // The price is fixed at 80 and is sent as the am parameter with currency INR.
        String amount = String.valueOf(80);
        buydimond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the UPI app chooser; its result returns through onActivityResult under
                // UPI_PAYMENT.
                startUPIPayment(name,upiid,"Just Pay For Playing Game",amount,"0000",pn,"INR");
            }
        });
        watchmeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgressDialog dialog = new ProgressDialog(getContext());
                dialog.setMessage("Please Wait...");
                dialog.setCancelable(true);
                dialog.show();
                // isReady is true only once a load has finished. Showing makes watchmeta
                // unclickable; it becomes clickable again in countdown's onFinish, which starts
                // only after the balance post succeeds.
                if ( interstitialAd.isReady() )
                {
                    watchmeta.setClickable(false);
                    interstitialAd.showAd();
                    dialog.dismiss();
                }
                else
                {
                    dialog.dismiss();
                    Toast.makeText(getContext(),"Ads Not Load Please Try Again",Toast.LENGTH_SHORT).show();
                }
            }
        });
        admobrewardedad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in a field because the rewarded-ad callbacks and the balance requests
                // dismiss it later, from other callbacks.
                progressDialog= new ProgressDialog(getActivity());
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Ads Is Loading");
                progressDialog.show();
                // Loads a fresh rewarded ad on every tap and shows it as soon as it loads.
                loadreward();
            }
        });
        createroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), Create_Room.class);
                startActivity(i);
            }
        });

        loadData();
        sliderView = layout.findViewById(R.id.image_slider);
        sliderAdapter = new SliderAdapter(sliderList);
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
        sliderView.startAutoCycle();
        // Slides advance every 2 seconds.
        sliderView.setScrollTimeInSec(2);
        Vly.getCoins(getActivity(), useramount);
        // Must run after sliderView and sliderAdapter are assigned, because its first line and its
        // response handler use both.
        loadSlider();
        return layout;
    }
    // PayMent
    private void startUPIPayment(String name, String upiId, String transactionNote, String amount, String merchantCode, String transactionRefId, String currency) {
        // The id joins a random UUID's hash with the current time in milliseconds; for example,
        // hash 42 and time 1000 give "421000", and a negative hash adds a leading minus. It is
        // sent as both tid and tr.
        String transactionid = String.valueOf(UUID.randomUUID().hashCode()) + String.valueOf(System.currentTimeMillis());
        // The keys are the UPI deep-link parameters: pa payee address, pn payee name, mc merchant
        // code, tn note, am amount, cu currency.
        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("mc", merchantCode)
                .appendQueryParameter("tid", transactionid)
                .appendQueryParameter("tr", transactionid)
                .appendQueryParameter("tn", transactionNote)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", currency)
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

        // A null result means no installed app handles the upi scheme, so a toast appears instead
        // of the chooser; getActivity() must be non-null here.
        if (null != chooser.resolveActivity(getActivity().getPackageManager())) {
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(getContext(), "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result code RESULT_OK or 11 counts as a returned result; any other code gives the cancelled
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPI_PAYMENT:
                if ((Activity.RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        // The payment app returns its result as a query-style string, for example
                        // "txnId=7&Status=SUCCESS", which is split on & and then on =.
                        String upiResponse = data.getStringExtra("response");
                        if (upiResponse != null) {
                            Log.d("UPI", "onActivityResult: " + upiResponse);
                            String[] dataArray = upiResponse.split("&");

                            Map<String, String> responseMap = new HashMap<>();
                            for (String pair : dataArray) {
                                // A pair with no = gives one part and is skipped. For "a=b=c" only
                                // "b" is stored, because just the first two parts are kept.
                                String[] keyValue = pair.split("=");
                                if (keyValue.length >= 2) {
                                    responseMap.put(keyValue[0], keyValue[1]);
                                }
                            }

                            // The key must be exactly "Status", but its value is lowercased, so
                            // SUCCESS and Success both count; a missing key falls to the failure
                            // toast.
                            if (responseMap.get("Status") != null && responseMap.get("Status").toLowerCase().contains("success")) {
                                // Payment Successful
                                addupipayment();
                                Toast.makeText(getContext(), "Transaction Successful.", Toast.LENGTH_SHORT).show();
                            } else {
                                // Payment Failed
                                Toast.makeText(getContext(), "Transaction Failed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts the logged-in user's id to Const.addupibalance. Any response counts as a credit, shows
     * the toast and refreshes coins; an error only closes progressDialog.
     */
    private void addupipayment() {
        StringRequest request = new StringRequest(StringRequest.Method.POST, Const.addupibalance,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Toast.makeText(getActivity(), "Credited Balance Your Account", Toast.LENGTH_SHORT).show();
                        Vly.getCoins(getActivity(), useramount);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // progressDialog exists only after the rewarded card has been tapped, so it can
                // still be null here.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", Pref.getLoginPref(Keys.uId, getActivity()));
                return map;
            }
        };
        RequestQueue requestQueue = Vly.queue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Shows the placeholder and loads one MAX native ad into it; the loader is kept in a field so
     * it can destroy the previous ad when a new one arrives.
     */
    private void MaxNativeAds() {
        frameLayout.setVisibility(View.VISIBLE);
        nativeAdLoader = new MaxNativeAdLoader(Keys.nativeAds,getContext());
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                if (maxnativeAd != null) {
                    nativeAdLoader.destroy(maxnativeAd);
                }

                // Save ad to show in fragment
                maxnativeAd = ad;

                // Add ad view to view.
                if (ad instanceof  NativeAd)
                {
                    // Render native ads
                    frameLayout.removeAllViews();
                    // Clears the placeholder and adds the rendered ad view.
                    frameLayout.addView(nativeAdView);
                }
                else
                {
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                }
            }
            // On failure the placeholder stays visible and empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // The adLoader failed to load the ad.
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });
        nativeAdLoader.loadAd();
    }

    /**
     * Requests a Google rewarded ad with the unit id in Keys.banner and shows it as soon as it
     * loads. The progressDialog opened by the click stays up until a failure, dismissal or credit
     * path closes it.
     */
    private void loadreward() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getActivity(),Keys.banner, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("ContentValues", loadAdError.toString());
                // Cleared so showAds sees no stale ad.
                rewardedAd = null;
                progressDialog.dismiss();
                Toast.makeText(getContext(),"Ads Not Load Please Try Again",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                Log.d("ContentValues", "Ad was loaded.");
                showAds();

            }
            private void showAds() {
                if (rewardedAd != null) {
                    // The card is made unclickable before showing so that another tap cannot start
                    // a second load; the dismissal, failure and countdown paths below make it
                    // clickable again.
                    admobrewardedad.setClickable(false);
                    FragmentActivity activityContext = getActivity();
                    // closed before the reward, or not shown: the reward callback below replaces this one
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            progressDialog.dismiss();
                            admobrewardedad.setClickable(true);
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            progressDialog.dismiss();
                            admobrewardedad.setClickable(true);
                        }
                    });
                    // The listener fires when the user earns the reward; crediting waits for the
                    // ad to close.
                    rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Nulled before crediting so the next tap loads a fresh ad.
                                    // The card stays unclickable until the countdown, started by a
                                    // successful credit, finishes.
                                    rewardedAd = null;
                                    AddRewardedamount();
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    progressDialog.dismiss();
                                    admobrewardedad.setClickable(true);
                                    rewardedAd = null;
                                }
                            });
                        }
                        // Posts the user id to Const.admobbalance. Success shows a toast, starts
                        // the 30-second countdown on timer, re-attaches this fragment, refreshes
                        // coins and closes the dialog; an error only closes the dialog.
                        private void AddRewardedamount() {
                            StringRequest request = new StringRequest(StringRequest.Method.POST, Const.admobbalance,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            Toast.makeText(getActivity(), "Credited Balance Your Account", Toast.LENGTH_SHORT).show();
                                            countdown(admobrewardedad,timer);
                                            // Detaching and re-attaching makes the fragment
                                            // manager rebuild this fragment's view, rerunning
                                            // onCreateView, which reloads the ads, categories and
                                            // slider.
                                            getFragmentManager().beginTransaction().detach(LearnFrag.this).attach(LearnFrag.this).commit();
                                            Vly.getCoins(getActivity(), useramount);
                                            progressDialog.dismiss();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    progressDialog.dismiss();
                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put( "id",Pref.getLoginPref(Keys.uId,getActivity()));
                                    return map;
                                }
                            };
                            RequestQueue requestQueue = Vly.queue(getActivity());
                            requestQueue.add(request);
                        }});
                } else {
                    Toast.makeText(getActivity(), "Please Wait Ads Is Loading ", Toast.LENGTH_SHORT).show();
                }
            }
            private void countdown(CardView admobrewardedad,TextView tv_timer) {
                // Counts 30 seconds in 1-second ticks and writes mm:ss to tv_timer, e.g. 25,000 ms
                // left gives "00:25"; onFinish makes the given card clickable.
                CountDownTimer timer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long l) {
                        String time = String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(l) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(l) % 60);
                        tv_timer.setText(time);
                    }

                    @Override
                    public void onFinish() {
                        Toast.makeText(getActivity(), "Time Is Complete", Toast.LENGTH_SHORT).show();
                        admobrewardedad.setClickable(true);
                    }
                };
                timer.start();
            }
        });
    }

    private void loadNativeAds() {
        // Returns when detached, because getLayoutInflater and building the views need an attached
        // fragment; the callbacks check isAdded again because the load finishes later.
        if (!isAdded())return;
        frameLayout.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(layout.getContext(), Keys.nativeAds);
        builder.forNativeAd(nativeAd -> {
            // Destroys the ad being replaced before the new one is stored.
            if (this.nativeAd != null)
                this.nativeAd.destroy();
            this.nativeAd =nativeAd;

            if (isAdded()){
                // Inflated with no parent, filled by Admob.populateUnifiedNativeAdView, then
                // swapped into the placeholder.
                NativeAdView adView=(NativeAdView)getLayoutInflater().inflate(R.layout.native_ads_item,null);
                Admob.populateUnifiedNativeAdView(nativeAd,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        }).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (isAdded())
                    Toast.makeText(getActivity(), "Ads Loaded", Toast.LENGTH_SHORT).show();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private void loadSlider(){
        // Hidden until the response yields at least one usable slide.
        sliderView.setVisibility(View.GONE);
        StringRequest req = new StringRequest(Request.Method.POST, Const.slider,
                s -> {
                    sliderList.clear();
                    try{
                        JSONObject object = new JSONObject(s);
                        JSONArray array = object.getJSONArray("slider");
                        for(int i =0;i<array.length();i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String link = jsonObject.getString("link");
                            String image = jsonObject.getString("image");
                            // An image string of 5 characters or fewer is dropped: "null" (4) and
                            // "a.jpg" (5) are skipped, while "ab.jpg" (6) is kept.
                            if (image.length() > 5) {
                                sliderList.add(new Slider(link, image));
                            }
                        }
                        if (sliderList.size() > 0) {
                            sliderView.setVisibility(View.VISIBLE);
                            sliderAdapter.notifyDataSetChanged();
                        }
                    }catch(Exception e){
                        Toast.makeText(layout.getContext(), "Type Error : ", Toast.LENGTH_SHORT).show();
                    }

                }, e -> {
            Toast.makeText(layout.getContext(), "Server Error : ", Toast.LENGTH_SHORT).show();}
        );
        Vly.queue(layout.getContext()).add(req);
    }



    private void loadData(){
        // A StringRequest built without a method sends a GET to Const.post_category.
        StringRequest request = new StringRequest(Const.post_category,
                s -> {
                    // Clearing and notifying first removes stale rows before parsing; the spinner
                    // hides once any response arrives.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loader.setVisibility(View.GONE);
                    Log.d("LearnFrag", "loadData: "+s);
                    try{
                        JSONObject object = new JSONObject(s);
                        JSONArray array = object.getJSONArray("category");
                        for(int i =0;i<array.length();i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            // The i-th category's subcategories sit under a key equal to its
                            // index, so the first category uses "0". Its text is parsed again to
                            // reach the "sub" array.
                            String sub = jsonObject.getString(String.valueOf(i));
                            JSONObject obj2 =new JSONObject(sub);
                            JSONArray subarray = obj2.getJSONArray("sub");
                            List<SubCategory> subCategories = new ArrayList<>();
                            for(  int j =0;j<subarray.length();j++){
                                JSONObject subobj =subarray.getJSONObject(j);
                                String subid = subobj.getString("id");
                                String subtitle = subobj.getString("title");
                                String subcover = subobj.getString("cover");
                                Log.d("Response_subid", subid);
                                Log.d("Response_sub_title", subtitle);
                                Log.d("Response_sub_cover", subcover);
                                subCategories.add(new SubCategory(subid, id, subtitle, subcover));
                                channelTitles.add(subtitle);
                            }
                            // A category with no subcategories is not added to the list.
                            if(subCategories.size()>0){
                                list.add(new Category(id,title,subCategories));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }catch(Exception e){
                        Log.d("LearnFrag", "loadData: "+e.toString());
                    }
                }, e -> {
            Toast.makeText(layout.getContext(), "Error in Server : "+e.toString(), Toast.LENGTH_SHORT).show();}
        );
        Vly.request(request,layout.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance each time the fragment returns to the foreground, for example
        // after a payment app closes.
        Vly.getCoins(getActivity(), useramount);
    }
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if (isAdded()) // the page may have gone while the ad loaded
            Toast.makeText(getContext(),"Ads Loaded",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }
    /**
     * Closing the MAX interstitial is what triggers the watchmeta credit.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {
        AddRewardedamount();
    }
    /**
     * Posts the user id to Const.admobbalance like the rewarded-ad credit. Success runs the
     * countdown on watchmeta and timer2 and does not re-attach the fragment; an error closes
     * progressDialog if it exists.
     */
    private void AddRewardedamount() {
        StringRequest request = new StringRequest(StringRequest.Method.POST, Const.admobbalance,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Toast.makeText(getActivity(), "Credited Balance Your Account", Toast.LENGTH_SHORT).show();
                        countdown(watchmeta,timer2);
                        Vly.getCoins(getActivity(), useramount);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put( "id",Pref.getLoginPref(Keys.uId,getActivity()));
                return map;
            }
        };
        RequestQueue requestQueue = Vly.queue(getActivity());
        requestQueue.add(request);
    }
    /**
     * 30-second lockout for watchmeta that shows the time left in mm:ss on tv_timer.
     */
    private void countdown(CardView adlinks,TextView tv_timer) {
        CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                String time = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(l) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(l) % 60);
                tv_timer.setText(time);
                // Runs on each of the roughly 30 ticks, so the interstitial is requested again
                // during the lockout.
                interstitialAd.loadAd();
            }

            @Override
            public void onFinish() {
                // Restores the idle label before watchmeta is made clickable again.
                tv_timer.setText("Watch & Get 1\uD83D\uDC8E");
                Toast.makeText(getActivity(), "Time Is Complete", Toast.LENGTH_SHORT).show();
                watchmeta.setClickable(true);
            }
        };
        timer.start();

    }
    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    /**
     * Starts another load immediately after each failure.
     */
    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        interstitialAd.loadAd();
    }
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }
}
