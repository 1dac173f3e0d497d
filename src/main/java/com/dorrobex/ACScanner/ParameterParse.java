/*
 * Reads openScan's JSON parameters into public fields, starting from defaults and overriding only
 * the keys present. The rect values go straight into the scanner's placement. Any scanAnim object
 * turns on the animation and sets its size, colors and speed, with sizes given in dp and converted
 * to pixels.
 */
package com.dorrobex.ACScanner;

import com.dorrobex.ACScanner.Utils.ModuleUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class ParameterParse {
    public int x = 0, y = 0;
    /**
     * -1 leaves the dimension to InsertScan, which replaces a negative value with the screen size.
     */
    public int w = -1, h = -1;
    public int animW = UZUtility.dipToPix(200), animH = UZUtility.dipToPix(200);
    public int framColor = UZUtility.parseCssColor("#ff5f00");
    public int lineColor = UZUtility.parseCssColor("#ff5f00");
    /**
     * Later multiplied by 1000 in openScan before being passed as the line speed.
     */
    public int scanSpeed = 3;
    public int scanType = 3;
    // default value,null is no scan sound
    public String sound = null;
    /**
     * In seconds; InsertScan multiplies it by 1000 for the restart delay.
     */
    public int scanInterval = 2;
    public boolean scanStill = true;
    public boolean isDrawQRCodeRect = false;
    public boolean showAnim = false;

    public ParameterParse(UZModule uzModule, UZModuleContext param) {
        JSONObject rect = param.optJSONObject("rect");
        if (rect != null) {
            x = rect.optInt("x", x);
            y = rect.optInt("y", y);
            w = rect.optInt("w", w);
            h = rect.optInt("h", h);
        }

        JSONObject scanAnim = param.optJSONObject("scanAnim");
        if (scanAnim != null) {
            // Even an empty scanAnim object enables the animation, with 200 dp sizes and the
            // default color.
            showAnim = true;
            animW = UZUtility.dipToPix(scanAnim.optInt("w", 200));
            animH = UZUtility.dipToPix(scanAnim.optInt("h", 200));
            framColor = UZUtility.parseCssColor(scanAnim.optString("framColor", "#ff5f00"));
            lineColor = UZUtility.parseCssColor(scanAnim.optString("lineColor", "#ff5f00"));
            scanSpeed = scanAnim.optInt("scanSpeed", scanSpeed);
        }
        scanType = param.optInt("scanType", scanType);
        // The raw sound value is resolved to a readable path through ModuleUtil before being
        // stored.
        sound = ModuleUtil.getReadPath(uzModule, param.optString("sound"));
        scanInterval = param.optInt("scanInterval", scanInterval);
        scanStill = param.optBoolean("scanStill", scanStill);
        isDrawQRCodeRect = param.optBoolean("isDrawQRCodeRect", isDrawQRCodeRect);


    }
}
