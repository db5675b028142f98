/*
 * A ViewPager with three fixed pages is linked to a TabLayout. The titles array sets both the page
 * count and the tab labels, and getItem maps positions 0, 1 and 2 to the head, heart and life
 * fragments.
 */
package com.example.sorrentix.palmy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.fragment.HeadFragment;
import com.example.sorrentix.palmy.fragment.HeartFragment;
import com.example.sorrentix.palmy.fragment.LifeFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The palm reading after a scan: the head, heart and life lines, one tab each.
 */
public class PalmReadingActivity extends AppCompatActivity {
    /**
     * The order here must match the position checks in getItem, or a tab would show the wrong
     * line.
     */
    private final String[] titles = {"Head", "Heart", "Life"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = findViewById(R.id.ivBack);
        tvLayoutActionbar.setText("Palm Reading");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // With a limit of titles.length − 1 (2), all three pages stay loaded, so a fragment is not
        // rebuilt when the user swipes back to it.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 falls through to LifeFragment. Adding a tab
                // therefore needs a new branch here as well as a new title.
                if (position == 0) {
                    return new HeadFragment();
                } else if (position == 1) {
                    return new HeartFragment();
                }
                return new LifeFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        // This runs after setAdapter, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
