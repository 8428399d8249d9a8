/*
 * Manages one XMPP connection to an Openfire server. Connect, request, disconnect and cleanup all
 * run on a single background HandlerThread, so they execute one at a time in the order they were
 * queued. Callers set host, port and resource, then call connect(accountIndex), which builds the
 * connection and queues a login with credentials derived from the stored login type. Requests go
 * out through sendIQ as showspace IQs; each reply is matched by packet ID, parsed by
 * ResponseIQProvider, turned into JSON and handed back through ShowIQRequest.sendResult. cleanup
 * tears down the connection, listeners, handler and thread; a later connect rebuilds them once
 * that cleanup has run.
 */
package com.alsania.show.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alsania.chatroom.event.ChatRoomOFEvent;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Openfire连接器，
 */
public class OpenfireConnector {
	
    static {
        // Class.forName initializes the named Smack class, so its static initializer runs before
        // any connection exists; if loading fails, the error is only printed and the class still
        // loads.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 消息码
     */
    private final int messageWhat = 9999;
    /** 动作码-连接 */
    private final int actionConnect = 0;
    /** 动作码-发送数据 */
    private final int actionSend = 1;
    /** 动作码-关闭连接 */
    private final int actionDisconnect = 2;
    /** 动作码-清理 */
    private final int actionCleanup = 3;
    /** 连接资源 */
    public static final String resourcePrefix = "showspace_A_" + SystemInfo.getShareSystem().getA_appver();
    /** 连接资源 */
    private String resource = null;
    /** 主机地址 */
    private String host = null;
    /** 端口 */
    private int port = 0;
    /** Openfire连接 */
    private XMPPConnection connection = null;
    /**
     * Account index from the last connect request; -1 means none, and cleanup sets it back to -1.
     */
    private int accountIndex = -1;
    /** 用户信息PacketListener的列表 */
    private List<PacketListener> listeners = null;
    /** 连接事件处理器 */
    private ConnectorHandler handler = null;
    /** 事件处理线程 */
    private HandlerThread handlerThread = null;

    /**
     * Only the thread and handler can be created here, because host is still null; the connection
     * waits until initConnector runs again from connect or loginAccount after host and port are
     * set.
     */
    public OpenfireConnector() {
        LogUtil.debug("Connector", "Connector singleton instance created");
        initConnector();
    }

    /**
     * 初始化连接资源<br/>
     */
    private void initConnector() {
        LogUtil.debug("Connector", "init() start");

        // Each step fills in only what is null. The method can therefore run on every connect call
        // without replacing a live thread, handler or connection.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("openfire_connector");
            handlerThread.start();
            LogUtil.debug("Connector", "init() -> created handler thread");
        }

        if (handler == null) {
            handler = new ConnectorHandler(handlerThread.getLooper());
            LogUtil.debug("Connector", "init() -> created handler");
        }

        // Without a non-empty host and a non-zero port no connection is built and connection stays
        // null, so setHost and setPort must be called before connect.
        if (connection == null && (!TextUtils.isEmpty(host) && port != 0)) {
			ConnectionConfiguration connectionConfig = new ConnectionConfiguration(host, port);

			connectionConfig.setReconnectionAllowed(false);
			connectionConfig.setSendPresence(true);
			if (LogUtil.fileLogEnabled) {
				connectionConfig.setDebuggerEnabled(true);
			}
			connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			connection = new XMPPConnection(connectionConfig);
			
            LogUtil.debug("Connector", "init() -> created XMPPConnection");
		}
        
        if (listeners == null) {
            listeners = new ArrayList<PacketListener>();
            LogUtil.debug("Connector", "init() -> created listener list");
        }
        LogUtil.debug("Connector", "init() end");
    }

