/*
 * Shows a full-screen bottom sheet with a title, a list from a caller-supplied adapter, and a
 * close icon that dismisses it. newInstance stores the title and adapter, and onCreate applies
 * them after inflating the layout.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MaasDialog extends BottomSheetDialog {

    private RecyclerView mRv;
    private TextView mTitleTv;
    private ImageView mCloseIv;
    private String title;

    private RecyclerView.Adapter adapter;

    public MaasDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static MaasDialog newInstance(Context context, String title, RecyclerView.Adapter adapter) {
        // Instances made here always use the BottomSheetDialog style.
        MaasDialog dialog = new MaasDialog(context, R.style.BottomSheetDialog);
        dialog.title = title;
        dialog.adapter = adapter;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_maas);

        // After the content is set, the window is stretched to match its parent in both directions
        // so the sheet fills the screen.
        Window window = getWindow();
        if(window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        mTitleTv = findViewById(R.id.dialog_maas_title_tv);
        mTitleTv.setText(title);

        mRv = findViewById(R.id.dialog_maas_rv);
        mRv.setAdapter(adapter);
        mCloseIv = findViewById(R.id.dialog_maas_close_iv);
        // The close icon only dismisses the sheet; no cancel listener is involved.
        mCloseIv.setOnClickListener(v -> dismiss());
    }
}
