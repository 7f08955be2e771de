/*
 * Shows a dialog holding the eTag card number and its barcode. Callers build it through
 * newInstance, and the views are filled in onCreate when the dialog is first shown. A null or
 * empty card number hides the whole number-and-barcode block instead of drawing anything.
 */
package com.torvovo.etaggo.ui.etc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.util.BarcodeUtil;

/**
 * The car's eTag card number as a Code 128 barcode, shown at the counter when topping up. With no
 * card number (reply 4002 not arrived or failed) the barcode stays empty.
 */
public class EtcBarcodeDialog extends Dialog {
    private final String eTagCard;

    private EtcBarcodeDialog(Context context, String eTagCard) {
        super(context, R.style.PauseDialog);
        this.eTagCard = eTagCard;
    }

    public static EtcBarcodeDialog newInstance(Context context, String eTagCard) {
        return new EtcBarcodeDialog(context, eTagCard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView on the next line, or the window
            // rejects it. It drops the title bar so only the layout shows.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_etc_barcode);
        // The close button only dismisses the dialog; nothing else happens on close.
        findViewById(R.id.etc_barcode_close).setOnClickListener(v -> dismiss());
        TextView cardTv = findViewById(R.id.etc_barcode_id);
        ImageView barcodeIv = findViewById(R.id.etc_barcode);
        if (eTagCard != null && !eTagCard.isEmpty()) {
            cardTv.setText(eTagCard);
            // The barcode is generated from the card number text at 600 by 160 pixels each time
            // the dialog is created.
            Bitmap barcode = BarcodeUtil.genBarcodeWithCode128(eTagCard, 600, 160);
            barcodeIv.setImageBitmap(barcode);
        } else {
            findViewById(R.id.etc_barcode_info_layout).setVisibility(View.GONE);
        }
    }
}
