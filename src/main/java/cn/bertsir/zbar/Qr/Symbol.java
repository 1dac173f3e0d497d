package cn.bertsir.zbar.Qr;

/** What CameraPreview decodes. scanType: 1 QR, 2 barcodes, 3 both, 4 scanFormat, numbered as in zbar. */
public class Symbol {
    /**
     * These are static, so every CameraPreview reads the same values on each start().
     */
    public static int scanType;
    public static int scanFormat;
    public static boolean is_only_scan_center;
    public static boolean is_auto_zoom;
}
