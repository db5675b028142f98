/*
 * Lets the user pick two zodiac signs, one for themselves and one for a partner, and opens
 * ResultCompatibilityActivity with both codes and the type "friend". The twelve sign layouts share
 * one rule: a tap fills the "you" slot if it is empty, otherwise the partner slot. The two slot
 * images clear their own slot when tapped. The result button is visible only while both slots hold
 * a code. When Prefs does not report a purchase and an interstitial ad is loaded, the result
 * screen opens from the ad's close callback instead of straight from the button.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Handles the back arrow itself through onClick; every other view in the screen gets its own
 * anonymous listener inside onCreate.
 */
public class FriendshipCompatibilityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sign codes for the two slots, where the empty string means "not chosen yet"; the codes run
     * from "0" for Aquarius, "1" for Pisces, "2" for Aries up to "11" for Capricorn, and are sent
     * as the "you" and "partner" extras.
     */
    String Selection_you = "", Selection_partner = "";
    /**
     * Created and first loaded in onCreate, then loaded again after each close, so a later tap on
     * the result button can show a fresh ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Read only when the result button is tapped, to decide whether the interstitial step is
     * skipped.
     */
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_compatibility);
        // Applies the same fade pair that onClick and onBackPressed use when leaving, so entering
        // and leaving this screen look alike.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        TextView tv = findViewById(R.id.tvLayoutActionbar);
        ImageView iv = findViewById(R.id.ivBack);
        // Only the back arrow is routed to the activity-level onClick; its id check there relies
        // on this being the single view wired to it.
        iv.setOnClickListener(this);

        // Built once per activity instance and kept in a field so the result button's listener can
        // query it later.
        prefs = new Prefs(FriendshipCompatibilityActivity.this);
        tv.setText(getString(R.string.str_friend_compatibility));

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is left empty, so nothing here waits for the SDK to finish
            // starting before the ad is built and loaded below.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit must be set before loadAd on the next line, since the request is made for
        // this unit.
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener is attached after the first loadAd call, so an early load result is not
        // seen by it; only onAdClosed does any work.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            public void onAdFailedToLoad(int errorCode) {

            }

            public void onAdOpened() {

            }

            public void onAdClicked() {

            }

            public void onAdLeftApplication() {

            }

            // Reached only after show() was called from the result button, so the navigation that
            // the button skipped in that branch happens here, once the user dismisses the ad.
            public void onAdClosed() {
                // Starts loading the next ad before leaving, so that returning and tapping the
                // result button again can show an ad instead of falling to the not-loaded branch.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The extras are read from the fields at close time, so they reflect the selection
                // as it stands when the ad closes.
                Intent intent = new Intent(FriendshipCompatibilityActivity.this,
                        ResultCompatibilityActivity.class);
                intent.putExtra("you", Selection_you);
                intent.putExtra("partner", Selection_partner);
                intent.putExtra("type", "friend");
                startActivity(intent);
            }
        });

        final ImageView iv_you = findViewById(R.id.iv_you);
        final TextView tv_you = findViewById(R.id.tv_you);
        final ImageView iv_partner = findViewById(R.id.iv_partner);
        final TextView tv_partner = findViewById(R.id.tv_partner);
        final TextView tv_show_result = findViewById(R.id.tv_show_result);
        final LinearLayout aries_layout = findViewById(R.id.lay_aries);
        final LinearLayout pisces_layout = findViewById(R.id.lay_pisces);
        final LinearLayout aquarius_layout = findViewById(R.id.lay_aquarius);
        final LinearLayout virgo_layout = findViewById(R.id.lay_virgo);
        final LinearLayout libra_layout = findViewById(R.id.lay_libra);
        final LinearLayout scorpio_layout = findViewById(R.id.lay_scorpio);
        final LinearLayout sagittarius_layout = findViewById(R.id.lay_sagittarius);
        final LinearLayout caprocorn_layout = findViewById(R.id.lay_caprocorn);
        final LinearLayout taurus_layout = findViewById(R.id.lay_taurus);
        final LinearLayout gemini_layout = findViewById(R.id.lay_gemini);
        final LinearLayout cancer_layout = findViewById(R.id.lay_cancer);
        final LinearLayout leo_layout = findViewById(R.id.lay_leo);

        // Both slots start out showing the question-mark image, matching the empty selection codes
        // in the fields.
        iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));
        iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));

        // Tapping your own sign image clears only your slot; the partner's choice is kept, so the
        // next sign tapped goes back into your slot.
        iv_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the placeholder image and label so the view matches the emptied code
                // set just below.
                iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));
                tv_you.setText("Your Sign");
                Selection_you = "";

                // Repeats the visibility rule every handler applies: because the slot was just
                // cleared, this always hides the result button here.
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }

            }
        });

        // Mirror of the "you" handler: clears only the partner slot, so the next sign tapped while
        // your slot is still filled goes into the partner slot.
        iv_partner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));
                tv_partner.setText("Partner's Sign");
                Selection_partner = "";
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });

        // Always launches the same result screen with the same three extras; the only difference
        // is whether an interstitial ad is shown first.
        tv_show_result.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A "true" purchase flag skips the ad completely and navigates at once.
                if (prefs.getpurchase().equals("true")) {
                    Intent intent = new Intent(FriendshipCompatibilityActivity.this,
                            ResultCompatibilityActivity.class);
                    intent.putExtra("you", Selection_you);
                    intent.putExtra("partner", Selection_partner);
                    intent.putExtra("type", "friend");
                    startActivity(intent);
                } else {

                    // When the ad is loaded, navigation is left to onAdClosed; nothing else here
                    // starts the result screen in that branch.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // If no ad is ready yet, for example because loading is still running or
                        // failed, the user is not blocked and goes straight to the result.
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        Intent intent = new Intent(FriendshipCompatibilityActivity.this,
                                ResultCompatibilityActivity.class);
                        intent.putExtra("you", Selection_you);
                        intent.putExtra("partner", Selection_partner);
                        intent.putExtra("type", "friend");
                        startActivity(intent);
                    }
                }

            }
        });
        // Template for all twelve sign handlers: fill the first empty slot with this sign's code,
        // label and image, then recompute whether the result button is visible.
        aries_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Your slot has priority; for example, tapping Aries then Leo gives you "2" and
                // partner "6", and a third tap on any sign changes nothing because both slots are
                // already filled.
                if (Selection_you.equals("")) {
                    Selection_you = "2";
                    tv_you.setText("Aries");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aries_eng));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "2";
                    tv_partner.setText("Aries");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aries_eng));
                }
                // The button becomes visible only on the tap that fills the second slot, and it
                // stays visible on later taps while both slots stay filled.
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "3".
        taurus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "3";
                    tv_you.setText("Taurus");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_taurus));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "3";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Taurus");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_taurus));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "4".
        gemini_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "4";
                    tv_you.setText("Gemini");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gemini));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "4";
                    tv_partner.setText("Gemini");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gemini));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "5".
        cancer_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "5";
                    tv_you.setText("Cancer");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cancer));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "5";
                    tv_partner.setText("Cancer");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cancer));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "6".
        leo_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "6";
                    tv_you.setText("Leo");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_leo));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "6";
                    tv_partner.setText("Leo");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_leo));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "7".
        virgo_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "7";
                    tv_you.setText("Virgo");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_virgo));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "7";
                    tv_partner.setText("Virgo");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_virgo));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "8".
        libra_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "8";
                    tv_you.setText("Libra");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_libra));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "8";
                    tv_partner.setText("Libra");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_libra));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "9".
        scorpio_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "9";
                    tv_you.setText("Scorpio");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "9";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Scorpio");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "10", the first two-character code.
        sagittarius_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "10";
                    tv_you.setText("Sagittarius");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "10";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Sagittarius");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "11"; the label text and the drawable name are
        // spelled differently from each other, and only the drawable decides the image shown.
        caprocorn_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "11";
                    tv_you.setText("Caprocorn");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "11";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Caprocorn");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Aquarius takes the lowest code, "0", although it comes late in the order the handlers
        // are set up.
        aquarius_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "0";
                    tv_you.setText("Aquarius");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "0";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Aquarius");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the Aries handler, with code "1"; together with Aquarius this covers codes "0"
        // to "11" with no gaps or repeats.
        pisces_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Selection_you.equals("")) {
                    Selection_you = "1";
                    tv_you.setText("Pisces");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pisces));
                } else if (Selection_partner.equals("")) {
                    Selection_partner = "1";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Pisces");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pisces));
                }
                if (Selection_partner == "" || Selection_you == "") {
                    tv_show_result.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_result.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Serves only the back arrow wired in onCreate; a click from any other view does not close the
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack)
            finish();

        // Runs whether or not finish() was called, so the fade override is applied on every click
        // that reaches this method.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Uses the same fade pair as the back arrow, so the system back key and the on-screen arrow
     * leave the screen the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must come after super.onBackPressed(), which starts the finish; applied earlier, the
        // override would not affect this exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
