package com.valravio.library.util;

/**
 * A part of the app that names itself in the log.
 */
public interface CoreComponent {

    String getLogTag();
}
