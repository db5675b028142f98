/*
 * Shows the error layout after a failed palm analysis. launchCamera, wired as a view click
 * handler, opens a new capture screen, and back goes to the dashboard instead of the previous
 * screen.
 */
package com.example.sorrentix.palmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.activity.DashbordActivity;

public class ErrorActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_error);
        // A tap outside a dialog-styled window does not close it, so the user has to choose an
        // action.
        setFinishOnTouchOutside(false);


    }

    /**
     * Starts a new CameraActivity2, which opens the camera again from its own surfaceCreated.
     */
    public void launchCamera(View view) {
        Intent i = new Intent(ErrorActivity.this, CameraActivity2.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already finished this activity; the dashboard is then started explicitly so
        // back lands there.
        Intent i = new Intent(ErrorActivity.this, DashbordActivity.class);
        startActivity(i);
    }
}
