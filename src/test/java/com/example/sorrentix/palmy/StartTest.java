package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.sorrentix.palmy.activity.DashbordActivity;
import com.example.sorrentix.palmy.activity.WelcomeActivity;
import com.example.sorrentix.palmy.util.Prefs;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
}
