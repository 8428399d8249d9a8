/*
 * Runs the connector's queued actions on its background looper: the action code in arg1 picks
 * connect, close, send-IQ or cleanup, and each case reads or resets the owning XmppConnector's
 * package-private fields directly. One looper handles the messages in order, so a send queued
 * after a connect waits until the blocking login finishes.
 */
package com.alsania.show.connector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsania.utils.Logger;

import org.json.JSONObject;

class ConnectorHandler extends Handler {
	
	final XmppConnector owner;
	public ConnectorHandler(XmppConnector xmppConnector, Looper looper) {
		super(looper);
		this.owner = xmppConnector;
	}

	@Override
	public void handleMessage(Message message){
		switch(message.arg1){
		case ACTION_CONNECT://execute connect
			int loginType = message.arg2;
			owner.login(loginType);
			Logger.log("Connector", "XMPP connection connected");
			break;
		case ACTION_CLOSE://execute disconnect
			if(owner.connection != null){
				owner.connection.disconnect();
				Logger.log("Connector", "XMPP connection disconnected");
			}
			break;
		case ACTION_SEND_IQ://execute sendIQ
			if(owner.connection != null){
				// onResult runs on this thread and gets null when no reply came within the
				// timeout, the body was missing, or any step threw; when connection is null it is
				// not called at all.
				IqRequest request = (IqRequest) message.obj;
				JSONObject jo = null;
				try {
					Logger.log("Connector", "Send ShowIQ");
					ShowIqResponse iq = owner.sendRequest(request.body);
					if(iq != null){
						Logger.log("Connector", "Got response: " + iq.body);
						if(iq.body != null){
							// Strips the CDATA markers before parsing, e.g. <![CDATA[{"a":1}]]>
							// becomes {"a":1}.
							iq.body = iq.body.replaceAll("<!\\[CDATA\\[", "");
							iq.body = iq.body.replaceAll("\\]\\]>", "");
							jo = new JSONObject(iq.body);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.onResult(jo);
			}
			break;
		case ACTION_CLEANUP://execute cleanup
			Logger.log("Connector", "cleanup start");
			if(owner.listeners != null){
				owner.listeners.clear();
				owner.listeners = null;
			}
			if(owner.connection != null){
				owner.connection.disconnect();
				owner.connection = null;
				Logger.log("Connector", "cleanup -> XMPPConnection instance cleaned");
			}
			if(owner.handler != null){
				// Drops still-queued messages with what 9999, the value XmppConnector posts, so
				// none of them run after this cleanup.
				owner.handler.removeMessages(9999);
				owner.handler = null;
				Logger.log("Connector", "cleanup -> handler cleaned");
			}
			if(owner.handlerThread != null){
				// Quitting the looper ends this very thread once this message returns; connect()
				// builds a new thread and handler because both fields are nulled here.
				owner.handlerThread.quit();
				owner.handlerThread = null;
				Logger.log("Connector", "cleanup -> handler thread cleaned");
			}
			owner.loginType = -1;
			Logger.log("Connector", "cleanup end");
			break;
		}
			
	}
	//处理事件常量
	private final int ACTION_CONNECT = 0;
	private final int ACTION_SEND_IQ = 1;
	private final int ACTION_CLOSE = 2;
	private final int ACTION_CLEANUP = 3;
	}
