/*
 * Supplies the calling library with API service instances by passing each requested class straight
 * to ApiServiceFactory.createApi.
 */
package com.valravio.android;

import com.eoffice.calling.ServiceLocator;
import com.valravio.android.network.ApiServiceFactory;

final class CallingServiceLocator implements ServiceLocator {
    final WtApp app;

    CallingServiceLocator(WtApp app) {
        this.app = app;
    }

    @Override
    public final <T> T create(Class<T> clazz) {
        return ApiServiceFactory.createApi(clazz);
    }
}
