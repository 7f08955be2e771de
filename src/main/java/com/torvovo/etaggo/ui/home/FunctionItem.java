/*
 * Plain holder for one function entry: an icon resource id, a title and a position.
 */
package com.torvovo.etaggo.ui.home;

public class FunctionItem {
    public int iconResId;
    public String title;
    public int position;

    public FunctionItem(int iconResId, String title,int position) {
        this.iconResId = iconResId;
        this.title = title;
        this.position = position;
    }
}
