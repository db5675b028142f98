/*
 * Shows the welcome screen, renders the privacy-policy string resource as HTML, and opens
 * NameActivity only when the terms checkbox is ticked; otherwise it shows a toast asking the user
 * to accept.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // ****************animations*********************
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        TextView tv_actionBarTitle = (TextView) findViewById(R.id.tvLayoutActionbar);
        TextView txt_privacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        TextView tv_continue = (TextView) findViewById(R.id.tvLetsBegin);
        final ImageView iv_back = (ImageView) findViewById(R.id.ivBack);
        final CheckBox cb_terms = (CheckBox) findViewById(R.id.cbTerms);

        tv_actionBarTitle.setText("Welcome");
        // The back arrow of the shared action-bar layout is hidden and gets no click listener
        // here, so leaving this screen goes through onBackPressed.
        iv_back.setVisibility(View.GONE);

        // The two-argument Html.fromHtml with a mode flag exists only from API 24 (N); older
        // devices fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_privacyPolicy.setText(Html.fromHtml(getString(R.string.the_data_you_submit_will_be_processed_in_accordance_with_our_u_privacy_policy_u_by_continuing_you_agree_to_the_terms_and_condition), Html.FROM_HTML_MODE_COMPACT));
        } else {
            txt_privacyPolicy.setText(Html.fromHtml(getString(R.string.the_data_you_submit_will_be_processed_in_accordance_with_our_u_privacy_policy_u_by_continuing_you_agree_to_the_terms_and_condition)));
        }

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at click time, so a user refused once can tick it and tap
                // again. This activity is not finished when NameActivity starts, so back returns
                // here.
                if(cb_terms.isChecked()){
                    Intent intent = new Intent(getApplicationContext(), NameActivity.class);
                    startActivity(intent);
                }
                else
                    Toast.makeText(getApplicationContext(),"Please accept privacy policy",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
