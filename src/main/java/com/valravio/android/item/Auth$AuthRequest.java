package com.valravio.android.item;

/**
 * Login body sent by Auth$RestAPI.requestToken.
 */
public class Auth$AuthRequest {
    public String email;
    public String password;
    public String deviceId;
    public String deviceType;
    public String appId;
}
