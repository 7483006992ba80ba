// Stand-in for the eoffice calling library (not served here): how it gets the app's REST services.
package com.eoffice.calling;

public interface ServiceLocator {
    <T> T create(Class<T> clazz);
}
