package com.valravio.library.listener;

/**
 * Told when the push-to-talk button is pressed and released.
 */
public interface OnTalkListener {

    void onTalkStart();

    void onTalkEnd();
}
