// Stand-in for Google Play services common (not served here): why a GoogleApiClient could not
// connect. The stand-in client always connects, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
