/*
 * Writes a one-to-one chat message as raw XML. The sender's user id comes from stored login info,
 * and the text is HTML-escaped into the body. It can be handed to OpenfireConnector.sendPacket
 * like any other Packet.
 */
package com.alsania.show.xmpp;

import android.text.TextUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.utils.PrefsStore;

import org.jivesoftware.smack.packet.Packet;

/**
 * 聊天消息包
 */
public class ChatMessagePacket extends Packet {
	
	private final String body;
	
	private final LoginResultInfo loginInfo;
	
	public ChatMessagePacket(String body) {
		super();
		if (TextUtils.isEmpty(body)) {
			throw new RuntimeException("body is empty");
		}
		// Login info is read once, here, so the id and from attributes show the user at
		// construction time; a null or empty body was already rejected above.
		loginInfo = PrefsStore.getLoginInfo();
		this.body = body;
	}
	
	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
    	
    	buf.append("<message  type=\"chat\"");
    	buf.append(" to=\"im");
    	buf.append(0);
    	buf.append("@");

        buf.append("chat.example\"");
        buf.append(" id=\"im");
        buf.append(loginInfo.getUserId());
        buf.append("\"");
        buf.append(" from=\"im");
        buf.append(loginInfo.getUserId());
        buf.append("@chat.example/");
        buf.append("showspace_A_");
        buf.append(SystemInfo.getShareSystem().getA_appver());
        buf.append("_1_");
        // The clock is read on every toXML call, so serializing the same packet twice gives two
        // different from resources.
        buf.append(System.currentTimeMillis());
        buf.append("\"");
        
        buf.append(">");
        buf.append("<body>");
        buf.append(TextUtils.htmlEncode(body));
        buf.append("</body>");
        buf.append("</message>");
    	return buf.toString();
	}

}
