package com.alsania.domain;

import java.io.Serializable;

import com.alsania.base.ResponseParser;

/** The reply of its request, read as the status map of {@link ResponseParser}. */
public class ArmyApproveAddParser extends ResponseParser implements Serializable {

	public ArmyApproveAddParser() {
		super(HTTP_PARSER_HASH_MAP_TYPE);
	}

}
