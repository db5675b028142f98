/*
 * Marital-status step of a multi-screen onboarding flow, shown as step "3/6". A MaterialSpinner
 * lists the statuses, and its selection listener records the chosen text in mStatus. Continue
 * rejects an empty value or the placeholder entry, otherwise saves the text through Prefs and
 * opens BirthPlaceActivity.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class MStatusActivity extends AppCompatActivity {


    /**
     * Holds the text of the last spinner selection; stays "" until the listener fires, which
     * Continue treats as no choice.
     */
    String mStatus = "";


    String spin_val;

    /**
     * Entry 0 is a prompt, not a status, and Continue refuses it by exact string match, so its
     * text must stay in sync with that check.
     */
    String[] statuses = {"Select Marital status",
            "Single",
            "In Relationship",
            "Engaged",
            "Married",
            "Separated",
            "Divorced",
            "Widowed"};

    private Spinner spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_status);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Declared final so the Continue listener can use it; it also supplies the user name for
        // the greeting.
        final Prefs prefs = new Prefs(this);
        TextView tvActionbarTitle = findViewById(R.id.tvLayoutActionbar);
        TextView tvGender = findViewById(R.id.tvGenderText);
        TextView tvScreenText = findViewById(R.id.tvScreenText);
        TextView tvContinue = findViewById(R.id.tvContinue);
        ImageView ivBack = findViewById(R.id.ivBack);
        tvActionbarTitle.setText("Marital status");
        tvScreenText.setVisibility(View.VISIBLE);
        // Shows this screen's position in the onboarding sequence.
        tvScreenText.setText("3/6");
        tvGender.setText("Hi " + prefs.getUserName() + ", Do you have a Spacial someone? Or are you single and still looking? Pick your relationship status, so i can tailor the report accoridingly.");
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{getResources().getColor(R.color.color_white)}
        );

        ColorStateList colorStateList1 = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{getResources().getColor(R.color.color_white_cc)}
        );



        // This local MaterialSpinner is the one wired up below; the statuses array is passed both
        // as items and through an adapter.
        MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner);
        spinner.setItems(statuses);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Stores the item text rather than the position, so the saved value is the literal
                // status string.
                mStatus = item;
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
                // Example: with no selection, mStatus is "", so a toast is shown and the screen
                // stays open; choosing "Married" saves "Married" and moves on.
                if (mStatus.equals("Select Marital status") || mStatus.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Marital status!", Toast.LENGTH_SHORT).show();
                } else {
                    // The status is saved before the next screen starts, and this screen is not
                    // finished, so back returns here.
                    prefs.setMStatus(mStatus);
                    startActivity(new Intent(getApplicationContext(), BirthPlaceActivity.class));
                }
            }
        });
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statuses));
    }

    /**
     * Same fade as the back arrow, so both exits animate alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


}
