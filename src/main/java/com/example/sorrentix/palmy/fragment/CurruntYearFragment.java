/*
 * Shows the user's yearly horoscope for the stored sign, along with their name and sign image.
 * onViewCreated binds the views and runs getdata. getdata reads Prefs, formats the current year
 * and starts an asynchronous request with the sign id and year. The callback puts the description
 * into tv_result_today, or "Data Not Available" when the call fails or the reply is rejected. In
 * every outcome it ends with lay_result visible and lay_progress invisible.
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
 * The view fields are shared between getdata and its callback, and onViewCreated must assign them
 * before the request starts.
 */
public class CurruntYearFragment extends Fragment {

    private TextView tv_result_today;
    String Signename="";
    private LinearLayout lay_result,lay_progress;
    Boolean isfav=false;
    private ImageView iv_you;
    private TextView tv_you;
    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_year layout is inflated without attaching it to container, because the
        // fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_year, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before getdata, which writes the header views at once and leaves
        // the result views to the callback.
        tv_result_today = view.findViewById(R.id.tv_result_today);
        lay_result = view.findViewById(R.id.lay_result);
        lay_progress = view.findViewById(R.id.lay_progress);
        iv_you = view.findViewById(R.id.iv_you);
        tv_you = view.findViewById(R.id.tv_you);
        getdata();
    }

    private void getdata() {
        // The values come from Prefs on each call, so they reflect the stored sign at the time the
        // view is created.
        Prefs prefs = new Prefs(getActivity());
        String sign_id = prefs.getSignId();
        Date current_date = new Date();
        dateFormatter.format(current_date);
        // "yyyy" with Locale.US gives the four-digit year in ASCII digits. That year is the only
        // date sent with this request.
        DateFormat dateFormatteryear = new SimpleDateFormat("yyyy", Locale.US);
        String year = dateFormatteryear.format(current_date);
        String UserName = prefs.getUserName();
        tv_you.setText(UserName);
        String imageCode = prefs.getSignImageCode();
        // The string codes "0" to "11" map to the twelve sign drawables. Any other code sets no
        // background.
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

        // The client is rebuilt for each request. A connection that takes more than 100 seconds,
        // or a read that waits that long, ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS).build();

        // The URL root is read from R.string.base_url, and the Gson converter maps the JSON reply
        // onto DataResponseModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AstrologyAPI api = retrofit.create(AstrologyAPI.class);

        // The sign id and the formatted year are sent, so the year shown depends on the device
        // clock at the moment getdata runs.
        Call<DataResponseModel> call = api.getYearlyHoroscopedata(sign_id,year);
        // enqueue does not block. Retrofit runs the callback on the Android main thread, which
        // lets it touch the views directly.
        call.enqueue(new Callback<DataResponseModel>() {
            @Override
            public void onResponse(Call<DataResponseModel> call, Response<DataResponseModel> response)
            {
                // Only a 200 reply can show a result. Other codes show the placeholder.
                if (response.code() == 200) {
                    DataResponseModel apiResponse = response.body();
                    // The status must equal "success" exactly. Otherwise the placeholder is shown
                    // and the status is logged.
                    if (apiResponse.getStatus().equals("success"))
                    {
                        Log.d("Responce", apiResponse.getStatus());
                        String description = apiResponse.getResultdata().getDescription();
                        // Only the empty string is treated as no data. Every other description is
                        // displayed.
                        if(!"".equals(description)){
                            tv_result_today.setText(description);
                            // Making lay_progress INVISIBLE hides the loading area but keeps its
                            // space in the layout.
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
                // A timeout, a network error or a body that cannot be converted lands here, and
                // the same placeholder is shown.
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tv_result_today.setText("Data Not Available");
            }
        });
    }
}
