/*
 * Stand-in for okhttpfinal (not served): holds the okhttp client that HttpRequest sends with, built from
 * the configuration given to init (a default one until then).
 */
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpClient client = new OkHttpClient();
    private OkHttpFinalConfiguration configuration = new OkHttpFinalConfiguration.Builder().build();

    private OkHttpFinal() {
    }

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : configuration.interceptors) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
    }

    synchronized OkHttpClient client() {
        return client;
    }

    synchronized OkHttpFinalConfiguration configuration() {
        return configuration;
    }
}