    /**
     * 清理资源<br/>
     * 调用前无需使用closeConnect方法关闭连接，将放心交给此方法处理连接的关闭;
     */
    public void cleanup() {
        // Teardown is queued behind whatever is already waiting on the connector thread, so the
        // fields are cleared later on that thread, not before this returns. If the thread is not
        // running, this call does nothing.
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = actionCleanup;
            handler.sendMessage(msg);
        }
        LogUtil.debug("Connector", "called cleanup");
    }

    /**
     * 添加数据包监听器<br/>
     * 
     * @param listener
     *            数据包监听器
     */
    public synchronized void addPacketListener(final PacketListener listener) {
        // With no connection yet, the listener is neither registered nor remembered, so listeners
        // must be added after connect has built the connection. The filter passes only Message
        // packets, and the listeners list holds each listener at most once.
        if (connection != null) {
            if (!org.jivesoftware.smack.PacketListeners.contains(connection, listener)) {
    			connection.addPacketListener(listener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
    			connection.addPacketListener(listener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);            	
            }
            LogUtil.debug("Connector", "added listener");
        }
    }
    
    /**
     * True only when a connection exists and is both connected and authenticated; false before the
     * first connect and after cleanup.
     */
    public boolean isLoggedIn() {
        boolean isLogin = false;
        if (connection != null) {
        	LogUtil.debug("Connector", "isConnectAndAuthor:" + connection.isConnected() + "   " +
					connection.isAuthenticated());
            isLogin = connection.isConnected() && connection.isAuthenticated();
        }
        return isLogin;
    }

    /**
     * 删除数据包监听器<br/>
     * 
     * @param listener
     *            数据包监听器
     */
    public synchronized void removePacketListener(final PacketListener listener) {
        // Does nothing without a connection; otherwise the listener is unregistered from the
        // connection and also dropped from the listeners list.
        if (connection != null) {
            if (org.jivesoftware.smack.PacketListeners.contains(connection, listener)) {
                connection.removePacketListener(listener);
            }
            listeners.remove(listener);
            LogUtil.debug("Connector", "removed listener");
        }
    }

    /**
     * 判断是否已经注册监听器
     * 
     * @param listener
     *            监听器
     * @return true：已经注册，false：没有被注册或没有连接
     */
    public boolean containsPacketListener(final PacketListener listener) {
        // Returns false for a null listener or when there is no connection, without running the
        // registration check.
        return (connection != null && listener != null) ? org.jivesoftware.smack.PacketListeners.contains(connection, listener) : false;
    }

    /**
     * 连接openfire
     * 
     */
    public void connect(final int accountIndex) {
        // initConnector runs first on the caller's thread, so the handler thread exists; after a
        // completed cleanup it is recreated here. The login itself happens later on the connector
        // thread, with the account index carried in arg2.
        initConnector();
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = actionConnect;
            msg.arg2 = accountIndex;
            handler.sendMessage(msg);
        }
        LogUtil.debug("Connector", "called connect");
    }

    /**
     * 关闭与openfire的连接<br/>
     * 和cleanup的不同在于，cleanup方法会释放所有与Connector对象相关的资源(连接、handler和线程)， 而这个方法只断开当前连接。
     */
    public void closeConnect() {
        // Only disconnects. The connection object, listeners and thread stay, so a later connect
        // reconnects and logs in on the same connection.
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = actionDisconnect;
            handler.sendMessage(msg);
        }
        LogUtil.debug("Connector", "called closeConnect");
    }

    /**
     * 发送ShowIQ包<br/>
     * 
     * @param iq
     *            ShowIQ
     */
    public void sendIQ(final ShowIQRequest iq) {
        // If the connector thread is not running, the request is dropped and its sendResult is
        // never called; otherwise the result arrives later on the connector thread.
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = actionSend;
            msg.obj = iq;
            handler.sendMessage(msg);
        }
        LogUtil.debug("Connector", "called sendIQ:" + iq.mReq);
    }

    /** Sends a packet (a chat message, a receipt) on the connector's thread when logged in. */
    public void sendPacket(final Packet packet) {
        // The Runnable is queued behind any pending connect, so a packet sent right after connect
        // waits for that login. If the session is still not ready when the Runnable runs, the
        // packet is dropped without notice.
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSessionReady()) {
                        connection.sendPacket(packet);
                    }
                }
            });
        }
    }

    public void setResource(final String resource) {
        this.resource = resource;
    }

    public String getHost() {
        return host;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    /**
     * 处理connect结果
     * 
     */
    private boolean onConnectResult(final int accountIndex) {
        // Runs on the connector thread. The IQ provider is registered whether or not login
        // succeeded, so from then on replies with a showspace request element are parsed as
        // ResponseIQ.
        this.accountIndex = accountIndex;
        // 登录
        boolean isLoggedIn = loginAccount(accountIndex);
        // 向PM中注册showspace IQ
        ProviderManager.getInstance().addIQProvider("request", "jabber:iq:showspace", new ResponseIQProvider());
		
        // On success a broadcast announces the login and one connection listener is attached. The
        // null check stops repeated connects on the same connection from stacking listeners, and
        // cleanup resets the field so a new connection gets its own listener.
        if (isLoggedIn) {
			ShowSelfApp.getInstance2().sendBroadcast(new Intent("com.alsania.action_openfire_login_success"));
        	if (connection != null && connection.isConnected() && connectionListener == null) {
                connectionListener = new ConnectionListener() {
					
					@Override
					public void reconnectionSuccessful() {
						// A successful reconnection and a close on error are reported to the chat
						// room as EventBus events; plain closes and failed reconnects are only
						// logged.
						org.greenrobot.eventbus.EventBus.getDefault().post(new ChatRoomOFEvent(ChatRoomOFEvent.EVENT_RECONNECT_SUCCESS));
						LogUtil.error("connectOpenfire", "reconnectionSuccessful");
					}
					
					@Override
					public void reconnectionFailed(Exception arg0) {
						LogUtil.error("connectOpenfire", "reconnectionFailed");
					}
					
					@Override
					public void reconnectingIn(int arg0) {
					}
					
					@Override
					public void connectionClosedOnError(Exception e) {
						org.greenrobot.eventbus.EventBus.getDefault().post(new ChatRoomOFEvent(ChatRoomOFEvent.EVENT_DISCONNECT));
						LogUtil.error("connectOpenfire", "connectionClosedOnError------" + e.getMessage());
					}
					
					@Override
					public void connectionClosed() {
						LogUtil.error("connectOpenfire", "connectionClosed");
					}
				};
				// 注册ConnectionListener，处理reconnectionSuccessful
				connection.addConnectionListener(connectionListener);
			}
		}
        return isLoggedIn;
    }

    /**
     * Set at most once per connection by onConnectResult and cleared by cleanup.
     */
    private ConnectionListener connectionListener;
    
    /**
     * 是否已经准备好Openfire Session
     * 
     * @return true is ready,otherwise false
     */
    private boolean isSessionReady() {
        // Same check as isLoggedIn, made before every send on the connector thread.
        boolean isReady = false;
        if (connection != null) {
        	LogUtil.debug("Connector", "isConnectAndAuthor:" + connection.isConnected() + "   " +
					connection.isAuthenticated());
            isReady = connection.isConnected() && connection.isAuthenticated();
        }
        return isReady;
    }

    /**
     * connection发送请求
     * 
     * @param req
     *            请求的内容
     * @return 应答IQ，未就绪或超时时为null
     */
    private ResponseIQ sendRequest(final Object req) {
        // Returns null without sending anything when the session is not ready.
        ResponseIQ result = null;
        if (isSessionReady()) {
            // Example: a request whose toString is {"a":1} goes out as <request
            // xmlns="jabber:iq:showspace"><![CDATA[{"a":1}]]></request> inside a SET IQ.
            ShowRequestIQ requestIq = new ShowRequestIQ("<![CDATA[" + req.toString() + "]]>");
            requestIq.setType(IQ.Type.SET);
            AndFilter filter = new AndFilter(new PacketIDFilter(requestIq.getPacketID()), new PacketTypeFilter(IQ.class));
            // The collector is created before the packet is sent so that a fast reply cannot be
            // missed; it accepts only IQs that carry this request's packet ID.
            PacketCollector collector = connection.createPacketCollector(filter);
            connection.sendPacket(requestIq);
            try {
                // nextResult returns null once Smack's reply timeout passes. A reply that was not
                // parsed into a ResponseIQ makes the cast throw; handleMessage catches that and
                // reports a null result.
                result = (ResponseIQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            } finally {
                // Cancelling in finally releases the collector even when the cast throws.
                collector.cancel();
            }
        }
        return result;
    }

    /**
     * 登录指定index的用户账户到openfire服务器<br/>
     * 
     * @param accountIndex
     *            用户标识
     * @return true 处理成功，false失败
     */
    private boolean loginAccount(final int accountIndex) {
        // Returns false for a negative index, for an unhandled login type, or when any connect or
        // login call throws. True means the connection was left logged in as this account, or
        // already was.
        boolean isSuccess = false;
        if (accountIndex >= 0) {
            // 生成认证信息
            Credentials credentials = buildCredentials(accountIndex);
            if (credentials == null) {
                return false;
            }
            
            if (credentials.getAccount() != null && credentials.getPassword() != null) {
                try {
                    // With no connection yet, initConnector builds one only if host and port are
                    // set; otherwise connection is still null, the next call throws, and the catch
                    // returns false.
                    if (connection == null) {
						initConnector();
                        connection.connect();
                        connection.login(credentials.getAccount(), credentials.getPassword(), resource);
                    } else if (!connection.isConnected()) {
                        connection.connect();
						if (!connection.isAuthenticated()) {
							connection.login(credentials.getAccount(), credentials.getPassword(), resource);
						}
                    } else if (!connection.isAuthenticated()) {
                        connection.connect();
                        connection.login(credentials.getAccount(), credentials.getPassword(), resource);
                    } else {
						// Connected and authenticated: the user part of the bound JID is compared
						// with the account, e.g. "1024@server/res" splits to "1024". If it
						// differs, the session is closed with an unavailable presence and reopened
						// for the new account; if it matches, nothing is done and login counts as
						// successful.
						String[] result = connection.getUser().split("@");
						// 已登录的账号与当前账号不一致时重新登录
						if (!result[0].equals(credentials.getAccount())) {
							// 发送下线包
							Presence offline = new Presence(Presence.Type.unavailable);
							connection.disconnect(offline);

							connection.connect();
							if (!connection.isAuthenticated()) {
								connection.login(credentials.getAccount(), credentials.getPassword(), resource);
							}
						}
                    }
                    isSuccess = true;
                } catch (Exception e) {
                	e.printStackTrace();
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 创建认证信息，用于登录openfire
     * 
     * @param accountIndex
     *            用户标识
     * @return 认证信息
     */
    private Credentials buildCredentials(final int accountIndex) {
        // Returns null for any login type other than 0, 1, 2, 4, 5, 7 and 8, which makes
        // loginAccount return false.
        Credentials credentials = null;
        
        String openfireUser = null;
        String openfirePwd = null;

		LoginInfoPrefs loginInfo = LoginInfoPrefs.getInstance();
		int loginType = loginInfo.getLoginType();


        // Every handled type except 4 logs in with the account index as the user name, e.g. index
        // 1024 gives "1024"; type 4 uses the stored account name. Each password is derived from
        // the stored credentials of that login type, some with a fixed prefix.
        switch (loginType) {
            case 0: // 普通登录
                openfireUser = accountIndex + "";
                // Concatenating with "" turns a null entry into the text "null", so this case,
                // like the prefixed ones, always yields non-null parts.
                openfirePwd = loginInfo.getLoginCredentials(loginType).get("password") + "";
                break;
            case 1: // 新浪登录
				openfireUser = accountIndex + "";
				openfirePwd = "sina" + loginInfo.getLoginCredentials(loginType).get("account");
                break;
            case 2: // QQ登录
				openfireUser = accountIndex + "";
				openfirePwd = "qq" + loginInfo.getLoginCredentials(loginType).get("account");
                break;
            case 4:
                openfireUser = loginInfo.getLoginCredentials(loginType).get("account") + "";
				openfirePwd = loginInfo.getLoginCredentials(loginType).get("password") + "";
                break;
            case 5: // 微信登录
				openfirePwd = "wx" + loginInfo.getLoginCredentials(loginType).get("account");
				openfireUser = accountIndex + "";
				break;
            case 7:
                openfirePwd = "cm" + loginInfo.getLoginCredentials(loginType).get("accesstoken");
                openfireUser = accountIndex + "";
				break;
            case 8:
                // Uses only the first 30 characters of the access token, after casting it to
                // String.
                openfirePwd = "cm" + ((String) loginInfo.getLoginCredentials(loginType).get("accesstoken")).substring(0, 30);
                openfireUser = accountIndex + "";
                break;
            default:
                break;
        }
        if (openfireUser != null && openfirePwd != null) {
            credentials = new Credentials(openfireUser, openfirePwd);
        }
        return credentials;
    }

    /**
     * openfire登录认证信息
     * 
     */
    private class Credentials {
        /** 登录名 */
        private String account = null;
        /** 密码 */
        private String password = null;

        /**
         * 构造方法
         * 
         * @param account
         *            登录名
         * @param password
         *            密码
         */
        public Credentials(final String account, final String password) {
            // Both fields are set only here and never changed, so a Credentials value is fixed
            // once built.
            this.account = account;
            this.password = password;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * Openfire连接事件处理器
     * 
     */
    private class ConnectorHandler extends Handler {
        /**
         * Bound to the connector's HandlerThread looper, so every action below runs on that one
         * thread, in queue order.
         */
        public ConnectorHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            ShowIQRequest iqReq = null;
            int connectIndex = -1;
            // Dispatch uses arg1 alone; msg.what is not checked here.
            switch (msg.arg1) {
                case actionConnect: // 连接
                    connectIndex = msg.arg2;
                    onConnectResult(connectIndex);
                    LogUtil.debug("Connector", "XMPP connection connected");
                    break;
                case actionSend: // 发送数据
                    // With no connection, the request gets no callback at all. Otherwise
                    // sendResult is always called, with null when the session is not ready, the
                    // reply times out, the body is missing or the body is not valid JSON.
                    if (connection != null) {
                        iqReq = (ShowIQRequest) msg.obj;
                        JSONObject resObj = null;
                        try {
                            LogUtil.debug("Connector", "Send ShowIQ");
                            ResponseIQ resIQ = sendRequest(iqReq.mReq);
                            if (resIQ != null) {
                            	LogUtil.debug("Connector", "Got response: " + resIQ.body);
								if (resIQ.body != null) {
									// Strips any CDATA markers still in the text before JSON
									// parsing, e.g. <![CDATA[{"ok":1}]]> becomes {"ok":1}.
									String resText = resIQ.body.replaceAll("<!\\[CDATA\\[", "").replaceAll("\\]\\]>", "");
									resObj = new JSONObject(resText);
								}
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iqReq.sendResult(resObj);
                    }
                    break;
                case actionDisconnect: // 关闭连接
                    if (connection != null) {
                        connection.disconnect();
                        LogUtil.debug("Connector", "XMPP connection disconnected");
                    }
                    break;
                case actionCleanup: // 清理
                    LogUtil.debug("Connector", "cleanup start");
                    // Takes the same lock as addPacketListener and removePacketListener, so
                    // listeners and connection are not cleared while one of those calls is halfway
                    // through.
                    synchronized (OpenfireConnector.this) {
                        if (listeners != null) {
                            listeners.clear();
                            listeners = null;
                        }
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                            LogUtil.debug("Connector", "cleanup -> XMPPConnection instance cleaned");
                        }
                        connectionListener = null;
                    }
                    if (handler != null) {
                        // Drops every queued message with what 9999, which covers all connect,
                        // send, disconnect and cleanup requests. Afterwards the public methods
                        // find no handler and do nothing until connect rebuilds it.
                        handler.removeMessages(messageWhat);
                        handler = null;
                        LogUtil.debug("Connector", "cleanup -> handler cleaned");
                    }
                    if (handlerThread != null) {
                        handlerThread.quit();
                        handlerThread = null;
                        LogUtil.debug("Connector", "cleanup -> handler thread cleaned");
                    }
                    accountIndex = -1;
                    LogUtil.debug("Connector", "cleanup end");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 自定义IQ，承载基于Showspace协议的应答数据包
     * 
     */
    public class ResponseIQ extends IQ {
        /** 消息体 */
        public String body;

        /**
         * Filled by ResponseIQProvider with the text of the reply's request element; it stays null
         * when the reply has no such element.
         */
        public void setBody(String body) {
            this.body = body;
        }

        @Override
        public String getChildElementXML() {
            // Writes only an empty request element; the body is read from replies and is never
            // sent back.
            StringBuilder buf = new StringBuilder();
            buf.append("<request xmlns=\"jabber:iq:showspace\">");
            buf.append("</request>");
            return buf.toString();
        }
    }

    /**
     * 自定义IQProvider，用于解析基于Showspace协议的请求应答数据包
     * 
     */
    public class ResponseIQProvider implements IQProvider {

        @Override
        public IQ parseIQ(final XmlPullParser parser) throws Exception {
            // Skips to the first start tag. Only a request element sets the body, through
            // nextText, which returns the element's text and leaves the parser on its end tag.
            ResponseIQ iq = new ResponseIQ();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.START_TAG) {
                eventType = parser.next();
            }

            if ("request".equals(parser.getName())) {
				iq.setBody(parser.nextText());
            }

            return iq;
        }
    }
}
