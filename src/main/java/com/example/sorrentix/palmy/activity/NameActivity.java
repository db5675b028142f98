/*
 * The screen shows step "1/6" in the action bar. The trimmed name is saved before GenderActivity
 * starts, so the next steps can read it from Prefs.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;

/**
 * First onboarding step (1/6). The user's name is saved to Prefs and the flow moves on to
 * GenderActivity.
 */
public class NameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Declared final so the click listener below can use it.
        final Prefs prefs = new Prefs(this);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        TextView tvScreenText = findViewById(R.id.tvScreenText);
        TextView tvContinue = findViewById(R.id.tvContinue);
        final EditText etUserName = findViewById(R.id.etUserName);
        ImageView ivBack = findViewById(R.id.ivBack);

        tvLayoutActionbar.setText("Your Name");
        tvScreenText.setVisibility(View.VISIBLE);
        tvScreenText.setText("1/6");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a name made only of spaces counts as empty and is not saved.
                String name = etUserName.getText().toString().trim();
                if (!name.equals("")) {
                    // The name is saved before the next screen opens. Pressing Continue again
                    // replaces the stored name.
                    prefs.setUserName(name);
                    // This activity is not finished, so pressing back on GenderActivity returns
                    // here with the typed name still in the field.
                    startActivity(new Intent(getApplicationContext(), GenderActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The fade animation is applied when leaving by the system back button as well as by ivBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
