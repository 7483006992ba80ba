package com.valravio.android.network;

/**
 * The hosts the app names, or in their place the one server that the system property
 * "valravio.server" gives (such as http://127.0.0.1:8480): each named URL keeps its path.
 */
public final class ServerAddress {

    private ServerAddress() {
    }

    public static String of(String url) {
        String server = System.getProperty("valravio.server");
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? server : server + url.substring(path);
    }
}
