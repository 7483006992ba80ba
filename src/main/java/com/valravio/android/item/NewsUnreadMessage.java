package com.valravio.android.item;

/**
 * Both fields are strings; parse them before doing arithmetic.
 */
public class NewsUnreadMessage {
    public String unread;
    public String read;
}
