/*
 * Shows the stored user profile (name, birth place, birth date and time, gender and marital
 * status) read from Prefs, with the inputs locked until the edit icon is tapped. Tapping edit
 * unlocks the fields and both spinners and shows the update button; tapping update writes every
 * value back to Prefs and locks them again. Gender and marital status are held in the fields
 * gender and mStatus, which are seeded from Prefs in onCreate and changed by the spinner
 * listeners, while the text views hold the other values until save. Birth time and birth date come
 * from picker dialogs that write formatted text into their TextViews, and onResume refills those
 * views from Prefs each time the screen returns.
 */
package com.example.sorrentix.palmy.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditProfileActivity extends AppCompatActivity {
    /**
     * Holds the gender string to be saved; it starts as the stored value and only changes when a
     * spinner item other than index 0 is picked.
     */
    private String gender;
    private EditText mName, mBPlace;
    private TextView mBDate, mBtime, tvSubmit;
    /**
     * Marital status to be saved, kept as the exact text of one entry of statuses.
     */
    String mStatus;
    private ImageView ivEdit;
    private LinearLayout layEdit;

    /**
     * Index 0 is a placeholder prompt, and the onCreate mapping and the listener rely on the other
     * entries sitting at indexes 1 to 3.
     */
    String[] genders = {"Select Gender", "Male", "Female", "Other"};
    /**
     * Order matters: onCreate maps each saved string to its index here, and the listener stores
     * the item text, so renaming an entry changes what is saved.
     */
    String[] statuses = {"Single", "In Relationship", "Engaged", "Married", "Separated", "Divorced", "Widowed"};
    /**
     * Date parts for the date picker; set from today when the dialog is built and overwritten by
     * the picked date.
     */
    int pDay, pMonth, pYear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // One Prefs instance is captured by the update listener below, so it must be final.
        final Prefs prefs = new Prefs(this);
        TextView tvLayoutActionbar = (TextView) findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        tvLayoutActionbar.setText("Profile");
        gender = prefs.getGender();
        mStatus = prefs.getMStatus();
        mName = (EditText) findViewById(R.id.et_name);
        mBPlace = (EditText) findViewById(R.id.et_b_place);
        mBDate = (TextView) findViewById(R.id.tv_b_date);
        mBtime = (TextView) findViewById(R.id.tv_b_time);
        tvSubmit = (TextView) findViewById(R.id.tvUpdate);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);

        final MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinnerg);
        final MaterialSpinner spinners = (MaterialSpinner) findViewById(R.id.spinners);
        // Locks the inputs so the profile opens read-only; ivEdit's listener reverses each of
        // these calls.
        mName.setEnabled(false);
        mName.setClickable(false);
        mBPlace.setEnabled(false);
        mBPlace.setClickable(false);
        mBDate.setClickable(false);
        mBDate.setEnabled(false);
        mBtime.setClickable(false);
        mBtime.setEnabled(false);

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSubmit.setVisibility(View.VISIBLE);
                mName.setEnabled(true);
                mName.setClickable(true);
                mBPlace.setEnabled(true);
                mBPlace.setClickable(true);
                mBDate.setClickable(true);
                mBDate.setEnabled(true);
                mBtime.setClickable(true);
                mBtime.setEnabled(true);
                spinner.setClickable(true);
                spinner.setEnabled(true);
                spinners.setClickable(true);
                spinners.setEnabled(true);
                tvLayoutActionbar.setText("Edit Profile");
            }
        });
        // Saves all six values in one click, then returns each view to the locked state, so this
        // list and the edit listener's list must stay in step when a field is added.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setUserName(mName.getText().toString());
                prefs.setBirthPlace(mBPlace.getText().toString());
                // Saves the held values rather than reading the spinners, so these reflect the
                // last listener callback or the value loaded in onCreate.
                prefs.setMStatus(mStatus);
                prefs.setGender(gender);
                // Date and time are stored as the displayed text, for example "5/3/1990" and
                // "02:05 PM", not as numbers.
                prefs.setBirthDate(mBDate.getText().toString());
                prefs.setBirthTime(mBtime.getText().toString());
                tvSubmit.setVisibility(View.INVISIBLE);
                mName.setEnabled(false);
                mName.setClickable(false);
                mBPlace.setEnabled(false);
                mBPlace.setClickable(false);
                mBDate.setClickable(false);
                mBDate.setEnabled(false);
                mBtime.setClickable(false);
                mBtime.setEnabled(false);
                spinner.setClickable(false);
                spinner.setEnabled(false);
                spinners.setClickable(false);
                spinners.setEnabled(false);
                tvLayoutActionbar.setText("Profile");

            }
        });
        // Finishes without saving, so unsaved edits are dropped.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });

        mBtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar class is used for fetching and manipulating date and time.
                final Calendar mcurrentTime = Calendar.getInstance();

                // to get current hour
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);

                // to get current minute
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // "hh" is the 12-hour format, "mm" the minutes
                // and "a" the AM/PM marker
                final SimpleDateFormat formatDate = new SimpleDateFormat("hh:mm a");

                // The final false argument below asks for a 12-hour picker, matching the "hh:mm a"
                // pattern.
                TimePickerDialog timePickerDialog;

                // creating a new instance of the TimePickerDialog class
                timePickerDialog = new TimePickerDialog(EditProfileActivity.this, R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDays,
                                                  int minutes) {

                                // set the calender time
                                // according to user
                                mcurrentTime.set(Calendar.HOUR_OF_DAY,
                                        hourOfDays);
                                // Only hour and minute change on today's Calendar, and the pattern
                                // prints no date, so 14:05 becomes "02:05 PM" in an English
                                // locale.
                                mcurrentTime.set(Calendar.MINUTE,
                                        minutes);

                                // formatting the date according to
                                // timeformat and store in a string variable
                                String formattedTime = formatDate.format(mcurrentTime.getTime());

                                // set the time in the textView
                                mBtime.setText(formattedTime);
                            }
                        },
                        hour,
                        minute,
                        false);

                timePickerDialog.setTitle("Select Your Birth Time");

                // dialog to view
                timePickerDialog.show();
            }
        });

        /*-------Date of birth-------*/
        mBDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog routes to onCreateDialog with id 0; the Activity keeps the dialog
                // built for that id and reuses it on later calls, so its start date is fixed at
                // first creation.
                showDialog(0);
            }
        });
        /*--------Gender select spinner--------*/
        spinner.setItems(genders);
        // Maps the saved gender to its index in genders; an empty or unknown value falls back to
        // the placeholder at 0.
        if (gender.equals("")) {
            spinner.setSelectedIndex(0);
        } else if (gender.equals("Male")) {
            spinner.setSelectedIndex(1);
        } else if (gender.equals("Female")) {
            spinner.setSelectedIndex(2);
        } else if (gender.equals("Other")) {
            spinner.setSelectedIndex(3);
        } else {
            spinner.setSelectedIndex(0);
        }
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Position 0 is the placeholder and leaves gender unchanged.
                if (position == 1) {
                    gender = "Male";
                }
                if (position == 2) {
                    gender = "Female";
                }
                if (position == 3) {
                    gender = "Other";
                }
            }
        });
        /*--------Marital Status select spinner--------*/
        spinners.setItems(statuses);
        // Same mapping for marital status; an unknown saved value shows "Single" at index 0, while
        // mStatus keeps the unknown string until the user picks an item.
        if (mStatus.equals("Single")) {
            spinners.setSelectedIndex(0);
        } else if (mStatus.equals("In Relationship")) {
            spinners.setSelectedIndex(1);
        } else if (mStatus.equals("Engaged")) {
            spinners.setSelectedIndex(2);
        } else if (mStatus.equals("Married")) {
            spinners.setSelectedIndex(3);
        } else if (mStatus.equals("Separated")) {
            spinners.setSelectedIndex(4);
        } else if (mStatus.equals("Divorced")) {
            spinners.setSelectedIndex(5);
        } else if (mStatus.equals("Widowed")) {
            spinners.setSelectedIndex(6);
        } else {
            spinners.setSelectedIndex(0);
        }
        spinners.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The item is one of the statuses strings, so the saved value always matches one of
                // the comparisons above.
                mStatus=item;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads Prefs on each resume so the text views show the stored values, replacing any
        // text typed but not saved before the activity paused.
        Prefs prefs = new Prefs(this);
        mName.setText(prefs.getUserName());
        mBPlace.setText(prefs.getBirthPlace());
        mBDate.setText(prefs.getBirthDate());
        mBtime.setText(prefs.getBirthTime());

    }

    /*--------Creating the Datepicker---------*/
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is not checked, so any id yields this date picker, which opens on today's date.
        final Calendar c = Calendar.getInstance();
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);

        /*---Change theme here----*/
        return new DatePickerDialog(this, R.style.DialogTheme, datePickerListener, pYear, pMonth, pDay);
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            pDay = selectedDay;
            pMonth = selectedMonth;
            pYear = selectedYear;
            // The picker's month is zero-based, hence the +1; 5 March 1990 arrives as (1990, 2, 5)
            // and shows "5/3/1990", with no zero padding.
            mBDate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade animations as the on-screen back button when the activity closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
