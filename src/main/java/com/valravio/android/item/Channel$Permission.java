package com.valravio.android.item;

/**
 * Every flag is false unless the reply sets it.
 */
public class Channel$Permission {

    public boolean important;
    public boolean secret;
    public boolean delete;

        { important = secret = delete = false; }

}
