/*
 * Shows the compatibility result for two zodiac signs passed in the launching intent, as either a
 * love or a friendship reading. onCreate first turns the "you" and "partner" sign codes into names
 * and icons, and only then calls the remote API, because both request methods read those names
 * back from the labels. The API reply fills a blurred headline and a sample text, and for love
 * also a percentage with an animated ring. A purchase flag stored in Prefs decides whether the
 * banner ad and the unlock overlay are shown. The share button sends whatever the labels hold at
 * the moment it is tapped.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.interfaces.AstrologyAPI;
import com.example.sorrentix.palmy.model.DataResponseLoveModel;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResultCompatibilityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Labels that are read back later: tv_you and tv_partner supply the request arguments and the
     * share text, while tv_progress and tv_com_result are filled by the API callbacks.
     */
    private TextView tv_you, tv_partner, tv_progress,tv_com_result,tv_unlock,tv_com_result_data;
    /**
     * Sign names copied from the labels just before a request; getFriendshipCompability stores
     * only partner in these fields.
     */
    private String you, partner;
    /**
     * Raw sign codes from the intent extras, from "0" to "11"; any other value leaves the matching
     * label empty.
     */
    private String SignYou, SignPartner;

    /**
     * Built once in onCreate with 100 second connect and read timeouts, and shared by both request
     * methods through astrologyAPI.
     */
    private OkHttpClient client;
    private Retrofit retrofit;
    private AstrologyAPI astrologyAPI;
    /**
     * Only the love request animates this ring to the returned percentage.
     */
    private CircularProgressBar circularProgressBar;
    /**
     * Intent extra: "love" picks the love request, and any other string, including "friend", picks
     * the friendship request.
     */
    private String type;
    private Prefs prefs;

    DatabaseReference mDatabaseReference = FirebaseDatabase.getInstance().getReference("love_compatibility");
    DatabaseReference mDatabaseReferencef = FirebaseDatabase.getInstance().getReference("friend_compatibility");
    /**
     * Every callback path of both requests hides this layout, whether the reply succeeds or fails.
     */
    private LinearLayout laypogres;
    private AdView mAdView;
    /**
     * Overlay holding the unlock text; it is hidden for buyers.
     */
    private RelativeLayout rvUnlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_compatibility);
        // The same fade pair is used on entry, on the back arrow and on the system back press.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);
        prefs = new Prefs(ResultCompatibilityActivity.this);

        client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        // The base URL comes from a string resource, and Gson maps the JSON reply onto the model
        // classes.
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit Declare
        astrologyAPI = retrofit.create(AstrologyAPI.class);
        // The completion listener is empty, so nothing waits for initialization and the banner
        // request below is sent right away.
        MobileAds.initialize(ResultCompatibilityActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");

        // The banner shown on screen is the one from the layout. Its request is sent before the
        // purchase check, which afterwards only changes its visibility.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        rvUnlock = (RelativeLayout) findViewById(R.id.rlBlur);

        // All listener callbacks are empty, so ad events, including load failures, do not change
        // the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tvLayoutActionbar);
        ImageView btnBack = (ImageView) findViewById(R.id.ivBack);
        btnBack.setOnClickListener(this);

        ImageView iv_you = (ImageView) findViewById(R.id.iv_you);
        ImageView share_result = (ImageView) findViewById(R.id.share_result);
        tv_you = (TextView) findViewById(R.id.tv_you);
        tv_unlock = (TextView) findViewById(R.id.tvUnlockFullReport);

        ImageView iv_partner = (ImageView) findViewById(R.id.iv_partner);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_com_result = (TextView) findViewById(R.id.tv_com_result);
        tv_com_result_data = (TextView) findViewById(R.id.tv_com_result_sample);
        tv_partner = (TextView) findViewById(R.id.tv_partner);

        RelativeLayout lay_love = (RelativeLayout) findViewById(R.id.lay_love);
        RelativeLayout lay_friend = (RelativeLayout) findViewById(R.id.lay_friend);
        laypogres = (LinearLayout) findViewById(R.id.laypogres);

        // All three extras are read before any branch below uses them: the sign codes feed the
        // name lookup, and type drives both the title and the choice of request.
        SignYou = getIntent().getStringExtra("you");
        SignPartner = getIntent().getStringExtra("partner");
        type = getIntent().getStringExtra("type");

        // Prefs stores the purchase as a string, so only the exact text "true" counts as bought.
        // Without it, the sample result is cut to two lines under the unlock overlay.
        if (prefs.getpurchase().equals("true")) {
            mAdView.setVisibility(View.GONE);
            rvUnlock.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
            rvUnlock.setVisibility(View.VISIBLE);
            tv_com_result_data.setMaxLines(2);
        }


        // Each branch shows one of the two header layouts. With an unknown type the title is
        // generic and both layouts keep their layout-file visibility.
        if (type.equals("love")) {
            tv_title.setText("Love Compatibility");
            lay_love.setVisibility(View.VISIBLE);
            lay_friend.setVisibility(View.INVISIBLE);
        } else if (type.equals("friend")) {
            tv_title.setText("Friendship Compatibility");
            lay_love.setVisibility(View.INVISIBLE);
            lay_friend.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("Compatibility");
        }

        // Opens the purchase screen without finishing, so this activity stays underneath on the
        // back stack.
        tv_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultCompatibilityActivity.this, InAppPurchaseActivity.class));
            }
        });

        // Builds the share text from the current label texts, for example "Compatibility of
        // Leo&Virgo", then "Percentage :- 75%" and "Result :- " followed by the description. The
        // mask filter changes only how tv_com_result is drawn, so the shared text holds the full
        // description. If the button is tapped before a reply arrives, the text holds whatever the
        // labels still show.
        share_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,"Compatibility of "+tv_you.getText().toString()+"&"+tv_partner.getText().toString() +
                        "\n" + "Percentage :- "+tv_progress.getText().toString() +
                        "\n" + "Result :- "+tv_com_result.getText().toString());
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });

        // Sign codes run from "0" for Aquarius and "1" for Pisces, then "2" for Aries through "11"
        // for Capricorn; for example, "5" gives Cancer and its icon. An unknown code leaves the
        // name empty and the icon unset, and that empty name is what the request then sends.
        if (SignPartner.equals("2")) {
            tv_partner.setText("Aries");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aries_eng));
        } else if (SignPartner.equals("3")) {
            tv_partner.setText("Taurus");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_taurus));
        } else if (SignPartner.equals("4")) {
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gemini));
            tv_partner.setText("Gemini");
        } else if (SignPartner.equals("5")) {
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cancer));
            tv_partner.setText("Cancer");
        } else if (SignPartner.equals("6")) {
            tv_partner.setText("Leo");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_leo));
        } else if (SignPartner.equals("7")) {
            tv_partner.setText("Virgo");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_virgo));
        } else if (SignPartner.equals("8")) {
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_libra));
            tv_partner.setText("Libra");
        } else if (SignPartner.equals("9")) {
            tv_partner.setText("Scorpio");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
        } else if (SignPartner.equals("10")) {
            tv_partner.setText("Sagittarius");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));
        } else if (SignPartner.equals("11")) {
            tv_partner.setText("Capricorn");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
        } else if (SignPartner.equals("0")) {
            tv_partner.setText("Aquarius");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
        } else if (SignPartner.equals("1")) {
            tv_partner.setText("Pisces");
            iv_partner.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pisces));
        } else {
            tv_partner.setText("");
        }

        // Applies the same code-to-sign table as for the partner, this time to the user's own
        // sign.
        if (SignYou.equals("2")) {
            tv_you.setText("Aries");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aries_eng));
        } else if (SignYou.equals("3")) {
            tv_you.setText("Taurus");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_taurus));
        } else if (SignYou.equals("4")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gemini));
            tv_you.setText("Gemini");
        } else if (SignYou.equals("5")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cancer));
            tv_you.setText("Cancer");
        } else if (SignYou.equals("6")) {
            tv_you.setText("Leo");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_leo));
        } else if (SignYou.equals("7")) {
            tv_you.setText("Virgo");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_virgo));
        } else if (SignYou.equals("8")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_libra));
            tv_you.setText("Libra");
        } else if (SignYou.equals("9")) {
            tv_you.setText("Scorpio");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
        } else if (SignYou.equals("10")) {
            tv_you.setText("Sagittarius");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sagittarius));
        } else if (SignYou.equals("11")) {
            tv_you.setText("Capricorn");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
        } else if (SignYou.equals("0")) {
            tv_you.setText("Aquarius");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
        } else if (SignYou.equals("1")) {
            tv_you.setText("Pisces");
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pisces));
        } else {

            tv_you.setText("");
        }

        // BlurMaskFilter is not drawn by hardware-accelerated rendering, so this view is moved to
        // a software layer first; the check passes on every version from API level 11 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv_com_result.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The blur radius scales with the text size, so a 42 px text gives a 14 px radius. This
        // makes the headline unreadable while the sample text view, which has no filter, stays
        // plain.
        float radius = tv_com_result.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        tv_com_result.getPaint().setMaskFilter(filter);
        // Runs last because both request methods read the sign names that were just set on the
        // labels.
        if(type.equals("love"))
        {
            getLoveCompability();
        }
        else
        {
            getFriendshipCompability();
        }

    }

    /**
     * This sends the two sign names to the love endpoint. Any HTTP code other than 200 shows
     * the placeholder and 0%. Retrofit delivers the callbacks on the main thread, which
     * lets them touch views.
     */
    private void getLoveCompability() {
        // The request sends the display names, such as "Leo", not the numeric codes from the
        // intent.
        you = tv_you.getText().toString();
        partner = tv_partner.getText().toString();
        Call<DataResponseLoveModel> stringCall = astrologyAPI.getLoveCompatibility(you, partner);
        stringCall.enqueue(new Callback<DataResponseLoveModel>() {
            @Override
            public void onResponse(Call<DataResponseLoveModel> call, Response<DataResponseLoveModel> response) {
                // Within a 200 reply, a status other than "success" and an empty description both
                // end in the same placeholder state as a failed call.
                if (response.code() == 200) {
                    DataResponseLoveModel dataResponseLoveModel = response.body();
                    if (dataResponseLoveModel.getStatus().equals("success")) {
                        Log.d("Responce", dataResponseLoveModel.getStatus());
                        String result = dataResponseLoveModel.getResultdata().getDescription();
                        String parcentage = dataResponseLoveModel.getResultdata().getPercentage();
                        if (!"".equals(result)) {
                            tv_com_result.setText(result);
                            tv_com_result_data.setText(result);
                            // For a percentage of "75", the label shows "75%" and the ring
                            // animates from its current value to 75 over 2000 ms.
                            tv_progress.setText(parcentage+"%");
                            laypogres.setVisibility(View.INVISIBLE);
                            circularProgressBar.setProgressWithAnimation(Integer.parseInt(parcentage), Long.valueOf(2000));
                        } else {
                            laypogres.setVisibility(View.INVISIBLE);
                            tv_com_result.setText("Data Not Available");
                            tv_com_result_data.setText("Data Not Available");
                            tv_progress.setText("0%");

                        }

                    } else {
                        laypogres.setVisibility(View.INVISIBLE);
                        tv_com_result.setText("Data Not Available");
                        tv_com_result_data.setText("Data Not Available");
                        tv_progress.setText("0%");
                        Log.d("Responce error", dataResponseLoveModel.getStatus());
                    }
                } else {
                    laypogres.setVisibility(View.INVISIBLE);
                    tv_com_result.setText("Data Not Available");
                    tv_com_result_data.setText("Data Not Available");
                    tv_progress.setText("0%");
                }

            }

            // On a network or parsing failure, the progress layout is hidden and the placeholder
            // and 0% are shown.
            @Override
            public void onFailure(Call<DataResponseLoveModel> call, Throwable t) {

                laypogres.setVisibility(View.INVISIBLE);
                tv_com_result.setText("Data Not Available");
                tv_com_result_data.setText("Data Not Available");
                tv_progress.setText("0%");
            }
        });
    }
    /**
     * Follows the same flow as the love request against the friendship endpoint, but the reply's
     * percentage is never read, so tv_progress and the ring keep their layout values on every
     * path.
     */
    private void getFriendshipCompability() {
        String you = tv_you.getText().toString();
        partner = tv_partner.getText().toString();
        Call<DataResponseLoveModel> stringCall = astrologyAPI.getFriendsCompatibility(you, partner);
        stringCall.enqueue(new Callback<DataResponseLoveModel>() {
            @Override
            public void onResponse(Call<DataResponseLoveModel> call, Response<DataResponseLoveModel> response) {
                // A non-200 code, a status other than "success" and an empty description all show
                // the placeholder in both result views.
                if (response.code() == 200) {
                    DataResponseLoveModel dataResponseLoveModel = response.body();
                    if (dataResponseLoveModel.getStatus().equals("success")) {
                        Log.d("Responce", dataResponseLoveModel.getStatus());
                        String result = dataResponseLoveModel.getResultdata().getDescription();
                        if (!"".equals(result)) {
                            tv_com_result.setText(result);
                            tv_com_result_data.setText(result);
                            laypogres.setVisibility(View.INVISIBLE);
                        } else {
                            laypogres.setVisibility(View.INVISIBLE);
                            tv_com_result.setText("Data Not Available");
                            tv_com_result_data.setText("Data Not Available");

                        }

                    } else {
                        laypogres.setVisibility(View.INVISIBLE);
                        tv_com_result.setText("Data Not Available");
                        tv_com_result_data.setText("Data Not Available");
                        Log.d("Responce error", dataResponseLoveModel.getStatus());
                    }
                } else {
                    tv_com_result.setText("Data Not Available");
                    tv_com_result_data.setText("Data Not Available");
                    laypogres.setVisibility(View.INVISIBLE);
                }

            }

            // A network or parsing failure ends in the same placeholder state as a rejected reply.
            @Override
            public void onFailure(Call<DataResponseLoveModel> call, Throwable t) {

                tv_com_result.setText("Data Not Available");
                tv_com_result_data.setText("Data Not Available");
                laypogres.setVisibility(View.INVISIBLE);
            }
        });
    }



    /**
     * Only the back arrow is registered with this listener, so the switch has a single case; the
     * fade is applied after finish so that it animates the return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * Keeps the default back behaviour and adds the same fade that is used on entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
