/*
 * Builds one list row per person and cycle: the profile person from Prefs first, then the people
 * saved as JSON under "userList". onResume rebuilds the rows on every return, so people added in
 * AddNewUserActivity appear at once. The static cycle method turns days since birth into a sine
 * value, a trend and the next key dates. Its helper dayAfter finds the next scheduled point.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.model.UserDetailModel;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's physical, emotional and intellectual cycles of the profile person and of every person
 * saved by AddNewUserActivity. A row opens its cycle in DetailViewActivity.
 */
public class BiorhythmActivity extends AppCompatActivity {
    /**
     * TYPES, PERIODS and DOMAINS share their index i, so cycle i uses a 23-, 28- or 33-day period.
     */
    private static final String[] TYPES = {"Physical", "Emotional", "Intellectual"};
    private static final int[] PERIODS = {23, 28, 33};
    /**
     * Short rows are padded with "" so every row has five entries, and cycle can read indices 0 to
     * 4 for any i.
     */
    private static final String[][] DOMAINS = {
            {"Strength", "Coordination", "Endurance", "Resistance to illness", "Energy"},
            {"Mood", "Creativity", "Sensitivity", "", ""},
            {"Memory", "Concentration", "Logical thinking", "Communication", ""}};

    /**
     * Kept in step with the adapter's rows, so a clicked position selects the matching model.
     */
    private final ArrayList<UserDetailModel> cycles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biorhythm);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvAddUser = findViewById(R.id.tvAddUser);
        ListView listCycles = findViewById(R.id.listCycles);
        tvLayoutActionbar.setText("Biorhythm");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        tvAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BiorhythmActivity.this, AddNewUserActivity.class));
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listCycles.setAdapter(adapter);
        listCycles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BiorhythmActivity.this, DetailViewActivity.class);
                intent.putExtra("user_model", cycles.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Clears and refills both lists each time, so returning from AddNewUserActivity shows the new
     * person with no duplicate rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Prefs prefs = new Prefs(this);
        ArrayList<UserDetailModel> people = new ArrayList<>();
        UserDetailModel profile = new UserDetailModel();
        profile.setName(prefs.getUserName());
        profile.setBirthDate(prefs.getBirthDate());
        people.add(profile);
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("userList", null);
        // Gson returns null for a missing key, and the null check below handles that case.
        ArrayList<UserDetailModel> savedPeople = new Gson().fromJson(saved, new TypeToken<ArrayList<UserDetailModel>>() {
        }.getType());
        if (savedPeople != null) {
            people.addAll(savedPeople);
        }

        cycles.clear();
        adapter.clear();
        Date today = new Date();
        for (UserDetailModel person : people) {
            for (int i = 0; i < TYPES.length; i++) {
                UserDetailModel cycle = cycle(person.getName(), person.getBirthDate(), i, today);
                // A person whose birth date cannot be parsed gets no rows, and the other people
                // are still listed.
                if (cycle != null) {
                    cycles.add(cycle);
                    adapter.add(cycle.getName() + " - " + cycle.getType() + ": " + cycle.getStatePercentage() + "%");
                }
            }
        }
    }

    /**
     * Cycle number i (Physical, Emotional, Intellectual) of a person born on birthDate (d/M/yyyy
     * or dd/MM/yyyy), as it stands on today; null when the birth date cannot be read.
     */
    static UserDetailModel cycle(String name, String birthDate, int i, Date today) {
        // Lenient digit counts let the "d/M/yyyy" pattern also parse dates written dd/MM/yyyy.
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", Locale.US);
        Date birth;
        try {
            birth = format.parse(birthDate);
            // Formatting today and parsing it back removes the time of day. Both dates are then
            // midnights, so the day count is whole.
            today = format.parse(format.format(today));
        } catch (ParseException e) {
            return null;
        }
        int period = PERIODS[i];
        // Rounding absorbs the hour lost or gained when a daylight-saving change falls between
        // birth and today. Example: days = 100 for the 23-day cycle gives 100 mod 23 = 8. The
        // angle is then 2π·8/23 ≈ 2.19 rad, and the sine is ≈ 0.82, which is stored as 82%.
        long days = Math.round((today.getTime() - birth.getTime()) / 86400000.0);
        double angle = 2 * Math.PI * days / period;
        double value = Math.sin(angle);

        UserDetailModel model = new UserDetailModel();
        model.setName(name);
        model.setBirthDate(birthDate);
        model.setType(TYPES[i]);
        model.setTotalNoDaysFromBirth((int) days);
        model.setStatePercentage((int) Math.round(100 * value));
        // The cosine is the sign of the sine's slope. In the example, cos(2.19) ≈ −0.58, so the
        // cycle is "Falling".
        model.setTendencyResult(Math.cos(angle) >= 0 ? "Rising" : "Falling");
        // A value within ±0.1 of zero means the curve is near a zero crossing, which is treated as
        // the critical band.
        if (Math.abs(value) < 0.1) {
            model.setStateDetail("state is at a critical point: the cycle is changing over, so take care.");
        } else if (value > 0) {
            model.setStateDetail("state is high: a good time to make the most of it.");
        } else {
            model.setStateDetail("state is low: a time to rest and recover.");
        }
        model.setDomain1(DOMAINS[i][0]);
        model.setDomain2(DOMAINS[i][1]);
        model.setDomain3(DOMAINS[i][2]);
        model.setDomain4(DOMAINS[i][3]);
        model.setDomain5(DOMAINS[i][4]);
        model.setCycleInDays(String.valueOf(period));
        // Zero crossings fall every period/2 days, maxima at period/4 + k·period and minima at
        // 3·period/4 + k·period. With days = 100 and period 23, these give day 104 (from 103.5),
        // day 121 (from 120.75) and day 109 (from 109.25).
        model.setNextCriticalDay(dayAfter(birth, days, 0, period / 2.0));
        model.setNextMaximum(dayAfter(birth, days, period / 4.0, period));
        model.setNextMinimum(dayAfter(birth, days, 3 * period / 4.0, period));
        return model;
    }

    /**
     * The first date after today (days since birth) of the points first, first + step, ... days
     * from birth, each rounded to the nearest day.
     */
    private static String dayAfter(Date birth, long days, double first, double step) {
        double point = first;
        // The test is <=, so a point that rounds to today is skipped, and the date returned is
        // always after today.
        while (Math.round(point) <= days) {
            point += step;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birth);
        calendar.add(Calendar.DATE, (int) Math.round(point));
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());
    }
}
