// Replacement for the Lyft SDK's API factory, which no registry here serves (README).
package com.lyft.networking;

import com.lyft.networking.apis.LyftPublicApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LyftApiFactory {
    private final ApiConfig config;

    public LyftApiFactory(ApiConfig config) {
        this.config = config;
    }

    /**
     * A client of Lyft's public API that sends the client token with every request.
     */
    public LyftPublicApi getLyftPublicApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .header("Authorization", "Bearer " + config.clientToken).build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl("https://api.lyft.com/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LyftPublicApi.class);
    }
}
