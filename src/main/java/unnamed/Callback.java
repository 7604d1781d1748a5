/*
 * One class serves two roles chosen at construction, but no method checks kind: invoke always
 * treats first as a Socket and second as a Connection, and detect ignores both fields. Callers
 * must therefore use only the method that matches the kind. detect wraps the frame's luminance as
 * a YUV source covering the whole frame, binarizes it and asks ZXing's multi-QR reader for every
 * code.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kind 0 ends a relayed SOCKS connection: closes the client socket and the upstream connection.
 * Kind 1 is the barcode detector made for the BarcodeOptions in first: it decodes QR codes with ZXing.
 */
public final class Callback implements Producer, DetectionEngine {
    public final int kind;
    public final Object first;
    public final Object second;

    public Callback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        // Each close has its own try, so a failure closing the socket still lets the upstream
        // close run; errors are swallowed, and Success is returned either way.
        try {
            ((Socket) this.first).close();
        } catch (Throwable ignored) {
        }
        try {
            ((Connection) this.second).closeAction.invoke();
        } catch (Throwable ignored) {
        }
        return Success.INSTANCE;
    }

    /** The text of each QR code in the image. */
    @Override
    public List detect(DetectionInput input) {
        // The crop is the whole frame, with left 0, top 0 and full width and height, and the image
        // is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(input.luminance, input.width, input.height, 0, 0, input.width, input.height, false);
        ArrayList<String> values = new ArrayList<>();
        try {
            // TRY_HARDER makes ZXing spend more time per frame searching, so more codes are found
            // but each frame takes longer.
            for (Result result : new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))) {
                values.add(result.getText());
            }
        } catch (NotFoundException e) {
            // no QR code in this image
        }
        // An image with no QR code gives an empty list, because ZXing signals that case by
        // throwing NotFoundException.
        return values;
    }
}
