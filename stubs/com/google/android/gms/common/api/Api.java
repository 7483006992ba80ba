// Stand-in for Google Play services common (not served here): names an API a GoogleApiClient is
// built to use.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
