/*
 * Wraps Android's Log under the fixed "uz_ACScanner" tag, or a caller-given tag for log.
 * logTimeCamp reports the whole seconds since its previous call, using one static timestamp shared
 * by all callers. writeToFile mirrors a line to verbose log and appends it with a timestamp to
 * info.log, which sits in a ".timer/" directory under external storage. writeToFile does nothing
 * once setDebug(false) is called.
 */
package com.dorrobex.ACScanner.Utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "uz_ACScanner";
    private static final boolean DEBUG = true;


    public static void log(String tag, String message) {
        // Concatenating with "" turns a null message into the text "null".
        Log.i(tag, "" + message);
    }

    public static void logi(String message) {
        Log.i(TAG, "" + message);
    }

    public static void logd(String message) {
        Log.d(TAG, "" + message);
    }

    public static void logw(String message) {
        Log.w(TAG, "" + message);
    }

    public static void loge(String message) {
        Log.e(TAG, "" + message);
    }

    public static void logv(String message) {
        Log.v(TAG, "" + message);
    }

    /**
     * Set when the class loads, so the first logTimeCamp measures from then.
     */
    static long sLastTimeCamp = System.currentTimeMillis();

    public static void logTimeCamp(String content) {
        long c = System.currentTimeMillis();
        // Integer division truncates, e.g. 2500 ms since the last call logs as "2s".
        int sc = (int) ((c - sLastTimeCamp) / 1000);
        sLastTimeCamp = c;
        Log.v(TAG, sc + "s, " + content);
    }

    /**
     * Times use hyphens, e.g. "yyyy-MM-dd HH-mm-ss", not colons.
     */
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    private static boolean IN_DEBUG = true;

    public static void setDebug(boolean debug) {
        IN_DEBUG = debug;
    }

    public static final void writeToFile(String line) {
        if (!IN_DEBUG) {
            return;
        }

        logv(line);
        try {
            String dir = UZUtility.getExternaStoragePath() + ".timer/";
            File file = new File(dir, "info.log");
            // Creates the ".timer/" directory if missing so the stream can open the file.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // true opens the file in append mode; try-with-resources closes the stream even if the
            // write fails.
            try (FileOutputStream os = new FileOutputStream(file, true)) {
                os.write((nowTimeFormatStr() + ":" + line + "\n").getBytes());
                os.flush();
            }
        } catch (Exception e) {
            // Errors are only printed, so writeToFile never throws to its caller.
            e.printStackTrace();
        }
    }
}
