/*
 * Shows the user's weekly horoscope for the sign stored in Prefs, next to their name and sign
 * image. onViewCreated binds the views and calls getdata. getdata fills the header and asks the
 * API for the weekly text, sending only the sign id. The asynchronous callback then shows either
 * the description or "Data Not Available", and it always shows lay_result and hides lay_progress.
 */
package com.example.sorrentix.palmy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.interfaces.AstrologyAPI;
import com.example.sorrentix.palmy.model.DataResponseModel;
import com.example.sorrentix.palmy.util.Prefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fields hold views bound in onViewCreated. The Retrofit callback writes to them after the
 * request finishes, so they outlive the getdata call that starts it.
 */
public class CurruntWeekFragment extends Fragment {

    private TextView tv_result_today;
    String Signename="";
    private LinearLayout lay_result,lay_progress;
    Boolean isfav=false;
    private ImageView iv_you;
    private TextView tv_you;
    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from fragment_week without attaching it to container, because the
        // fragment manager adds it to the hierarchy.
        View view = inflater.inflate(R.layout.fragment_week, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here before getdata, because getdata sets tv_you and iv_you at once
        // and the callback later uses the result and progress layouts.
        tv_result_today = view.findViewById(R.id.tv_result_today);
        lay_result = view.findViewById(R.id.lay_result);
        lay_progress = view.findViewById(R.id.lay_progress);
        iv_you = view.findViewById(R.id.iv_you);
        tv_you = view.findViewById(R.id.tv_you);
        getdata();
    }

    private void getdata() {
        // The sign id, user name and image code are read from Prefs on each call, so a changed
        // sign is picked up the next time the view is created.
        Prefs prefs = new Prefs(getActivity());
        String sign_id = prefs.getSignId();
        Date current_date = new Date();
        dateFormatter.format(current_date);
        String UserName = prefs.getUserName();
        tv_you.setText(UserName);
        String imageCode = prefs.getSignImageCode();
        // The codes "0" to "11" each select one of twelve sign drawables. An unmatched code leaves
        // iv_you with whatever background the layout gave it.
        if(imageCode.equals("2")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.aries));
        }else if(imageCode.equals("3")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.taurus));
        }else if(imageCode.equals("4")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.gemini));
        }else if(imageCode.equals("5")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancer));
        }else if(imageCode.equals("6")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.leo));
        }else if(imageCode.equals("7")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.virgo));
        }else if(imageCode.equals("8")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.libra));
        }else if(imageCode.equals("9")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.scorpio));
        }else if(imageCode.equals("10")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.sagittarius));
        }else if(imageCode.equals("11")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.capricorn));
        }else if(imageCode.equals("0")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.aquarius));
        }else if(imageCode.equals("1")){
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.pisces));
        }

        // Each getdata call builds its own client. The connect and read timeouts are each 100
        // seconds, and exceeding either ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS).build();

        // base_url is a string resource. GsonConverterFactory parses the JSON reply into
        // DataResponseModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AstrologyAPI api = retrofit.create(AstrologyAPI.class);

        // The weekly request takes only the sign id. No date is sent, so the server alone decides
        // which week is returned.
        Call<DataResponseModel> call = api.getWeeklyHoroscopedata(sign_id);
        // The request runs off the main thread. Retrofit posts the callback back to the main
        // thread on Android, so the views can be updated directly.
        call.enqueue(new Callback<DataResponseModel>() {
            @Override
            public void onResponse(Call<DataResponseModel> call, Response<DataResponseModel> response)
            {
                // Status codes other than 200 show the placeholder, as a failure does.
                if (response.code() == 200) {
                    DataResponseModel apiResponse = response.body();
                    // Any status other than the exact string "success" shows the placeholder, and
                    // the status received is logged.
                    if (apiResponse.getStatus().equals("success"))
                    {
                        Log.d("Responce", apiResponse.getStatus());
                        String description = apiResponse.getResultdata().getDescription();
                        // Only an exact empty description shows the placeholder. Any other value
                        // is shown as the result.
                        if(!"".equals(description)){
                            tv_result_today.setText(description);
                            // Showing lay_result and making lay_progress INVISIBLE swaps the
                            // loading state for the result, and the progress area keeps its space
                            // in the layout.
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                        }else {
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                            tv_result_today.setText("Data Not Available");
                        }
                    } else {
                        lay_result.setVisibility(View.VISIBLE);
                        lay_progress.setVisibility(View.INVISIBLE);
                        tv_result_today.setText("Data Not Available");
                        Log.d("Responce error", apiResponse.getStatus());
                    }
                } else {
                    lay_result.setVisibility(View.VISIBLE);
                    lay_progress.setVisibility(View.INVISIBLE);
                    tv_result_today.setText("Data Not Available");
                }
            }

            @Override
            public void onFailure(Call<DataResponseModel> call, Throwable t) {
                // Network errors, timeouts and conversion errors reach this method, and it shows
                // the same placeholder as a rejected reply.
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tv_result_today.setText("Data Not Available");
            }
        });
    }
}
