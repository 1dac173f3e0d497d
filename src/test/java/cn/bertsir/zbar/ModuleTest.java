/*
 * Robolectric tests that drive the scanner module through ScannerHost. They call its JS methods
 * with JSON arguments, feed images to the preview as camera frames, and check the last answer.
 * closeScan runs after each test so no scanner carries over to the next. The tests cover the QR
 * round trip and its errors, the debug log file, the inserted view's layout, the flash, hiding and
 * showing, closing, format filtering, repeated scanning and a denied camera permission.
 */
package cn.bertsir.zbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.*;
import com.dorrobex.ACScanner.ScannerHost;
import com.dorrobex.ACScanner.Utils.*;
import com.uzmap.pkg.uzkit.UZUtility;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
    private final ScannerHost host = new ScannerHost();

    @After
    public void closeScanner() throws Exception {
        // With nothing open this only answers "no open", so it is harmless after tests that closed
        // already.
        host.call("closeScan");
    }

    // "null" when nothing was read since open
    private String scan(String image) throws Exception {
        // call returns the last answer in the list, whichever call produced it.
        return host.call("frame example/" + image).optString("content");
    }

    @Test
    public void testAnswersSuccess() throws Exception {
        assertTrue(host.call("test").getBoolean("status"));
    }

    @Test
    public void encodeQRThenDecodeQRReadsContentBack() throws Exception {
        String name = new File(host.call("encodeQR {'content':'你好 hello'}").getString("qrPath")).getName();
        assertEquals("你好 hello", host.call("decodeQR {'img':'fs://" + name + "'}").getString("content"));
    }

    @Test
    public void encodeAndDecodeErrors() throws Exception {
        // With no arguments the call gets "{}", which has no content.
        assertEquals("parameter error", host.call("encodeQR").getString("msg"));
        assertEquals("not found img", host.call("decodeQR {'img':'fs://none.png'}").getString("msg"));
        // ean13.png holds a barcode but no QR code, and decodeQR reads only QR codes.
        assertEquals("no QR code found", host.call("decodeQR {'img':'example/ean13.png'}").getString("msg"));
    }

    @Test
    public void writeToFileAppendsOnlyWhileDebugIsOn() throws Exception {
        // The debug flag is taken to be on at the start. The second line must not be written, and
        // the flag is turned back on for the other tests.
        LogUtil.writeToFile("first");
        LogUtil.setDebug(false);
        LogUtil.writeToFile("second");
        LogUtil.setDebug(true);
        File log = new File(UZUtility.getExternaStoragePath(), ".timer/info.log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).matches(".+:first\n"));
    }

    @Test
    public void openScanInsertsScannerAndAnswersCodes() throws Exception {
        // No h is given; the test expects the height to become the screen height.
        assertEquals("show", host.call("openScan {'rect':{'x':10,'y':20,'w':300}}").getString("eventType"));
        // The margins and size are set on the preview's parent container.
        ViewGroup.MarginLayoutParams rect = (ViewGroup.MarginLayoutParams) ((View) host.preview().getParent()).getLayoutParams();
        assertEquals("10 20 300 " + ViewUtil.getScreenHeight(host.activity),
                rect.leftMargin + " " + rect.topMargin + " " + rect.width + " " + rect.height);
        assertEquals("hello", scan("hello.png"));
    }

    @Test
    public void flashSwitchesTorch() throws Exception {
        host.call("openScan");
        host.call("flash {'light':true}");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, host.preview().camera.getParameters().getFlashMode());
    }

    @Test
    public void hideAndShowScanner() throws Exception {
        host.call("openScan");
        View container = (View) host.preview().getParent();
        host.call("hide");
        // hide makes the view INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
        host.call("show");
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void closeScanReleasesCameraAndRemovesView() throws Exception {
        host.call("openScan");
        CameraPreview preview = host.preview();
        host.call("closeScan");
        assertNull(preview.camera);
        assertNull(host.preview());
        // After close, each of these methods answers "no open" instead of acting.
        for (String method : new String[] {"closeScan", "flash", "show", "hide"}) {
            assertEquals("no open", host.call(method).getString("msg"));
        }
    }

    @Test
    public void scanTypeChoosesWhatIsDecoded() throws Exception {
        // Type 1 reads only QR codes.
        host.call("openScan {'scanType':1}");
        assertEquals("null", scan("ean13.png"));
        assertEquals("hello", scan("hello.png"));
        // openScan is called again without closeScan, so the manager stops the previous scanner
        // itself. The test expects type 4, with no format given, to read EAN-13 but not QR.
        for (String type : new String[] {"2", "4"}) {
            host.call("openScan {'scanType':" + type + "}");
            assertEquals("null", scan("hello.png"));
            assertEquals("5901234123457", scan("ean13.png"));
        }
    }

    @Test
    public void continuousScanResumesAfterIntervalUntilClosed() throws Exception {
        // The answers are the show event, the first frame and the frame after the wait, so 3. The
        // second frame, inside the 2-second interval, gives none.
        host.call("openScan {'scanInterval':2}");
        scan("hello.png");
        scan("hello.png");
        host.call("wait 2");
        scan("hello.png");
        assertEquals(3, host.answers.size());
        CameraPreview preview = host.preview();
        host.call("closeScan");
        // closeScan adds answer 4. After waiting 2 s the camera is still null, so no pending
        // interval reopens it.
        host.call("wait 2");
        assertNull(preview.camera);

        host.call("openScan {'scanStill':false}");
        scan("hello.png");
        host.call("wait 2");
        scan("hello.png");
        // With scanStill false only the first frame is answered: show is answer 5 and the first
        // scan is answer 6.
        assertEquals(6, host.answers.size());
    }

    @Test
    public void openScanWithoutCameraPermissionInsertsNothing() throws Exception {
        // Overrides the permission that ScannerHost grants in its constructor.
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals("cameraError", host.call("openScan").getString("eventType"));
        assertNull(host.preview());
    }
}
