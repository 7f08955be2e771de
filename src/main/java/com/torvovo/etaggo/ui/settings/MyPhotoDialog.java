/*
 * A bottom-sheet dialog offering album, camera and delete-photo rows that forwards their taps to
 * one caller-supplied listener, while its cancel row just dismisses it. Build it with newInstance
 * so hasPhoto is set. Call setOnClickListener before the first show(), because onCreate attaches
 * the listener to the rows only once, when the dialog is first created. The delete row is hidden
 * when hasPhoto is false.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MyPhotoDialog extends BottomSheetDialog {
    private TextView openAlbum, openCamera, deletePhoto, cancel;
    private View.OnClickListener listener;
    private boolean hasPhoto = false;

    public MyPhotoDialog(Context context) {
        super(context);
    }

    /**
     * Sets hasPhoto on the new dialog, which onCreate later reads to show or hide the delete row.
     */
    public static MyPhotoDialog newInstance(Context context, boolean hasPhoto){
        MyPhotoDialog dialog = new MyPhotoDialog(context);
        dialog.hasPhoto = hasPhoto;
        return dialog;
    }


    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        if (window != null) {
            this.setContentView(R.layout.dialog_my_photo);
            WindowManager.LayoutParams lp = window.getAttributes();
            // MATCH_PARENT in both dimensions makes the window fill the screen instead of wrapping
            // the sheet content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        openAlbum = findViewById(R.id.my_photo_open_album);
        openCamera = findViewById(R.id.my_photo_open_camera);
        deletePhoto = findViewById(R.id.my_photo_delete_photo);
        cancel = findViewById(R.id.my_photo_cancel);

        deletePhoto.setVisibility(hasPhoto?View.VISIBLE:View.GONE);
        openAlbum.setOnClickListener(listener);
        openCamera.setOnClickListener(listener);
        deletePhoto.setOnClickListener(listener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
}
