/*
 * Checks MainActivity's home screen for a fresh account. It covers the wallet, the category rows
 * with their sub-items, the slider and its link, UPI payment outcomes, ad rewards with their
 * countdowns, and the choice of native ad frame. It also checks where CategoryAdapter inserts ad
 * rows. Keys.isAds is a shared static, so each test that sets it restores false in finally,
 * keeping later tests on the ad-free path.
 */
package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.model.Category;
import com.pro.roomcard.turnamnt.post.SetsActivity;
import com.pro.roomcard.turnamnt.post.adapter.CategoryAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * Nested RecyclerViews add their children only during layout, so fixing the decor view at
     * 1080x1920 lets the rows bind before their text is read.
     */
    private static void layout(View view) {
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps "Buy Diamonds" with a UPI app installed; returns the chooser started. */
    private static Intent payByUpi(MainActivity main) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "in.upi.app";
        app.activityInfo.name = "in.upi.app.Pay";
        // Registering a resolver for ACTION_CHOOSER lets the screen find a payment app. Without
        // it, the screen shows the no-app toast, as the third test checks.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), app);
        main.findViewById(R.id.buydimond).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsWalletCategoriesAndSlider() {
        newAccount();
        MainActivity main = MainActivityTest.start();
        waitFor(() -> text(main, R.id.amount).equals("5"));
        RecyclerView rows = main.findViewById(R.id.recycler_category);
        // The category rows and the slider come from separate server answers, so the wait covers
        // both.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && main.findViewById(R.id.image_slider).isShown());
        layout(main.getWindow().getDecorView());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup subs = find(rows.getChildAt(i), R.id.recycler_sub);
            shown.append(text(rows.getChildAt(i), R.id.item_category_title)).append(':');
            for (int j = 0; j < subs.getChildCount(); j++) shown.append(' ').append(text(subs.getChildAt(j), R.id.item_sub_title));
            shown.append('\n');
        }
        // The pattern fixes the order of rows and of sub-items. Only the middle row may carry more
        // items after its first one.
        assertTrue(shown.toString(), shown.toString().matches(
                "Daily Scrims: Morning Scrim Evening Scrim\nPartner Channels: Priya Live Rooms.*\nWeekend Cups: Weekend Cup\n"));

        ((ViewGroup) find(rows.getChildAt(2), R.id.recycler_sub)).getChildAt(0).performClick();
        Intent sets = shadowOf(main).getNextStartedActivity();
        assertEquals(SetsActivity.class.getName(), sets.getComponent().getClassName());
        assertEquals("3", sets.getStringExtra("cat_id"));
        assertEquals("3", sets.getStringExtra("sub_id"));
        assertEquals("Weekend Cup", sets.getStringExtra("title"));
        assertEquals(BASE + "api/images/sub3.png", sets.getStringExtra("sub_cover"));

        // The slider's first child is the library's ViewPager, and its two pages mean two slides
        // came back.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.image_slider)).getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());
        slides.getChildAt(0).performClick();
        assertEquals("https://example.com/", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.storeclick).performClick();
        assertEquals("Comming Soon", toast());
    }

    @Test
    public void aSuccessfulUpiPaymentCreditsTheWallet() {
        newAccount();
        MainActivity main = MainActivityTest.start();
        Intent chooser = payByUpi(main);
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString().startsWith("upi://pay?"));
        // The response is a set of &-joined key=value pairs. Status=SUCCESS makes the screen toast
        // success, then credit the wallet from 5 to 15.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=1"));
        assertEquals("Transaction Successful.", toast());
        waitFor(() -> text(main, R.id.amount).equals("15"));
        assertEquals("Credited Balance Your Account", toast());
    }

    @Test
    public void noUpiAppOrAFailedOrCancelledPaymentSaysSo() {
        newAccount();
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.buydimond).performClick();
        assertEquals("No UPI app found, please install one to continue", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main).receiveResult(payByUpi(main), Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T2&responseCode=ZD&Status=FAILURE"));
        assertEquals("Transaction Failed.", toast());
        shadowOf(main).receiveResult(payByUpi(main), Activity.RESULT_CANCELED, null);
        assertEquals("Transaction Cancelled or Failed.", toast());
    }

    @Test
    public void eachAdCreditsTheWalletAndStartsItsCountdown() {
        newAccount();
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.watchgetadmob).performClick();
        // Each reward adds 1 diamond and replaces the button text with a countdown in 00:ss form.
        waitFor(() -> text(main, R.id.amount).equals("6"));
        assertTrue(text(main, R.id.showtime).matches("00:\\d\\d"));

        main.findViewById(R.id.watchgetfb).performClick();
        waitFor(() -> text(main, R.id.amount).equals("7"));
        assertTrue(text(main, R.id.showtime2).matches("00:\\d\\d"));
        // 31 s of looper time outlasts the countdown, after which the label returns to its offer
        // text.
        idleFor(31000);
        assertEquals("Watch & Get 1\uD83D\uDC8E", text(main, R.id.showtime2));
    }

    @Test
    public void theHomeAdFrameShowsMaxOrAdmobAsIsAdsSays() {
        newAccount();
        ViewGroup max = MainActivityTest.start().findViewById(R.id.fl_adplaceholder);
        // With isAds false the frame holds a MAX native view. With true it holds an AdMob
        // NativeAdView whose headline reads "Ad".
        waitFor(() -> max.getChildCount() == 1);
        assertTrue(max.getChildAt(0) instanceof MaxNativeAdView);
        Keys.isAds = true;
        try {
            ViewGroup admob = MainActivityTest.start().findViewById(R.id.fl_adplaceholder);
            waitFor(() -> admob.getChildCount() == 1);
            assertTrue(admob.getChildAt(0) instanceof NativeAdView);
            assertEquals("Ad", text(admob, R.id.ad_headline));
        } finally {
            Keys.isAds = false;
        }
    }

    /** Binds every row as RecyclerView would; content rows give their title, ad rows their headline. */
    private static String rows(CategoryAdapter adapter, RecyclerView parent) {
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // Uses the same public create and bind wrappers that RecyclerView calls, so
            // getItemViewType chooses the kind of holder for each position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            holders.add(holder);
        }
        // A zero-length idle runs posted work, such as ad loading, before the headlines are read.
        idleFor(0);
        StringBuilder s = new StringBuilder();
        for (RecyclerView.ViewHolder h : holders) {
            boolean ad = h instanceof CategoryAdapter.AdsHolder;
            s.append(' ').append(text(h.itemView, ad ? R.id.ad_headline : R.id.item_category_title));
        }
        return s.toString().trim();
    }

    @Test
    public void withAdsOnAnAdRowFollowsEveryThirdCategory() {
        MainActivity main = MainActivityTest.start();
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        List<Category> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) list.add(new Category("" + i, "c" + i, new ArrayList<>()));
        CategoryAdapter adapter = new CategoryAdapter(list, main);
        assertEquals("c0 c1 c2 c3 c4 c5 c6 c7", rows(adapter, parent));
        Keys.isAds = true;
        try {
            // Eight categories with ads on give ads after c2 and c5, ten rows in all. Exactly
            // three categories get no trailing ad.
            assertEquals("c0 c1 c2 Ad c3 c4 c5 Ad c6 c7", rows(adapter, parent));
            assertEquals("c0 c1 c2", rows(new CategoryAdapter(list.subList(0, 3), main), parent));
        } finally {
            Keys.isAds = false;
        }
    }
}
