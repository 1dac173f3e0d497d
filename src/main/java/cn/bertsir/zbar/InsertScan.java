/*
 * Builds a scanner view from the "qr_view" layout, inserts it into the module's current window at
 * the configured rectangle, applies the animation and decoding settings, then starts the camera
 * preview and scan animation. Each decoded result plays the loaded sound if there is one. If
 * scanStill is set, it also schedules cp.start() again after scanInterval seconds. The text is
 * then forwarded to the result callback held by QrManager. stop undoes this setup in reverse,
 * while show and hide only toggle the container's visibility.
 */
package cn.bertsir.zbar;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.view.ScanView;

import com.dorrobex.ACScanner.Utils.ViewUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

/**
 * Embeds a scanner view into the current window at a caller-given rectangle. onCreate must run
 * before stop, show or hide, since those use the container and views it builds.
 */
public class InsertScan {

    /**
     * Created with the constructing thread's looper; it holds only the delayed preview restarts,
     * which stop clears.
     */
    private Handler mHandler = new Handler();
    private QrConfig options;
    private Context mContext;
    private UZModule uzModule;
    /**
     * Root of the inflated layout; stays null until onCreate runs.
     */
    private RelativeLayout container ;
    private ScanView         sv;
    private CameraPreview    cp;
    private SoundPool soundPool;

    public void onCreate(Context mContext, UZModule uzModule, QrConfig options){
        this.options = options;
        this.mContext = mContext;
        this.uzModule =uzModule;
        initView();
    }

    /**
     * The view must be in the window and configured before startScan starts the preview and
     * animation.
     */
    private void initView() {
        container = (RelativeLayout) LayoutInflater.from(mContext).inflate(UZResourcesIDFinder.getResLayoutID("qr_view"),null);

        cp = container.findViewById(UZResourcesIDFinder.getResIdID("prevViewiew"));
        sv = container.findViewById(UZResourcesIDFinder.getResIdID("scanView"));
        // INVISIBLE keeps the scan view's layout space, so the preview area does not shift.
        if (!options.showAnim){
            sv.setVisibility(View.INVISIBLE);
        }
        insertView();
        configView();
        startScan();
    }


    /**
     * A negative width or height means the full screen dimension, so ParameterParse's default of
     * -1 fills the screen; the margins place the top-left corner at the rect's x and y.
     */
    private void insertView(){
        int w = options.getRectW();
        int h = options.getRectH();
        if (w < 0){
            w = ViewUtil.getScreenWidth(mContext);
        }
        if (h < 0){
            h = ViewUtil.getScreenHeight(mContext);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = options.getRectX();
        params.topMargin = options.getRectY();
        uzModule.insertViewToCurWindow(container,params);
    }
    private void startScan(){
        cp.setScanCallback(resultCallback);
        cp.start();
        sv.startScan();
    }
    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            // Plays the sample loaded in configView at full left and right volume, priority 0, no
            // loop, normal rate.
            if (QrConfig.getDing_path() != null && soundPool != null) {
                soundPool.play(1, 1, 1, 0, 0, 1);
            }

            // Restarts the preview after scanInterval seconds, e.g. 2 gives a 2000 ms delay; stop
            // removes this pending task.
            if (options.scanStill) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cp.start();
                    }
                }, options.scanInterval * 1000);
            }
            // Runs whether or not scanStill is set, so every result reaches the caller.
            QrManager.getInstance().getResultCallback().onScanSuccess(result);
        }
    };
    private void configView(){
        if (QrConfig.getDing_path()!=null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
            // The sound is only loaded when a path was given, which is why onScanResult checks
            // soundPool for null.
            soundPool.load(QrConfig.getDing_path(), 1);
        }

        sv.setCornerColor(options.getCORNER_COLOR());
        sv.setLineColor(options.getLINE_COLOR());
        sv.setLineSpeed(options.getLine_speed());
        sv.setType(options.getScan_view_type());
        sv.setScanSpace(options.getAnimWidth(), options.getAnimHeight());
        sv.startScan();
        // Symbol's fields are static, so these settings apply to every scanner that reads them,
        // not just this instance.
        Symbol.scanType = options.getScan_type();
        Symbol.scanFormat = options.getCustombarcodeformat();
        Symbol.is_only_scan_center = options.isOnly_center();
        Symbol.is_auto_zoom = options.isAuto_zoom();
    }

    public void stop(){
        // Passing null removes every pending restart, so cp.start cannot run after the preview is
        // stopped.
        mHandler.removeCallbacksAndMessages(null);
        // The flash is turned off before the preview stops.
        cp.setFlash(false);
        cp.stop();
        sv.onPause();
        if (soundPool != null) {
            soundPool.release();
        }
        // Removes the view that insertView added to the window.
        uzModule.removeViewFromCurWindow(container);
    }
    public void light(boolean flag){
        // Guarded because the flash may be set before onCreate has created the preview.
        if (cp!=null) {
            cp.setFlash(flag);
        }
    }
    public void show(){
        container.setVisibility(View.VISIBLE);
    }
    public void hide(){
        container.setVisibility(View.INVISIBLE);
    }
}
