package com.torvovo.etaggo.ui.common;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the text in capitals while the field keeps what was typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
  private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
  private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  @Override
  protected char[] getOriginal() {
    return LOWER;
  }

  @Override
  protected char[] getReplacement() {
    return UPPER;
  }
}
