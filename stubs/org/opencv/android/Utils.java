// Replacement for the Android build of OpenCV's Utils: copies pixels between an ARGB_8888 Bitmap
// and an 8-bit RGBA Mat in Java. A one-channel Mat comes back to the Bitmap as gray.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    /**
     * Accepts any Bitmap config via getPixels; OpenCV takes only ARGB_8888 and RGB_565.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) Color.red(pixels[i]);
            rgba[i * 4 + 1] = (byte) Color.green(pixels[i]);
            rgba[i * 4 + 2] = (byte) Color.blue(pixels[i]);
            rgba[i * 4 + 3] = (byte) Color.alpha(pixels[i]);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int channels = mat.channels();
        byte[] data = new byte[(int) mat.total() * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[(int) mat.total()];
        for (int i = 0; i < pixels.length; i++) {
            if (channels == 1) {
                int gray = data[i] & 0xff;
                pixels[i] = Color.rgb(gray, gray, gray);
            } else {
                pixels[i] = Color.argb(data[i * 4 + 3] & 0xff, data[i * 4] & 0xff,
                        data[i * 4 + 1] & 0xff, data[i * 4 + 2] & 0xff);
            }
        }
        // Skips OpenCV's check that the Mat and Bitmap sizes match.
        bmp.setPixels(pixels, 0, mat.cols(), 0, 0, mat.cols(), mat.rows());
    }
}
