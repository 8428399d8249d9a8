/*
 * Outgoing IQ of type SET whose child element is a request in the jabber:iq:showspace namespace,
 * wrapping the body text without escaping.
 */
package com.alsania.show.connector;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class ShowIqPacket extends IQ {
	
	private String body;
	
	public ShowIqPacket() {
		super();
	}

	public ShowIqPacket(String body) {
		// Rejects null or empty bodies; the no-arg constructor leaves body null, and StringBuilder
		// then appends the text null.
		if(TextUtils.isEmpty(body)) throw new RuntimeException("body is empty");
		
		this.body = body;
		super.setType(Type.SET);
	}
	
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("request").append(" xmlns=\"")
		   .append("jabber:iq:showspace").append("\">");
		buf.append(body);
		buf.append("</").append("request").append(">");
		return buf.toString();
	}
	
}
