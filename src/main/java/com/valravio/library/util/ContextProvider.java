package com.valravio.library.util;

/**
 * Marks an object that does its work with a Context it holds (the packet handlers keep the
 * service's).
 */
public interface ContextProvider {
}
