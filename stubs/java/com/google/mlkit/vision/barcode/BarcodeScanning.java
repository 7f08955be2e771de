// Stand-in for ML Kit's BarcodeScanning (ML Kit is not rebuilt): its scanner hands the image's
// brightness to zxing, which reads QR codes; an image without a readable code gives an empty list.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> {
            List<Barcode> found = new ArrayList<>();
            int formats = options.getFormats();
            if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_QR_CODE) != 0) {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(),
                        image.getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
                try {
                    for (Result result : new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)),
                            Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))) {
                        found.add(new Barcode(Barcode.FORMAT_QR_CODE, result.getText()));
                    }
                } catch (ReaderException none) {
                    // no readable code in this image
                }
            }
            return Tasks.forResult(found);
        };
    }
}
