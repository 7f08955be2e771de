package com.torvovo.etaggo.ui.home;

/**
 * A section title row of the "more services" menu.
 */
public class SectionTitleItem extends HomeMenuItem {
    public String title;

    public SectionTitleItem(String title) {
        super();
        this.title = title;
    }
}
