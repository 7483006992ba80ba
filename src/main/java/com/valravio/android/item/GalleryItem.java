package com.valravio.android.item;

public class GalleryItem {
    /*
     * Fields
     */
    public String id;
    /**
     * Starts as an empty string rather than null.
     */
    public String caption;
    public String memberName;
    public long time;

    { caption = ""; }
}
