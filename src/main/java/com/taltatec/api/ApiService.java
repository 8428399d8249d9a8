package com.taltatec.api;

import com.taltatec.resp.BaseResp;

import io.reactivex.q;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.a.a_2;
import retrofit2.a.b_2;
import retrofit2.a.f;
import retrofit2.a.j;
import retrofit2.a.o;
import retrofit2.http.Url;

public interface ApiService {

    @f
    q<BaseResp> get(@Url String url);

    @o
    q<BaseResp> post(@Url String url, @a_2 RequestBody body);

    @o
    q<BaseResp> postWithHeaders(@j() Map<String, Object> headers, @Url String url, @a_2 RequestBody body);

    @b_2
    q<BaseResp> delete(@Url String url);

}
