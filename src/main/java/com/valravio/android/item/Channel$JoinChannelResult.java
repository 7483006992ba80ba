package com.valravio.android.item;

/**
 * Reply to Channel$RestAPI.join, carrying the caller's rights in that channel.
 */
public class Channel$JoinChannelResult {
    public Channel$Permission permission;
}
