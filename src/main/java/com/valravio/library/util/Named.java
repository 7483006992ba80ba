package com.valravio.library.util;

/**
 * A part of a page that has a name, given as the origin of what it broadcasts.
 */
public interface Named {

    String getName();
}
