/*
 * Opens the dashboard through the splash with a complete stored profile, then checks what its
 * tiles, drawer items, profile screen, contact form and purchase screen do. Each test starts from
 * the dashboard that openDashboard opens. App.started takes each started intent off Robolectric's
 * queue, so a later check only sees intents started after the earlier ones. Permission, mail and
 * billing steps are checked by the intents, toasts and log lines they leave behind, not by any
 * outside app.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.example.sorrentix.palmy.activity.BiorhythmActivity;
import com.example.sorrentix.palmy.activity.ContactUsActivity;
import com.example.sorrentix.palmy.activity.EditProfileActivity;
import com.example.sorrentix.palmy.activity.FriendshipCompatibilityActivity;
import com.example.sorrentix.palmy.activity.InAppPurchaseActivity;
import com.example.sorrentix.palmy.activity.LoveCompatibilityActivity;
import com.example.sorrentix.palmy.activity.NameActivity;
import com.example.sorrentix.palmy.activity.TarotActivity;
import com.example.sorrentix.palmy.activity.WesternZodiacHoroscopesActivity;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities, the main looper and the shared preferences inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Opened afresh before each test by openDashboard.
     */
    private Activity dashboard;

    @Before
    public void openDashboard() throws Exception {
        // A user id takes the splash straight to the dashboard, and the other values give the
        // profile screen fields to show and keep.
        Prefs prefs = App.prefs();
        prefs.setUserId("42");
        prefs.setUserName("Ada");
        prefs.setBirthPlace("Rome");
        // Day and month without leading zeros, the same form the birth date step stores.
        prefs.setBirthDate("25/3/1990");
        prefs.setGender("Female");
        prefs.setMStatus("Married");
        dashboard = App.next(App.start());
    }

    @Test
    public void tilesOpenTheirScreensAndBillingFindsNoPurchase() {
        assertEquals("Ada", App.text(dashboard, R.id.tv_name));
        // With no purchase found, the stored purchase flag is the string "false".
        assertEquals("false", App.prefs().getpurchase());
        // Each row pairs a tile's view id with the activity class that a tap on it is expected to
        // start.
        Object[][] tiles = {
                {R.id.layHoroscope, WesternZodiacHoroscopesActivity.class},
                {R.id.layLove, LoveCompatibilityActivity.class},
                {R.id.layFriendship, FriendshipCompatibilityActivity.class},
                {R.id.layTarot, TarotActivity.class},
                {R.id.layBiorhythm, BiorhythmActivity.class},
                {R.id.iv_premimum, InAppPurchaseActivity.class}};
        // Taking each intent off the queue means every assertion sees the intent that its own
        // click started.
        for (Object[] tile : tiles) {
            App.click(dashboard, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), App.started(dashboard));
        }
        App.click(dashboard, R.id.layPalmistry);
        // Without the camera permission, the Palmistry tile asks for it first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);
        // The intent started for the permission request names no component, so no app screen opens
        // yet.
        assertNull("asks for the camera first", shadowOf(dashboard).getNextStartedActivity().getComponent());
        // On this SDK no storage permission can be granted, and none is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted, a second tap goes through to the camera screen.
        App.click(dashboard, R.id.layPalmistry);
        assertEquals(CameraActivity2.class.getName(), App.started(dashboard));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutClearsTheUser() {
        // performIdentifierAction runs a drawer item's handler as a tap on that item would.
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_profile, 0);
        assertEquals(EditProfileActivity.class.getName(), App.started(dashboard));
        menu.performIdentifierAction(R.id.nav_ugred, 0);
        assertEquals(InAppPurchaseActivity.class.getName(), App.started(dashboard));
        menu.performIdentifierAction(R.id.nav_contact_us, 0);
        assertEquals(ContactUsActivity.class.getName(), App.started(dashboard));
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        // Rate us starts a market URI built from the app's package name.
        assertEquals("market://details?id=com.example.sorrentix.palmy", shadowOf(dashboard).getNextStartedActivity().getDataString());

        menu.performIdentifierAction(R.id.nav_logout, 0);
        Intent logout = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NameActivity.class.getName(), logout.getComponent().getClassName());
        // Logout clears the task, so the name step is the only screen left, and it empties the
        // stored user id.
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", App.prefs().getUserId());
    }

    @Test
    public void profileIsReadOnlyUntilEditedAndUpdateSavesIt() throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        Activity profile = App.next(dashboard);
        EditText name = profile.findViewById(R.id.et_name);
        assertEquals("Ada", name.getText().toString());
        assertEquals("25/3/1990", App.text(profile, R.id.tv_b_date));
        // The profile opens with its fields disabled, showing the stored values.
        assertFalse(name.isEnabled());

        App.click(profile, R.id.iv_edit);
        assertTrue(name.isEnabled());
        // The edit icon enables the fields and changes the title.
        assertEquals("Edit Profile", App.text(profile, R.id.tvLayoutActionbar));
        name.setText("Grace");
        ((EditText) profile.findViewById(R.id.et_b_place)).setText("Milan");
        App.click(profile, R.id.tvUpdate);

        assertFalse(name.isEnabled());
        assertEquals("Profile", App.text(profile, R.id.tvLayoutActionbar));
        Prefs prefs = App.prefs();
        // Joining the five values with "|" checks them all in one assertion: name and birth place
        // changed, while gender, status and birth date kept their stored values.
        assertEquals("Grace|Milan|Female|Married|25/3/1990", prefs.getUserName() + "|" + prefs.getBirthPlace() + "|"
                + prefs.getGender() + "|" + prefs.getMStatus() + "|" + prefs.getBirthDate());
    }

    @Test
    public void contactUsMailsTheMessageButNotAnEmptyOne() throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact_us, 0);
        Activity contact = App.next(dashboard);
        App.click(contact, R.id.tvSend);
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());
        // An empty message gives a toast and starts no intent.
        assertNull(shadowOf(contact).getNextStartedActivity());

        ((EditText) contact.findViewById(R.id.etMessage)).setText("My reading is great");
        App.click(contact, R.id.tvSend);
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("My reading is great", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void purchaseNeedsAPlanAndTheBillingFlowLeavesPremiumLocked() throws Exception {
        App.click(dashboard, R.id.iv_premimum);
        Activity premium = App.next(dashboard);
        App.click(premium, R.id.tv_purchase_item);
        // Buying with no plan selected gives a toast.
        assertEquals("Please select plan!", ShadowToast.getTextOfLatestToast());

        App.click(premium, R.id.lay_month_one);
        // Selecting the first plan is checked by lay_month_two becoming visible.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.lay_month_two).getVisibility());
        // The log is cleared so that the first BillingClient entry read below comes from this
        // purchase tap.
        ShadowLog.clear();
        App.click(premium, R.id.tv_purchase_item);
        // The billing client's log line names the "one_month" product.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").get(0).msg.contains("one_month"));
        assertNotEquals("true", App.prefs().getpurchase());
        // The purchase flag does not become "true" and the purchase screen starts nothing.
        assertNull(App.started(premium));
    }
}
