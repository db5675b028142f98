/*
 * Lets the user pick one of twelve Western zodiac signs from tiles, or work one out from a birth
 * date, then opens WesternZodiacHoroscopesResultActivity. Both paths store the sign's name and
 * numeric id through Prefs and put the name in the "sign" extra. A banner ad is loaded and hidden
 * when Prefs reports a purchase. The date path runs showDialog, onCreateDialog,
 * datePickerListener, findmonth and then zodiac_sign. These share the pYear/pMonth/pDay and
 * astro_sign/astro_signid fields.
 */
package com.example.sorrentix.palmy.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Calendar;

public class WesternZodiacHoroscopesActivity extends AppCompatActivity {

    /**
     * Gate checked before every launch; only "1" starts the result screen. It starts as "1" and
     * nothing in this class reassigns it, so every gated branch runs.
     */
    private String Type = "1";
    /**
     * Seeded with today's date when the dialog is built, then overwritten by the picked date.
     * pMonth is zero-based, as in Calendar and DatePicker.
     */
    int pYear;
    int pMonth;
    int pDay;
    /**
     * Set by zodiac_sign and read right after it. They keep their previous values (null before the
     * first pick) if no month branch matches.
     */
    private String astro_sign;
    private String astro_signid;

    private AdView mAdView;
    /**
     * Used to read the purchase flag and to record the chosen sign's name and id for the result
     * screen.
     */
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView so the fade pair is used for this activity's entry; the
        // back arrow and onBackPressed use the same pair on exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_western_zodiac_horoscopes);

        TextView tv_actionBarTitle = (TextView) findViewById(R.id.tvLayoutActionbar);
        tv_actionBarTitle.setText("Horoscope");

        prefs = new Prefs(WesternZodiacHoroscopesActivity.this);

        // The completion listener is empty, and the ad request below is issued without waiting for
        // initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The ad is requested whatever the purchase state; only its visibility depends on the flag
        // checked below.
        mAdView.loadAd(adRequest);

        prefs = new Prefs(this);

