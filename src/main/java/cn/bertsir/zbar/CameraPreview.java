/*
 * Shows the back camera's preview and decodes its frames with ZXing until one frame gives a
 * result, which goes once to the ScanCallback. start opens the camera on first use and sets the
 * reader's allowed formats from Symbol's static fields, so those fields must be set before start.
 * onPreviewFrame reads Symbol again, for the crop and the zoom, on every frame. stop clears the
 * scanning flag and releases the camera. A later start after a result only re-arms scanning while
 * the camera stays open.
 */
package cn.bertsir.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.*;

import cn.bertsir.zbar.Qr.Symbol;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.*;

import static com.google.zxing.BarcodeFormat.*;

/** The back camera's preview, with its frames decoded by ZXing as Symbol's settings say. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    // The formats read, with their zbar numbers: the barcodes, then QR codes
    private static final List<Integer> ZBAR_FORMATS = Arrays.asList(8, 9, 12, 13, 25, 38, 39, 93, 128, 64);
    /**
     * Kept in the same order as ZBAR_FORMATS, so index i of one matches index i of the other: zbar
     * 13 is at index 3, which is EAN_13 here. QR_CODE is last, at index 9.
     */
    private static final List<BarcodeFormat> FORMATS = Arrays.asList(EAN_8, UPC_E, UPC_A, EAN_13, ITF, CODABAR,
            CODE_39, CODE_93, CODE_128, QR_CODE);

    /**
     * Package-private so tests can read the camera; null whenever the camera is closed.
     */
    Camera camera;
    /**
     * Read once when the camera opens; onPreviewFrame assumes every frame has this width and
     * height.
     */
    private Camera.Size size;
    /**
     * While false, frames are dropped. It is cleared on the first result, so each start gives at
     * most one callback.
     */
    private boolean scanning;
    private ScanCallback scanCallback;
    /**
     * One reader is reused for every frame, with the hints that start sets.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for the surface events below.
        getHolder().addCallback(this);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Opens the camera if it is closed, and decodes its frames until the first result. */
    public void start() {
        if (camera == null) {
            camera = Camera.open();
            // Rotates only what is shown on screen; the frame bytes handed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
        // -1 when scanFormat is not one of the listed zbar numbers.
        int i = ZBAR_FORMATS.indexOf(Symbol.scanFormat);
        // scanType 1 gives QR only, and 2 gives the nine barcode formats. With 4 and scanFormat
        // 128, i is 8, giving CODE_128 alone. Type 3, any other type, or 4 with an unknown format
        // all give all ten formats.
        List<BarcodeFormat> formats = Symbol.scanType == 1 ? FORMATS.subList(9, 10)
                : Symbol.scanType == 2 ? FORMATS.subList(0, 9)
                : Symbol.scanType == 4 && i >= 0 ? FORMATS.subList(i, i + 1) : FORMATS;
        // Replaces the hints from any earlier start.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, formats));
        scanning = true;
    }

    public void stop() {
        // Cleared before release, so onPreviewFrame drops any frame that still arrives.
        scanning = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // A null camera makes the next start open it again.
            camera = null;
        }
    }

    public void setFlash(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (!scanning) {
            return;
        }
        // Only the centre half, where the scan frame is drawn
        int left = Symbol.is_only_scan_center ? size.width / 4 : 0;
        // With is_only_scan_center and a 640x480 preview, left is 160 and top is 120, so a 320x240
        // window in the middle is decoded. Otherwise the whole frame is decoded.
        int top = Symbol.is_only_scan_center ? size.height / 4 : 0;
        try {
            // PlanarYUVLuminanceSource uses only the luminance plane, the first width*height
            // bytes. decodeWithState keeps the hints set in start, and it throws only
            // NotFoundException.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, left, top, size.width - 2 * left, size.height - 2 * top, false))));
            // Cleared before the callback, so frames arriving later are ignored until start runs
            // again.
            scanning = false;
            ResultPoint[] points = result.getResultPoints();
            // A small code zooms in
            if (Symbol.is_auto_zoom && points.length > 1 && ResultPoint.distance(points[0], points[1]) < size.width / 6) {
                // Reached when the first two result points are closer than size.width / 6 (106 px
                // for a 640-wide preview). Those points are measured in the cropped window. Zoom
                // is set to half the camera's maximum.
                Camera.Parameters parameters = camera.getParameters();
                parameters.setZoom(parameters.getMaxZoom() / 2);
                camera.setParameters(parameters);
            }
            // scanCallback must have been set before a code is read, or this throws
            // NullPointerException.
            scanCallback.onScanResult(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // Attaches the surface only if start has already opened the camera.
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
