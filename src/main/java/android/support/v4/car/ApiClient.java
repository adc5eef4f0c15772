/*
 * Gives the app one shared ApiClient. Each getApiService call builds a fresh OkHttpClient with
 * fixed timeouts, four interceptors and a custom DNS resolver, wraps it in a Retrofit with Gson
 * and RxJava 2 adapters, and returns the ApiService proxy. The client, Retrofit and service are
 * held in static fields, and each build reads the base URL from the backend.url system property.
 */
package android.support.v4.car;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;
    private static ApiService apiService;
    private static OkHttpClient httpClient;
    private static ApiClient instance;
    private static final RequestHelper requestHelper = new RequestHelper();

    /** The setting (a system property) holding the backend's base URL. */
    public static final String BASE_URL_PROPERTY = "backend.url";

    private ApiClient() {
    }

    /**
     * 创建OkHttpClient，添加拦截器
     */
    private OkHttpClient buildHttpClient() {
        httpClient = null;
        synchronized (ApiClient.class) {
            InterceptorFactory interceptorFactory = new InterceptorFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.readTimeout(5, TimeUnit.SECONDS);
            builder.writeTimeout(5, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            // Application interceptors run in the order they are added, so an outgoing request
            // passes the request, header, response and cache interceptors in that sequence.
            builder.addInterceptor(interceptorFactory.requestInterceptor());
            builder.addInterceptor(interceptorFactory.headerInterceptor());
            builder.addInterceptor(interceptorFactory.responseInterceptor());
            builder.addInterceptor(interceptorFactory.cacheInterceptor());
            builder.dns(new DnsResolver());
            httpClient = builder.build();
            // Allows one running asynchronous call in total and per host, so further enqueued
            // calls wait in the dispatcher's queue.
            httpClient.dispatcher().setMaxRequestsPerHost(1);
            httpClient.dispatcher().setMaxRequests(1);
        }
        return httpClient;
    }

    public static ApiClient getInstance() {
        // The first check runs without a lock; the second check, under the class lock, stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null)
                    instance = new ApiClient();
            }
        }
        return instance;
    }

    private void initRetrofit() {
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY))
                    .client(buildHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        } catch (Exception e) {

        }
    }

    public synchronized ApiService getApiService() {
        // Cleared first so a failed build returns null instead of an older service; every call
        // builds a new client and Retrofit, one caller at a time, since the fields are shared.
        apiService = null;
        initRetrofit();
        return apiService;
    }

    public RequestHelper getRequestHelper() {
        return requestHelper;
    }
}
