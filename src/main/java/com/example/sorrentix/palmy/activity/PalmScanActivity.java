/*
 * Each time this activity is created it writes a new random user id to Prefs. The scan button asks
 * for permissions through DashbordActivity's helper and opens CameraActivity2 when granted. Skip
 * replaces this screen with the dashboard.
 */
package com.example.sorrentix.palmy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.sorrentix.palmy.CameraActivity2;
import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;

import java.util.UUID;

/**
 * End of onboarding. Storing the user id completes it, so the splash routes to the dashboard from
 * now on. The user then scans the palm or goes on to the dashboard.
 */
public class PalmScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_scan);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        Prefs prefs = new Prefs(this);
        // A new UUID overwrites any stored id each time onCreate runs, including after the
        // activity is recreated.
        prefs.setUserId(UUID.randomUUID().toString());

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvScanPalm = findViewById(R.id.tvScanPalm);
        TextView tvSkip = findViewById(R.id.tvSkip);

        tvLayoutActionbar.setText("Palm Scan");
        // The back arrow is hidden because onboarding cannot be reversed from this step.
        ivBack.setVisibility(View.GONE);

        tvScanPalm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera opens here only when the helper returns true. Otherwise the answer
                // arrives in onRequestPermissionsResult.
                if (DashbordActivity.checkAndRequestPermissions(PalmScanActivity.this)) {
                    startActivity(new Intent(getApplicationContext(), CameraActivity2.class));
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), DashbordActivity.class));
                // Finishing this activity keeps back on the dashboard from returning to this
                // screen.
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA is checked, so the camera opens once that permission is granted, whatever
        // happened to the other permissions in the request.
        if (requestCode == DashbordActivity.REQUEST_ID_MULTIPLE_PERMISSIONS
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getApplicationContext(), CameraActivity2.class));
        }
    }
}
