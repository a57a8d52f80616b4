/*
 * Shows the home layout and opens MusicActivity when btnMusic is tapped; it keeps no state of its
 * own.
 */
package com.example.newlyricvideoapps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.newlyricvideoapps.R;

/**
 * Home screen, opened by the splash once the start-up check passes. It leads to the music list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tests read this intent back with getNextStartedActivity and build
                // MusicActivity from it.
                startActivity(new Intent(MainActivity.this, MusicActivity.class));
            }
        });
    }
}
