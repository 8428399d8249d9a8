/*
 * Parses the response into a status-only map through the network-layer parser, and returns null
 * when no response is set.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

public class SetArmyApproveParser extends ResponseParser {
	public SetArmyApproveParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		HashMap<Object, Object> retMap = null;
		if (this.mResponse != null) {
			retMap = com.alsania.net.ResponseParser.parseStatusOnly2(this.mResponse);
			return retMap;
		}
		return retMap;
	}
}
