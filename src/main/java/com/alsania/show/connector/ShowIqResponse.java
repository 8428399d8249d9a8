/*
 * Incoming reply IQ holding the text of its request element in body; serializing it always yields
 * an empty request element, whatever body holds.
 */
package com.alsania.show.connector;

import org.jivesoftware.smack.packet.IQ;

public class ShowIqResponse extends IQ {
	final XmppConnector owner;
	public String body;
	
	public ShowIqResponse(XmppConnector xmppConnector) {
		super();
		this.owner = xmppConnector;
	}
	public void setBody(String body){
		this.body=body;
	}

	@Override
	public String getChildElementXML() {
		return "<request xmlns=\"jabber:iq:showspace\"></request>";
	}

}
