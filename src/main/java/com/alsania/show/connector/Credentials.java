/*
 * Holds the username and password that XmppConnector.buildCredentials assembles and doConnect
 * passes to connection.login.
 */
package com.alsania.show.connector;

class Credentials {
	final XmppConnector owner;
	
	private String username = null;
	private String password = null;
	
	public Credentials(XmppConnector xmppConnector, String username, String password) {
		super();
		this.owner = xmppConnector;
		this.username = username;
		this.password = password;
	}
	public String getUsername(){
		return username;
	}
	public String getPassword(){
		return password;
	}

}
