/*
 * Lets the user pick two zodiac signs, their own and a partner's, by tapping twelve sign tiles,
 * then opens ResultCompatibilityActivity with both sign codes and the type "love". Each tile
 * handler fills the first empty slot, "you" before "partner", and stores a numeric string code in
 * the Selection_you or Selection_partner field. The "show result" view is made visible only when
 * both fields are non-empty, and tapping either slot image empties that slot again. Users whose
 * stored purchase flag is "true" go straight to the result; others see an interstitial if one has
 * loaded, with the result opened from its close callback.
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
 * Acts as its own click listener only for the back arrow; every other view gets an anonymous
 * listener set up in onCreate.
 */
public class LoveCompatibilityActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Created and loaded once in onCreate; show-result checks isLoaded() on it and the close
     * callback then continues to the result screen.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Sign code chosen for the user, with "" meaning the slot is empty; the partner field below
     * follows the same rule, and both are read when the result intent is built.
     */
    String Selection_you = "";
    String Selection_partner = "";
    /**
     * Read only in the show-result handler to decide whether the ad step is skipped.
     */
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_compatibility);

        // Applies the same fade pair used on finish and back, so the screen fades in as well as
        // out.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        TextView tvActionbarTitle = (TextView) findViewById(R.id.tvLayoutActionbar);
        final ImageView iv_back = (ImageView) findViewById(R.id.ivBack);
        // Routed to this activity's onClick(View), which finishes only when the id is ivBack.
        iv_back.setOnClickListener(this);
        tvActionbarTitle.setText(getString(R.string.str_love_compatibility));

        final ImageView iv_you = (ImageView)findViewById(R.id.iv_you);
        final TextView tv_you = (TextView)findViewById(R.id.tv_you);
        final ImageView iv_partner = (ImageView)findViewById(R.id.iv_partner);
        final TextView tv_partner = (TextView)findViewById(R.id.tv_partner);
        final TextView tv_show_result = (TextView)findViewById(R.id.tv_show_result);
        // One tile per sign; each tile's listener, set below, writes that sign's code into the
        // first empty slot.
        final LinearLayout layAries = (LinearLayout) findViewById(R.id.lay_aries);
        final LinearLayout layPisces = (LinearLayout) findViewById(R.id.lay_pisces);
        final LinearLayout layAquarius = (LinearLayout) findViewById(R.id.lay_aquarius);
        final LinearLayout layVirgo = (LinearLayout) findViewById(R.id.lay_virgo);
        final LinearLayout layLibra = (LinearLayout) findViewById(R.id.lay_libra);
        final LinearLayout layScorpio = (LinearLayout) findViewById(R.id.lay_scorpio);
        final LinearLayout laySagittarius = (LinearLayout) findViewById(R.id.lay_sagittarius);
        final LinearLayout layCapricorn = (LinearLayout) findViewById(R.id.lay_caprocorn);
        final LinearLayout layTaurus = (LinearLayout) findViewById(R.id.lay_taurus);
        final LinearLayout layGemini = (LinearLayout) findViewById(R.id.lay_gemini);
        final LinearLayout layCancer = (LinearLayout) findViewById(R.id.lay_cancer);
        final LinearLayout layLeo = (LinearLayout) findViewById(R.id.lay_leo);
        prefs = new Prefs(this);

        // Starts the ads SDK with an empty completion callback, so nothing here waits for
        // initialization before the ad request below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad request is sent here, well before any tap, so an ad may already be loaded by the
        // time show-result is pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Only onAdClosed does any work; the other callbacks are empty, so a failed load just
        // leaves isLoaded() false and the fallback branch is taken.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            // When an ad was shown, navigation waits until the user closes it; this builds the
            // same intent as the other two branches of the show-result handler, so the three must
            // carry the same extras.
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(LoveCompatibilityActivity.this, ResultCompatibilityActivity.class);
                intent.putExtra("you", Selection_you);
                intent.putExtra("partner", Selection_partner);
                intent.putExtra("type", "love");
                startActivity(intent);
            }
        });

        // Both slots start with the question-mark image, which matches the empty selection fields.
        iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));
        iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));


        // Tapping your slot resets its image and label and empties Selection_you, so the next sign
        // tapped fills your slot again even if the partner slot is set. Example: Leo then Virgo
        // gives you "6" and partner "7"; tapping this image and then Aries gives you "2" with
        // partner still "7".
        iv_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));
                tv_you.setText("Your Sign");
                Selection_you = "";

                // Run after each change so the show-result view tracks both slots; clearing either
                // one here always hides it.
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                } else {
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Same reset as your slot, applied to the partner slot; a following sign tap fills the
        // partner only if your slot is still set.
        iv_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_question));
                tv_partner.setText("Partner's Sign");
                Selection_partner = "";

                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                } else {
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Visible only once both slots hold a code, so both extras are normally set when this
        // runs.
        tv_show_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase flag is compared as the string "true"; any other stored value leads
                // to the ad path.
                if (prefs.getpurchase().equals("true")) {
                    Intent intent = new Intent(LoveCompatibilityActivity.this, ResultCompatibilityActivity.class);
                    intent.putExtra("you", Selection_you);
                    intent.putExtra("partner", Selection_partner);
                    intent.putExtra("type", "love");
                    startActivity(intent);
                } else {
                    // If no ad is ready yet, the result opens at once instead of waiting, so a
                    // missing ad never blocks the user.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        Intent intent = new Intent(LoveCompatibilityActivity.this, ResultCompatibilityActivity.class);
                        intent.putExtra("you", Selection_you);
                        intent.putExtra("partner", Selection_partner);
                        intent.putExtra("type", "love");
                        startActivity(intent);
                    }
                }

            }
        });

        // Aries writes code "2". The first empty slot wins: your slot if empty, otherwise the
        // partner slot. When both are set, the tap changes nothing but still reruns the visibility
        // check.
        layAries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Shows the result view only when both codes are set, e.g. after a first and a
                // second distinct tap, or the same tile tapped twice, which gives both slots the
                // same code.
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Taurus uses code "3"; the codes rise by one per tile from Aries "2" up to Capricorn
        // "11".
        layTaurus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="3";
                    tv_you.setText("Taurus");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_taurus));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="3";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Taurus");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_taurus));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        layGemini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="4";
                    tv_you.setText("Gemini");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gemini));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="4";
                    tv_partner.setText("Gemini");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gemini));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Cancer writes "5"; same fill order and visibility check as the Aries tile.
        layCancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="5";
                    tv_you.setText("Cancer");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cancer));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="5";
                    tv_partner.setText("Cancer");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cancer));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        layLeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="6";
                    tv_you.setText("Leo");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_leo));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="6";
                    tv_partner.setText("Leo");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_leo));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Virgo writes "7" into the first empty slot.
        layVirgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="7";
                    tv_you.setText("Virgo");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_virgo));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="7";
                    tv_partner.setText("Virgo");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_virgo));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        layLibra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="8";
                    tv_you.setText("Libra");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_libra));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="8";
                    tv_partner.setText("Libra");
                    iv_partner.setVisibility(View.VISIBLE);
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_libra));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }

            }
        });
        layScorpio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="9";
                    tv_you.setText("Scorpio");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="9";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Scorpio");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        laySagittarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="10";
                    tv_you.setText("Sagittarius");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="10";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Sagittarius");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Capricorn writes "11", the highest code; the label text is set exactly as written here.
        layCapricorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="11";
                    tv_you.setText("Caprocorn");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="11";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Caprocorn");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Aquarius uses code "0", so codes do not follow tile order; the result screen receives
        // only these strings.
        layAquarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="0";
                    tv_you.setText("Aquarius");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="0";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Aquarius");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Pisces uses code "1", completing the twelve codes "0" to "11".
        layPisces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Selection_you.equals("")){
                    Selection_you ="1";
                    tv_you.setText("Pisces");
                    iv_you.setVisibility(View.VISIBLE);
                    iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pisces));
                }else if(Selection_partner.equals("")){
                    Selection_partner ="1";
                    iv_partner.setVisibility(View.VISIBLE);
                    tv_partner.setText("Pisces");
                    iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pisces));
                }
                if (Selection_partner != "" && Selection_you != "") {
                    tv_show_result.setVisibility(View.VISIBLE);
                }else{
                    tv_show_result.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Handles only clicks routed to this activity, which in this file is the back arrow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) finish();
        // Runs for every click handled here, not only when finish was called.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The fade is applied after the system back handling so the exit uses the same animation as
     * the arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
