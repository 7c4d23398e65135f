/*
 * Checks the post screens. posts opens PostsActivity for a category and sub item and waits for its
 * loader to go. details opens PostDetailsActivity and waits until either the web view or the text
 * container shows. A tapped row's intent is fed straight into details, so the list and detail
 * screens are checked along one path. The tests cover HTML going to the web view, plain text going
 * to the text view, and the empty messages.
 */
package com.pro.roomcard.turnamnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pro.roomcard.turnamnt.post.PostDetailsActivity;
import com.pro.roomcard.turnamnt.post.PostsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostsTest extends AppTest {

    static PostsActivity posts(String cat, String sub, String title) {
        // sets_id is given the same value as sub_id.
        Intent i = new Intent(context(), PostsActivity.class).putExtra("cat_id", cat).putExtra("sub_id", sub)
                .putExtra("title", title).putExtra("sets_id", sub);
        PostsActivity a = Robolectric.buildActivity(PostsActivity.class, i).setup().get();
        // loader_days turning GONE marks the end of loading, whether rows or the empty layout
        // follow.
        waitFor(() -> a.findViewById(R.id.loader_days).getVisibility() == View.GONE);
        return a;
    }

    static PostDetailsActivity details(Intent i) {
        PostDetailsActivity a = Robolectric.buildActivity(PostDetailsActivity.class, i).setup().get();
        // Either view turning VISIBLE ends the wait, so a post of either kind is ready to check.
        waitFor(() -> shown(a, R.id.post_details_webview) || shown(a, R.id.post_details_txtContainer));
        return a;
    }

    static PostDetailsActivity details(String id) {
        return details(new Intent(context(), PostDetailsActivity.class).putExtra("id", id));
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void postsShowAsRowsAndATapOpensTheHtmlPostInTheWebView() {
        PostsActivity a = posts("1", "1", "Morning Scrim");
        assertEquals("Morning Scrim", text(a, R.id.tool_title));
        ViewGroup rows = a.findViewById(R.id.recycler_days);
        // The list creates its row views only once it has been measured and laid out; 1080 by 1920
        // gives room for both rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        assertEquals("How to join a room", text(rows.getChildAt(0), R.id.item_month_title));
        assertEquals("Room rules", text(rows.getChildAt(1), R.id.item_month_title));
        assertFalse(shown(a, R.id.layout_empty));

        rows.getChildAt(0).performClick();
        // The row's tap starts PostDetailsActivity, and its intent carries the post id as a
        // string.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        PostDetailsActivity d = details(next);
        assertEquals("How to join a room", text(d, R.id.tool_title));
        assertFalse(shown(d, R.id.post_details_txtContainer));
        WebView web = d.findViewById(R.id.post_details_webview);
        // HTML content reaches the web view through loadDataWithBaseURL, so the check reads the
        // last data passed there.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(
                "<p>Buy a seat, then copy the <b>room id</b> and <i>pass</i> into the game.</p>"));
    }

    @Test
    public void noPostsShowDataNotAvailable() {
        PostsActivity a = posts("2", "4", "Priya Live Rooms");
        assertTrue(shown(a, R.id.layout_empty));
        assertEquals("Data Not Available", text(a, R.id.emptyMessage));
    }

    @Test
    public void plainTextGoesToTheTextViewAndAnUnknownPostIsNotAvailable() {
        PostDetailsActivity d = details("2");
        assertFalse(shown(d, R.id.post_details_webview));
        assertEquals("No teaming. Join on time. Seats are not refunded.", text(d, R.id.post_details_text));
        assertFalse(shown(d, R.id.layout_empty));

        // An id the server does not know shows the empty layout with its own message.
        d = details("99");
        assertTrue(shown(d, R.id.layout_empty));
        assertEquals("Post not Available", text(d, R.id.emptyMessage));
    }

    @Test
    public void theWalletScreenShowsItsLayout() {
        Walllet w = Robolectric.buildActivity(Walllet.class).setup().get();
        // The first child of the content view is the layout's root, and the root's first child is
        // the title.
        ViewGroup layout = (ViewGroup) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Wallet", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
