/*
 * Step 5 of 6: lets the user choose a birth time with a 12-hour time picker, then starts
 * BirthDateActivity. On continue, the time is stored through Prefs only when swTime is on.
 * onCheckedChanged mirrors the switch state into the time field, but Continue reads the switch
 * itself.
 */
package com.example.sorrentix.palmy.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BirthTimeActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set from the switch in onCheckedChanged, while Continue decides from swTime directly.
     */
    private boolean time = false;
    private Switch swTime;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_time);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        prefs = new Prefs(this);

        final TextView tvLayoutActionBar = (TextView) findViewById(R.id.tvLayoutActionbar);
        final TextView tvScreenText = (TextView) findViewById(R.id.tvScreenText);
        final TextView tvDateText = (TextView) findViewById(R.id.tvDateText);
        final TextView tvBirthTime = (TextView) findViewById(R.id.tv_birthtime);
        final ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        final TextView tvContinue = (TextView) findViewById(R.id.tvContinue);
        swTime = (Switch) findViewById(R.id.swTime);

        tvLayoutActionBar.setText("Birth Time");
        // This activity is the switch listener, so each toggle calls onCheckedChanged.
        swTime.setOnCheckedChangeListener(this);

        tvBirthTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current time, and the same Calendar later receives the
                // chosen hour and minute, keeping today's date.
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // Example: picking 14:05 gives "02:05 PM", with the AM/PM marker following the
                // default locale.
                final SimpleDateFormat formatDate = new SimpleDateFormat("hh:mm a");

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(BirthTimeActivity.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mcurrentTime.set(Calendar.MINUTE, selectedMinute);

                        String TimeS = formatDate.format(mcurrentTime.getTime());
                        tvBirthTime.setText(TimeS);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Your Birth Time");
                mTimePicker.show();
            }
        });
        tvDateText.setText("Whats your time of birth? I use NASA data to identyfy the stars position at the time of your birth. Knowing this information will help me create a more accurate reading for you.");
        tvScreenText.setVisibility(View.VISIBLE);
        tvScreenText.setText("5/6");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the switch off, an empty string is saved, so any time picked earlier is
                // dropped. With it on, whatever tvBirthTime shows is saved, even if no time was
                // picked.
                if (!swTime.isChecked()) {
                    prefs.setBirthTime("");
                    startActivity(new Intent(getApplicationContext(), BirthDateActivity.class));

                } else {
                    prefs.setBirthTime(tvBirthTime.getText().toString());
                    startActivity(new Intent(getApplicationContext(), BirthDateActivity.class));
                }
            }
        });


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            time = true;
        } else {
            time = false;
        }
    }
}
