/*
 * Shows a titled list dialog in the bottom-popup style. The title, adapter and layout manager are
 * stored by setters and read once in onCreate, so they must be set before the dialog is first
 * shown.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

public class ListPopOutDalog extends Dialog {

    private Context mContext;
    private String title;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;

    public ListPopOutDalog(Context mContext) {
        super(mContext, R.style.BottomPopupDialogStyle);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.dialog_list_pop_out);
        ((TextView) findViewById(R.id.list_dialog_pop_out_tv)).setText(title);

        RecyclerView rv = findViewById(R.id.list_dialog_pop_out_rv);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 24 pixels below each item. The value is in raw pixels rather than dp, so it
                // is not scaled for screen density.
                outRect.bottom = 24;
            }
        });
        // A RecyclerView without a layout manager lays out no items, so setLayoutManager must be
        // called before show.
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
