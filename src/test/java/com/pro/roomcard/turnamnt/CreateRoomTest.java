/*
 * Drives the room-creation screen against the local API server. start() sets the country and fee
 * settings, then waits until the seat label matches the count from check_rooms.php. One test picks
 * every dropdown, submits, and follows the room timer dialog through the status poll and the
 * cancel prompt. The other test covers a refusal for too few diamonds and for an unknown room id.
 */
package com.pro.roomcard.turnamnt;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.pro.roomcard.turnamnt.api.Keys;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CreateRoomTest extends AppTest {

    /** Starts the screen with the settings the splash loads behind the licence check. */
    static Create_Room start() {
        // The three comma-separated countries become the selectcountry choices. "20" is the fee
        // quoted in the refusal title.
        Keys.country = "India,Nepal,Bangladesh";
        Keys.roomamount = "20";
        Create_Room a = Robolectric.buildActivity(Create_Room.class).setup().get();
        // The server answers "rooms-N", and stripping the prefix leaves N to compare with the "N
        // Seat Left" label.
        String rooms = post("check_rooms.php", null).replace("rooms-", "");
        waitFor(() -> text(a.getWindow(), R.id.createroomlimit).equals(rooms + " Seat Left"));
        return a;
    }

    @Test
    public void pickTheSettingsSeeSeatsAndCreateARoom() throws Exception {
        String id = newAccount();
        SetsTest.wallet(id, 2);
        Create_Room a = start();
        int[] ids = {R.id.selectcountry, R.id.gamemode, R.id.prst_mode, R.id.select_map, R.id.team_mode, R.id.select_hp,
                R.id.select_ep, R.id.movement_speed, R.id.jump_high, R.id.fall_damage, R.id.limited_ammo, R.id.character_skill};
        String[] picks = {"Bangladesh", "BATTLE ROYAL", "Sniper", "Kalahari", "Duo", "500", "200", "125", "400", "No", "Yes", "No"};
        for (int i = 0; i < 12; i++) {
            AutoCompleteTextView field = a.findViewById(ids[i]);
            field.showDropDown();
            // A condition that is always true runs the main looper once, so the popup exists
            // before it is clicked.
            waitFor(() -> true);
            int row = ((ArrayAdapter<String>) field.getAdapter()).getPosition(picks[i]);
            shadowOf(a.getApplication()).getLatestListPopupWindow().performItemClick(row);
            assertEquals(picks[i], field.getText().toString());
        }
        assertEquals(3, ((AutoCompleteTextView) a.findViewById(R.id.selectcountry)).getAdapter().getCount());

        Window w = a.getWindow();
        // Counting from the shown figure, for example 12, the submit must leave "11 Seat Left" on
        // screen and "rooms-11" on the server.
        int seats = Integer.parseInt(text(w, R.id.createroomlimit).replace(" Seat Left", ""));
        a.findViewById(R.id.submit_room).performClick();
        waitFor(() -> text(w, R.id.createroomlimit).equals(seats - 1 + " Seat Left"));
        AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
        Window t = timer.getWindow();
        assertTrue(timer.isShowing());
        assertEquals("Room Id", text(t, R.id.finalroomid));
        assertEquals("wallet-5", post("account/wallet.php", "uid=" + id));
        assertEquals("rooms-" + (seats - 1), post("check_rooms.php", null));

        idleFor(30000); // checkstatus.php is first asked with 270 s left
        waitFor(() -> text(t, R.id.finalroomid).startsWith("Room Id: 7"));
        // substring(9) drops the nine-character "Room Id: " prefix and leaves the room id for the
        // status query.
        String room = text(t, R.id.finalroomid).substring(9);
        JSONObject status = new JSONObject(post("checkstatus.php?id=" + room + "&userid=" + id, null));
        assertEquals("Room Pass: " + status.getString("roompass"), text(t, R.id.finalroompass));

        t.findViewById(R.id.close_button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure Cancel The Room", shadowOf(ask).getMessage().toString());
        assertFalse(a.isFinishing());
        ask.getButton(BUTTON_NEGATIVE).performClick(); // keeps the room
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        assertTrue(timer.isShowing());
        t.findViewById(R.id.close_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // Confirming the cancel closes the screen, so the wait ends once the activity is
        // finishing.
        waitFor(a::isFinishing);
    }

    @Test
    public void tooFewDiamondsOrAnUnknownRoomIsRefused() {
        SetsTest.wallet(newAccount(), 0);
        Create_Room a = start();
        a.findViewById(R.id.submit_room).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The title carries the fee set in start(), followed by a diamond emoji.
        assertEquals("Insufficient Coins Required 20\ud83d\udc8e ", shadowOf(d).getTitle().toString());

        TextView roomId = new TextView(a);
        roomId.setText("Room Id");
        // checkstatus is called directly with throwaway views. For an id the server does not know,
        // it toasts and leaves the id label unchanged.
        a.checkstatus(null, "999999", roomId, new TextView(a), new TextView(a));
        waitForToast("Room Id and Password are not available");
        assertEquals("Room Id", roomId.getText().toString());
    }
}
