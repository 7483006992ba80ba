// Stand-in for the eoffice upload library (not served here): told how far an upload has got.
package com.eoffice.net.upload;

public interface ProgressListener {
    void transferred(long now, long total);
}
