package com.valravio.android.item;

/**
 * Settings of the current user, read from /v1/me/configs.
 */
public class MemberConfigs {
    public boolean receiveFreecall;

    @Override
    public String toString() {
        return "MemberConfigs{" +
                "receiveFreecall=" + receiveFreecall +
                '}';
    }
}
