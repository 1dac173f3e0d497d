/*
 * Answers module calls through UZModuleContext. success adds status true to a copy of the given
 * map, and error sends status false plus a msg object and always ends the context. Also saves a
 * bitmap as a PNG in external storage and turns a call's path into a real path.
 */
package com.dorrobex.ACScanner.Utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.*;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

import java.io.*;
import java.util.*;

public class ModuleUtil {

    public static void success(UZModuleContext moduleContext) {
        success(moduleContext, new HashMap<>(), false);
    }

    public static void success(UZModuleContext moduleContext, Map<String, Object> map, boolean keep) {
        // Copied so that adding status leaves the caller's map unchanged.
        Map<String, Object> ret = new HashMap<>(map);
        ret.put("status", true);
        // keep true leaves the context open for more answers; keep false ends it.
        moduleContext.success(new JSONObject(ret), !keep);
    }

    public static void error(UZModuleContext moduleContext, String msg) {
        moduleContext.error(new JSONObject(Collections.singletonMap("status", false)),
                new JSONObject(Collections.singletonMap("msg", msg)), true);
    }

    public static void parameterError(UZModuleContext moduleContext) {
        error(moduleContext, "parameter error");
    }

    public static String saveBitmap(Bitmap bitmap) {
        try {
            // createTempFile puts a generated part between "qrcode" and ".png" in the storage
            // root. Any failure here or while writing returns null.
            File file = File.createTempFile("qrcode", ".png", new File(UZUtility.getExternaStoragePath()));
            try (FileOutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getReadPath(UZModule uzModule, String path) {
        // A null or empty path gives null instead of a resolved path.
        return TextUtils.isEmpty(path) ? null : uzModule.makeRealPath(path);
    }
}
