package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;

/**
 * Shows the splash layout for SPLASH_DELAY ms and then routes by the stored user id. A null or
 * empty id starts the onboarding flow at WelcomeActivity, anything else goes to DashbordActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private long SPLASH_DELAY = 3000;

    private Handler mDelayHandler;
    private Prefs prefs;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startapp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        mDelayHandler = new Handler();

        // prefs is assigned after posting the runnable. That is still in time, because the
        // runnable runs on this thread only after onCreate returns.
        mDelayHandler.postDelayed(mRunnable, SPLASH_DELAY);
        prefs = new Prefs(SplashActivity.this);
    }

    // Closing the splash before the delay ends must not open the next screen.
    @Override
    protected void onDestroy() {
        mDelayHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void startapp() {
        String uid = prefs.getUserId();
        if (uid == null || uid.equals("")) {
            startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
            // Finishing the splash means Back from the next screen does not return here.
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), DashbordActivity.class));
            finish();
        }


    }
}
