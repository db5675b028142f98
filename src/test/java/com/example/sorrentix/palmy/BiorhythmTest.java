/*
 * Checks the biorhythm screens through the app's own views: a profile birth date stored in prefs,
 * the list of cycle rows, the detail screen that a row opens, and the form that adds another
 * person. Birth dates are set a whole multiple of 23 × 28 × 33 days before today, so each cycle
 * starts afresh on the birth date's anniversary in cycle terms, and every expected percentage and
 * date can be worked out by hand. Each test builds its own state with Robolectric's fresh
 * application, so prefs set in one test are not seen in the next.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.sorrentix.palmy.activity.AddNewUserActivity;
import com.example.sorrentix.palmy.activity.BiorhythmActivity;
import com.example.sorrentix.palmy.activity.InAppPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Robolectric runs the activities, the main looper and the shared preferences inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BiorhythmTest {
    /** Days in which all three cycles (23, 28 and 33 days) come round together. */
    private static final int ALL_CYCLES = 23 * 28 * 33;

    /**
     * Shifts today by fromToday days, with Calendar rolling over months and years, and formats it
     * in Locale.US so that month names from "dd MMM yyyy" match the English text on screen;
     * day(12, "dd MMM yyyy") is the date twelve days from now.
     */
    private static String day(int fromToday, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * Taps a row, passing the row as both position and id, and then opens whatever the click
     * started; App.next fails the test if the click started nothing.
     */
    private static Activity detail(Activity biorhythm, int row) throws Exception {
        ListView list = biorhythm.findViewById(R.id.listCycles);
        list.performItemClick(null, row, row);
        return App.next(biorhythm);
    }

    /**
     * The adapter item's toString is the row text as the tests compare it, such as "Ada -
     * Emotional: 0%".
     */
    private static String row(Activity biorhythm, int row) {
        return ((ListView) biorhythm.findViewById(R.id.listCycles)).getAdapter().getItem(row).toString();
    }

    @Test
    public void theDashboardTileListsTheProfilesCyclesAndARowShowsItsDetail() throws Exception {
        // With a user id stored, the splash leads to the dashboard rather than to the welcome
        // step.
        App.prefs().setUserId("42");
        App.prefs().setUserName("Ada");
        // Exactly ALL_CYCLES days ago, so each of the three cycles is at its day zero today.
        App.prefs().setBirthDate(day(-ALL_CYCLES, "d/M/yyyy"));
        Activity dashboard = App.next(App.start());
        App.click(dashboard, R.id.layBiorhythm);
        Activity biorhythm = App.next(dashboard);
        // One profile gives three rows, one for each cycle.
        assertEquals(3, ((ListView) biorhythm.findViewById(R.id.listCycles)).getCount());
        assertEquals("Ada - Emotional: 0%", row(biorhythm, 1));

        Activity physical = detail(biorhythm, 0);
        assertEquals("Ada", App.text(physical, R.id.tvName));
        // ALL_CYCLES is 23 × 28 × 33 = 21252 days.
        assertEquals(String.valueOf(ALL_CYCLES), App.text(physical, R.id.tvTotalDaysFromBirth));
        assertEquals("0", App.text(physical, R.id.tvStatePercentage));
        assertEquals("Physical tendency", App.text(physical, R.id.tvTendency));
        assertEquals("Rising", App.text(physical, R.id.tvTendencyResult));
        assertTrue(App.text(physical, R.id.tvExplanationDetail).startsWith("Your physical state is at a critical point"));
        assertEquals("23", App.text(physical, R.id.tvCycleDays));
        // On day zero of the 23-day cycle, half a cycle is 11.5 days, a quarter 5.75 and three
        // quarters 17.25, expected here as critical, maximum and minimum days 12, 6 and 17 days
        // ahead.
        assertEquals(day(12, "dd MMM yyyy"), App.text(physical, R.id.tvNextCriticalDay));
        assertEquals(day(6, "dd MMM yyyy"), App.text(physical, R.id.tvNextMaximumDay));
        assertEquals(day(17, "dd MMM yyyy"), App.text(physical, R.id.tvNextMinimim));
        assertEquals(View.VISIBLE, physical.findViewById(R.id.tvDomain5).getVisibility());

        // The state explanation is gone while nothing is bought, and the unlock link starts the
        // purchase screen.
        assertEquals(View.GONE, physical.findViewById(R.id.llStateExplanation).getVisibility());
        App.click(physical, R.id.tvUnlockFullReport);
        assertEquals(InAppPurchaseActivity.class.getName(), App.started(physical));
    }

    @Test
    public void sixDaysIntoTheCyclesEachIsHighAndThePhysicalOneFalls() throws Exception {
        App.prefs().setUserName("Ada");
        // Six days further into each cycle: sin(2π·6/23) ≈ 0.998 shows as 100%, sin(2π·6/28) ≈
        // 0.975 as 97% and sin(2π·6/33) ≈ 0.910 as 91%.
        App.prefs().setBirthDate(day(-ALL_CYCLES - 6, "d/M/yyyy"));
        // Built directly, skipping the splash and dashboard, so no user id is needed.
        Activity biorhythm = Robolectric.buildActivity(BiorhythmActivity.class).setup().get();
        assertEquals("Ada - Physical: 100%", row(biorhythm, 0));
        assertEquals("Ada - Emotional: 97%", row(biorhythm, 1));
        assertEquals("Ada - Intellectual: 91%", row(biorhythm, 2));

        Activity physical = detail(biorhythm, 0);
        assertEquals("Falling", App.text(physical, R.id.tvTendencyResult));
        assertTrue(App.text(physical, R.id.tvExplanationDetail).startsWith("Your physical state is high"));
        // The physical cycle has passed its peak at 5.75 days, so it falls; the expected critical
        // day is 11.5 − 6 = 5.5, shown as 6 days ahead, the next maximum is a full 23 days ahead
        // and the minimum is 17.25 − 6 = 11.25, shown as 11.
        assertEquals(day(6, "dd MMM yyyy"), App.text(physical, R.id.tvNextCriticalDay));
        assertEquals(day(23, "dd MMM yyyy"), App.text(physical, R.id.tvNextMaximumDay));
        assertEquals(day(11, "dd MMM yyyy"), App.text(physical, R.id.tvNextMinimim));
    }

    @Test
    public void anAddedPersonShowsUpInTheList() throws Exception {
        // The controller is kept so that the list activity can be paused and resumed after the
        // form closes.
        ActivityController<BiorhythmActivity> controller = Robolectric.buildActivity(BiorhythmActivity.class).setup();
        Activity biorhythm = controller.get();
        assertEquals("no profile birth date, no rows", 0, ((ListView) biorhythm.findViewById(R.id.listCycles)).getCount());
        App.click(biorhythm, R.id.tvAddUser);
        Activity add = App.next(biorhythm);
        ((EditText) add.findViewById(R.id.etFirstName)).setText("Robert");
        ((EditText) add.findViewById(R.id.etLastName)).setText("Brown");
        ((EditText) add.findViewById(R.id.etNickName)).setText("Bob");
        ((EditText) add.findViewById(R.id.etDateOfBirth)).setText(day(-ALL_CYCLES, "dd/MM/yyyy"));
        // Submitting goes through the options menu item; the form finishing is taken as the sign
        // that the person was saved.
        shadowOf(add).clickMenuItem(R.id.userSubmit);
        assertTrue(add.isFinishing());

        // The list is checked only after pause and resume, which give the activity the chance to
        // rebuild its rows with the new person.
        controller.pause().resume();
        assertEquals(3, ((ListView) biorhythm.findViewById(R.id.listCycles)).getCount());
        // The three rows are all Bob's, since the profile has no birth date; his birth date is
        // ALL_CYCLES days back in dd/MM/yyyy form, so his intellectual cycle reads 0%.
        assertEquals("Bob - Intellectual: 0%", row(biorhythm, 2));
    }

    @Test
    public void theFormMarksItsFirstEmptyFieldAndSavesNothing() throws Exception {
        // Only the first name is filled, so last name is the first empty field.
        Activity add = Robolectric.buildActivity(AddNewUserActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.etFirstName)).setText("Robert");
        shadowOf(add).clickMenuItem(R.id.userSubmit);
        assertEquals("Enter last name", ((EditText) add.findViewById(R.id.etLastName)).getError().toString());
        assertNull(((EditText) add.findViewById(R.id.etNickName)).getError());
        assertFalse(add.isFinishing());
        // Nothing was written under the "userList" preference key.
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("userList", null));
    }
}
