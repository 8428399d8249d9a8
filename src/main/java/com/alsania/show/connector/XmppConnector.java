/*
 * Owns one Smack XMPP connection and a background HandlerThread: connect, sendIQ, closeConnect and
 * cleanup only post messages (what 9999, action code in arg1) to ConnectorHandler, which calls
 * back into login, sendRequest or the shared fields on that thread. login builds credentials from
 * SettingsManager, connects or switches account and registers ShowIqProvider; sendRequest then
 * sends a request IQ and blocks for its reply. setHost, setPort and setResource must come before
 * connect, because initConnection builds the XMPPConnection only once host is non-empty and port
 * non-zero.
 */
package com.alsania.show.connector;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alsania.model.AppConfig2;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Logger;
import com.alsania.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;

@SuppressWarnings("ALL")
public class XmppConnector {
	public static final String showspaceTag = "showspace_A_" + AppConfig2.getInstance().getClientTag();
	static{
		try {
			Class<?> reconnectionManager_Class = null;
			reconnectionManager_Class = Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private String resource = null;
	private String host = null;
	private int port = 0;
	/**
	 * These fields are package-private because ConnectorHandler reads and resets them on the
	 * handler thread; cleanup nulls them and sets loginType back to -1.
	 */
	XMPPConnection connection = null;
	int loginType = -1;
	List listeners = null;
	ConnectorHandler handler = null;
	HandlerThread handlerThread = null;
	
	//---------------------------常量
	/**Handler msg.what 消息标识*/
	private final int MSG_WHAT = 9999;
	/**用于Handler msg.arg1，代表“连接openfire”事件*/
	private final int ACTION_CONNECT = 0;
	/**用于Handler msg.arg1，代表“发送IQ”事件*/
	private final int ACTION_SEND_IQ = 1;
	/**用于Handler msg.arg1，代表“关闭openfire连接”事件*/
	private final int ACTION_CLOSE = 2;
	/**用于Handler msg.arg1，代表“清除Connector内部缓存数据，以关闭本实例”事件*/
	private final int ACTION_CLEANUP = 3;
	//---------------------------常量END
		
	/**单例模式构造函数*/
	public XmppConnector() {
		super();
		Logger.log("Connector", "Connector singleton instance created");
		// Host and port are still unset here, so this only creates the thread, handler and
		// listener list; the connection itself comes later.
		initConnection();
	}
	
	/**
	 * 发送IQ请求并同步等待返回结果
	 */
	ShowIqResponse sendRequest(Object obj){
		ShowIqResponse resultIQ = null;
		if(isReady()){//如果已连接服务器并登录成功
			// The body is wrapped in CDATA so its markup passes through the unescaped child
			// element.
			ShowIqPacket packet = new ShowIqPacket("<![CDATA["+obj.toString()+"]]>");
			packet.setType(IQ.Type.SET);
			// The collector is registered before sending so the reply, matched by packet id and IQ
			// type, cannot arrive unseen.
			PacketCollector collector = connection.createPacketCollector(
			new AndFilter(new PacketIDFilter(packet.getPacketID()), 
				new PacketTypeFilter(IQ.class)));
			connection.sendPacket(packet);
			// Waits up to Smack's reply timeout and returns null on timeout; a reply parsed into
			// another IQ class makes the cast throw to the caller.
			resultIQ = (ShowIqResponse) collector.nextResult((long)SmackConfiguration.getPacketReplyTimeout());
			collector.cancel();// 停止接受回执包 
		}
			return resultIQ;
	}
	
	/**同步登录openfire，此方法将阻塞本线程直到登录认证结束，登录成功后发送“openfire登录成功”广播*/
	boolean login(int loginType)
	{
		this.loginType = loginType;
		boolean result = doConnect(loginType);
		// Registered after every attempt, successful or not, under the element and namespace the
		// replies use, so they parse as ShowIqResponse.
		ProviderManager.getInstance().addIQProvider("request", "jabber:iq:showspace", new ShowIqProvider(this));
		if(result){
			ShowSelfApp.getInstance().sendBroadcast(new Intent("com.alsania.action_openfire_login_success"));
		}
		return result;
	}
	
	private boolean doConnect(int loginType){
		boolean result = false;
		// A negative loginType, such as the -1 left by cleanup, fails immediately.
		if(loginType < 0)return result;
		Credentials credentials = buildCredentials(loginType);
		if(credentials != null && credentials.getUsername() != null && credentials.getPassword() != null){
			try {
				// Four cases: no connection yet, disconnected, connected without auth, or
				// authenticated possibly as another user. If host or port is still unset,
				// initConnection leaves connection null and connect() throws, which the catch
				// turns into false.
				if(connection == null){
					initConnection();
					connection.connect();
					connection.login(credentials.getUsername(), credentials.getPassword(), resource);
				}else if(!connection.isConnected()){
					connection.connect();
					if(!connection.isAuthenticated()){
						connection.login(credentials.getUsername(), credentials.getPassword(), resource);
					}
				}else{
					if(!connection.isAuthenticated()){
						connection.connect();
						connection.login(credentials.getUsername(), credentials.getPassword(), resource);
					}else{
						// Compares the local part of the JID, e.g. 7@host/res gives 7, with the
						// new username; the same user means nothing is redone and the result is
						// true.
						String u1 = connection.getUser().split("@")[0];
						String u2 = credentials.getUsername();
						if(!u1.equals(u2)){
							//如果user信息与当前登录的user信息不同
							//1. 向服务器广播自己登出，
							Presence presence = new Presence(Presence.Type.unavailable);
							connection.sendPacket(presence);
							connection.disconnect();
							//2. 登录新的账号
							connection.connect();
							if(!connection.isAuthenticated()){
								connection.login(credentials.getUsername(), credentials.getPassword(), resource);
							}
						}
					}
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**根据loginType构造用于登录openfire的资料数据*/
	private Credentials buildCredentials(final int loginType){
		Credentials credentials = null;
		SettingsManager setting = SettingsManager.getInstance();
		String username = null;
		String password = null;
		//根据第三方类型，组装openfire用户名和密码
		int thirdpartyType = setting.getLoginType();
		// The settings' login type picks the password rule; the loginType argument becomes the
		// username except for type 4. E.g. type 2 with account abc and loginType 7 gives username
		// 7 and password qqabc.
		switch(thirdpartyType)
		{
		case 0:
			username=""+ loginType;
			password=""+setting.getAccountInfo(thirdpartyType).get("password");
			break;
		case 1:
			username=""+ loginType;
			password="sina"+setting.getAccountInfo(thirdpartyType).get("account");
			break;
		case 2:
			username=""+ loginType;
			password="qq"+setting.getAccountInfo(thirdpartyType).get("account");
			break;
		case 5:
			username=""+ loginType;
			password="wx"+setting.getAccountInfo(thirdpartyType).get("account");
			break;
		case 4:
			username=""+setting.getAccountInfo(thirdpartyType).get("account");
			password=""+setting.getAccountInfo(thirdpartyType).get("password");
			break;
		}
		
		// String concatenation turns a missing map value into the text null, so this is false only
		// for a type with no case, such as 3.
		if(username != null && password != null){
			credentials = new Credentials(this, username, password);
		}
		return credentials;
	}
	
	/**初始化低层连接*/
	private void initConnection(){
		Logger.log("Connector", "init() start");
		// Each piece is created only when null, so calling again only fills in what is missing,
		// letting connect() rebuild what cleanup removed.
		if(handlerThread == null){
			handlerThread = new HandlerThread("openfire_connector");
			handlerThread.start();
			Logger.log("Connector", "init() -> created handler thread");
		}
		if(handler == null){
			handler = new ConnectorHandler(this, handlerThread.getLooper());
			Logger.log("Connector", "init() -> created handler");
		}
		if(connection == null && !TextUtils.isEmpty(host) && port != 0){
			ConnectionConfiguration config = new ConnectionConfiguration(host, port);
			// Reconnection is off, so a dropped link stays down until connect is called again.
			config.setReconnectionAllowed(false);
			config.setSendPresence(true);
			if(Logger.debugEnabled){
				config.setDebuggerEnabled(true);
			}
			// 设置普通登录
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			connection = new XMPPConnection(config);
			Logger.log("Connector", "init() -> created XMPPConnection");
		}
		if(listeners == null){
			listeners = new ArrayList();
			Logger.log("Connector", "init() -> created listener list");
		}
		Logger.log("Connector", "init() end");
	}
	
	/**如果openfire已经连接且已登录认证
	 * @return 如果openfire已经连接且已登录认证，返回true；否则返回false*/
	private boolean isReady(){
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * 清理本实例
	 */
	public void cleanup() {
		// Like connect, sendIQ and closeConnect, this only queues a message; when the thread is
		// gone the request is dropped apart from the log line.
		if(handler != null && handlerThread != null && handlerThread.isAlive()){
			Message message = Message.obtain();
			message.what = MSG_WHAT;
			message.arg1 = ACTION_CLEANUP;
			handler.sendMessage(message);
		}
		Logger.log("Connector", "called cleanup");
	}
	
	/**
	 * 连接openfire
	 * @param loginType
	 */
	public void connect(int loginType) {
		// Unlike the other posting methods, this first recreates the thread and handler, so it is
		// the one call that works after cleanup.
		initConnection();//检查是否已初始化，如果没初始化则初始化
		if(handler != null && handlerThread != null && handlerThread.isAlive()){
			Message message = Message.obtain();
			message.what = MSG_WHAT;
			message.arg1 = ACTION_CONNECT;
			message.arg2 = loginType;
			handler.sendMessage(message);
		}
		Logger.log("Connector", "called connect");
	}
	
	/**
	 * async send iq request
	 * @param request
	 */
	public void sendIQ(IqRequest request) {
		// Without a live thread the request is dropped and onResult is never called.
		if(handler != null && handlerThread != null && handlerThread.isAlive()){
			Message message = Message.obtain();
			message.what = MSG_WHAT;
			message.arg1 = ACTION_SEND_IQ;
			message.obj = request;
			handler.sendMessage(message);
		}
		Logger.log("Connector", "called sendIQ");
	}
	
	/**
	 * 设置低层连接Resource，该名称要保持唯一，以免出现重复名称引发openfire系统异常
	 * @param resourceName
	 */
	public void setResource(String resourceName) {
		this.resource = resourceName;
	}

	/**添加一个openfire包监听器，监听包的范围为Message。
	 * @param listener
	 */
	public void addListener(PacketListener listener) {
		if(connection != null){
			// Listeners attach only to the current XMPPConnection, filtered to Message packets;
			// the local list mirrors them, and a connection rebuilt after cleanup starts without
			// them.
			if(!org.jivesoftware.smack.PacketListeners.contains(connection, listener)){
				connection.addPacketListener(listener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
			}
			if(!listeners.contains(listener))listeners.add(listener);
			Logger.log("Connector", "added listener");
		}
	}
	
	/**
	 * 关闭openfire连接
	 */
	public void closeConnect() {
		if(handler != null && handlerThread != null && handlerThread.isAlive()){
			Message message = Message.obtain();
			message.what = MSG_WHAT;
			message.arg1 = ACTION_CLOSE;
			handler.sendMessage(message);
		}
		Logger.log("Connector", "called closeConnect");
	}

	/**
	 * 设置openfire服务器端口
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 设置openfire服务器IP
	 * @param host
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * 移除一个openfire包监听器
	 * @param listener
	 */
	public void removeListener(PacketListener listener) {
		if(connection != null){
			if(org.jivesoftware.smack.PacketListeners.contains(connection, listener)){
				connection.removePacketListener(listener);
			}
			if(listeners.contains(listener))listeners.remove(listener);
			Logger.log("Connector", "removed listener");
		}
	}

	/**
	 * 获取openfire服务器IP
	 * @return
	 */
	public String getHost() {
		return host;
	}

	/**
	 * 判断参数listener对象是否已经添加至openfire包监听内部组件
	 * @param listener
	 * @return
	 */
	public boolean hasListener(PacketListener listener) {
		// False when either the connection or the listener is null.
		return connection != null && listener != null ? org.jivesoftware.smack.PacketListeners.contains(connection, listener) : false;
	}

	/**
	 * 获取openfire服务器端口
	 * @return
	 */
	public int getPort() {
		return port;
	}
}
