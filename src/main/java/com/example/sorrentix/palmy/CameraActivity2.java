/*
 * Runs the palm-capture screen: the camera's preview goes on one surface, and a transparent
 * overlay surface draws a green guide square and a palm icon over it. A tap calls takeScreenShot,
 * and the JPEG that comes back through onPictureTaken is saved, rotated and shown, and then the
 * camera is released. Animation callbacks then drive the rest in a fixed order: fade-out, OpenCV
 * filtering of the shared bmp, fade-in, and finally LinesExtractorService. That service's answer
 * in onReceiveResult opens the reading or the error screen and finishes this activity.
 */
package com.example.sorrentix.palmy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.sorrentix.palmy.activity.PalmReadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * One object receives every callback for both surfaces, both animations, the camera shot and the
 * service result, so the handlers tell their sources apart by comparing the holder or animation
 * they receive with the stored fields.
 */
public class CameraActivity2 extends Activity implements MediaScannerConnection.OnScanCompletedListener, Camera.PictureCallback, MyResultReceiver.Receiver,
        Animation.AnimationListener, SurfaceHolder.Callback {
    private static final String TAG = "CameraActivity";
    private SurfaceView actualCam;
    Drawable drawable;
    private File imageFile;
    /**
     * Pixel size of the camera view, read in surfaceCreated, and reused for size matching, the
     * overlay geometry and the service extras.
     */
    private double deviceHeight;
    private double deviceWidth;
    /**
     * Set by onPictureTaken and then rewritten in place by filterPalmImage, so the filter must run
     * after a picture has been decoded.
     */
    private Bitmap bmp;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView img3;
    private Animation animFadeOut;
    private Animation animFadeIn;
    private TextView textView;
    private ProgressBar progressBar;
    private String imagePath;
    private MyResultReceiver mReceiver;
    private SurfaceHolder holder;

    private SurfaceView transparentView;
    private Camera mCamera;
    private SurfaceHolder holderTransparent;
    /**
     * Chosen picture size, in the camera's landscape terms, where width is the long side.
     */
    private Camera.Size best_size;
    private Button btn;
    private Camera.Size best_preview;
    /**
     * Picture pixels per view pixel on each axis, for example 1080 / 1080 = 1.0 for a 1920x1080
     * picture on a 1080x1920 view.
     */
    private double scaledX;
    private double scaledY;
    private FileHandler fileHandler = new FileHandler();
    private FrameLayout camera_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        actualCam = findViewById(R.id.CameraView);
        camera_container = findViewById(R.id.camera_container);
        imageView1 = findViewById(R.id.myImageView1);
        imageView2 = findViewById(R.id.myImageView2);
        imageView3 = findViewById(R.id.myImageView3);
        img3 = findViewById(R.id.imageView2);
        textView = findViewById(R.id.textView);
        progressBar = findViewById(R.id.progressBar);


        holder = actualCam.getHolder();
        holder.addCallback(this);


        actualCam.setSecure(true); //disable screenshot


        // Chain: when imageView1's animFadeOut ends, the filter runs and animFadeIn starts on
        // imageView2. When that ends, LinesExtractorService is started.
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        animFadeOut.setFillAfter(true);
        animFadeOut.setAnimationListener(this);

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        animFadeIn.setFillAfter(true);
        animFadeIn.setAnimationListener(this);


        transparentView = findViewById(R.id.TransparentView);
        holderTransparent = transparentView.getHolder();
        // The same callback is registered on both holders, which is why surfaceCreated and
        // surfaceDestroyed fire once per surface.
        holderTransparent.addCallback(this);
        holderTransparent.setFormat(PixelFormat.TRANSPARENT);
        // Places the overlay's surface above the camera surface, so the guide stays visible over
        // the preview.
        transparentView.setZOrderMediaOverlay(true);
        Bitmap palmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.palm_icon);
        drawable = new BitmapDrawable(getResources(), palmIcon);


        btn = findViewById(R.id.button_capture);


        mReceiver = new MyResultReceiver(new Handler());
        mReceiver.setReceiver(this);
    }

    /**
     * Needs mCamera from surfaceCreated, so a tap does nothing while the camera is not open; the
     * JPEG arrives in onPictureTaken.
     */
    public void takeScreenShot(View view) {

        if (mCamera != null) {
            mCamera.takePicture(null, null, this);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        // Read on each surfaceCreated, so a view that has not been laid out yet would give zero
        // sizes here.
        deviceWidth = actualCam.getWidth();
        deviceHeight = actualCam.getHeight();

        // The overlay's surface only shows the guide; the camera belongs to the camera view's.
        if (surfaceHolder == holderTransparent) {
            draw();
            return;
        }

        try {
            // If Camera.open throws, the method returns with the camera unconfigured.
            mCamera = Camera.open();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Turns only the on-screen preview to portrait; the captured JPEG stays landscape, which
        // is why onPictureTaken rotates it.
        mCamera.setDisplayOrientation(90);

        Camera.Parameters parameters = mCamera.getParameters();
        // Torch keeps the flash lit during preview to light the palm; it is switched off once the
        // picture is taken.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Example: on a 1080x1920 view, screenratio is 1920 / 1080 = 1.778; a 1920x1080 size
        // passes the filter (1080 >= 1080 and 1920 >= 1500) with ratio 1.778, and its difference
        // of 0 beats 4000x3000 at 0.444.
        List<Camera.Size> cameraSize = mCamera.getParameters().getSupportedPictureSizes();
        double screenratio = deviceHeight / deviceWidth;

        // If no size passes the filter below, the last listed size is kept.
        best_size = cameraSize.get(cameraSize.size() - 1);
        double smallerResult = 100;

        for (Camera.Size s : cameraSize) {
            final double SIZE_RATIO = (double) s.width / (double) s.height;
            // The height must cover the view's width, and the width must reach at least the
            // midpoint between the view's height and width.
            if (s.height >= deviceWidth && s.width >= (deviceHeight / 2 + deviceWidth / 2)) {
                final double ratio = screenratio - SIZE_RATIO;
                // With <=, a later size that ties the best difference replaces the earlier one.
                if (Math.abs(ratio) <= smallerResult) {
                    smallerResult = Math.abs(ratio);
                    best_size = s;
                }
            }
        }

        scaledX = best_size.height / deviceWidth;
        scaledY = best_size.width / deviceHeight;

        // Picks a preview with the same shape as the chosen picture, compared as height over width
        // (1080 / 1920 = 0.5625), under the same size filter and fallback.
        double previewsratio = (double) best_size.height / (double) best_size.width;
        List<Camera.Size> previewsSizes = mCamera.getParameters().getSupportedPreviewSizes();
        best_preview = previewsSizes.get(previewsSizes.size() - 1);
        double smallerResultP = 100;
        for (Camera.Size ps : previewsSizes) {
            final double SIZE_RATIOP = (double) ps.height / (double) ps.width;
            if (ps.height >= deviceWidth && ps.width >= (deviceHeight / 2 + deviceWidth / 2)) {
                final double ratioSnd = previewsratio - SIZE_RATIOP;
                if (Math.abs(ratioSnd) <= smallerResultP) {
                    smallerResultP = Math.abs(ratioSnd);
                    best_preview = ps;
                    if (smallerResultP == 0.0) break; //is the best possible
                }
            }
        }

        // Sizes are set on the parameters taken before the torch and focus changes, and all of
        // them are applied in one setParameters call before the preview starts.
        parameters.setPreviewSize(best_preview.width, best_preview.height);
        parameters.setPictureSize(best_size.width, best_size.height);

        mCamera.setParameters(parameters);

        try {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.refreshCamera();
    }

    public void refreshCamera() {
        // Only the camera view's holder is checked, whichever surface changed.
        if (actualCam.getHolder().getSurface() == null) {

            return;
        }


        try {
            // Stopping first lets the preview be attached again to the camera view's holder and
            // restarted; failures are only printed.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        // Both surfaces end here, and the camera may never have opened or be released already.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }


    }


    private void draw() {
        Canvas canvas;

        canvas = holderTransparent.lockCanvas(null);
        // Until the overlay's surface exists there is no canvas; its own surfaceCreated draws.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint pMain = new Paint(Paint.ANTI_ALIAS_FLAG);

        pMain.setStyle(Paint.Style.STROKE);
        pMain.setColor(Color.GREEN);
        pMain.setStrokeWidth(5);

        System.out.println("DRAW DIM: " + deviceWidth + "*" + deviceHeight);
        System.out.println("REct x:" + (int) (deviceWidth / 4) + " rect y:" + (int) (deviceHeight / 2 - deviceWidth / 4) + " width:" + (int) (deviceWidth - deviceWidth / 4) + "height" + (int) (deviceHeight / 2 + deviceWidth / 4));
        // Example on 1080x1920: the rectangle spans x 270 to 810 and y 690 to 1230, a 540-pixel
        // square centred on the view.
        canvas.drawRect(new Rect((int) (deviceWidth / 4), (int) (deviceHeight / 2 - deviceWidth / 4), (int) (deviceWidth - deviceWidth / 4), (int) (deviceHeight / 2 + deviceWidth / 4)), pMain);

        // Example on 1080x1920: the icon sits at x 360 to 720 and y 137 to 497, centred above the
        // guide square.
        drawable.setBounds((int) (deviceWidth / 3), (int) (deviceHeight / 14), (int) (deviceWidth - deviceWidth / 3), (int) (deviceHeight / 14 + deviceWidth / 3));
        drawable.draw(canvas);

        pMain.setTextSize(40);
        pMain.setStyle(Paint.Style.FILL);
        pMain.setColor(Color.WHITE);
        canvas.drawText("", (int) (deviceWidth / 15), (int) (deviceHeight / 2 + deviceHeight / 3), pMain);


        // Posting releases the canvas locked above; every path after a successful lock reaches
        // this call.
        holderTransparent.unlockCanvasAndPost(canvas);

    }


    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        img3.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        // Reads the parameters from the open camera, so mCamera must still be set when the picture
        // arrives.
        Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(params);

        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        imageFile = fileHandler.getOutputMediaFile(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(imageFile);
            // The file gets the unrotated landscape image, re-encoded at the highest quality; the
            // rotation below applies only to what is shown and filtered.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream); //0-100
            outStream.flush();
            outStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // A 90-degree turn swaps the sides, so a 1920x1080 capture becomes 1080x1920.
        bmp = CameraActivity2.rotateImage(bmp, 90);
        imageView1.setImageBitmap(bmp);
        imagePath = fileHandler.getUriFromFile(imageFile).getPath();
        MediaScannerConnection.scanFile(
                CameraActivity2.this,
                new String[]{imagePath},
                null,
                CameraActivity2.this);

        // After release a new picture needs a new activity; the null field is also what
        // surfaceDestroyed checks.
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;


        imageView1.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.VISIBLE);
        // The end of this animation triggers filterPalmImage through onAnimationEnd.
        imageView1.setAnimation(animFadeOut);


    }

    private void filterPalmImage() {
        // All the Mats share the rotated bitmap's size, which matToBitmap needs in order to write
        // back into bmp.
        Mat cameraSrc = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC3);
        Mat cameraFiltered = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1);
        Mat cameraMask = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1, new Scalar(255));
        Mat cameraMaskHistogram = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1);
        Mat labels = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1);
        Mat stats = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1);

        // bitmapToMat yields four RGBA channels whatever type was allocated, which is why the
        // colour conversion reads RGBA.
        Utils.bitmapToMat(bmp, cameraSrc);
        Imgproc.cvtColor(cameraSrc, cameraSrc, Imgproc.COLOR_RGBA2GRAY);
        int filterSize = 26;
        // Histogram equalisation spreads the grey levels before smoothing; the filtering continues
        // from here on its own Mat.
        Imgproc.equalizeHist(cameraSrc, cameraSrc);

        Utils.matToBitmap(cameraSrc, bmp);
        // The bilateral filter uses a 26-pixel diameter, colour sigma 52 and space sigma 13
        // (integer 26 / 2), smoothing skin while keeping the strong edges of creases.
        Imgproc.bilateralFilter(cameraSrc, cameraFiltered, filterSize, filterSize * 2, filterSize / 2);
        Utils.matToBitmap(cameraFiltered, bmp);

        Imgproc.blur(cameraFiltered, cameraFiltered, new Size(9, 9));
        Utils.matToBitmap(cameraFiltered, bmp);
        int morph_num = 11;

        Imgproc.medianBlur(cameraFiltered, cameraFiltered, morph_num);
        Utils.matToBitmap(cameraFiltered, bmp);

        // Subtracting from the all-255 mask inverts the grey levels, for example 200 becomes 55,
        // so dark creases come out bright; this inverted image is the final content of bmp.
        Core.subtract(cameraMask, cameraFiltered, cameraMaskHistogram);
        Utils.matToBitmap(cameraMaskHistogram, bmp);
        Imgproc.connectedComponentsWithStats(labels, stats, new Mat(), new Mat());

        imageView2.setImageBitmap(bmp);
    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering on; the source bitmap is left
     * unchanged.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    private void launchLinesExtractorService() {
        Intent i = new Intent(CameraActivity2.this, LinesExtractorService.class);
        i.putExtra("receiverTag", mReceiver);
        i.putExtra("imagePath", imagePath);
        i.putExtra("btn_height", btn.getHeight());
        // The keys named preview carry the picture size best_size, not best_preview.
        i.putExtra("preview_width", best_size.width);
        i.putExtra("preview_height", best_size.height);
        i.putExtra("device_width", deviceWidth);
        i.putExtra("deviceheight", deviceHeight);
        i.putExtra("noti_icon", R.drawable.ic_stat_compare);
        i.putExtra("scaledx", scaledX);
        i.putExtra("scaledy", scaledY);


        startService(i);
    }

    /**
     * LinesExtractorService's answer: the palm reading when lines were found, else the error
     * screen, whose Retry opens a new camera.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == LinesExtractorService.RESULT_SUCCESS) {
            startActivity(new Intent(this, PalmReadingActivity.class));
        } else {
            startActivity(new Intent(this, ErrorActivity.class));
        }
        // Finishing removes this screen, whose camera has already been released, so back does not
        // return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // OpenCV must be loaded before the Mat calls in filterPalmImage; a failure is only
        // logged.
        if (!OpenCVLoader.initDebug()) {
            Log.e("initDebug", "Failed to INIT \n OpenCV Failure");
        } else {
            Log.e("initDebug", "OpenCV INIT Succes");
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fade-out only ends after onPictureTaken started it, so bmp is set when the filter
        // runs.
        if (animation == animFadeOut) {

            filterPalmImage();
            imageView2.setVisibility(View.VISIBLE);
            imageView2.startAnimation(animFadeIn);
        } else if (animation == animFadeIn) {

            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Runs only after the fade-in on the filtered image ends; imagePath was set earlier in
            // onPictureTaken.
            launchLinesExtractorService();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
