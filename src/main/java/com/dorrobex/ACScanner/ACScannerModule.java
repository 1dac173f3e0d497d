/*
 * Exposes scanning to the module's JavaScript side: each jsmethod_ method takes a UZModuleContext
 * and answers through ModuleUtil. openScan turns the call's parameters into a QrConfig and starts
 * scanning through the QrManager singleton. It keeps the context so the success, cameraError and
 * show events are all reported through the same callback. closeScan, flash, show and hide delegate
 * to QrManager, and the last three report "no open" when QrManager returns false. encodeQR and
 * decodeQR convert between text and QR images on disk.
 */
package com.dorrobex.ACScanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.utils.QRUtils;

import com.dorrobex.ACScanner.Utils.ModuleUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;
import java.util.Map;

public class ACScannerModule extends UZModule{

    public ACScannerModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Replies success without reading any parameter.
     */
    public void jsmethod_test(UZModuleContext moduleContext) {
        ModuleUtil.success(moduleContext);
    }

    public void jsmethod_openScan(final UZModuleContext uzModuleContext) {
        ParameterParse parameterParse = new ParameterParse(this, uzModuleContext);
        // scanSpeed is multiplied by 1000, e.g. the default 3 becomes 3000. The only-center flag
        // takes showAnim, auto-zoom takes isDrawQRCodeRect, and the barcode format 13 and
        // orientation 1 are fixed.
        final QrConfig options = new QrConfig.Builder()
                .setCornerColor(parameterParse.framColor)
                .setLineColor(parameterParse.lineColor)
                .setLineSpeed(parameterParse.scanSpeed*1000)
                .setScanType(parameterParse.scanType)
                .setCustombarcodeformat(13)
                .setDingPath(parameterParse.sound)
                .setIsOnlyCenter(parameterParse.showAnim)
                .setAutoZoom(parameterParse.isDrawQRCodeRect)
                .setScreenOrientation(1)
                .setAnimHeight(parameterParse.animH)
                .setAnimWidth(parameterParse.animW)
                .setRectH(parameterParse.h)
                .setRectW(parameterParse.w)
                .setRectX(parameterParse.x)
                .setRectY(parameterParse.y)
                .setScanInterval(parameterParse.scanInterval)
                .setScanStill(parameterParse.scanStill)
                .setShowAnim(parameterParse.showAnim)
                .create();
        // The module's context is cast to Activity; the callback below maps each QrManager event
        // to an eventType string.
        QrManager.getInstance().init(options,this).startScan((Activity) context(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String content) {
                scanCallback(uzModuleContext,"success",content);
            }

            @Override
            public void onPermissionError() {
                scanCallback(uzModuleContext,"cameraError",null);
            }

            @Override
            public void onShow() {
                scanCallback(uzModuleContext,"show",null);
            }
        });
    }

    public void jsmethod_closeScan(UZModuleContext moduleContext) {
        // The context is passed on, so QrManager itself answers this call.
        QrManager.getInstance().stopScan(moduleContext);
    }

    public void jsmethod_flash(UZModuleContext moduleContext) {
        // The flash result depends on QrManager reporting whether a scanner is open.
        if (QrManager.getInstance().light(moduleContext.optBoolean("light"))) {
            ModuleUtil.success(moduleContext);
        } else {
            ModuleUtil.error(moduleContext,"no open");
        }
    }

    public void jsmethod_show(UZModuleContext context) {
        if (QrManager.getInstance().show()) {
            ModuleUtil.success(context);
        } else {
            ModuleUtil.error(context,"no open");
        }
    }

    public void jsmethod_hide(UZModuleContext context) {
        if (QrManager.getInstance().hide()) {
            ModuleUtil.success(context);
        } else {
            ModuleUtil.error(context,"no open");
        }
    }

    public void jsmethod_encodeQR(UZModuleContext moduleContext) {
        String content = moduleContext.optString("content");
        // TextUtils.isEmpty treats both null and "" as missing, and either case gives a parameter
        // error.
        if (!TextUtils.isEmpty(content)) {
            Bitmap bitmap = QRUtils.getInstance().createQRCode(content);
            // The QR bitmap is saved to a file, and that file's path is returned as qrPath.
            String savePath  = ModuleUtil.saveBitmap(bitmap);
            Map<String,Object> map = new HashMap<>();
            map.put("qrPath",savePath);
            ModuleUtil.success(moduleContext,map,true);
        } else {
            ModuleUtil.parameterError(moduleContext);
        }
    }

    public void jsmethod_decodeQR(UZModuleContext moduleContext) {
        // The path is resolved through makeRealPath before loading. A missing image gives "not
        // found img", and a decode exception returns its message.
        String imagePath = makeRealPath(moduleContext.optString("img"));
        Bitmap bitmap = UZUtility.getLocalImage(imagePath);
        if (bitmap!=null) {
            try {
                String result = QRUtils.getInstance().decodeQRcode(bitmap);
                Map<String,Object> map = new HashMap<>();
                map.put("content",result);
                ModuleUtil.success(moduleContext,map,true);
            } catch (Exception e) {
                e.printStackTrace();
                ModuleUtil.error(moduleContext, e.getMessage());
            }
        } else {
            ModuleUtil.error(moduleContext, "not found img");
        }

    }

    /**
     * content is null for the cameraError and show events, and only success carries scanned text.
     */
    private void scanCallback(UZModuleContext moduleContext,String eventType,String content) {
        Map<String,Object> map = new HashMap<>();
        map.put("eventType",eventType);
        map.put("content",content);
        ModuleUtil.success(moduleContext,map,true);
    }
}
