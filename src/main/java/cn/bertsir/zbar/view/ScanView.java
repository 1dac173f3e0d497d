/*
 * Draws a rectangle centred in the view, of the size set by setScanSpace, when type is 1. After
 * startScan it also draws a line that sweeps from the frame's top to its bottom and starts over
 * every lineSpeed ms. onDraw keeps requesting the next frame while the sweep runs, and onPause
 * ends it by resetting startTime.
 */
package cn.bertsir.zbar.view;

import android.content.Context;
import android.graphics.*;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A centred frame, swept by a line every lineSpeed ms from startScan until onPause. */
public class ScanView extends View {
    private final Paint paint = new Paint();
    private int cornerColor, lineColor, lineSpeed, type, frameWidth, frameHeight;
    /**
     * -1 means the sweep is not running.
     */
    private long startTime = -1;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerColor(int color) {
        cornerColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineSpeed(int speed) {
        lineSpeed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScanSpace(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void startScan() {
        // A second startScan while running does not restart the sweep.
        if (startTime < 0) {
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void onPause() {
        // Does not invalidate, so the last drawn line stays until the view next redraws.
        startTime = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the frame; a frame wider than the view gives a negative left.
        int left = (getWidth() - frameWidth) / 2, top = (getHeight() - frameHeight) / 2;
        int right = left + frameWidth;
        paint.setColor(cornerColor);
        if (type == 1) {
            canvas.drawRect(left, top, right, top + frameHeight, paint);
        }
        // lineSpeed 0 is skipped, which also avoids a modulo by zero.
        if (startTime >= 0 && lineSpeed > 0) {
            paint.setColor(lineColor);
            // With lineSpeed 2000, 500 ms elapsed and frameHeight 400, the line is at top + 100;
            // at 2000 ms it is back at top.
            float y = top + frameHeight * ((SystemClock.uptimeMillis() - startTime) % lineSpeed) / (float) lineSpeed;
            canvas.drawLine(left, y, right, y, paint);
            // Schedules the next draw, which moves the line again.
            postInvalidateOnAnimation();
        }
    }
}
