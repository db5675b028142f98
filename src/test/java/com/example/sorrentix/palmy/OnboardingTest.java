/*
 * Walks a new user from the splash through the welcome screen, the numbered steps for name,
 * gender, marital status, birth place, birth time and birth date, and the palm scan choice, to the
 * dashboard. Each step is filled through its views and left by its continue button, and App.next
 * opens the screen that the button started. The end checks the stored profile and that a second
 * launch skips onboarding. The second test checks that each required step refuses to go on when
 * left empty.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.sorrentix.palmy.activity.BirthDateActivity;
import com.example.sorrentix.palmy.activity.BirthPlaceActivity;
import com.example.sorrentix.palmy.activity.DashbordActivity;
import com.example.sorrentix.palmy.activity.GenderActivity;
import com.example.sorrentix.palmy.activity.MStatusActivity;
import com.example.sorrentix.palmy.activity.NameActivity;
import com.example.sorrentix.palmy.activity.WelcomeActivity;
import com.example.sorrentix.palmy.util.Prefs;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities, the main looper and the shared preferences inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void newUserGoesThroughTheSixStepsToTheDashboard() throws Exception {
        // With no user id stored, the splash opens the welcome screen.
        Activity welcome = App.next(App.start());
        ((CheckBox) welcome.findViewById(R.id.cbTerms)).setChecked(true);
        // The terms box must be ticked before the begin button goes on.
        App.click(welcome, R.id.tvLetsBegin);

        Activity name = App.next(welcome);
        // The name screen is step 1 of 6.
        assertEquals("1/6", App.text(name, R.id.tvScreenText));
        ((EditText) name.findViewById(R.id.etUserName)).setText("Ada");
        App.click(name, R.id.tvContinue);

        Activity gender = App.next(name);
        // The gender step greets the user by the name just entered.
        assertTrue(App.text(gender, R.id.tvGenderText).startsWith("Hi Ada,"));
        // App.choose adjusts the index because the spinner's drop-down leaves out the item that is
        // already selected.
        App.choose((MaterialSpinner) gender.findViewById(R.id.spinner), "Female");
        App.click(gender, R.id.tvContinue);

        Activity status = App.next(gender);
        App.choose((MaterialSpinner) status.findViewById(R.id.spinner), "Married");
        App.click(status, R.id.tvContinue);

        Activity place = App.next(status);
        AutoCompleteTextView city = place.findViewById(R.id.etUserName);
        // The birth place field suggests more than 40 cities, Rome first, but a typed city such as
        // Naples is taken as it stands.
        assertTrue(city.getAdapter().getCount() > 40);
        assertEquals("Rome", city.getAdapter().getItem(0));
        city.setText("Naples");
        App.click(place, R.id.tvContinue);

        Activity time = App.next(place);
        // The birth time step is left empty, and the stored birth time stays empty, as the check
        // at the end shows.
        App.click(time, R.id.tvContinue);

        Activity date = App.next(time);
        App.click(date, R.id.tv_birthdate);
        // DatePickerDialog months count from zero, so month 2 is March, shown as 25/3/1990; the
        // sign text is matched exactly as the screen writes it.
        App.pickDate(1990, 2, 25);
        assertEquals("25/3/1990", App.text(date, R.id.tv_birthdate));
        assertEquals("Youe Zodiac Sign is : Aries", App.text(date, R.id.tvmySign));
        App.click(date, R.id.tvContinue);

        Activity scan = App.next(date);
        App.click(scan, R.id.tvScanPalm);
        // The first tap asks for the permissions; the test grants them and then hands the result
        // back itself, with the dashboard's request code and the permissions that were asked for.
        assertNull("asks for the camera first", shadowOf(scan).getNextStartedActivity().getComponent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback) scan).onRequestPermissionsResult(
                DashbordActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, shadowOf(scan).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both permissions granted, the scan step starts the camera screen.
        assertEquals(CameraActivity2.class.getName(), App.started(scan));
        App.click(scan, R.id.tvSkip);
        // Skip leads to the dashboard without a photo.
        assertEquals(DashbordActivity.class, App.next(scan).getClass());

        Prefs prefs = App.prefs();
        // A user id is generated and stored on the way, and the empty slot between Naples and the
        // date is the unset birth time.
        assertFalse(prefs.getUserId().isEmpty());
        assertEquals("Ada|Female|Married|Naples||25/3/1990", prefs.getUserName() + "|" + prefs.getGender() + "|"
                + prefs.getMStatus() + "|" + prefs.getBirthPlace() + "|" + prefs.getBirthTime() + "|" + prefs.getBirthDate());
        // A second launch now goes straight to the dashboard, since a user id is stored.
        assertEquals(DashbordActivity.class, App.next(App.start()).getClass());
    }

    @Test
    public void anEmptyStepShowsItsToastAndStays() {
        // Each row holds an activity, the view id of its go-on button and the toast it should show
        // when left empty.
        Object[][] steps = {
                {WelcomeActivity.class, R.id.tvLetsBegin, "Please accept privacy policy"},
                {NameActivity.class, R.id.tvContinue, "Please enter your name"},
                {GenderActivity.class, R.id.tvContinue, "Please select your gender"},
                {MStatusActivity.class, R.id.tvContinue, "Please Select Marital status!"},
                {BirthPlaceActivity.class, R.id.tvContinue, "Please enter your birth place name"},
                {BirthDateActivity.class, R.id.tvContinue, "Please select your birth date!"}};
        for (Object[] step : steps) {
            // Each step is built on its own, so none of the earlier steps' answers are there.
            Activity activity = Robolectric.buildActivity(((Class<?>) step[0]).asSubclass(Activity.class)).setup().get();
            App.click(activity, (Integer) step[1]);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // Nothing started means the step stays open.
            assertNull(App.started(activity));
        }
    }
}
