/*
 * Supplies the six pages of a horoscope pager: yesterday, today, tomorrow, week, month and year.
 * Page titles come from string resources and are stored in the same order as the positions in
 * getItem's switch, so position 0 means yesterday in both. getCount fixes the number of pages at
 * six, matching both lists.
 */
package com.example.sorrentix.palmy;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.sorrentix.palmy.fragment.CurruntMonthFragment;
import com.example.sorrentix.palmy.fragment.CurruntWeekFragment;
import com.example.sorrentix.palmy.fragment.CurruntYearFragment;
import com.example.sorrentix.palmy.fragment.TodayFragment;
import com.example.sorrentix.palmy.fragment.TomorrowFragment;
import com.example.sorrentix.palmy.fragment.YesterdayFragment;

import java.util.ArrayList;

public class HoroscopeAdapter extends FragmentPagerAdapter {

    /**
     * Titles indexed by page position, filled once in the constructor.
     */
    ArrayList<String> listName = new ArrayList<>();

    public HoroscopeAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);

        listName.add(context.getString(R.string.yesterday));
        listName.add(context.getString(R.string.today));
        listName.add(context.getString(R.string.tomorrow));
        listName.add(context.getString(R.string.week));
        listName.add(context.getString(R.string.month));
        listName.add(context.getString(R.string.year));

    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each call; any position outside 0 to 5 falls through to a
        // today page.
        switch (position) {
            case 0:
                return new YesterdayFragment();
            case 1:
                return new TodayFragment();
            case 2:
                return new TomorrowFragment();
            case 3:
                return new CurruntWeekFragment();
            case 4:
                return new CurruntMonthFragment();
            case 5:
                return new CurruntYearFragment();
        }
        return new TodayFragment();


    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Positions outside 0 to 5 would throw from the list, since it holds only six titles.
        return listName.get(position);
    }

    @Override
    public int getCount() {
        // Must stay equal to the size of listName and the cases in getItem.
        return 6;
    }



}
