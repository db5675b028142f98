/*
 * Drives the horoscope, love and friendship screens by tapping through them. It checks the text,
 * percentage, ring and share message built from the local HTTP server's answers, and the "Data Not
 * Available" fallback when the server rejects a request, is stopped or fails. Every test begins on
 * the dashboard, reached with a stored user. The server field is shared by setup, tests and
 * teardown: a test that stops the server either clears the field or swaps in App.failingServer(),
 * so stop() closes exactly the server still running.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.sorrentix.palmy.activity.ResultCompatibilityActivity;
import com.example.sorrentix.palmy.activity.WesternZodiacHoroscopesResultActivity;
import com.example.sorrentix.palmy.fragment.CurruntMonthFragment;
import com.example.sorrentix.palmy.fragment.CurruntWeekFragment;
import com.example.sorrentix.palmy.fragment.CurruntYearFragment;
import com.example.sorrentix.palmy.fragment.TodayFragment;
import com.example.sorrentix.palmy.fragment.TomorrowFragment;
import com.example.sorrentix.palmy.fragment.YesterdayFragment;
import com.example.sorrentix.palmy.util.Prefs;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The horoscope and compatibility screens against the astrology server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {
    private HttpServer server;
    private Activity dashboard;

    @Before
    public void start() throws Exception {
        // The server comes up before any screen opens, so the first requests already find it
        // listening.
        server = App.server();
        Prefs prefs = App.prefs();
        // A stored user id and name take the start flow to the dashboard rather than onboarding,
        // as StartTest checks. The name is also what tv_you is expected to show later.
        prefs.setUserId("42");
        prefs.setUserName("Ada");
        dashboard = App.next(App.start());
    }

    @After
    public void stop() {
        // Null when a test has already stopped the server itself.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aSignTileOpensItsHoroscopeOnToday() throws Exception {
        App.click(dashboard, R.id.layHoroscope);
        Activity picker = App.next(dashboard);
        App.click(picker, R.id.lay_pisces);
        FragmentActivity result = App.next(picker);
        assertEquals("Pisces", App.text(result, R.id.tvLayoutActionbar));

        View today = App.fragmentView(result, TodayFragment.class);
        // The result layout is expected to become visible only once the day's answer is in, so the
        // text is read after that.
        App.await(() -> today.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
        String label = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.US).format(new Date());
        // Pisces is the twelfth sign, index 11, and 11 % 4 = 3 picks Water in AstrologyServer's
        // element table, hence "as a Water sign".
        assertTrue(App.text(today, R.id.tv_result_today).startsWith("Pisces, " + label + ": as a Water sign"));
        assertEquals("Ada", App.text(today, R.id.tv_you));
        // The user's own portrait is expected to carry the drawable of the picked sign.
        assertEquals(R.drawable.pisces, App.background(today.findViewById(R.id.iv_you)));
    }

    @Test
    public void aBirthDateFindsItsSign() throws Exception {
        App.click(dashboard, R.id.layHoroscope);
        Activity picker = App.next(dashboard);
        App.click(picker, R.id.tvFindSign);
        App.pickDate(1990, 7, 1);
        FragmentActivity result = App.next(picker);
        assertEquals("Leo", App.text(result, R.id.tvLayoutActionbar));
        assertEquals(R.drawable.leo, App.background(App.fragmentView(result, TodayFragment.class).findViewById(R.id.iv_you)));
    }

    @Test
    public void loveShowsTheServersTextPercentageAndRingAndSharesThem() throws Exception {
        App.click(dashboard, R.id.layLove);
        Activity love = App.next(dashboard);
        App.click(love, R.id.lay_aries);
        App.click(love, R.id.lay_leo);
        App.click(love, R.id.iv_partner);
        // With Aries and Leo chosen, clicking iv_partner is expected to hide the show-result
        // button until a partner sign is picked again, here Gemini.
        assertEquals(View.INVISIBLE, love.findViewById(R.id.tv_show_result).getVisibility());
        App.click(love, R.id.lay_gemini);
        App.click(love, R.id.tv_show_result);

        Activity result = App.next(love);
        // 75 follows AstrologyServer's score rule: Aries is index 0 (Fire) and Gemini index 2
        // (Air). Both element indices are even, so the pair counts as complementary.
        App.await(() -> App.text(result, R.id.tv_progress).equals("75%"));
        assertEquals("Aries (bold and driven) and Gemini (curious and quick) join Fire and Air, elements that feed each other in love.",
                App.text(result, R.id.tv_com_result_sample));
        // Runs three seconds of posted main-thread work so the ring has reached its final value
        // before its progress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(75f, ((CircularProgressBar) result.findViewById(R.id.circularProgressBar)).getProgress(), 0.01);

        App.click(result, R.id.share_result);
        // The share text is read from the inner intent carried under EXTRA_INTENT, which is where
        // Intent.createChooser puts the intent it wraps.
        String shared = shadowOf(result).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Compatibility of Aries&Gemini\nPercentage :- 75%\nResult :- Aries"));
    }

    @Test
    public void friendshipShowsTheServersText() throws Exception {
        App.click(dashboard, R.id.layFriendship);
        Activity friends = App.next(dashboard);
        App.click(friends, R.id.lay_caprocorn);
        App.click(friends, R.id.lay_pisces);
        App.click(friends, R.id.tv_show_result);

        Activity result = App.next(friends);
        // Friendship answers carry no percentage, so the wait is on the text alone.
        App.await(() -> !App.text(result, R.id.tv_com_result_sample).isEmpty());
        assertEquals("Friendship Compatibility", App.text(result, R.id.tvLayoutActionbar));
        // Capricorn (index 9, 9 % 4 = 1, Earth) and Pisces (index 11, 11 % 4 = 3, Water) both have
        // odd element indices, hence "join ... feed each other". The ending "as friends" comes
        // from the friend type.
        assertEquals("Capricorn (ambitious and disciplined) and Pisces (dreamy and compassionate) join Earth and Water,"
                + " elements that feed each other as friends.", App.text(result, R.id.tv_com_result_sample));
    }

    @Test
    public void anAnswerOtherThanSuccessShowsDataNotAvailable() throws Exception {
        // Sign id 13 lies past the 1 to 12 range that AstrologyServer.sign accepts, so that server
        // answers the day request with status "error".
        App.prefs().setSignId("13");
        // Built directly rather than through the picker, so the sign comes only from the stored
        // sign id.
        FragmentActivity horoscope = Robolectric.buildActivity(WesternZodiacHoroscopesResultActivity.class).setup().get();
        View today = App.fragmentView(horoscope, TodayFragment.class);
        App.await(() -> today.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
        assertEquals("Data Not Available", App.text(today, R.id.tv_result_today));

        // The love screen is expected to fall back the same way and leave the percentage at 0%.
        Intent unknownSign = new Intent().putExtra("you", "12").putExtra("partner", "2").putExtra("type", "love");
        Activity love = Robolectric.buildActivity(ResultCompatibilityActivity.class, unknownSign).setup().get();
        App.await(() -> App.text(love, R.id.tv_com_result_sample).equals("Data Not Available"));
        assertEquals("0%", App.text(love, R.id.tv_progress));
    }

    @Test
    public void noServerShowsDataNotAvailable() throws Exception {
        // Stopped and cleared, so the requests find nothing listening and stop() has nothing left
        // to close.
        server.stop(0);
        server = null;
        App.prefs().setSignId("1");
        FragmentActivity horoscope = Robolectric.buildActivity(WesternZodiacHoroscopesResultActivity.class).setup().get();
        View today = App.fragmentView(horoscope, TodayFragment.class);
        App.await(() -> today.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
        assertEquals("Data Not Available", App.text(today, R.id.tv_result_today));

        Intent signs = new Intent().putExtra("you", "2").putExtra("partner", "6").putExtra("type", "friend");
        Activity friends = Robolectric.buildActivity(ResultCompatibilityActivity.class, signs).setup().get();
        App.await(() -> App.text(friends, R.id.tv_com_result_sample).equals("Data Not Available"));
        // The progress layout must not be left showing after the failed request.
        assertNotEquals(View.VISIBLE, friends.findViewById(R.id.laypogres).getVisibility());
    }

    @Test
    public void aServerErrorShowsDataNotAvailableOnEveryTabAndBothCompatibilities() throws Exception {
        server.stop(0);
        // The failing server takes the place of the normal one in the field, so stop() shuts it
        // down after the test.
        server = App.failingServer();
        App.prefs().setSignId("1");
        FragmentActivity horoscope = Robolectric.buildActivity(WesternZodiacHoroscopesResultActivity.class).setup().get();
        // Two groups of three tab fragments, each group checked while its fragments exist in the
        // pager.
        Class<?>[][] pages = {{YesterdayFragment.class, TodayFragment.class, TomorrowFragment.class},
                {CurruntWeekFragment.class, CurruntMonthFragment.class, CurruntYearFragment.class}};
        for (Class<?>[] shown : pages) {
            for (Class<?> tab : shown) {
                View page = App.fragmentView(horoscope, tab.asSubclass(androidx.fragment.app.Fragment.class));
                App.await(() -> page.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
                assertEquals("Data Not Available", App.text(page, R.id.tv_result_today));
            }
            ((ViewPager) horoscope.findViewById(R.id.viewPager)).setCurrentItem(4);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Both compatibility types must fall back against the failing server, with the progress
        // layout hidden.
        for (String type : new String[]{"love", "friend"}) {
            Intent signs = new Intent().putExtra("you", "2").putExtra("partner", "6").putExtra("type", type);
            Activity result = Robolectric.buildActivity(ResultCompatibilityActivity.class, signs).setup().get();
            App.await(() -> App.text(result, R.id.tv_com_result_sample).equals("Data Not Available"));
            assertNotEquals(View.VISIBLE, result.findViewById(R.id.laypogres).getVisibility());
        }
    }
}
