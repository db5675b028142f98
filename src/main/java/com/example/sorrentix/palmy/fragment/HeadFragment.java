/*
 * Shows a palm-reading "head" result and hides most of it until the user has purchased.
 * onViewCreated binds the views, reads the purchase flag, blurs tv_result_today, wires the unlock
 * text to InAppPurchaseActivity and then calls getdata. getdata starts one asynchronous request
 * with no parameters. The callback writes the same text, or "Data Not Available", into both
 * tv_result_today and tv_result_today_data, shows lay_result and hides lay_progress.
 */
package com.example.sorrentix.palmy.fragment;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.activity.InAppPurchaseActivity;
import com.example.sorrentix.palmy.interfaces.AstrologyAPI;
import com.example.sorrentix.palmy.model.DataResponsePalmModel;
import com.example.sorrentix.palmy.util.Prefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * prefs is kept as a field and created in onViewCreated. The view fields are written later by the
 * Retrofit callback.
 */
public class HeadFragment  extends Fragment {

    private TextView tv_result_today,tv_result_today_data;
    String Signename="";
    private LinearLayout lay_result,lay_progress;
    Boolean isfav=false;
    private ImageView iv_you;
    private TextView tv_you,tv_unlock;
    private Prefs prefs;
    private RelativeLayout rvunlock;
    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from fragment_head without attaching it to container, because the
        // fragment manager attaches it.
        View view = inflater.inflate(R.layout.fragment_head, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lay_result = view.findViewById(R.id.lay_result);
        lay_progress = view.findViewById(R.id.lay_progress);
        iv_you = view.findViewById(R.id.iv_you);
        tv_you = view.findViewById(R.id.tv_you);
        tv_result_today = view.findViewById(R.id.tv_com_result);
        tv_result_today_data = view.findViewById(R.id.tv_result_today_data);
        // rlBlur is the overlay that covers the locked part of the report. It is shown or hidden
        // below according to the purchase flag.
        rvunlock=view.findViewById(R.id.rlBlur);
        prefs = new Prefs(getContext());
        // Only the exact string "true" counts as purchased. Any other value keeps the overlay and
        // limits tv_result_today_data to two lines. The flag is read only here, so a purchase made
        // while this view exists takes effect the next time the view is created.
        if (prefs.getpurchase().equals("true")){
            rvunlock.setVisibility(View.GONE);
        }else {
            rvunlock.setVisibility(View.VISIBLE);
            tv_result_today_data.setMaxLines(2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer is needed because hardware-accelerated drawing does not apply a
            // BlurMaskFilter. setLayerType exists only from Honeycomb on.
            tv_result_today.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Blur radius scales with the text size
        float radius = tv_result_today.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        tv_result_today.getPaint().setMaskFilter(filter);
        tv_unlock = view.findViewById(R.id.tvUnlockFullReport);
        tv_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the purchase screen. This fragment does not wait for a result from
                // it.
                startActivity(new Intent(getActivity(), InAppPurchaseActivity.class));
            }
        });
        // getdata runs last, after the blur and the purchase state are set, so the text arrives
        // already blurred or cut short.
        getdata();
    }

    private void getdata() {
        // Each call builds its own client with 100-second connect and read timeouts. Exceeding
        // either ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS).build();

        // The base URL comes from a string resource, and Gson converts the reply into
        // DataResponsePalmModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AstrologyAPI api = retrofit.create(AstrologyAPI.class);

        // The palm request takes no arguments, so the result does not depend on the user's sign or
        // on the date.
        Call<DataResponsePalmModel> call = api.getPalmResult();
        call.enqueue(new Callback<DataResponsePalmModel>() {
            @Override
            public void onResponse(Call<DataResponsePalmModel> call, Response<DataResponsePalmModel> response)
            {
                // Only a 200 reply can show a result. Other codes show the placeholder. Retrofit
                // delivers this callback on the main thread.
                if (response.code() == 200) {
                    DataResponsePalmModel apiResponse = response.body();
                    // Only the exact status "success" leads to the head text. Any other status
                    // shows the placeholder in both views and logs the status.
                    if (apiResponse.getStatus().equals("success"))
                    {
                        Log.d("Responce", apiResponse.getStatus());
                        String description = apiResponse.getHead();
                        // Only an exact empty string counts as no data. Any other text goes into
                        // both the blurred view and the plain view.
                        if(!"".equals(description)){
                            tv_result_today.setText(description);
                            tv_result_today_data.setText(description);
                            lay_result.setVisibility(View.VISIBLE);
                            // INVISIBLE hides the progress area but keeps its layout space.
                            lay_progress.setVisibility(View.INVISIBLE);
                        }else {
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                            tv_result_today.setText("Data Not Available");
                            tv_result_today_data.setText("Data Not Available");
                        }
                    } else {
                        lay_result.setVisibility(View.VISIBLE);
                        lay_progress.setVisibility(View.INVISIBLE);
                        tv_result_today.setText("Data Not Available");
                        tv_result_today_data.setText("Data Not Available");
                        Log.d("Responce error", apiResponse.getStatus());
                    }
                } else {
                    lay_result.setVisibility(View.VISIBLE);
                    lay_progress.setVisibility(View.INVISIBLE);
                    tv_result_today.setText("Data Not Available");
                    tv_result_today_data.setText("Data Not Available");
                }
            }

            @Override
            public void onFailure(Call<DataResponsePalmModel> call, Throwable t) {
                // Network errors, timeouts and conversion failures land here, and both text views
                // get the same placeholder as a rejected reply.
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tv_result_today.setText("Data Not Available");
                tv_result_today_data.setText("Data Not Available");
            }
        });
    }
}
