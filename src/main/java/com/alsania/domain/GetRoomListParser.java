/*
 * Passes the inherited response text to parseRoomsList of com.alsania.net.ResponseParser with the
 * "rooms" key, returning null when there is no response.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

public class GetRoomListParser extends ResponseParser{
	public GetRoomListParser(){super(2);}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap(){
		if(mResponse != null){
			// The full package name is needed because the simple name ResponseParser here refers
			// to the imported superclass.
			return com.alsania.net.ResponseParser.parseRoomsList(mResponse,"rooms");
		}
		return null;
	}
}
