/*
 * Last step (6/6) of an onboarding flow: the user picks a birth date and sees the zodiac sign and
 * its icon for that date. On continue, the date is stored through Prefs and PalmScanActivity
 * starts. Tapping the date text calls showDialog(0), which builds a DatePickerDialog in
 * onCreateDialog. Its listener writes the date into tvBirthDate and passes the month number to
 * findmonth, which turns it into a lowercase name and hands it to zodiac_sign. zodiac_sign sets
 * astro_sign and astro_signid and updates tvMySign and ivMySign; pYear, pMonth and pDay hold the
 * latest initial or picked date.
 */
package com.example.sorrentix.palmy.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;

import java.util.Calendar;

public class BirthDateActivity extends AppCompatActivity {

    int pYear, pMonth, pDay;
    private TextView tvBirthDate, tvMySign;
    private ImageView ivMySign;
    private String astro_sign,astro_signid;
    private static final int DEFAULT_MIN_YEAR = 1900;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_date);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        final Prefs prefs = new Prefs(this);
        tvBirthDate = (TextView) findViewById(R.id.tv_birthdate);
        tvMySign = (TextView) findViewById(R.id.tvmySign);
        ivMySign = (ImageView) findViewById(R.id.iv_my_sign);
        final TextView tvLayoutActionBar = (TextView) findViewById(R.id.tvLayoutActionbar);
        final TextView tvScreenText = (TextView) findViewById(R.id.tvScreenText);
        final TextView tvDateText = (TextView) findViewById(R.id.tvDateText);
        final ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        final TextView tvContinue = (TextView) findViewById(R.id.tvContinue);

        tvLayoutActionBar.setText("Birth Date");
        // The question-mark icon stays until a date is picked and a sign is found.
        ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_question));
        tvDateText.setText(prefs.getUserName() + ", your date of birth will help me generate a personalized horoscope, numerology and compatibility report");
        tvScreenText.setVisibility(View.VISIBLE);
        tvScreenText.setText("6/6");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        tvBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birthDate = tvBirthDate.getText().toString();
                // Continue is refused while the text is empty or still the literal "dd/mm/yyyy";
                // any picked date differs from both.
                if (birthDate.equals("") || birthDate.equals("dd/mm/yyyy")) {

                    Toast.makeText(getApplicationContext(), "Please select your birth date!", Toast.LENGTH_SHORT).show();

                } else {
                    prefs.setBirthDate(birthDate);
                    // This screen stays on the back stack, so returning from the palm scan shows
                    // it again.
                    startActivity(new Intent(getApplicationContext(), PalmScanActivity.class));
                }
            }
        });


    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            pYear = year;
            pMonth = month;
            pDay = day;

            // Unlike AddNewUserActivity, this text is not zero-padded: 5 March 1990 arrives as
            // month 2 and is shown as "5/3/1990". This exact string is what Continue stores.
            tvBirthDate.setText(day + "/" + (month + 1) + "/" + year);
            // month + 1 is passed as text because findmonth matches the strings "1" to "12".
            findmonth(String.valueOf(month + 1), day);
        }

    };

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        final Calendar calendar = Calendar.getInstance();
        pYear = calendar.get(Calendar.YEAR);
        pMonth = calendar.get(Calendar.MONTH);
        pDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The dialog opens on today's date with the custom dialog theme. showDialog(0) reaches
        // this method, and the id is not examined.
        return new DatePickerDialog(this, R.style.DialogTheme, datePickerListener, pYear, pMonth, pDay);
    }


    private void findmonth(String month, int day) {

        // For months 1 to 12, which the picker always supplies, mon ends up as one of these
        // literals; it stays empty only for any other value.
        String mon = "";
        if (month.equals("1")) {
            mon = "january";
        } else if (month.equals("2")) {
            mon = "february";
        } else if (month.equals("3"))

        {
            mon = "march";
        } else if (month.equals("4")) {
            mon = "april";
        } else if (month.equals("5")) {
            mon = "may";
        } else if (month.equals("6")) {
            mon = "june";
        } else if (month.equals("7")) {
            mon = "july";
        } else if (month.equals("8")) {
            mon = "august";
        } else if (month.equals("9")) {
            mon = "september";
        } else if (month.equals("10")) {
            mon = "october";
        } else if (month.equals("11")) {
            mon = "november";
        } else if (month.equals("12")) {
            mon = "december";
        }

        zodiac_sign(mon, day);
    }

    private void zodiac_sign(String month, int day) {
        // Reference comparison with == matches here because findmonth assigns the very same string
        // literals, which Java interns; a month name built any other way would match no branch.
        if (month == "december") {
            // Each month splits at one cutoff day: earlier days keep the sign that began in the
            // previous month, and later days get the next sign. Example: 19 February fails day <
            // 19 and gives Pisces, id "12".
            astro_sign = (day < 22) ? "Sagittarius" : "Capricorn";
            // Ids run in zodiac order from 1 for Aries to 12 for Pisces, so December's Capricorn
            // is "10" and its Sagittarius is "9".
            astro_signid = (day < 22) ? "9" : "10";

        } else if (month == "january") {
            astro_sign = (day < 20) ? "Capricorn" : "Aquarius";
            astro_signid = (day < 20) ? "10":"11";
        } else if (month == "february") {
            astro_sign = (day < 19) ? "Aquarius" : "Pisces";
            astro_signid = (day < 19) ? "11":"12";
        } else if (month == "march") {
            astro_sign = (day < 21) ? "Pisces" : "Aries";
            astro_signid = (day < 21) ? "12":"1";
        } else if (month == "april") {
            astro_sign = (day < 20) ? "Aries" : "Taurus";
            astro_signid = (day < 20) ? "1":"2";
        } else if (month == "may") {
            astro_sign = (day < 21) ? "Taurus" : "Gemini";
            astro_signid = (day < 21) ? "2":"3";
        } else if (month == "june") {
            astro_sign = (day < 21) ? "Gemini" : "Cancer";
            astro_signid = (day < 21) ? "3":"4";
        } else if (month == "july") {
            astro_sign = (day < 23) ? "Cancer" : "Leo";
            astro_signid = (day < 23) ? "4":"5";
        } else if (month == "august") {
            astro_sign = (day < 23) ? "Leo" : "Virgo";
            astro_signid = (day < 23) ? "5":"6";
        } else if (month == "september") {
            astro_sign = (day < 23) ? "Virgo" : "Libra";
            astro_signid = (day < 23) ? "6":"7";
        } else if (month == "october") {
            astro_sign = (day < 23) ? "Libra" : "Scorpio";
            astro_signid = (day < 23) ? "7":"8";
        } else if (month == "november") {
            astro_sign = (day < 22) ? "Scorpio" : "Sagittarius";
            astro_signid = (day < 22) ? "8":"9";
        }

        tvMySign.setText("Youe Zodiac Sign is : " + astro_sign);
        // The displayed icon follows the sign name, with the question mark as the fallback for any
        // name not listed.
        if (astro_sign.equals("Aries")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_aries_eng));

        } else if (astro_sign.equals("Taurus")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_taurus));

        } else if (astro_sign.equals("Gemini")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_gemini));

        } else if (astro_sign.equals("Cancer")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancer));

        } else if (astro_sign.equals("Leo")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_leo));

        } else if (astro_sign.equals("Virgo")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_virgo));

        } else if (astro_sign.equals("Libra")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_libra));

        } else if (astro_sign.equals("Scorpio")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_scorpio));

        } else if (astro_sign.equals("Sagittarius")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));

        } else if (astro_sign.equals("Capricorn")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_capricorn));

        } else if (astro_sign.equals("Aquarius")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_aquarius));

        } else if (astro_sign.equals("Pisces")) {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_pisces));

        } else {

            ivMySign.setImageDrawable(getResources().getDrawable(R.drawable.ic_question));

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System back uses slide animations, while the on-screen back arrow uses fades.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }
}
