/*
 * Declares generic Retrofit endpoints for GET, POST with or without extra headers, and DELETE.
 * Each takes a full or relative URL at call time and emits the parsed BaseResp through an RxJava
 * Observable.
 */
package com.taltatec.api;

import com.taltatec.resp.BaseResp;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<BaseResp> get(@Url String url);

    @POST
    Observable<BaseResp> post(@Url String url, @Body RequestBody body);

    /**
     * Each map value becomes one header, sent as its string form.
     */
    @POST
    Observable<BaseResp> postWithHeaders(@HeaderMap Map<String, Object> headers, @Url String url, @Body RequestBody body);

    @DELETE
    Observable<BaseResp> delete(@Url String url);

}
