package com.valravio.library.util;

/**
 * A page that has a name, given as the origin of what it broadcasts.
 */
public interface PageNameProvider {

    String getPageName();
}
