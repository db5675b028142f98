/*
 * Runs the palm photo path in Robolectric, with three shadows standing in for the device: surface
 * views whose holder locks a canvas over a real bitmap, a camera that hands over the JPEG made by
 * photo or refuses to open while busy is set, and bitmaps that really apply a rotation matrix.
 * takePhoto goes from the dashboard tile to a capture, extractLines runs the service that the
 * capture started and opens the screen that it answers with, and the reading fragments then fetch
 * their texts from the local server. start and stop run a server on base_url's port around each
 * test. The static photo and busy fields are shared between the tests and the camera shadow, so
 * stop resets busy.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.example.sorrentix.palmy.activity.DashbordActivity;
import com.example.sorrentix.palmy.activity.PalmReadingActivity;
import com.example.sorrentix.palmy.fragment.HeadFragment;
import com.example.sorrentix.palmy.fragment.HeartFragment;
import com.example.sorrentix.palmy.fragment.LifeFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The palm job end to end. The test plays the device: its surfaces lock a canvas, and its camera
 * hands over the JPEG that the test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PalmTest.PaintableSurfaceView.class, PalmTest.PhotoCamera.class, PalmTest.TurningBitmap.class})
public class PalmTest {
    // One test swaps this for a failing server, so stop closes whichever one is current.
    private HttpServer server;

    @Implements(SurfaceView.class)
    public static class PaintableSurfaceView extends ShadowSurfaceView {
        /**
         * Each lockCanvas call draws on a fresh 320×470 bitmap, so drawing code gets real pixels;
         * nothing drawn is kept from one lock to the next.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            // getHolder and getFakeSurfaceHolder return the same holder, so callbacks that the
            // activity adds through getHolder are the ones takePhoto fires.
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Static because Robolectric makes the shadow instances itself; takePhoto sets the photo
         * before each capture.
         */
        static byte[] photo;
        /**
         * Set by the busy-camera test and cleared again in stop.
         */
        static boolean busy;
        /**
         * The real Camera this shadow stands for, passed on to the picture callback.
         */
        @RealObject
        private Camera camera;

        /** A camera that another app holds refuses to open, as the device's does. */
        @Implementation
        protected static Camera open() {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // When not busy, opening falls through to Robolectric's own camera shadow.
            return ShadowCamera.open();
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, at once and on the calling thread; the shutter and
            // raw callbacks are never called.
            jpeg.onPictureTaken(photo, camera);
        }
    }

    /** The legacy graphics keep no pixels through a transform; the device turns them. */
    @Implements(Bitmap.class)
    public static class TurningBitmap extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
            // A missing or identity matrix needs no turning, so Robolectric's own copy is used.
            if (matrix == null || matrix.isIdentity()) {
                return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
            }
            RectF bounds = new RectF(0, 0, width, height);
            // The mapped bounds give the output size: a 90° turn of an 800×600 region gives
            // 600×800.
            matrix.mapRect(bounds);
            Matrix inverse = new Matrix();
            // The inverse maps each output pixel back to the source pixel it comes from.
            matrix.invert(inverse);
            // The inverse affine map from its images of the origin and the two unit steps.
            float[] p = {bounds.left, bounds.top, bounds.left + 1, bounds.top, bounds.left, bounds.top + 1};
            // After mapping, p[0], p[1] is the source point for the output origin, p[2] − p[0],
            // p[3] − p[1] the source step for one output pixel along x, and p[4] − p[0], p[5] −
            // p[1] the step along y.
            inverse.mapPoints(p);
            // Rounding takes off float error from the mapping, so 599.9999 becomes 600.
            int w = Math.round(bounds.width());
            int h = Math.round(bounds.height());
            int[] from = new int[width * height];
            // Only the region x, y, width, height of the source is read.
            source.getPixels(from, 0, width, x, y, width, height);
            // The array starts at zero, so output pixels that map outside the source stay
            // transparent.
            int[] to = new int[w * h];
            for (int dy = 0; dy < h; dy++) {
                for (int dx = 0; dx < w; dx++) {
                    // Samples at each output pixel's centre (+.5) and floors to the nearest source
                    // pixel; the filter flag is not used.
                    int sx = (int) Math.floor(p[0] + (dx + .5f) * (p[2] - p[0]) + (dy + .5f) * (p[4] - p[0]));
                    int sy = (int) Math.floor(p[1] + (dx + .5f) * (p[3] - p[1]) + (dy + .5f) * (p[5] - p[1]));
                    if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                        to[dy * w + dx] = from[sy * width + sx];
                    }
                }
            }
            // The turned pixels go into a fresh ARGB_8888 bitmap of the mapped size.
            Bitmap turned = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            turned.setPixels(to, 0, w, 0, 0, w, h);
            return turned;
        }
    }

    /** A sensor-oriented 800x600 JPEG of a light palm, with dark creases across it or without. */
    private static byte[] photo(boolean lines) throws IOException {
        // Landscape 800×600, as a camera sensor delivers it, so the app has to turn it.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(225, 190, 170));
        g.fillRect(0, 0, 800, 600);
        if (lines) {
            // Three dark 7-pixel strokes, two straight and one arc, across the light skin colour.
            g.setColor(new Color(90, 50, 40));
            g.setStroke(new BasicStroke(7));
            g.drawLine(0, 150, 800, 420);
            g.drawLine(100, 600, 700, 0);
            g.drawArc(200, 100, 400, 400, 30, 200);
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO writes the image as JPEG, the format the camera callback hands over.
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** Opens the camera from the dashboard's Palmistry tile and takes the photo. */
    private static Activity takePhoto(byte[] photo) throws Exception {
        // With both permissions granted, the Palmistry tile opens the camera screen without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A user id makes the splash lead to the dashboard.
        App.prefs().setUserId("42");
        Activity dashboard = App.next(App.start());
        App.click(dashboard, R.id.layPalmistry);
        CameraActivity2 camera = App.next(dashboard);
        SurfaceView surface = camera.findViewById(R.id.CameraView);
        // The shadowed surface is never created on its own, so the test calls each callback that
        // the activity registered, with the surface's holder.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        PhotoCamera.photo = photo;
        // The capture button takes the picture, which hands the photo to the activity at once.
        App.click(camera, R.id.button_capture);
        return camera;
    }

    /** Runs the service that camera started, as the system would, and opens the screen it answers with. */
    private static Activity extractLines(Activity camera) throws Exception {
        // The capture is expected to have started a service; its intent is taken from the
        // application's queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service and sends it this intent as start id 1 with no flags.
        Robolectric.buildIntentService(LinesExtractorService.class, service).create().startCommand(0, 1);
        // The answer is not immediate, so await idles the main looper and sleeps until the camera
        // activity has started a screen.
        App.await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        return App.next(camera);
    }

    @Before
    public void start() throws Exception {
        // Reading fragments fetch their texts from this server, on the port that base_url names.
        server = App.server();
    }

    @After
    public void stop() {
        server.stop(0);
        // Cleared so a later test's camera opens again.
        PhotoCamera.busy = false;
    }

    @Test
    public void aPhotoWithLinesReachesTheReadingOfTheThreeLines() throws Exception {
        Activity camera = takePhoto(photo(true));
        FragmentActivity reading = (FragmentActivity) extractLines(camera);
        // A photo with creases leads to the reading screen.
        assertEquals(PalmReadingActivity.class, reading.getClass());

        String[] lines = {"head", "heart", "life"};
        Class<?>[] tabs = {HeadFragment.class, HeartFragment.class, LifeFragment.class};
        for (int i = 0; i < 3; i++) {
            View tab = App.fragmentView(reading, tabs[i].asSubclass(androidx.fragment.app.Fragment.class));
            // Each tab fetches its text from the server, so the test waits for the result layout
            // to show.
            App.await(() -> tab.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
            assertTrue(App.text(tab, R.id.tv_result_today_data).startsWith("Your " + lines[i] + " line"));
            // The blur overlay stays visible over each result while nothing is bought.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.rlBlur).getVisibility());
        }
    }

    @Test
    public void aPhotoWithoutLinesReachesTheErrorScreenWhoseRetryReopensTheCamera() throws Exception {
        Activity error = extractLines(takePhoto(photo(false)));
        // A photo with no creases leads to the error screen.
        assertEquals(ErrorActivity.class, error.getClass());
        ViewGroup screen = (ViewGroup) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
        // The retry control is the second child of the screen's root layout; clicking it starts
        // the camera screen again.
        assertTrue(screen.getChildAt(1).performClick());
        assertEquals(CameraActivity2.class.getName(), App.started(error));
    }

    @Test
    public void aRefusedCameraShowsItsToastAndCloses() throws Exception {
        App.prefs().setUserId("42");
        Activity dashboard = App.next(App.start());
        App.click(dashboard, R.id.layPalmistry);
        ((androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback) dashboard).onRequestPermissionsResult(
                DashbordActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("Requires Access to Camara.", ShadowToast.getTextOfLatestToast());
        // A refused camera gives a toast and closes the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aServerErrorShowsDataNotAvailableOnTheThreeLines() throws Exception {
        server.stop(0);
        // The failing server takes the same port, so the reading screen built next gets HTTP 500
        // for every request.
        server = App.failingServer();
        // Built directly, with no photo, since only the server answers matter here.
        FragmentActivity reading = Robolectric.buildActivity(PalmReadingActivity.class).setup().get();
        for (Class<? extends androidx.fragment.app.Fragment> line : Arrays.asList(HeadFragment.class, HeartFragment.class, LifeFragment.class)) {
            View tab = App.fragmentView(reading, line);
            App.await(() -> tab.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
            assertEquals("Data Not Available", App.text(tab, R.id.tv_result_today_data));
        }
    }

    @Test
    public void aBusyCameraCrashesNeitherTheCaptureButtonNorLeaving() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity2 camera = Robolectric.buildActivity(CameraActivity2.class).setup().get();
        // Set after setup, so the camera fails to open only when the surfaces are created below.
        PhotoCamera.busy = true;
        int[] surfaces = {R.id.CameraView, R.id.TransparentView};
        for (int surface : surfaces) {
            // Both surfaces are created and later destroyed through the activity's own callbacks
            // while the camera is refused.
            camera.surfaceCreated(((SurfaceView) camera.findViewById(surface)).getHolder());
        }
        // The test passes if the capture and the surface teardown throw nothing.
        App.click(camera, R.id.button_capture);
        for (int surface : surfaces) {
            camera.surfaceDestroyed(((SurfaceView) camera.findViewById(surface)).getHolder());
        }
    }
}
