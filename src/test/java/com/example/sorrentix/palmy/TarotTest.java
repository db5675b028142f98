/*
 * Covers the tarot flow from the dashboard: the strip of cards, four picks, the reveal of four
 * different faces and the purchase gate in front of the result. It then checks the result screen
 * with the local server, without one and with a failing one. The server field follows the same
 * lifecycle as in ReadingsTest: started before each test and stopped after, unless a test cleared
 * or replaced it.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sorrentix.palmy.activity.InAppPurchaseActivity;
import com.example.sorrentix.palmy.activity.TarotResultActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TarotTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = App.server();
        App.prefs().setUserId("42");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fourPickedCardsFlipToFourFacesBehindThePurchaseGate() throws Exception {
        Activity dashboard = App.next(App.start());
        App.click(dashboard, R.id.layTarot);
        Activity tarot = App.next(dashboard);
        RecyclerView strip = tarot.findViewById(R.id.list_img);
        // The strip is expected to hold 15 cards. Each card's left edge must sit before the
        // previous card's right edge, so the cards are drawn overlapping.
        assertEquals(15, strip.getAdapter().getItemCount());
        assertTrue("the cards overlap", strip.getChildAt(1).getLeft() < strip.getChildAt(0).getRight());

        for (int i = 0; i < 4; i++) {
            strip.getChildAt(i).performClick();
            // Half a second of main-thread time after each pick lets the work that pick posted run
            // before the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        int[] slots = {R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four};
        for (int slot : slots) {
            // Until the reading is asked for, each of the four slots still shows the card back.
            assertEquals(R.drawable.card, App.background(tarot.findViewById(slot)));
        }
        App.click(tarot, R.id.tv_read_result);
        // After the reveal each slot must show a different face and none the back, so the set of
        // four backgrounds has four members.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Set<Integer> faces = new HashSet<>();
        for (int slot : slots) {
            faces.add(App.background(tarot.findViewById(slot)));
        }
        assertEquals(4, faces.size());
        assertTrue(!faces.contains(R.drawable.card));

        // Without a purchase the result button leads to InAppPurchaseActivity. Once the purchase
        // pref is "true", the same button opens TarotResultActivity.
        App.click(tarot, R.id.tv_show_result);
        assertEquals(InAppPurchaseActivity.class.getName(), App.started(tarot));
        App.prefs().setPurchase("true");
        App.click(tarot, R.id.tv_show_result);
        assertEquals(TarotResultActivity.class.getName(), App.started(tarot));
    }

    @Test
    public void theResultShowsTheServersReading() throws Exception {
        App.prefs().setPurchase("true");
        Activity result = Robolectric.buildActivity(TarotResultActivity.class).setup().get();
        App.await(() -> result.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
        String reading = App.text(result, R.id.tv_result_helth);
        // The reading must have the shape "Name: meaning.", as every entry in AstrologyServer's
        // card list does. The same reading fills both the health and love fields.
        assertTrue(reading, reading.matches("[A-Z][A-Za-z ]+: .+\\."));
        assertEquals(reading, App.text(result, R.id.tv_result_Love));
        // With the purchase stored the ad view is gone. The no-server test stores no purchase and
        // expects it not to be gone.
        assertEquals(View.GONE, result.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void theResultWithoutAServerShowsDataNotAvailable() throws Exception {
        server.stop(0);
        // Cleared so stop() does not stop it a second time.
        server = null;
        Activity result = Robolectric.buildActivity(TarotResultActivity.class).setup().get();
        App.await(() -> result.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
        assertEquals("Data Not Available", App.text(result, R.id.tv_result_helth));
        assertNotEquals(View.GONE, result.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void theResultOnAServerErrorShowsDataNotAvailable() throws Exception {
        server.stop(0);
        // The failing server goes into the field so stop() closes it.
        server = App.failingServer();
        Activity result = Robolectric.buildActivity(TarotResultActivity.class).setup().get();
        App.await(() -> result.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
        assertEquals("Data Not Available", App.text(result, R.id.tv_result_helth));
    }
}
