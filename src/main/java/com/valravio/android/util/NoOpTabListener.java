package com.valravio.android.util;

import android.support.design.widget.ak;
import android.support.design.widget.ao;

/**
 * The only callback has an empty body, so every call is ignored.
 */
public class NoOpTabListener implements ak {

    @Override
    public void a(ao tab) {
    }

}
