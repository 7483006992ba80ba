package com.valravio.android.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;
import com.valravio.core.BaseApplication;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Class responsible for building up ReST API Adapters.
 */
public final class ApiServiceFactory {
    /**
     * Each adapter is built on first use and then reused, so later changes to its setup only apply
     * in a fresh process.
     */
    protected static RestAdapter apiAdapter;
    protected static RestAdapter adminAdapter;
    protected static RestAdapter converterAdapter;
    protected static RestAdapter exclusionAdapter;
    
    /**
     * Built once and shared by every adapter that calls createHttpClient.
     */
    protected static Client httpClient;
    
    /**
     * Builds a new ReST adapter for the given class to communicate with the API.
     *
     * @param clazz Generic ReST API.
     *
     * @return ReST API Adapter.
     */
    public static <T> T createApi(Class<T> clazz) {
        if (apiAdapter == null) {
            BaseApplication application = BaseApplication.getInstance();
            
            // This GsonBuilder setup is duplicated in the other three factory methods; a change made in one
            // is not seen by the others.
            GsonBuilder gsonbuilder = new GsonBuilder();
            gsonbuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            gsonbuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = gsonbuilder.create();
            
            // Interceptors read the app key on every request, so a key set after this build is
            // still sent.
            apiAdapter = new RestAdapter.Builder().setRequestInterceptor(new ApiRequestInterceptor(application))
                    .setConverter(new GsonConverter(gson))
                    .setEndpoint(ServerAddress.of("https://api.sample-service.example"))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(createHttpClient())
                    .build();
        }
        
        // create() runs on each call, but all proxies share this one adapter.
        return apiAdapter.create(clazz);
    }
    
    /**
     * Builds a new ReST adapter for the given class to communicate with the Admin API.
     *
     * @param clazz Generic ReST API.
     *
     * @return ReST API Adapter.
     */
    public static <T> T createAdmin(Class<T> clazz) {
        if (adminAdapter == null) {
            BaseApplication application = BaseApplication.getInstance();
            
            GsonBuilder gsonbuilder = new GsonBuilder();
            gsonbuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            gsonbuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = gsonbuilder.create();
            
            adminAdapter = new RestAdapter.Builder().setRequestInterceptor(new AdminRequestInterceptor(application))
                    .setConverter(new GsonConverter(gson))
                    .setEndpoint(ServerAddress.of("https://admin.sample-service.example"))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(createHttpClient())
                    .build();
        }
        
        return adminAdapter.create(clazz);
    }
    
    /**
     * More or less the same as {@link #createApi(Class)} but adds some additional strategies to exclude entries etc.
     *
     * @param clazz Generic ReST API
     *
     * @return ReST API Adapter.
     */
    public static <T> T createApiWithConverter(Class<T> clazz) {
        if (converterAdapter == null) {
            BaseApplication application = BaseApplication.getInstance();
            
            // Only fields carrying the name annotation are serialized and deserialized.
            ExcludeUnannotatedFieldsStrategy strategy = new ExcludeUnannotatedFieldsStrategy();
            
            GsonBuilder gsonbuilder = new GsonBuilder();
            gsonbuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            gsonbuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = gsonbuilder.addSerializationExclusionStrategy(strategy).addDeserializationExclusionStrategy(strategy).create();
            
            // Requests from this adapter go out as multipart bodies built from annotated fields,
            // unlike the other adapters.
            converterAdapter = new RestAdapter.Builder().setRequestInterceptor(new ApiConverterRequestInterceptor(
                    application))
                    .setConverter(new GsonBodyConverter(gson))
                    .setEndpoint(ServerAddress.of("https://api.sample-service.example"))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(createHttpClient())
                    .build();
        }
        
        return converterAdapter.create(clazz);
    }
    
    /**
     * More or less the same as {@link #createApi(Class)} but adds some additional strategies to exclude entries etc.
     *
     * @param clazz Generic ReST API
     *
     * @return ReST API Adapter.
     */
    public static <T> T createApiWithExclusions(Class<T> clazz) {
        if (exclusionAdapter == null) {
            BaseApplication application = BaseApplication.getInstance();
            
            // Only fields carrying the name annotation are serialized and deserialized.
            ExcludeUnannotatedFieldsStrategy strategy = new ExcludeUnannotatedFieldsStrategy();
            
            GsonBuilder gsonbuilder = new GsonBuilder();
            gsonbuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            gsonbuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = gsonbuilder.addSerializationExclusionStrategy(strategy).addDeserializationExclusionStrategy(strategy).create();
            
            // Same endpoint as createApi but its own adapter and interceptor, so settings here do
            // not affect createApi.
            exclusionAdapter = new RestAdapter.Builder().setRequestInterceptor(new ApiClientRequestInterceptor(application))
                    .setConverter(new GsonConverter(gson))
                    .setEndpoint(ServerAddress.of("https://api.sample-service.example"))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(createHttpClient())
                    .build();
        }
        
        return exclusionAdapter.create(clazz);
    }
    
    /**
     * Creates an HTTP client, in this case being OKHttp with certificate pinning.
     */
    private static Client createHttpClient() {
        if (httpClient == null) {
            // OkHttp accepts a connection if any one of these pins matches the server chain; the
            // wildcard covers exactly one label, which both endpoint hosts have.
            CertificatePinner certificatePinner = new CertificatePinner.Builder().add("*.sample-service.example",
                    "sha1/1BpgtUrOZj/8CRApwOUFjYKPi1w=")
                    .add("*.sample-service.example", "sha1/SXxoaOSEzPC6BgGmxAt/EAcsajw=")
                    .add("*.sample-service.example", "sha1/blhOM3W9V/bVQhsWAcLYwPU6n24=")
                    .add("*.sample-service.example", "sha1/T5x9IXmcrQ7YuQxXnxoCmeeQ84c=")
                    .build();
            
            OkHttpClient client = new OkHttpClient();
            client.setCertificatePinner(certificatePinner);
            
            // Every adapter given httpClient shares this one OkHttpClient and its pins.
            httpClient = new OkClient(client);
            httpClient = new EmptyBodyClient(httpClient);
        }
        
        return httpClient;
    }
    
}
