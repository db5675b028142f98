/*
 * Makes a new JPEG path for each camera shot and turns a path into a file Uri. The folder is
 * created on demand, and a numeric suffix keeps a new name from matching an existing file.
 */
package com.example.sorrentix.palmy;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the files the camera saves: JPEGs in the app's folder under the shared Pictures
 * directory.
 */
public class FileHandler {

    /**
     * Returns a path that no file uses yet, but does not create the file. The type argument plays
     * no part in the result.
     */
    public File getOutputMediaFile(int type) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Palmy");
        folder.mkdirs();
        // A stamp in milliseconds makes clashes rare, and the names sort by time. Two shots in the
        // same millisecond still clash; the loop below handles that.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, "IMG_" + stamp + ".jpg");
        // When IMG_<stamp>.jpg exists, the loop tries IMG_<stamp>_1.jpg, then _2, and so on, until
        // it finds a free name.
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, "IMG_" + stamp + "_" + i + ".jpg");
        }
        return file;
    }

    public Uri getUriFromFile(File file) {
        return Uri.fromFile(file);
    }
}
