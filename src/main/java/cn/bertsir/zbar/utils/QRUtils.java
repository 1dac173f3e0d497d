/*
 * Encodes text as a 400x400 black-and-white QR bitmap, in UTF-8, and decodes a bitmap's QR code
 * back to text. The shared instance holds no state.
 */
package cn.bertsir.zbar.utils;

import android.graphics.*;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.*;

import java.util.Collections;

/** Makes and reads QR code images through ZXing, in UTF-8. */
public class QRUtils {
    private static final QRUtils instance = new QRUtils();
    private static final int SIZE = 400;

    public static QRUtils getInstance() {
        return instance;
    }

    public Bitmap createQRCode(String content) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            // An encoding failure, such as content too long for a QR code, becomes an unchecked
            // exception.
            throw new IllegalArgumentException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // i walks the pixels row by row: x is i % 400 and y is i / 400, so i = 401 sets pixel (1,
        // 1).
        for (int i = 0; i < SIZE * SIZE; i++) {
            bitmap.setPixel(i % SIZE, i / SIZE, matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    public String decodeQRcode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // Any ReaderException, whether no code, a bad checksum or a bad format, becomes the
            // same message, which callers pass on to the user.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            throw new Exception("no QR code found");
        }
    }
}
