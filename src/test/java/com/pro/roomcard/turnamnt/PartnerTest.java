/*
 * Exercises the partner screens. open hosts a fresh Join_Creator in a bare activity and waits for
 * its dialog to close. fill types values into a form and taps its button, and assertView checks
 * which of the apply, pending and dashboard panels shows. status reads the server's record
 * directly, so tests can compare the screen with the stored values. Accounts come from newAccount
 * or loginAs, and SERVER.approvePartner moves an account from pending to approved between two open
 * calls.
 */
package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.fragment.Add_Channel;
import com.pro.roomcard.turnamnt.fragment.Join_Creator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PartnerTest extends AppTest {
    /**
     * Field order matches the values fill takes: channel link, mobile number, name.
     */
    static final int[] APPLY = {R.id.editTextChannelLink, R.id.editTextMobileNumber, R.id.editTextName};
    /**
     * Order is video link, coins, room limit, room id, room pass; fill pairs values with these by
     * index.
     */
    static final int[] CHANNEL = {R.id.editTextVideoLink, R.id.editTextCoins, R.id.editTextRoomLimit, R.id.editTextId,
            R.id.editTextPass};

    /** Join_Creator as the bottom bar's "join" item shows it, once fetch_status.php has answered. */
    static View open() {
        Keys.cpmValue = "100"; // splash.php's cpm_value, loaded behind the licence check
        // The fragment is added to the content of a plain AppCompatActivity, so these tests do not
        // depend on MainActivity's bottom bar. Each call builds a new activity and so fetches the
        // status again.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Join_Creator()).commitNow();
        // The fragment's dialog closing is the sign that fetch_status.php has answered and the
        // panels are set.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a.findViewById(android.R.id.content);
    }

    static void fill(View root, int button, int[] ids, String... values) {
        // values must hold at least ids.length entries; each one replaces its field's text before
        // the single button click.
        for (int i = 0; i < ids.length; i++) ((TextView) find(root, ids[i])).setText(values[i]);
        find(root, button).performClick();
    }

    static JSONObject status(String id) throws Exception {
        return new JSONObject(post("partner/fetch_status.php?userid=" + id, null));
    }

    static void assertView(View root, int shown, String header) {
        // Exactly one of the three panels may be VISIBLE; the other two must be GONE, not just
        // INVISIBLE.
        for (int id : new int[] {R.id.apply_view, R.id.pending_view, R.id.join_view})
            assertEquals(id == shown ? View.VISIBLE : View.GONE, find(root, id).getVisibility());
        assertEquals(header, text(root, R.id.textViewTitle));
    }

    @Test
    public void aNewUserAppliesAndWaitsThenIsApproved() {
        String id = newAccount();
        View v = open();
        assertView(v, R.id.apply_view, "Apply as Partner");
        fill(v, R.id.buttonSubmit, APPLY, "https://youtube.com/@tester", "9876501234", "Tester");
        waitForToast("Data inserted successfully");
        assertView(open(), R.id.pending_view, "Application Pending");
        SERVER.approvePartner(id);
        v = open();
        assertView(v, R.id.join_view, "Partner Dashboard");
        assertEquals("0 ₹", text(v, R.id.amountvalue)); // no channel yet, nothing earned
    }

    @Test
    public void applyRefusesEmptyFieldsBadPhonesAndShowsTheServersMessage() {
        loginAs("999", "Ghost", "ghost@example.com", "9000000999", "0000"); // no such account on the server
        View v = open();
        fill(v, R.id.buttonSubmit, APPLY, "https://youtube.com/@me", "9876501234", "");
        assertEquals("Please fill in all the fields", toast());
        // Nine digits, eleven digits, and a letter O in place of a zero are each refused by the
        // same toast.
        for (String phone : new String[] {"987650123", "98765012345", "98765O1234"}) {
            fill(v, R.id.buttonSubmit, APPLY, "https://youtube.com/@me", phone, "Me");
            assertEquals("Please enter a valid phone number", toast());
        }
        fill(v, R.id.buttonSubmit, APPLY, "https://youtube.com/@me", "9876501234", "Me");
        // This toast is the server's own message, shown once the local checks pass.
        waitForToast("Account not found");
    }

    @Test
    public void anApprovedPartnersFormFillsWithTheChannelAndEarnings() throws Exception {
        loginAs("2", "Priya Partner", "priya@example.com", "9123456780", "4321");
        JSONObject d = status("2").getJSONObject("details"); // seed: 7 impressions, 15 coins spent
        int impressions = d.getInt("ad_impressions"), spent = d.getInt("spend");
        View v = open();
        assertView(v, R.id.join_view, "Partner Dashboard");
        assertEquals("https://www.youtube.com/watch?v=ScMzIvxBSi4", text(v, R.id.editTextVideoLink));
        assertEquals("3", text(v, R.id.editTextCoins));
        assertEquals("10", text(v, R.id.editTextRoomLimit));
        assertEquals("4507788", text(v, R.id.editTextId));
        assertEquals("1357", text(v, R.id.editTextPass));
        assertTrue(((CompoundButton) find(v, R.id.toggleButtonLive)).isChecked());
        assertEquals("" + impressions, text(v, R.id.impressionsvalue));
        assertEquals("" + spent, text(v, R.id.coinearned));
        // (7 + 15) / 100.0 gives 0.22. The sum is divided as a double, so the fraction is kept and
        // not truncated to 0.
        assertEquals("₹" + (impressions + spent) / 100.0, text(v, R.id.amountvalue)); // seed: ₹0.22
    }

    @Test
    public void anApprovedPartnersFirstDashboardSaveUpdatesItsChannelAndAddChannelAddsOne() throws Exception {
        String id = newAccount();
        SERVER.approvePartner(id);
        View v = open();
        assertEquals("", text(v, R.id.editTextVideoLink)); // the approval's channel, still empty
        ((CompoundButton) find(v, R.id.toggleButtonLive)).setChecked(true);
        fill(v, R.id.buttonJoinSubmit, CHANNEL, "https://www.youtube.com/watch?v=kiran01", "7", "30", "5550001", "kk11");
        waitForToast("YouTube video added successfully");
        v = open();
        // Joining the five fields compares them in one assertion, in CHANNEL's order.
        assertEquals("https://www.youtube.com/watch?v=kiran01 7 30 5550001 kk11", String.join(" ",
                text(v, R.id.editTextVideoLink), text(v, R.id.editTextCoins), text(v, R.id.editTextRoomLimit),
                text(v, R.id.editTextId), text(v, R.id.editTextPass)));
        assertTrue(((CompoundButton) find(v, R.id.toggleButtonLive)).isChecked());

        String other = newAccount(); // no approval, so no channel yet
        // Add_Channel is run for an account that is not yet a partner, and its save still
        // succeeds.
        Add_Channel add = Robolectric.buildActivity(Add_Channel.class).setup().get();
        fill(add.getWindow().getDecorView(), R.id.buttonJoinSubmit, CHANNEL, "https://youtu.be/a1", "4", "48", "R1", "P1");
        waitForToast("YouTube video added successfully");
        SERVER.approvePartner(other); // keeps the channel Add_Channel made
        JSONObject d = status(other).getJSONObject("details");
        // 48 is the top of the allowed room limits; the stored status for this channel comes back
        // 0.
        assertEquals("https://youtu.be/a1 48 0", String.join(" ", d.getString("yturl"), d.getString("room_limit"),
                d.getString("status")));
    }

    @Test
    public void channelFormsRefuseEmptyFieldsAndRoomLimitsOutside1To48() throws Exception {
        String id = newAccount();
        SERVER.approvePartner(id);
        View add = Robolectric.buildActivity(Add_Channel.class).setup().get().getWindow().getDecorView();
        // Add_Channel and the dashboard form must refuse the same inputs with the same messages.
        for (View v : new View[] {add, open()}) {
            fill(v, R.id.buttonJoinSubmit, CHANNEL, "https://youtu.be/a1", "4", "10", "R1", "");
            assertEquals("Please fill in all the fields", toast());
            // 0 and 49 sit just outside 1 to 48. 99999999999 is too large for an int, yet it still
            // gets the range message.
            for (String limit : new String[] {"0", "49", "99999999999"}) {
                fill(v, R.id.buttonJoinSubmit, CHANNEL, "https://youtu.be/a1", "4", limit, "R1", "P1");
                assertEquals("Room limit should be between 1 and 48", toast());
            }
        }
        assertEquals("", status(id).getJSONObject("details").getString("yturl")); // nothing saved
    }

    @Test
    public void payoutIsRequestedFrom2000RupeesAndRefusedBelow() {
        loginAs("2", "Priya Partner", "priya@example.com", "9123456780", "4321");
        View v = open();
        find(v, R.id.buttonRequestPayout).performClick();
        // substring(1) drops the leading ₹, so with the seed the toast reads "Insufficient
        // Balance0.22".
        assertEquals("Insufficient Balance" + text(v, R.id.amountvalue).substring(1), toast()); // seed: 0.22
        // A refused request records no payout on the server.
        assertTrue(SERVER.payouts().isEmpty());

        loginAs("4", "Ravi Streamer", "ravi@example.com", "9012345678", "2468");
        v = open();
        String shown = text(v, R.id.amountvalue).substring(1); // seed: ₹2100.0
        find(v, R.id.buttonRequestPayout).performClick();
        waitForToast("Payment Requested Successfully");
        // The recorded payout carries the amount exactly as the dashboard showed it, after the ₹.
        assertEquals("{name=Ravi Streamer, userid=4, email=ravi@example.com, amount=" + shown + "}",
                SERVER.payouts().get(0).toString());
    }
}
