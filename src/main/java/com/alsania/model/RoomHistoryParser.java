package com.alsania.model;

import java.io.Serializable;

import com.alsania.base.ResponseParser;

/** The reply of its request, read as the status map of {@link ResponseParser}. */
public class RoomHistoryParser extends ResponseParser implements Serializable {

	public RoomHistoryParser() {
		super(HTTP_PARSER_HASH_MAP_TYPE);
	}

}
