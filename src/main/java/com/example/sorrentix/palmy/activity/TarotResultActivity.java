/*
 * Loads one tarot reading from the remote API and shows it in four result fields: health, career,
 * money and love. onCreate sets up the title, the banner ad and the views, then calls getdata,
 * which builds its own Retrofit client and sends the request asynchronously. Every reply path,
 * whether success or failure, makes the result layout visible and hides the progress layout, so
 * the progress layout never stays up after the call ends.
 */
package com.example.sorrentix.palmy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.interfaces.AstrologyAPI;
import com.example.sorrentix.palmy.model.DataResponseTarot;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TarotResultActivity extends AppCompatActivity {
    /**
     * Filled only by the request callback; on success all four receive the same text.
     */
    private TextView tvHealth , tvCareer,tvMoney,tvLove;
    /**
     * Every callback path toggles these as a pair: result shown, progress hidden.
     */
    private LinearLayout lay_progress, lay_result;
    private AdView mAdView;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_result);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        prefs = new Prefs(this);
        TextView tv_title = (TextView) findViewById(R.id.tvLayoutActionbar);
        TextView tvScreenText = (TextView) findViewById(R.id.tvScreenText);
        TextView tvContinue = (TextView) findViewById(R.id.tvContinue);
        EditText etUserName = (EditText) findViewById(R.id.etUserName);
        ImageView btnBack = (ImageView) findViewById(R.id.ivBack);

        CheckBox cb_terms=(CheckBox)findViewById(R.id.cbTerms);

        tv_title.setText("Tarot Result");

        // The completion listener is empty, so the banner request below does not wait for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Only the exact string "true" from Prefs counts as bought. The ad has already been
        // requested above, so this step only hides or shows the banner.
        if (prefs.getpurchase().equals("true")) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }

        // Every listener method is empty, so ad events never change this screen.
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
        // These views must be bound before getdata runs, because its callbacks write to them.
        tvHealth = (TextView) findViewById(R.id.tv_result_helth);
        tvCareer = (TextView) findViewById(R.id.tv_result_Careear);
        tvMoney = (TextView) findViewById(R.id.tv_result_Money);
        tvLove = (TextView) findViewById(R.id.tv_result_Love);

        lay_result = (LinearLayout) findViewById(R.id.lay_result);
        lay_progress = (LinearLayout) findViewById(R.id.lay_progress);
        // Runs once per onCreate, so a recreated activity sends a new request.
        getdata();

        // Finishes without waiting for the request; the fade matches the one used on entry.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Keeps the default back handling and adds the same fade as on entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * On each call, builds a fresh OkHttp client with 100 second connect and read timeouts and a
     * Gson-backed Retrofit; the request itself takes no arguments. Retrofit delivers the callbacks
     * on the main thread, so they can update views directly.
     */
    private void getdata() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit Declare
        AstrologyAPI astrologyAPI = retrofit.create(AstrologyAPI.class);
        Call<DataResponseTarot> stringCall = astrologyAPI.getTarotresult();
        stringCall.enqueue(new Callback<DataResponseTarot>() {
            @Override
            public void onResponse(Call<DataResponseTarot> call, Response<DataResponseTarot> response) {
                // Only HTTP 200 can show a reading. Any other code shows the placeholder in the
                // health field, as a failure does.
                if (response.code() == 200) {
                    DataResponseTarot dataResponseTarot = response.body();
                    if (dataResponseTarot.getStatus().equals("success")) {
                        Log.d("Responce", dataResponseTarot.getStatus());
                        // The single result string goes to all four fields; for example, a result
                        // of "Good days ahead" appears under health, career, money and love alike.
                        String result = dataResponseTarot.getResult();
                        if (!"".equals(result)) {
                            tvHealth .setText(result);
                            tvCareer .setText(result);
                            tvMoney .setText(result);
                            tvLove .setText(result);
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                        } else {
                            // With an empty result, only the health field gets the placeholder;
                            // career, money and love keep their layout text.
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                            tvHealth .setText("Data Not Available");
                        }

                    } else {
                        // A status other than "success" is logged and then handled like an empty
                        // result.
                        lay_result.setVisibility(View.VISIBLE);
                        lay_progress.setVisibility(View.INVISIBLE);
                       tvHealth .setText("Data Not Available");
                        Log.d("Responce error", dataResponseTarot.getStatus());
                    }
                } else {
                    lay_result.setVisibility(View.VISIBLE);
                    lay_progress.setVisibility(View.INVISIBLE);
                    tvHealth .setText("Data Not Available");
                }

            }

            // Network or parsing failures end in the same state as a non-200 reply.
            @Override
            public void onFailure(Call<DataResponseTarot> call, Throwable t) {
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tvHealth .setText("Data Not Available");
            }
        });
    }
}
