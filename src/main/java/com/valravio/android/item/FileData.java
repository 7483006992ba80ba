package com.valravio.android.item;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileData {
    /*
     * Static fields
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "d MMM yyyy, H:mm", Locale.getDefault());

    /*
     * Fields
     */
    public String id;
    public String title;
    public String memberName;
    public String type;
    public long time;

    /*
     * public methods
     */

    public String getTimeText() {
        // Full date plus 24-hour time in the device locale; time is epoch milliseconds.
        return dateTimeFormat.format(new Date(time));
    }

    public String getIconUrl() {
        // type becomes the asset file name, so a null type gives null.png.
        return "file:///android_asset/file_icon/"+type+".png";
    }

    @Override
    public String toString() {
        return "FileData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", memberName='" + memberName + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                '}';
    }
}
