/*
 * Keeps one shared manager that holds the options and module from init, and at most one open
 * InsertScan. startScan checks the camera permission, stops any scanner already open, then creates
 * and starts a new one with the stored options and signals onShow. init should run first, or the
 * scanner is given whatever was stored before, which is null on first use. stopScan, light, show
 * and hide report whether a scanner was open.
 */
package cn.bertsir.zbar;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dorrobex.ACScanner.Utils.ModuleUtil;
import com.uzmap.pkg.uzcore.uzmodule.*;

public class QrManager {
    private static final QrManager instance = new QrManager();
    private QrConfig options;
    private UZModule uzModule;
    private OnScanResultCallback resultCallback;
    private InsertScan insertScan;

    public static QrManager getInstance() {
        return instance;
    }

    public QrManager init(QrConfig options, UZModule uzModule) {
        this.options = options;
        this.uzModule = uzModule;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        // Stored before the permission check, so getResultCallback returns it even after a
        // permission error.
        resultCallback = callback;
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionError();
            return;
        }
        // Only one scanner is kept; the old one is stopped before the new one replaces it.
        if (insertScan != null) {
            insertScan.stop();
        }
        insertScan = new InsertScan();
        insertScan.onCreate(activity, uzModule, options);
        callback.onShow();
    }

    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public void stopScan(UZModuleContext moduleContext) {
        if (insertScan == null) {
            ModuleUtil.error(moduleContext, "no open");
        } else {
            insertScan.stop();
            // Cleared so later calls answer "no open".
            insertScan = null;
            ModuleUtil.success(moduleContext);
        }
    }

    public boolean light(boolean flag) {
        if (insertScan != null) {
            insertScan.light(flag);
        }
        // true only if the call reached an open scanner.
        return insertScan != null;
    }

    public boolean show() {
        if (insertScan != null) {
            insertScan.show();
        }
        return insertScan != null;
    }

    public boolean hide() {
        if (insertScan != null) {
            insertScan.hide();
        }
        return insertScan != null;
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String content);

        void onPermissionError();

        void onShow();
    }
}
