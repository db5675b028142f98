package com.example.sorrentix.palmy;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.NotificationCompat;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the palm's lines from the photo CameraActivity2 saved. The photo is turned upright, cut
 * to the guide square the screen showed, and the lines found there are saved beside it. The
 * receiver gets RESULT_SUCCESS with the lines image's path, or RESULT_ERROR when the photo cannot
 * be read or holds no line.
 */
public class LinesExtractorService extends IntentService {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_ERROR = 2;
    public static final String LINES_PATH = "linesPath";
    private static final String CHANNEL_ID = "palm_scan";
    private static final int NOTIFICATION_ID = 1;

    public LinesExtractorService() {
        super("LinesExtractorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiverTag");
        String imagePath = intent.getStringExtra("imagePath");
        double deviceWidth = intent.getDoubleExtra("device_width", 0);
        double deviceHeight = intent.getDoubleExtra("deviceheight", 0);
        double scaledX = intent.getDoubleExtra("scaledx", 1);
        double scaledY = intent.getDoubleExtra("scaledy", 1);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Palm scan", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(intent.getIntExtra("noti_icon", R.drawable.ic_stat_compare))
                .setContentTitle("Reading your palm")
                .setProgress(0, 0, true)
                .build());

        String linesPath = OpenCVLoader.initDebug() ? extractLines(imagePath, deviceWidth, deviceHeight, scaledX, scaledY) : null;
        manager.cancel(NOTIFICATION_ID);

        Bundle result = new Bundle();
        if (linesPath == null) {
            receiver.send(RESULT_ERROR, result);
        } else {
            result.putString(LINES_PATH, linesPath);
            receiver.send(RESULT_SUCCESS, result);
        }
    }

    /**
     * Returns the path of the saved lines image, or null when the photo cannot be read or no long
     * line is found in the guide square.
     */
    private String extractLines(String imagePath, double deviceWidth, double deviceHeight, double scaledX, double scaledY) {
        Mat photo = Imgcodecs.imread(imagePath);
        if (photo.empty()) {
            return null;
        }
        // The JPEG keeps the sensor's orientation; the screen showed it turned 90 degrees clockwise.
        Core.rotate(photo, photo, Core.ROTATE_90_CLOCKWISE);

        // The guide square of CameraActivity2.draw, from view pixels to photo pixels.
        int left = Math.max((int) (deviceWidth / 4 * scaledX), 0);
        int top = Math.max((int) ((deviceHeight / 2 - deviceWidth / 4) * scaledY), 0);
        int right = Math.min((int) ((deviceWidth - deviceWidth / 4) * scaledX), photo.cols());
        int bottom = Math.min((int) ((deviceHeight / 2 + deviceWidth / 4) * scaledY), photo.rows());
        Rect square = new Rect(left, top, right - left, bottom - top);
        if (square.width <= 0 || square.height <= 0) {
            return null;
        }

        Mat gray = new Mat();
        Imgproc.cvtColor(photo.submat(square), gray, Imgproc.COLOR_BGR2GRAY);
        Imgproc.equalizeHist(gray, gray);
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat creases = new Mat();
        Imgproc.adaptiveThreshold(gray, creases, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY_INV, 15, 5);

        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(creases, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
        // A palm line crosses a good part of the square; shorter contours are skin texture.
        double minLength = Math.min(square.width, square.height) / 2.0;
        List<MatOfPoint> lines = new ArrayList<>();
        for (MatOfPoint contour : contours) {
            if (Imgproc.arcLength(new MatOfPoint2f(contour.toArray()), false) >= minLength) {
                lines.add(contour);
            }
        }
        if (lines.isEmpty()) {
            return null;
        }

        Mat linesImage = Mat.zeros(creases.size(), creases.type());
        Imgproc.drawContours(linesImage, lines, -1, new Scalar(255), Imgproc.FILLED);
        String linesPath = imagePath.replaceFirst("\\.jpg$", "") + "_lines.png";
        return Imgcodecs.imwrite(linesPath, linesImage) ? linesPath : null;
    }
}
