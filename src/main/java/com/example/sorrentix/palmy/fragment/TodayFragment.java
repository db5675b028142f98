/*
 * Shows the stored user's horoscope text for the current day. getdata reads the sign id, user name
 * and sign image code from Prefs. It shows the name and a sign picture at once, formats today's
 * date and asks the service for that date and sign. The asynchronous callback puts the returned
 * description, or a fallback message, into tv_result_today and swaps the progress layout for the
 * result layout. This fragment has no purchase gating and no blur.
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

public class TodayFragment extends Fragment {
    private TextView tv_result_today;
    String Signename="";
    private LinearLayout lay_result,lay_progress;
    Boolean isfav=false;
    private ImageView iv_you;
    private TextView tv_you;

    /**
     * The pattern gives a four-digit year and two-digit month and day; Locale.US keeps number
     * formatting independent of the device locale.
     */
    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here; child views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_today, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_result_today = view.findViewById(R.id.tv_result_today);
        lay_result=view.findViewById(R.id.lay_result);
        lay_progress= view.findViewById(R.id.lay_progress);
        iv_you = view.findViewById(R.id.iv_you);
        tv_you = view.findViewById(R.id.tv_you);

        // getdata needs tv_you and iv_you bound first, because it sets them before the request
        // starts.
        getdata();
    }

    private void getdata() {

        // A new Prefs is built from the activity on each call, so the sign id, name and image code
        // reflect what is stored at this moment.
        Prefs prefrence=new Prefs(getActivity());
        String signId=prefrence.getSignId();

        Calendar c = Calendar.getInstance();
        // Adding 0 days leaves the calendar at now; the formatter then writes it in the device's
        // default time zone, so the date sent is the local date.
        c.add(Calendar.DATE,0);
        String today=dateFormatter.format(c.getTime());

        String name=prefrence.getUserName();
        // The name is shown before the request, so it is visible while the progress layout is up.
        tv_you.setText(name);
        String imageCode=prefrence.getSignImageCode();
        // Codes "2" to "11" pick the signs in order from aries to capricorn, and "0" and "1" pick
        // aquarius and pisces; for example "10" gives sagittarius. Any other value leaves iv_you
        // with the background set by the layout.
        if (imageCode.equals("2"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.aries));
        }else if (imageCode.equals("3"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.taurus));
        }
        else if (imageCode.equals("4"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.gemini));
        }
        else if (imageCode.equals("5"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancer));
        }
        else if (imageCode.equals("6"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.leo));
        }
        else if (imageCode.equals("7"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.virgo));
        }
        else if (imageCode.equals("8"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.libra));
        }
        else if (imageCode.equals("9"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.scorpio));
        }
        else if (imageCode.equals("10"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.sagittarius));
        }
        else if (imageCode.equals("11"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.capricorn));
        }
        else if (imageCode.equals("0"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.aquarius));
        }
        else if (imageCode.equals("1"))
        {
            iv_you.setBackgroundDrawable(getResources().getDrawable(R.drawable.pisces));
        }

        // Connect and read timeouts of 100 seconds each bound how long the progress layout can
        // stay before onFailure runs.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100,TimeUnit.SECONDS).build();
        // The base URL comes from a string resource and must end with a slash for Retrofit to
        // accept it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AstrologyAPI service = retrofit.create(AstrologyAPI.class);
        // The date string comes first and the sign id second; both are plain strings taken from
        // the formatter and Prefs.
        Call<DataResponseModel> call = service.getDailyHoroscopedata(today,signId);
        call.enqueue(new Callback<DataResponseModel>() {
            @Override
            public void onResponse(Call<DataResponseModel> call, Response<DataResponseModel> response) {

                // Only HTTP 200 is treated as success, so other 2xx codes show the fallback.
                if (response.code() == 200) {



                    DataResponseModel apiResponse = response.body();

                    if(apiResponse.getStatus().equals("success")){
                        Log.d("Responce",apiResponse.getStatus());

                        // The description sits inside a nested result-data object; it is not a
                        // top-level field of the response.
                        String data= apiResponse.getResultdata().getDescription();
                        // Only an exactly empty description takes the fallback; "".equals(null) is
                        // false, so a null value goes to the first branch.
                        if(!"".equals(data))
                        {
                            tv_result_today.setText(data);
                            lay_result.setVisibility(View.VISIBLE);
                            // INVISIBLE hides the progress layout but keeps its space, unlike
                            // GONE.
                            lay_progress.setVisibility(View.INVISIBLE);
                        }else
                        {
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                            tv_result_today.setText("Data Not Available");
                        }

                    }else{
                        lay_result.setVisibility(View.VISIBLE);
                        lay_progress.setVisibility(View.INVISIBLE);
                        tv_result_today.setText("Data Not Available");
                        Log.d("Responce error",apiResponse.getStatus());
                    }
                } else {
                    lay_result.setVisibility(View.VISIBLE);
                    lay_progress.setVisibility(View.INVISIBLE);
                    tv_result_today.setText("Data Not Available");
                }
            }

            @Override
            public void onFailure(Call<DataResponseModel> call, Throwable t) {
                // Retrofit routes I/O errors, timeouts and Gson parse errors here, so every such
                // failure shows the same fallback text.
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tv_result_today.setText("Data Not Available");
            }
        });
    }
}