        // Compared with the text "true", so any other stored value leaves the banner visible.
        if (prefs.getpurchase().equals("true")) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }

        // Every callback is empty, so a failed load only leaves the banner blank.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        LinearLayout lay_aries = (LinearLayout) findViewById(R.id.lay_aries);
        LinearLayout lay_pisces = (LinearLayout) findViewById(R.id.lay_pisces);
        LinearLayout lay_aquarius = (LinearLayout) findViewById(R.id.lay_aquarius);
        LinearLayout lay_virgo = (LinearLayout) findViewById(R.id.lay_virgo);
        LinearLayout lay_libra = (LinearLayout) findViewById(R.id.lay_libra);
        LinearLayout lay_scorpio = (LinearLayout) findViewById(R.id.lay_scorpio);
        LinearLayout lay_sagittarius = (LinearLayout) findViewById(R.id.lay_sagittarius);
        LinearLayout lay_caprocorn = (LinearLayout) findViewById(R.id.lay_caprocorn);
        LinearLayout lay_taurus = (LinearLayout) findViewById(R.id.lay_taurus);
        LinearLayout lay_gemini = (LinearLayout) findViewById(R.id.lay_gemini);
        LinearLayout lay_cancer = (LinearLayout) findViewById(R.id.lay_cancer);
        LinearLayout lay_leo = (LinearLayout) findViewById(R.id.lay_leo);

        final ImageView iv_back = (ImageView) findViewById(R.id.ivBack);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() first and overridePendingTransition after it replaces the
                // default close animation with the fade.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Each tile repeats the same steps with its own name and id. The ids run from 1 (Aries) to
        // 12 (Pisces) in zodiac order and match those zodiac_sign assigns, so both paths store the
        // same id for a sign. The name goes both into the intent extra and into Prefs.
        lay_aries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Aries");
                    prefs.setSignName("Aries");
                    prefs.setSignId("1");
                    startActivity(i);
                }
            }
        });

        lay_taurus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Taurus");
                    prefs.setSignName("Taurus");
                    prefs.setSignId("2");
                    startActivity(i);
                }
            }
        });

        lay_gemini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Gemini");
                    prefs.setSignName("Gemini");
                    prefs.setSignId("3");
                    startActivity(i);
                }
            }
        });

        lay_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Cancer");
                    prefs.setSignName("Cancer");
                    prefs.setSignId("4");
                    startActivity(i);
                }
            }
        });

        lay_leo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Leo");
                    prefs.setSignName("Leo");
                    prefs.setSignId("5");
                    startActivity(i);
                }
            }
        });

        lay_virgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Virgo");
                    prefs.setSignName("Virgo");
                    prefs.setSignId("6");
                    startActivity(i);
                }
            }
        });

        lay_libra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Libra");
                    prefs.setSignName("Libra");
                    prefs.setSignId("7");
                    startActivity(i);
                }
            }
        });

        lay_scorpio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Scorpio");
                    prefs.setSignName("Scorpio");
                    prefs.setSignId("8");
                    startActivity(i);
                }
            }
        });

        lay_sagittarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Sagittarius");
                    prefs.setSignName("Sagittarius");
                    prefs.setSignId("9");
                    startActivity(i);
                }
            }
        });

        // The layout id is spelled lay_caprocorn, but the name stored is "Capricorn", matching the
        // spelling zodiac_sign produces.
        lay_caprocorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Capricorn");
                    prefs.setSignName("Capricorn");
                    prefs.setSignId("10");
                    startActivity(i);
                }
            }
        });

        lay_aquarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Aquarius");
                    prefs.setSignName("Aquarius");
                    prefs.setSignId("11");
                    startActivity(i);
                }
            }
        });

        lay_pisces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type.equals("1")) {
                    Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
                    i.putExtra("sign", "Pisces");
                    prefs.setSignName("Pisces");
                    prefs.setSignId("12");
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The "Find my sign by birth date" control of the layout.
     */
    public void findSignByBirthDate(View view) {
        // This uses the Activity's managed dialogs. The first call for id 0 builds the picker
        // through onCreateDialog, and later calls reuse that cached instance without calling
        // onCreateDialog again.
        showDialog(0);
    }

    /**
     * The id is ignored, and it always returns a DatePickerDialog opened at today's date whose
     * choice goes to datePickerListener. Because the dialog is cached, the date fields are
     * reseeded from today only once.
     */
    @Override @Deprecated
    protected Dialog onCreateDialog(int id)
    {
        Calendar cd = Calendar.getInstance();
        pYear = cd.get(Calendar.YEAR);
        pMonth = cd.get(Calendar.MONTH);
        pDay = cd.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(this, datePickerListener, pYear, pMonth, pDay);
    }

    /**
     * Stores the picked date, turns the zero-based month into the text "1".."12" and passes it
     * with the day to findmonth. Example: 25 December arrives as selectedMonth 11, giving months
     * "12".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pDay = selectedDay;
            pMonth = selectedMonth;
            pYear = selectedYear;

            String months =String.valueOf((pMonth+1));

            findmonth(months, selectedDay);
        }
    };

    /**
     * Maps the month text "1".."12" to a lower-case month name. Any other value keeps the
     * "january" default, so zodiac_sign always gets one of these literals.
     */
    private void findmonth(String months, int selectedDay)
    {
        String sign="january";
        if(months.equals("1"))
        {
            sign="january";
        }
        else if(months.equals("2"))
        {
            sign="february";
        }
        else if(months.equals("3"))
        {
            sign="march";
        }
        else if(months.equals("4"))
        {
            sign="april";
        }
        else if(months.equals("5"))
        {
            sign="may";
        }
        else if(months.equals("6"))
        {
            sign="june";
        }
        else if(months.equals("7"))
        {
            sign="july";
        }
        else if(months.equals("8"))
        {
            sign="august";
        }
        else if(months.equals("9"))
        {
            sign="september";
        }
        else if(months.equals("10"))
        {
            sign="october";
        }
        else if(months.equals("11"))
        {
            sign="november";
        }
        else if(months.equals("12"))
        {
            sign="december";
        }
        // The month name alone does not fix the sign, because each month spans two signs split by
        // a cutoff day.
        zodiac_sign(sign,selectedDay);
    }

    /**
     * Below each month's cutoff day the earlier sign is chosen, otherwise the later one. Example:
     * "december" with day 25 fails day < 22, giving Capricorn and id "10"; day 21 gives
     * Sagittarius and "9". The branches compare with ==, which matches here because sign is always
     * one of findmonth's string literals and equal literals are interned; a month name built at
     * runtime would match no branch.
     */
    private void zodiac_sign(String sign,int day)
    {
        if(sign == "december")
        {
            astro_sign = (day < 22)? "Sagittarius" : "Capricorn";
            astro_signid = (day < 22)? "9" : "10";
        }
        else if (sign == "january")
        {
            astro_sign = (day < 20)? "Capricorn" : "Aquarius";
            astro_signid = (day < 20)? "10" : "11";
        }
        else if(sign == "february")
        {
            astro_sign = (day < 19)? "Aquarius" : "Pisces";
            astro_signid = (day < 19)? "11" : "12";
        }
        else if(sign == "march")
        {
            astro_sign = (day < 21)? "Pisces" : "Aries";
            astro_signid = (day < 21)? "12" : "1";
        }
        else if(sign == "april")
        {
            astro_sign = (day < 20)? "Aries" : "Taurus";
            astro_signid = (day < 20)? "1" : "2";
        }
        else if(sign == "may")
        {
            astro_sign = (day < 21)? "Taurus" : "Gemini";
            astro_signid = (day < 21)? "2" : "3";
        }
        else if(sign == "june")
        {
            astro_sign = (day < 21)? "Gemini" : "Cancer";
            astro_signid = (day < 21)? "3" : "4";
        }
        else if(sign == "july")
        {
            astro_sign =  (day < 23)? "Cancer" : "Leo";
            astro_signid =  (day < 23)? "4" : "5";
        }
        else if(sign == "august")
        {
            astro_sign = (day < 23)? "Leo" : "Virgo";
            astro_signid = (day < 23)? "5" : "6";
        }
        else if(sign == "september")
        {
            astro_sign = (day < 23)? "Virgo" : "Libra";
            astro_signid = (day < 23)? "6" : "7";
        }
        else if(sign == "october")
        {
            astro_sign = (day < 23)? "Libra" : "Scorpio";
            astro_signid = (day < 23)? "7" : "8";
        }
        else if(sign == "november")
        {
            astro_sign = (day < 22)? "Scorpio" : "Sagittarius";
            astro_signid = (day < 22)? "8" : "9";
        }

        // Same launch steps as the tiles, but with the computed name and id. It writes through a
        // new local Prefs instance rather than the field.
        if(Type.equals("1"))
        {
            Intent i = new Intent(WesternZodiacHoroscopesActivity.this, WesternZodiacHoroscopesResultActivity.class);
            i.putExtra("sign", astro_sign);
            Prefs prefs = new Prefs(WesternZodiacHoroscopesActivity.this);
            prefs.setSignName(astro_sign);
            prefs.setSignId(astro_signid);
            startActivity(i);
        }
    }
}
