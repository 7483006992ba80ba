// Stand-in for Google Play services maps (not served here): the unchecked wrapper of a
// RemoteException from the maps service. The stand-in map makes no remote calls, so it never
// throws one.
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
}
