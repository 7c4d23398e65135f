/*
 * Lists the posts of one set. onCreate reads cat_id, sub_id, title and sets_id from the intent
 * extras, attaches a PostsAdapter backed by the activity's list, and calls loadPosts, which GETs
 * the list through the shared Vly queue. The reply handler clears and refills that same list in
 * place, so the adapter sees the new rows without being replaced. Helper.checkList is then given
 * the final count.
 */
package com.pro.roomcard.turnamnt.post;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Vly;
import com.pro.roomcard.turnamnt.model.PostsList;
import com.pro.roomcard.turnamnt.post.adapter.PostsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar loader;
    String cat_id, sub_id, sets_id, sets_title;
    /**
     * Shared with the adapter by reference, so it must be changed in place rather than reassigned.
     */
    List<PostsList> list = new ArrayList<>();
    PostsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qna_activity_posts);

        // Extras must be present. Missing keys give null ids, which string concatenation writes
        // into the URL as the text "null".
        Bundle bundle = getIntent().getExtras();
        cat_id = bundle.getString("cat_id");
        sub_id = bundle.getString("sub_id");
        sets_title = bundle.getString("title");
        sets_id = bundle.getString("sets_id");

        recyclerView = findViewById(R.id.recycler_days);
        loader = findViewById(R.id.loader_days);

        adapter = new PostsAdapter(list, this);
        recyclerView.setAdapter(adapter);
        loadPosts(cat_id, sub_id);
        Helper.setTools(sets_title, this);
    }

    private void loadPosts(String cat_id, String sub_id) {
        // sets_id comes from the field rather than a parameter, and all three values go into the
        // query string without encoding.
        String URL = Const.post_list+"?cat_id="+cat_id+"&sub_id="+sub_id+"&sets_id="+sets_id;
        StringRequest stringRequest = new StringRequest(URL,
                (String response) -> {
                    // The loader is hidden and the list emptied before parsing, so a reply that
                    // fails to parse at the first row leaves an empty list.
                    loader.setVisibility(View.GONE);
                    list.clear();
                    // Notifies after clearing so the adapter never binds rows that were just
                    // removed.
                    adapter.notifyDataSetChanged();
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("posts");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String id = json.getString("id");
                            String title = json.getString("title");

                            // Every row carries the ids this screen was opened with, not values
                            // from the reply.
                            list.add(new PostsList(id, title, sets_id,cat_id,sub_id));
                            // Notifying after each add redraws the whole list every time a row is
                            // appended.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.d("PostsActivity", "loadData: " + e.toString());

                    }
                    // Runs after both success and parse errors, so a reply with no usable rows
                    // reaches checkList with a count of 0.
                    Helper.checkList(list.size(), this, "Data Not Available");

                },
                error -> Toast.makeText(this, "Error in Server", Toast.LENGTH_SHORT).show());

        RequestQueue requestQueue = Vly.queue(this);
        requestQueue.add(stringRequest);
    }

}
