/*
 * Shows yesterday's horoscope for the sign stored in Prefs. onViewCreated binds the views and only
 * then calls getdata, which needs them bound. getdata fills in the user's name and sign picture
 * from Prefs, works out yesterday's date, and posts it with the sign id to the daily-horoscope
 * endpoint. The asynchronous callback then shows the result layout and hides the progress layout,
 * with either the returned description or a fallback text.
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
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YesterdayFragment extends Fragment {

    private TextView tv_result_today,tv_you;
    private LinearLayout lay_result, lay_progress;
    String Signename = "";
    Boolean isfav = false;

    /**
     * A fixed US locale keeps the yyyy-MM-dd string in ASCII digits whatever the device locale is.
     */
    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private ImageView iv_you;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_yesterday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_result_today = (TextView) view.findViewById(R.id.tv_result_today);
        lay_result = (LinearLayout) view.findViewById(R.id.lay_result);
        lay_progress = (LinearLayout) view.findViewById(R.id.lay_progress);
        iv_you = (ImageView) view.findViewById(R.id.iv_you);
        tv_you = (TextView) view.findViewById(R.id.tv_you);
        // Must come after the lookups above: getdata writes to tv_you and iv_you at once, and its
        // callbacks later write to the other three views.
        getdata();
    }

    private void getdata() {
        Prefs pref = new Prefs(getActivity());
        final String horoID = pref.getSignId();
        Calendar cal= Calendar.getInstance();
        // Calendar.add rolls back across month and year boundaries, so on the first of a month the
        // date becomes the last day of the previous month, in the device's default time zone.
        cal.add(Calendar.DATE, -1);
        String date= dateFormatter.format(cal.getTime());
        String name= pref.getUserName();
        tv_you.setText(name);


        // Codes run from "0" for aquarius and "1" for pisces, then "2" for aries up to "11" for
        // capricorn; any other value matches no branch and the image keeps the background the
        // layout gave it.
        String imageCode = pref.getSignImageCode();
        if (imageCode.equals("2")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.aries));
        }
        else if (imageCode.equals("3")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.taurus));

        }else if (imageCode.equals("4")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.gemini));

        }
        else if (imageCode.equals("5")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancer));

        }
        else if (imageCode.equals("6")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.leo));

        }
        else if (imageCode.equals("7")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.virgo));

        }
        else if (imageCode.equals("8")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.libra));

        }
        else if (imageCode.equals("9")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.scorpio));

        }
        else if (imageCode.equals("10")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.sagittarius));

        }
        else if (imageCode.equals("11")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.capricorn));

        }
        else if (imageCode.equals("0")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.aquarius));

        }else if (imageCode.equals("1")) {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.pisces));

        }

        // Connect and read waits may each last up to 100 seconds before the call fails and
        // onFailure shows the fallback text.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        // A new client and Retrofit instance are built on each call; Retrofit rejects a base URL
        // from the string resource unless it ends in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AstrologyAPI api = retrofit.create(AstrologyAPI.class);

        Call<DataResponseModel> callget = api.getDailyHoroscopedata(date,horoID);
        // enqueue returns at once; on Android, Retrofit runs the callback on the main thread,
        // which is why the methods below can set views directly.
        callget.enqueue(new Callback<DataResponseModel>() {
            @Override
            public void onResponse(Call<DataResponseModel> call, Response<DataResponseModel> response) {
                // Only HTTP 200 can show a result. Any other code shows the same fallback as a
                // failed call.
                if(response.code()==200) {
                    DataResponseModel post = response.body();

                    // Only the exact status "success" shows the description; any other status
                    // shows the fallback and is logged.
                    if(post.getStatus().equals("success")){
                        Log.d("Responce",post.getStatus());
                        String result = post.getResultdata().getDescription();
                        // An empty description is treated like a missing one and gets the same
                        // fallback text.
                        if(!"".equals(result)){
                            tv_result_today.setText(result);
                            lay_result.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the progress layout's space in its
                            // parent.
                            lay_progress.setVisibility(View.INVISIBLE);
                        }else{
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                            tv_result_today.setText("Data Not Available");
                        }
                    }else {
                        lay_result.setVisibility(View.VISIBLE);
                        lay_progress.setVisibility(View.INVISIBLE);
                        tv_result_today.setText("Data Not Available");
                        Log.d("Responce error",post.getStatus());
                    }
                } else {
                    lay_result.setVisibility(View.VISIBLE);
                    lay_progress.setVisibility(View.INVISIBLE);
                    tv_result_today.setText("Data Not Available");
                }
            }

            @Override
            public void onFailure(Call<DataResponseModel> call, Throwable t) {
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tv_result_today.setText("Data Not Available");
            }
        });

    }
}
