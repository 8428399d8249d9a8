package com.alsania.auth;

/** The name the share and login screens give WeiboParameters. */
public class RequestParams extends WeiboParameters {
}
