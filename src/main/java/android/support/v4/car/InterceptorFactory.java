/*
 * Supplies four OkHttp interceptors for the API client, and each call builds a new one. Both
 * logging interceptors write to the ApiClient tag. The header and cache interceptors rewrite the
 * request through a new builder, which leaves the incoming request object unchanged.
 */
package android.support.v4.car;

import com.mirenor.mclibrary.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client's interceptors: the request is logged, the JSON headers are added, the response is
 * logged with its time, and answers (computed per request) are not cached.
 */
public class InterceptorFactory {

    private static final String TAG = "ApiClient";

    public Interceptor requestInterceptor() {
        return chain -> {
            Request request = chain.request();
            LogUtils.logDebug(TAG, request.method() + " " + request.url());
            return chain.proceed(request);
        };
    }

    public Interceptor headerInterceptor() {
        return chain -> chain.proceed(chain.request().newBuilder()
                .header("Content-Type", "application/json; charset=utf-8")
                .header("Accept", "application/json")
                .build());
    }

    public Interceptor responseInterceptor() {
        return chain -> {
            // The clock covers everything after this interceptor in the chain, so a 350 ms figure
            // includes the network and any later interceptors.
            long start = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());
            LogUtils.logDebug(TAG, response.code() + " " + response.request().url()
                    + " " + (System.currentTimeMillis() - start) + "ms");
            return response;
        };
    }

    public Interceptor cacheInterceptor() {
        // Sets no-cache on the outgoing request and again on the response passed back up the
        // chain.
        return chain -> chain.proceed(chain.request().newBuilder().header("Cache-Control", "no-cache").build())
                .newBuilder().header("Cache-Control", "no-cache").build();
    }
}
