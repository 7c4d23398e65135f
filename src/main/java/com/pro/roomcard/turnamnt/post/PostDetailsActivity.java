/*
 * Shows one post fetched by the id passed in the launching intent. onCreate binds the views and
 * calls loadContent, which GETs the post JSON through the shared Vly queue and passes the parsed
 * fields to setData. setData chooses a WebView when the details contain anything shaped like an
 * HTML tag, wrapping the details in a fixed header and footer; otherwise it puts the raw text in a
 * scrolling TextView. The progress loader is hidden when the page finishes loading, after plain
 * text is set, or when parsing fails.
 */
package com.pro.roomcard.turnamnt.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Vly;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDetailsActivity extends AppCompatActivity {

    ScrollView scrollView;
    TextView txtView;
    WebView webView;
    ProgressBar loader;
    String postID;

    /**
     * Matches one tag: '<', then any mix of double-quoted strings, single-quoted strings or
     * characters other than quotes and '>', then '>'. For example, "<b>" and "<a href=\"x>y\">"
     * match, while "3 < 4" does not.
     */
    String HTML_TAG_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
    /**
     * The pattern is a non-empty constant, so it is compiled here and validateHtml uses it.
     */
    Pattern htmlValidator = TextUtils.isEmpty(HTML_TAG_PATTERN) ? null : Pattern.compile(HTML_TAG_PATTERN);
    /**
     * The viewport meta and styles make images fill the screen width with rounded corners. The
     * details are placed between this and webViewFooter.
     */
    String webViewHeader = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
            "<style>*{font-family:sans-serif;} img{width:100%; border-radius:5px;}</style></head>\n" +
            "<body>";
    String webViewFooter = "</body>\n" +
            "</html>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qna_activity_details);
        // getExtras() must be non-null, so the activity has to be started with an "id" extra.
        postID = getIntent().getExtras().getString("id");
        loader = findViewById(R.id.loader_qna);
        txtView = findViewById(R.id.post_details_text);
        scrollView = findViewById(R.id.post_details_txtContainer);
        webView = findViewById(R.id.post_details_webview);

        // The request is asynchronous, so setTools below first runs with the app name, and the
        // reply handler later calls it again with the post title.
        loadContent(postID);
        Helper.setTools(getString(R.string.app_name), this);
    }


    private void loadContent(String postID) {
        // The id is appended without encoding as the only query parameter.
        String URL = Const.post_details + "?id=" + postID;

        StringRequest stringRequest = new StringRequest(URL,
                (String response) -> {
                    Log.d("PostDetailsActivity", "loadData: " + URL);
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("post");
                        // These defaults are what setData receives when the "post" array is empty.
                        String id = "0", title = "", details ="", date = "";
                        // Each pass overwrites the four values, so with several posts only the
                        // last one is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            id = json.getString("id");
                            title = json.getString("title");
                            details=json.getString("details");
                            date=json.getString("date");
                        }
                        // With an empty array, setData still runs with empty details. That takes
                        // the plain-text branch, which shows blank text and hides the loader.
                        setData(id, title, details, date);
                        Helper.setTools(title, this);
                        // Passes the post count with the message, so checkList is told when zero
                        // posts came back.
                        Helper.checkList(jsonArray.length(), this, "Post not Available");
                    } catch (Exception e) {
                        Log.d("PostDetailsActivity", "loadData: " + e.toString());
                        loader.setVisibility(View.GONE);
                        Helper.checkList(0, this, "Post not Available");

                    }

                },
                (VolleyError error) -> {
                    Toast.makeText(this, "Error in Server", Toast.LENGTH_SHORT).show();
                });

        RequestQueue requestQueue = Vly.queue(this);
        requestQueue.add(stringRequest);
    }

    private void setData(String id, String title, String details, String date) {

        webView.setWebChromeClient(new WebChromeClient());
        // Hides the loader only after the HTML has rendered, so the spinner covers the page load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loader.setVisibility(View.GONE);
            }
        });
        // Scripts embedded in the post's HTML run because JavaScript is enabled here.
        webView.getSettings().setJavaScriptEnabled(true);


        // One tag anywhere is enough. For example, "Use <br> here" goes to the WebView, while "a <
        // b" stays plain text.
        if (validateHtml(details)) {
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            String mimeType = "text/html";
            String encoding = "utf-8";
            String new_html = webViewHeader + details + webViewFooter;
            // With a null base URL, relative links and image paths in the post have nothing to
            // resolve against.
            webView.loadDataWithBaseURL(null, new_html, mimeType, encoding, null);
            Log.d("PostDetailsActivity", "onCreateView: html");

        } else {
            scrollView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            txtView.setText(details);
            loader.setVisibility(View.GONE);
            Log.d("PostDetailsActivity", "onCreateView: text");

        }

    }

    /**
     * find() looks for a tag anywhere in the text, not a whole-string match. Returns false when no
     * pattern was compiled.
     */
    public boolean validateHtml(String text) {
        if (htmlValidator != null) {
            Matcher matcher = htmlValidator.matcher(text);
            return matcher.find();
        }
        return false;
    }
}
