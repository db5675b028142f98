/*
 * Displays one UserDetailModel passed in the launching intent under "user_model": name, counts,
 * tendency, state text, up to five domain lines and upcoming cycle days. A blurred copy of the
 * explanation sits under an unlock prompt that opens InAppPurchaseActivity. Each time the screen
 * resumes, the stored purchase flag is checked, and when it reads "true" the blur is hidden and
 * the real explanation is shown. Returning from the purchase screen therefore reveals the content
 * without reloading data.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.model.UserDetailModel;
import com.example.sorrentix.palmy.util.Prefs;

public class DetailViewActivity extends AppCompatActivity {

    /**
     * Intent extras read once in onCreate; loadData reads the model from here.
     */
    private Bundle bundle;
    TextView tvName;
    private TextView tvTotalDaysFromBirth;
    private TextView tvStatePercentage;
    private TextView tvTendency;
    private TextView tvTendencyResult;
    private TextView tvTypeName;
    private TextView tvExplanationDetail;
    private TextView tvDomain1;
    private TextView tvDomain2;
    private TextView tvDomain3;
    private TextView tvDomain4;
    private TextView tvDomain5;
    private TextView tvCycleDays;
    private TextView tvNextCriticalDay;
    private TextView tvNextMaximumDay;
    private TextView tvNextMinimim;
    private TextView tvTransitionGoodBad;
    private TextView tvTransitionBadGood;
    private TextView tvExplanationDetailBlur;
    private TextView tvUnlockFullReport;
    private Prefs prefs;
    /**
     * Container for the unblurred explanation; it is made visible only after the purchase flag
     * reads "true".
     */
    private LinearLayout llStateExplanation;
    /**
     * Overlay holding the blurred text and the unlock prompt; it is hidden once the purchase flag
     * reads "true".
     */
    private RelativeLayout rlBlur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);

        prefs = new Prefs(this);

        tvName = (TextView)findViewById(R.id.tvName);
        tvTotalDaysFromBirth = (TextView)findViewById(R.id.tvTotalDaysFromBirth);
        tvStatePercentage = (TextView)findViewById(R.id.tvStatePercentage);
        tvTendency = (TextView)findViewById(R.id.tvTendency);
        tvTendencyResult = (TextView)findViewById(R.id.tvTendencyResult);
        tvTypeName = (TextView)findViewById(R.id.tvTypeName);
        tvExplanationDetail = (TextView)findViewById(R.id.tvExplanationDetail);
        tvDomain1 = (TextView)findViewById(R.id.tvDomain1);
        tvDomain2 = (TextView)findViewById(R.id.tvDomain2);
        tvDomain3 = (TextView)findViewById(R.id.tvDomain3);
        tvDomain4 = (TextView)findViewById(R.id.tvDomain4);
        tvDomain5 = (TextView)findViewById(R.id.tvDomain5);
        tvCycleDays = (TextView)findViewById(R.id.tvCycleDays);
        tvNextCriticalDay = (TextView)findViewById(R.id.tvNextCriticalDay);
        tvNextMaximumDay = (TextView)findViewById(R.id.tvNextMaximumDay);
        tvNextMinimim = (TextView)findViewById(R.id.tvNextMinimim);
        tvTransitionGoodBad = (TextView)findViewById(R.id.tvTransitionGoodBad);
        tvTransitionBadGood = (TextView)findViewById(R.id.tvTransitionBadGood);
        tvExplanationDetailBlur = (TextView)findViewById(R.id.tvExplanationDetailBlur);
        tvUnlockFullReport = (TextView)findViewById(R.id.tvUnlockFullReport);
        llStateExplanation = (LinearLayout)findViewById(R.id.llStateExplanation);
        rlBlur = (RelativeLayout)findViewById(R.id.rlBlur);

        // Blur mask filters are only drawn on a software layer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tvExplanationDetailBlur.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The blur radius scales with the text size: 42px text gives a 14px radius, enough to make
        // the words unreadable at any size.
        float radius = tvExplanationDetailBlur.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        tvExplanationDetailBlur.getPaint().setMaskFilter(filter);


        bundle = getIntent().getExtras();

        tvUnlockFullReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DetailViewActivity.this,InAppPurchaseActivity.class));
            }
        });

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return to the screen, such as coming back from
        // InAppPurchaseActivity. It only ever reveals the content; a "false" flag leaves the
        // layout's initial visibility as it is.
        if (prefs.getpurchase().equals("true")) {
            rlBlur.setVisibility(View.GONE);
            llStateExplanation.setVisibility(View.VISIBLE);
        }
    }

    private void loadData(){

        // Without extras nothing is filled in. With extras, the model must be present under
        // "user_model", because its getters are called without a null check.
        if (bundle != null) {

            UserDetailModel userModel = bundle.getParcelable("user_model");

            tvName.setText(userModel.getName());
            // Appending an empty string turns the value into text. If the value were an int,
            // passing it straight to setText would make Android treat it as a string resource id.
            tvTotalDaysFromBirth.setText(userModel.getTotalNoDaysFromBirth() + "");
            tvStatePercentage.setText(userModel.getStatePercentage() + "");
            tvTendency.setText(userModel.getType() + " tendency");
            tvTendencyResult.setText(userModel.getTendencyResult());
            tvTypeName.setText(userModel.getType() + " state");
            // The type is lower-cased to sit mid-sentence: type "Physical" with detail "state is
            // high" reads "Your physical state is high".
            tvExplanationDetail.setText("Your " +userModel.getType().toLowerCase() +" "+
                    userModel.getStateDetail());
            tvDomain1.setText(userModel.getDomain1());
            tvDomain2.setText(userModel.getDomain2());
            tvDomain3.setText(userModel.getDomain3());
            // The fourth and fifth domains are optional: they are shown only when their text is
            // non-empty. When empty they keep the visibility set in the layout, and the getter
            // must return a non-null string.
            if (!userModel.getDomain4().isEmpty()) {
                tvDomain4.setVisibility(View.VISIBLE);
                tvDomain4.setText(userModel.getDomain4());

            }
            if (!userModel.getDomain5().isEmpty()) {
                tvDomain5.setVisibility(View.VISIBLE);
                tvDomain5.setText(userModel.getDomain5());
            }
            tvCycleDays.setText(userModel.getCycleInDays());
            tvNextCriticalDay.setText(userModel.getNextCriticalDay());
            tvNextMaximumDay.setText(userModel.getNextMaximum());
            tvNextMinimim.setText(userModel.getNextMinimum());
        }

    }
}
