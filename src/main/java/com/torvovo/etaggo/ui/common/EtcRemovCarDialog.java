package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;

import com.torvovo.etaggo.R;

/**
 * 移除車輛對話框 (dialog_etc_remove_car). Car management only keeps a field of this type.
 */
public class EtcRemovCarDialog extends Dialog {
  public EtcRemovCarDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_etc_remove_car);
  }
}
