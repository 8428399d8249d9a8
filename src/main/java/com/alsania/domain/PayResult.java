/*
 * Holds a payment result and its status as strings, read through getters.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Map;

public class PayResult implements Serializable {
	private String result;
	private String resultStatus;

	/**
	 * Both constructors leave result and resultStatus null.
	 */
	public PayResult(Map<String,String> arg0) {
	}

	public PayResult() {
	}

	public String getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
