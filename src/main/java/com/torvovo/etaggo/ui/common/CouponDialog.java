/*
 * Bottom sheet that shows a title, a heading and a caller-supplied RecyclerView adapter, with a
 * close icon that dismisses it. newInstance creates it with the BottomSheetDialog style and stores
 * the adapter. setTitle and setHead store text that onCreate writes into the views. GetViewHolder
 * lets the caller reach a row once the list is laid out.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CouponDialog extends BottomSheetDialog {

    private ImageView mCloseIv;
    private TextView mTitleTv;

    private TextView mHeadTv;
    private RecyclerView mRv;
    private CharSequence title;
    private String head;
    private RecyclerView.Adapter adapter;

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Like head, title is read once in onCreate, so set it before the dialog is first shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    /**
     * Only newInstance sets the adapter field, so a dialog built with this constructor alone shows
     * an empty list.
     */
    public CouponDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }


    public static CouponDialog newInstance(Context context, RecyclerView.Adapter adapter) {

        CouponDialog couponDialog = new CouponDialog(context, R.style.BottomSheetDialog);
        couponDialog.adapter = adapter;
        return couponDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to the full width and height of the screen.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }


        mTitleTv = findViewById(R.id.dialog_coupon_title_tv);
        mTitleTv.setText(title);

        mHeadTv = findViewById(R.id.dialog_coupon_head_tv);
        mHeadTv.setText(head);

        mRv = findViewById(R.id.dialog_coupon_rv);
        mRv.setAdapter(adapter);
        // On each touch, the list tells the parent of item_bottom_coupon_info_ll that it may
        // intercept touches again, then returns false so the RecyclerView still handles the event.
        // That view's result is used without a null check, so the lookup must find it.
        mRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CouponDialog.this.findViewById(R.id.item_bottom_coupon_info_ll).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        mCloseIv = findViewById(R.id.dialog_coupon_close_iv);
        mCloseIv.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Works only after onCreate has set mRv, and returns null for a position that is not currently
     * laid out.
     */
    public RecyclerView.ViewHolder GetViewHolder(int position) {
        return mRv.findViewHolderForLayoutPosition(position);
    }
}
