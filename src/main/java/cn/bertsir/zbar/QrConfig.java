/*
 * Holds the scanner settings that Builder fills in. create returns the very instance the builder
 * filled, with no copy, so later calls on the same builder still change it. ding_path is static,
 * so setDingPath on any builder changes the value every config reports. scan_view_type starts at 1
 * and no builder method changes it. setScreenOrientation stores nothing.
 */
package cn.bertsir.zbar;

public class QrConfig {
    /**
     * Every int here except scan_view_type starts at 0 until its builder setter runs.
     */
    private int CORNER_COLOR, LINE_COLOR, line_speed, scan_view_type = 1, scan_type, custombarcodeformat;
    private int rectX, rectY, rectW, rectH, animWidth, animHeight;
    private boolean only_center, auto_zoom;
    /**
     * Shared by all configs, not per instance.
     */
    private static String ding_path;
    /**
     * These public fields can be set directly as well as through the builder.
     */
    public boolean showAnim, scanStill;
    public int scanInterval;

    public int getCORNER_COLOR() { return CORNER_COLOR; }
    public int getLINE_COLOR() { return LINE_COLOR; }
    public int getLine_speed() { return line_speed; }
    public int getScan_view_type() { return scan_view_type; }
    public int getScan_type() { return scan_type; }
    public int getCustombarcodeformat() { return custombarcodeformat; }
    public boolean isOnly_center() { return only_center; }
    public boolean isAuto_zoom() { return auto_zoom; }
    public int getRectX() { return rectX; }
    public int getRectY() { return rectY; }
    public int getRectW() { return rectW; }
    public int getRectH() { return rectH; }
    public int getAnimWidth() { return animWidth; }
    public int getAnimHeight() { return animHeight; }
    public static String getDing_path() { return ding_path; }

    public static class Builder {
        /**
         * One config per builder, made when the builder is made.
         */
        private final QrConfig config = new QrConfig();

        public Builder setCornerColor(int color) { config.CORNER_COLOR = color; return this; }
        public Builder setLineColor(int color) { config.LINE_COLOR = color; return this; }
        public Builder setLineSpeed(int speed) { config.line_speed = speed; return this; }
        public Builder setScanType(int type) { config.scan_type = type; return this; }
        public Builder setCustombarcodeformat(int format) { config.custombarcodeformat = format; return this; }
        /**
         * Writes the static field, so it affects configs built before this call too.
         */
        public Builder setDingPath(String path) { ding_path = path; return this; }
        public Builder setIsOnlyCenter(boolean onlyCenter) { config.only_center = onlyCenter; return this; }
        public Builder setAutoZoom(boolean autoZoom) { config.auto_zoom = autoZoom; return this; }
        /**
         * The argument is ignored and nothing is stored.
         */
        public Builder setScreenOrientation(int orientation) { return this; }
        public Builder setAnimHeight(int height) { config.animHeight = height; return this; }
        public Builder setAnimWidth(int width) { config.animWidth = width; return this; }
        public Builder setRectH(int h) { config.rectH = h; return this; }
        public Builder setRectW(int w) { config.rectW = w; return this; }
        public Builder setRectX(int x) { config.rectX = x; return this; }
        public Builder setRectY(int y) { config.rectY = y; return this; }
        /**
         * Stored as given, with no unit conversion.
         */
        public Builder setScanInterval(int seconds) { config.scanInterval = seconds; return this; }
        public Builder setScanStill(boolean still) { config.scanStill = still; return this; }
        public Builder setShowAnim(boolean show) { config.showAnim = show; return this; }
        /**
         * Returns the builder's own instance, so calling create twice gives the same object.
         */
        public QrConfig create() { return config; }
    }
}
