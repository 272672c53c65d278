/*
 * Builds a single Retrofit instance on first use and returns it afterwards, using Gson to convert
 * bodies and posting every callback to the main thread. Callers create their service interfaces
 * from it.
 */
package io.github.melnofen.diymobile.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Port 8080 is where AppTest starts its server.
     */
    public static final String BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Views may only be changed on the main thread, so onResponse and
                            // onFailure are run there.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
