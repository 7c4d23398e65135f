/*
 * Tests SetsActivity, the room screen for a sub item. open builds it from the intent that room
 * makes and waits until the native ad fills its placeholder. video fires the network and
 * player-ready callbacks and returns the javascript call loaded into the player's web view.
 * showRoom taps the show-room button and confirms the dialog. wallet credits an account through
 * the server and loads its balance as LearnFrag does. The tests follow seat counts, ad
 * impressions, the wallet balance, and the room id and pass through a purchase, its refusals and a
 * tap made early.
 */
package com.pro.roomcard.turnamnt;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pro.roomcard.turnamnt.helper.Vly;
import com.pro.roomcard.turnamnt.post.SetsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SetsTest extends AppTest {

    /** Credits the account through the server n times, then loads its wallet as LearnFrag does. */
    static void wallet(String id, int credits) {
        // The tests rely on a new account holding 5 diamonds and on one credit raising that to 15.
        for (int i = 0; i < credits; i++) post("account/addupibalance.php", "id=" + id);
        TextView coins = new TextView(context());
        // getCoins writes the balance into the TextView once it arrives, so non-empty text means
        // the wallet is loaded.
        Vly.getCoins(context(), coins);
        waitFor(() -> coins.length() > 0);
    }

    /** Opens a sub item's room as SubAdapter does and waits for sets.php and the native ad. */
    static Window open(String sub) {
        Window w = Robolectric.buildActivity(SetsActivity.class, room(sub)).setup().get().getWindow();
        waitFor(() -> ((ViewGroup) w.findViewById(R.id.fl_adplaceholder1)).getChildCount() > 0);
        return w;
    }

    static Intent room(String sub) {
        // sub_cover and yturl are passed empty.
        return new Intent(context(), SetsActivity.class).putExtra("cat_id", "1").putExtra("sub_id", sub)
                .putExtra("title", "Room").putExtra("sub_cover", "").putExtra("yturl", "");
    }

    /** Plays the network coming up and the player page's ready calls; returns the page's last call. */
    static String video(Window w) {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // Every registered network callback is told the active network is available, as when the
        // connection comes up.
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) c.onAvailable(cm.getActiveNetwork());
        waitFor(() -> true);
        ViewGroup player = w.findViewById(R.id.youtube_player_view);
        // The player's WebView sits two levels down inside youtube_player_view.
        WebView web = (WebView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        // The two calls follow the order the player page makes them: the IFrame API first, then
        // the player.
        bridge.sendReady();
        waitFor(() -> true);
        // The last loaded URL is the javascript call that cued or loaded the video.
        return shadowOf(web).getLastLoadedUrl();
    }

    static JSONObject owner2() throws Exception {
        return new JSONObject(post("partner/fetch_status.php?userid=2", null)).getJSONObject("details");
    }

    static AlertDialog showRoom(Window w) {
        w.findViewById(R.id.showroom).performClick();
        // Tapping showroom opens a confirmation AlertDialog, and its positive button confirms the
        // purchase.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return d;
    }

    @Test
    public void subItemShowsItsSeatsAndAnAdCountedForItsOwner() throws Exception {
        newAccount();
        JSONObject before = owner2();
        Window w = open("4");
        assertEquals(before.getString("room_limit") + " Seat Left", text(w, R.id.joinroomlimit));
        assertEquals(View.VISIBLE, w.findViewById(R.id.fl_adplaceholder1).getVisibility());
        assertEquals("Ad", text(w, R.id.ad_headline));
        // Checked exceptions from the request are wrapped so the lambda may throw them. The count
        // must rise by exactly one for the one ad shown.
        waitFor(() -> {
            try {
                return owner2().getInt("ad_impressions") == before.getInt("ad_impressions") + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theVideoIsCuedForEachLinkForm() throws Exception {
        String id = newAccount();
        SERVER.approvePartner(id);
        post("partner/add_channel.php", "userid=" + id
                + "&yturl=https://www.youtube.com/embed/M7lc1UVf-VE&coins=1&room_limit=5&roomid=1&roompass=1&status=1");
        // Each category entry holds its sub list as a JSON string under key "1", hence the second
        // parse. The channel just added is the last sub item of the second category.
        JSONObject cat2 = new JSONObject(post("post/category.php", null)).getJSONArray("category").getJSONObject(1);
        JSONArray subs = new JSONObject(cat2.getString("1")).getJSONArray("sub");
        String embed = subs.getJSONObject(subs.length() - 1).getString("id");

        assertEquals("javascript:cueVideo('dQw4w9WgXcQ',0.0)", video(open("1")));
        assertEquals("javascript:cueVideo('aqz-KE-bpKQ',0.0)", video(open("2")));
        assertEquals("javascript:loadVideo('jfKfPfyJRdk',0.0)", video(open("3"))); // its ad is AppLovin's
        assertEquals("javascript:cueVideo('M7lc1UVf-VE',0.0)", video(open(embed)));
    }

    @Test
    public void yesWithEnoughDiamondsBuysASeatAndShowsTheRoom() throws Exception {
        String id = newAccount();
        wallet(id, 0); // 5 diamonds, just the price
        Window w = open("1");
        // The seat count is read from the server before buying.
        int left = new JSONObject(post("post/sets.php?id=1", null)).getInt("room_limit");
        assertEquals(left + " Seat Left", text(w, R.id.joinroomlimit));
        assertEquals("You will be charged 5\uD83D\uDC8E", shadowOf(showRoom(w)).getTitle().toString());
        waitFor(() -> text(w, R.id.roomid).equals("ROOM ID : - 4501122"));
        assertEquals("ROOM PASS : - 7788", text(w, R.id.roompass));
        // Buying one seat takes one off both the screen's count and the server's.
        assertEquals(left - 1 + " Seat Left", text(w, R.id.joinroomlimit));
        assertFalse(ShadowToast.showedToast("Error processing room limit"));
        // The 5 diamonds minus the price of 5 leave nothing in the wallet.
        assertEquals("wallet-0", post("account/wallet.php", "uid=" + id));
        assertEquals(left - 1, new JSONObject(post("post/sets.php?id=1", null)).getInt("room_limit"));
    }

    @Test
    public void tooFewDiamondsNoSeatsOrARefusalShowNoRoom() {
        String id = newAccount();
        wallet(id, 0);
        showRoom(open("3")); // 5 diamonds, the room costs 20
        assertTrue(ShadowToast.showedToast("Insufficient Coins In Your Wallet"));
        wallet(id, 1);
        // This room has no seats left, so it is refused with the room-limit message.
        showRoom(open("2"));
        assertTrue(ShadowToast.showedToast("Room Limit is Already 0"));

        // the 15 diamonds went on another room since the wallet was loaded, so the server refuses
        Window w = open("1");
        String seats = text(w, R.id.joinroomlimit);
        // Spending all 15 diamonds on sub 3 through the server empties the wallet while this
        // screen still holds the old balance.
        assertEquals("Success", post("account/showrooms.php", "id=" + id + "&r_amount=15&sub_id=3"));
        showRoom(w);
        waitFor(() -> text(w, R.id.roomid).equals("ROOM ID : - Unavailable"));
        // A refused purchase leaves the seat count as it was.
        assertEquals(seats, text(w, R.id.joinroomlimit));

        // a tap before sets.php answers
        Window early;
        synchronized (SERVER) { // a slow server
            early = Robolectric.buildActivity(SetsActivity.class, room("1")).setup().get().getWindow();
            early.findViewById(R.id.showroom).performClick();
            // Inside the lock sets.php cannot answer, so the tap finds no room loaded and only
            // asks the user to wait.
            assertEquals("Please Wait", toast());
        }
        // Waiting for loader_month to go lets the held request finish before the test ends.
        waitFor(() -> early.findViewById(R.id.loader_month).getVisibility() == View.GONE);
    }
}
