// Replacement for the Android build of OpenCV's loader: the served org.openpnp:opencv jar carries
// the native library for this machine, and initDebug loads it from there.
package org.opencv.android;

import android.util.Log;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            Log.e("OpenCVLoader", "OpenCV native library not loaded", e);
            return false;
        }
    }
}
