/*
 * A full-screen bottom sheet that displays the card value held by LoginManager both as a Code 128
 * barcode image and as plain text, with a close button that dismisses it.
 */
package com.torvovo.etaggo.ui.happygo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.BarcodeUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class HappyGoBarcodeDialog extends BottomSheetDialog {
    private ImageView happyGoBarcode;
    private TextView happyGoBarcodeId;
    public HappyGoBarcodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static HappyGoBarcodeDialog newInstance(Context context) {
        return new HappyGoBarcodeDialog(context, R.style.BottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_barcode);

        // 全螢幕
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        happyGoBarcode = findViewById(R.id.happy_go_barcode);
        happyGoBarcodeId = findViewById(R.id.happy_go_barcode_id);

        // The barcode is built in a posted runnable so it runs after layout, when the image view
        // has its real width and height; built earlier, both would still be 0.
        happyGoBarcode.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BarcodeUtil.genBarcodeWithCode128(LoginManager.getInstance().getHappyCard(), happyGoBarcode.getWidth(), happyGoBarcode.getHeight());
                // Glide loads the in-memory bitmap into the view, using the dialog's context.
                Glide.with(HappyGoBarcodeDialog.this.getContext()).load(bitmap).into(happyGoBarcode);
            }
        });
        // The text is set at once, without waiting for layout, and reads the same card value the
        // barcode encodes.
        happyGoBarcodeId.setText(LoginManager.getInstance().getHappyCard());

        findViewById(R.id.happy_go_barcode_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



}
