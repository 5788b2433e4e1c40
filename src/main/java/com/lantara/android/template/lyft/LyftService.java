/*
 * A Retrofit API that posts a token request to oauth/token, relative to the base URL, and returns
 * the raw body for the caller to parse.
 */
package com.lantara.android.template.lyft;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LyftService {
    @POST("oauth/token")
    Call<ResponseBody> getAccessToken(@Body RequestBody body);
}
