/*
 * A launch screen shown full-screen with its action bar hidden; after a delay it opens
 * HomeActivity and closes itself, and onDestroy cancels that pending switch.
 */
package com.dravito.digitalsignature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Kept as a field so that onDestroy can remove the pending runnable.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen splash without a title bar
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // postDelayed counts in milliseconds, so the switch comes 4000 ms after onCreate;
        // finishing keeps the splash off the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity splashActivity = SplashActivity.this;
                splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(),
                        HomeActivity.class));
                splashActivity.finish();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay drops the pending start of HomeActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
