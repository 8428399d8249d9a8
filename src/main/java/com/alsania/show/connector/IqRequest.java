/*
 * Carries a request whose body's toString() is sent to the server; subclasses override onResult to
 * receive the parsed JSON.
 */
package com.alsania.show.connector;

import org.json.JSONObject;

public class IqRequest {
	/**向openfire请求IQ节的主体属性*/
	public Object body;
	
	public IqRequest(Object body) {
		super();
		this.body = body;
	}
	
	/**
	 * 本方法在子线程中执行
	 * @param jo 返回结果
	 */
	public void onResult(JSONObject jo){
		
	}

}
