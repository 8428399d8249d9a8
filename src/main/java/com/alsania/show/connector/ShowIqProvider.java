/*
 * Parses incoming request IQs in the jabber:iq:showspace namespace into ShowIqResponse objects;
 * XmppConnector.login registers it with ProviderManager.
 */
package com.alsania.show.connector;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowIqProvider implements IQProvider {
	final XmppConnector owner;
	
	public ShowIqProvider(XmppConnector xmppConnector) {
		super();
		this.owner = xmppConnector;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		ShowIqResponse response = new ShowIqResponse(owner);

        // 跳到第一个开始标签，读取request节点的文本内容
        for(int eventType = parser.getEventType();
        		XmlPullParser.START_TAG != eventType; 
        		eventType = parser.next());
        // Body stays null if the first start tag is not request; nextText throws if the element
        // holds child elements instead of plain text.
        if("request".equals(parser.getName())){
        	String body = parser.nextText();
        	response.setBody(body);
        }
        return response;
	}

}
