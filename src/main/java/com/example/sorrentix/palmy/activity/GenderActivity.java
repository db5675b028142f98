/*
 * Second onboarding step, shown as 2/6, where the user picks a viewing perspective. The stored
 * user name is used in the greeting. Each spinner choice sets the chosen gender and swaps the
 * icon. Continue saves the choice to Prefs and opens MStatusActivity, while an empty choice shows
 * a toast instead.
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
import com.jaredrummler.materialspinner.MaterialSpinner;

public class GenderActivity extends AppCompatActivity {

    /**
     * Empty means nothing chosen yet; the spinner listener writes it and the Continue handler
     * reads it.
     */
    private String gender = "";
    private ImageView ivGender;

    /**
     * Array indices are the positions tested in the spinner listener, so index 0 is the
     * placeholder and the order must stay in step with those checks.
     */
    String[] genders = {

            "Select Gender", "Male", "Female", "Other"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Declared final so the anonymous Continue listener can write the gender through it after
        // onCreate returns.
        final Prefs prefs = new Prefs(this);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        TextView tvGenderText = findViewById(R.id.tvGenderText);
        TextView tvScreenText = findViewById(R.id.tvScreenText);
        TextView tvContinue = findViewById(R.id.tvContinue);
        EditText etUserName = findViewById(R.id.etUserName);
        final ImageView ivBack = findViewById(R.id.ivBack);
        ivGender = findViewById(R.id.iv_gender);

        // Neutral icon before any choice; positions 0 and 3 restore this same drawable.
        ivGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gender));

        tvLayoutActionbar.setText("Gender");
        tvScreenText.setVisibility(View.VISIBLE);
        tvScreenText.setText("2/6");

        tvGenderText.setText("Hi "+prefs.getUserName()+", from which perspactive do you  want to view the app?");

        MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner);
        spinner.setItems(genders);

        // Maps position to value and icon, e.g. picking position 2 stores "Female" and shows
        // ic_woman, while going back to position 0 resets gender to "" so Continue refuses again.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                if(position == 0){
                    gender = "";
                    ivGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gender));
                }

                if (position == 1) {
                    gender = "Male";
                    ivGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_male));
                }

                if(position == 2){
                    gender = "Female";
                    ivGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_woman));
                }

                if(position ==3){
                    gender = "Other";
                    ivGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gender));
                }
            }
        });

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

                // The placeholder always maps to "", so only a real selection passes and anything
                // else gets the toast.
                if(!gender.equals("Select Gender") && !gender.equals("")) {

                    prefs.setGender(gender);

                    // This screen is not finished here, so Back from the next step returns to it.
                    startActivity(new Intent(getApplicationContext(), MStatusActivity.class));
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please select your gender",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same fade as the toolbar back arrow, so both exits look alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
