// Stand-in for the APICloud engine's utilities that the module calls.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.*;
import android.os.Environment;

import java.io.File;

public class UZUtility {

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    // #rrggbb, a colour name, or rgb(r,g,b) and rgba(r,g,b,alpha)
    public static int parseCssColor(String css) {
        if (!css.startsWith("rgb")) {
            return Color.parseColor(css);
        }
        String[] v = css.replaceAll("[^0-9.,]", "").split(",");
        return Color.argb(v.length > 3 ? Math.round(Float.parseFloat(v[3]) * 255) : 255,
                Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
    }

    public static Bitmap getLocalImage(String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    public static String getExternaStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
