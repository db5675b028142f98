/*
 * Shows the heart-line text from a palm result fetched over the network. Users who have not bought
 * the full report see a blurred copy, a two-line preview and an unlock button. onViewCreated binds
 * the views, sets up the blur, wires the unlock button and reads the stored purchase flag, and
 * only then calls getdata. The asynchronous callback writes the heart text, or a fixed fallback
 * message, into both text views. Each of its branches then shows the result layout and hides the
 * progress layout.
 */
package com.example.sorrentix.palmy.fragment;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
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

public class HeartFragment extends Fragment {
    /**
     * tv_result_today is drawn blurred and tv_result_today_data plainly; every callback branch
     * writes the same string into both.
     */
    private TextView tv_result_today,tv_unlock,tv_result_today_data;
    String Signename="";
    private LinearLayout lay_result,lay_progress;
    Boolean isfav=false;
    private ImageView iv_you;
    private TextView tv_you;
    private RelativeLayout rvunlock;

    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
private Prefs prefs;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view; view lookups wait
        // for onViewCreated.
        return inflater.inflate(R.layout.fragment_heart, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lay_result=view.findViewById(R.id.lay_result);
        lay_progress= view.findViewById(R.id.lay_progress);
        iv_you = view.findViewById(R.id.iv_you);
        tv_you = view.findViewById(R.id.tv_you);
        tv_result_today = view.findViewById(R.id.tv_com_result);
        tv_result_today_data = view.findViewById(R.id.tv_result_today_data);
// setLayerType exists only from API 11, so the version check keeps older devices from calling a
// missing method.
if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
    tv_result_today.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

}
        // Blur the preview text; software layer is needed for the mask filter
        float radius = tv_result_today.getTextSize() / 3;
        // The radius follows the text size, so 48px text gets a 16px blur; NORMAL blurs both
        // inside and outside the glyph edges.
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        tv_result_today.getPaint().setMaskFilter(filter);


        tv_unlock = view.findViewById(R.id.tvUnlockFullReport);
        tv_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The purchase flag is read only in onViewCreated, so coming back from this screen
                // does not remove the overlay until the view is recreated.
                startActivity(new Intent( getActivity(), InAppPurchaseActivity.class));
            }
        });
        rvunlock=view.findViewById(R.id.rlBlur);
prefs = new Prefs(getContext());
// Only the exact string "true" counts as purchased; any other stored value keeps the preview
// locked.
if(prefs.getpurchase().equals("true"))
{
    rvunlock.setVisibility(View.GONE);
}else {

    rvunlock.setVisibility(View.VISIBLE);
    // Capping the plain text at two lines limits unpaid users to a short preview under the visible
    // overlay.
    tv_result_today_data.setMaxLines(2);
}
        // The request starts last, because its callback writes into the views bound above.
        getdata();


    }
    /**
     * Builds a new OkHttp client and Retrofit instance on each call and enqueues the request;
     * Retrofit on Android delivers the callback on the main thread, so the views can be touched
     * directly.
     */
    private void getdata() {

        // Connect and read each allow 100 seconds, so a stalled server can keep the progress
        // layout up that long before onFailure runs.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100,TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AstrologyAPI service = retrofit.create(AstrologyAPI.class);
        Call<DataResponsePalmModel> call = service.getPalmResult();
        call.enqueue(new Callback<DataResponsePalmModel>() {
            @Override
            public void onResponse(Call<DataResponsePalmModel> call, Response<DataResponsePalmModel> response) {

                // Only exactly 200 is treated as success; another 2xx code such as 204 takes the
                // fallback branch.
                if (response.code() == 200) {



                    DataResponsePalmModel apiResponse = response.body();

                    if(apiResponse.getStatus().equals("success")){
                        Log.d("Responce",apiResponse.getStatus());

                        String data= apiResponse.getHeart();
                        // Comparing from the literal side means only an exactly empty string takes
                        // the fallback, and a null value does not throw at this check.
                        if(!"".equals(data))
                        {
                            tv_result_today.setText(data);
                            tv_result_today_data.setText(data);
                            lay_result.setVisibility(View.VISIBLE);
                            // INVISIBLE hides the spinner but keeps its space in the layout,
                            // unlike GONE.
                            lay_progress.setVisibility(View.INVISIBLE);
                        }else
                        {
                            lay_result.setVisibility(View.VISIBLE);
                            lay_progress.setVisibility(View.INVISIBLE);
                            tv_result_today.setText("Data Not Available");
                            tv_result_today_data.setText("Data Not Available");
                        }

                    }else{
                        lay_result.setVisibility(View.VISIBLE);
                        lay_progress.setVisibility(View.INVISIBLE);
                        tv_result_today.setText("Data Not Available");
                        tv_result_today_data.setText("Data Not Available");
                        Log.d("Responce error",apiResponse.getStatus());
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
                // Retrofit calls this for network errors, timeouts and Gson conversion failures,
                // and each of them shows the same fallback text.
                lay_result.setVisibility(View.VISIBLE);
                lay_progress.setVisibility(View.INVISIBLE);
                tv_result_today.setText("Data Not Available");
                tv_result_today_data.setText("Data Not Available");
            }
        });
    }
}
