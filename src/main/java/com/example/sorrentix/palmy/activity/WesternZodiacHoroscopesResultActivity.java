/*
 * The action bar shows the "sign" extra as its title. A ViewPager with HoroscopeAdapter is linked
 * to a TabLayout and moved to the second tab, so the first tab sits one swipe to the left.
 */
package com.example.sorrentix.palmy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.sorrentix.palmy.HoroscopeAdapter;
import com.example.sorrentix.palmy.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The horoscope of the sign in the "sign" extra, one tab per period from yesterday to this year.
 * It opens on Today.
 */
public class WesternZodiacHoroscopesResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = findViewById(R.id.ivBack);
        // A missing "sign" extra gives null, and the title is then left blank.
        tvLayoutActionbar.setText(getIntent().getStringExtra("sign"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The activity itself is passed to the adapter as its Context.
        viewPager.setAdapter(new HoroscopeAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        // This is called after the adapter is set so that page 1 exists to select. Index 1 is the
        // Today tab, with Yesterday at 0.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
