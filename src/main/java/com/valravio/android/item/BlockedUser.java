package com.valravio.android.item;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class BlockedUser implements Serializable {

    /*
     * Static Fields
     */

    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd / MMM / yyyy k:mm");

    /*
     * Fields
     */
    public String id;
    public String name;
    public long time;

    /*
     * Public methods
     */

    public String getTimeText() {
        // time is epoch milliseconds passed as a Long to format; pattern k shows hours 1 to 24.
        return sdf.format(time);
    }

    @Override
    public String toString() {
        return "BlockedUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                '}';
    }

}
