package com.valravio.android.item;

/**
 * Reply to a token request: member id, pass key and first-login flag.
 */
public class Auth$AuthResult {
    public String memberId;
    public String passKey;
    public boolean isFirstLogin;

    @Override
    public String toString() {
        return "AuthResult{" +
                "memberId='" + memberId + '\'' +
                ", passKey='" + passKey + '\'' +
                ", isFirstLogin=" + isFirstLogin +
                '}';
    }
}
