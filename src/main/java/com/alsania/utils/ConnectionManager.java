package com.alsania.utils;

import android.content.Context;

import com.alsania.domain.LoginResultInfo;
import com.alsania.show.xmpp.OpenfireConnector;
import com.taltatec.DeviceInfo;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * The app's one chat-server session: the Openfire connection of the logged-in user, under the
 * names the private chat and the service use.
 */
public class ConnectionManager extends OpenfireConnector {

    /** The User-Agent start of every HTTP request: app tag and version. */
    public static String userAgentPrefix = "showself_A_" + DeviceInfo.getInstance().fetchVersionName();

    private static ConnectionManager instance;

    private int loginUserId;
    private int retryCount;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public void login(int userId) {
        setLoginUserId(userId);
        connect(userId);
    }

    /**
     * Connects the stored login's user to the chat server its login reply named (PrefsStore). The
     * service's timer and the app pass a flag (0, 1) here, the login screens the user id: the
     * account is always the stored one.
     */
    @Override
    public void connect(int userId) {
        LoginResultInfo loginInfo = PrefsStore.getLoginInfo();
        setHost(loginInfo.getXmppServer());
        setPort(loginInfo.getXmppPort());
        super.connect(loginInfo.getUserId());
    }

    public boolean isConnected() {
        return isLoggedIn();
    }

    public void disconnect() {
        closeConnect();
    }

    public void setLoginUser(int userId) {
        setLoginUserId(userId);
    }

    public void setLoginUserId(int userId) {
        this.loginUserId = userId;
    }

    public int getLoginUserId() {
        return loginUserId;
    }

    /** How often the message being sent was already tried. */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Sends body as a chat message to the user whose id is to, on the server's domain. */
    public void sendMessage(String to, String body, Context context) {
        Message message = new Message(to + "@" + getHost(), Message.Type.chat);
        message.setBody(body);
        sendPacket(message);
    }

    /** A read or delivery receipt: a chat message like any other. */
    public void sendReceipt(String to, String body, Context context) {
        sendMessage(to, body, context);
    }

    public void sendPacket(Packet packet) {
        super.sendPacket(packet);
    }
}
