/*
 * Shows the activity_walllet layout and has no behavior of its own.
 */
package com.pro.roomcard.turnamnt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Walllet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walllet);
    }
}
