/*
 * Runs the module under Robolectric with one Activity and a module over a UZWebView. Each call
 * line is one of three kinds. "wait N" advances the main looper's clock. "frame PATH" turns an
 * image into an NV21 preview frame for the preview. "name JSON" invokes jsmethod_name by
 * reflection, recording and printing each answer. play reads these lines from the file named by
 * the calls system property.
 */
package com.dorrobex.ACScanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import cn.bertsir.zbar.CameraPreview;
import com.uzmap.pkg.uzcore.*;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The example host, not a test: the engine and the phone, playing -Dcalls=FILE (see README). */
@RunWith(RobolectricTestRunner.class)
public class ScannerHost {
    public final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ACScannerModule module = new ACScannerModule(new UZWebView(activity));
    // Each answer's ret, or its err for an error
    public final List<JSONObject> answers = new ArrayList<>();

    public ScannerHost() {
        // Granted up front so openScan passes its permission check unless a test denies it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void play() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            call(line);
        }
    }

    /** Plays a line of a calls file; returns the last answer. */
    public JSONObject call(String line) throws Exception {
        String[] call = line.trim().split(" ", 2);
        if (call[0].equals("wait")) {
            // Runs the main-thread tasks that fall due in that many seconds, such as delayed
            // restarts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(call[1])));
        } else if (call[0].equals("frame")) {
            // The image, of the shadow camera's preview size, in NV21
            int[] pixels = new int[640 * 480];
            // The image must be at least 640x480, since getPixels throws otherwise; only its
            // top-left 640x480 pixels are used.
            BitmapFactory.decodeFile(call[1]).getPixels(pixels, 0, 640, 0, 0, 640, 480);
            // NV21 is width*height luminance bytes plus half as many chroma bytes, 460800 in all.
            // Only the luminance part is filled, using the green channel; the chroma bytes stay 0
            // and are not read by the decoder.
            byte[] nv21 = new byte[640 * 480 * 3 / 2];
            for (int i = 0; i < pixels.length; i++) {
                nv21[i] = (byte) Color.green(pixels[i]);
            }
            // The camera argument is not used by onPreviewFrame.
            preview().onPreviewFrame(nv21, null);
        } else if (!call[0].isEmpty()) {
            // A call with no arguments gets an empty JSON object.
            UZModuleContext context = new UZModuleContext(call.length > 1 ? call[1] : "{}", (ret, err) -> {
                // An error answer is stored as its err object, which carries the msg.
                answers.add(err == null ? ret : err);
                System.out.println(call[0] + " " + ret + (err == null ? "" : " " + err));
            });
            // An unknown method name throws NoSuchMethodException; an exception inside the method
            // comes wrapped in InvocationTargetException.
            ACScannerModule.class.getMethod("jsmethod_" + call[0], UZModuleContext.class).invoke(module, context);
        }
        // null until the first answer. A call that answers nothing still returns the previous
        // answer.
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    public CameraPreview preview() {
        // Gives null once the preview has been removed from the Activity.
        return activity.findViewById(UZResourcesIDFinder.getResIdID("prevViewiew"));
    }
}
