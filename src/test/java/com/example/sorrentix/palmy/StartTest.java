/*
 * Covers how the app starts. Every activity in the manifest must open once with the extras the
 * result screens read. A user with nothing stored lands on WelcomeActivity, and a stored user id
 * and name land on DashbordActivity showing that name. Backing out of the splash early must start
 * no further screen.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.sorrentix.palmy.activity.DashbordActivity;
import com.example.sorrentix.palmy.activity.SplashActivity;
import com.example.sorrentix.palmy.activity.WelcomeActivity;
import com.example.sorrentix.palmy.model.UserDetailModel;
import com.example.sorrentix.palmy.util.Prefs;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** No screen of the manifest fails for want of a resource. */
    @Test
    public void everyActivityOpens() throws Exception {
        // Sign id 1 gives the horoscope screens a sign to load.
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.setSignId("1");
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        // Every activity gets the same extras, so any that reads "you", "partner", "type" or
        // "user_model" finds a value.
        for (ActivityInfo activity : info.activities) {
            Intent intent = new Intent().setClassName(activity.packageName, activity.name)
                    .putExtra("you", "2").putExtra("partner", "6").putExtra("type", "love")
                    .putExtra("user_model", new UserDetailModel());
            // setup() takes each activity through create, start and resume, so a missing resource
            // or extra fails the test here.
            Robolectric.buildActivity(Class.forName(activity.name).asSubclass(Activity.class), intent).setup();
        }
        // Checked after the loop, so adding or removing a manifest activity fails the test until
        // this count is updated.
        assertEquals(26, info.activities.length);
    }

    @Test
    public void newUserStartsOnboarding() throws Exception {
        Activity welcome = App.next(App.start());
        assertEquals(WelcomeActivity.class, welcome.getClass());
    }

    @Test
    public void knownUserGoesToDashboard() throws Exception {
        new Prefs(RuntimeEnvironment.getApplication()).setUserId("42");
        new Prefs(RuntimeEnvironment.getApplication()).setUserName("Ada");
        Activity dashboard = App.next(App.start());
        assertEquals(DashbordActivity.class, dashboard.getClass());
        assertEquals("Ada", App.text(dashboard, R.id.tv_name));
    }

    @Test
    public void leavingTheSplashEarlyStartsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity torn down before the main looper runs what setup
        // posted.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Three seconds is expected to pass any delayed start the splash schedules; none may fire
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
