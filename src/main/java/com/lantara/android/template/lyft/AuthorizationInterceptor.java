/*
 * An OkHttp interceptor that stamps one fixed Basic authorization header onto each request before
 * passing it down the chain.
 */
package com.lantara.android.template.lyft;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Puts the client credentials on every request as HTTP Basic authorization.
 */
public class AuthorizationInterceptor implements Interceptor {
    private final String credentials;

    public AuthorizationInterceptor(String clientId, String clientToken) {
        // Encoded once here, so every request reuses the same header value.
        credentials = Credentials.basic(clientId, clientToken);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Authorization header the request already had instead of adding a
        // second one.
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }
}
