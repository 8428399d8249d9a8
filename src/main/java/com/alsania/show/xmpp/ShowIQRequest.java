package com.alsania.show.xmpp;

import org.json.JSONObject;

/**
 * 基于Showspace协议的请求内容及其结果回调
 *
 */
public class ShowIQRequest {
    /** 需要发送的请求内容 */
    public Object mReq;

    /**
     * ShowIQ构造函数
     * @param req 请求内容
     */
    public ShowIQRequest(Object req) {
        mReq = req;
    }

    /**
     * 请求完成，发送结果回调处理函数
     * @param jsonObject 应答数据，失败时为null
     */
    public void sendResult(JSONObject jsonObject) {

    }
}
