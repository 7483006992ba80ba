/*
 * FileObserver base class that watches a single path for CREATE events only and keeps that path
 * for its subclasses to read.
 */
package com.valravio.android.util;

import android.os.FileObserver;

public abstract class PathObserver extends FileObserver {
    public String path;

    public PathObserver(String path) {
        super(path, FileObserver.CREATE);
        this.path = path;
    }
}
