/*
 * Sends a request body inside a showspace-namespace request element of an IQ. The body is inserted
 * as given, so OpenfireConnector.sendRequest wraps it in CDATA first.
 */
package com.alsania.show.xmpp;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

/**
 * 自定义IQ用于发送基于Showspace协议的请求数据包
 * 
 */
public class ShowRequestIQ extends IQ {
	/** 消息体 */
    private String body;
	
	public ShowRequestIQ() {
		super();
	}

	/**
	 * Rejects a null or empty body and sets the type to SET.
	 */
	public ShowRequestIQ(String body) {
		super();
		if (TextUtils.isEmpty(body)) {
			throw new RuntimeException("body is empty");
		}
		this.body = body;
		this.setType(Type.SET);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<request xmlns=\"jabber:iq:showspace\">");
		buf.append(body);
		buf.append("</request>");
		return buf.toString();
	}
}
