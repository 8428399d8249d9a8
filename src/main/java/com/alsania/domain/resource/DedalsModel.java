/*
 * Serializable pair of URL strings, noneUrl and url, exposed by getters only.
 */
package com.alsania.domain.resource;

import java.io.Serializable;

public class DedalsModel implements Serializable {
	private String noneUrl;
	private String url;

	public String getNoneUrl() {
		return noneUrl;
	}

	public String getUrl() {
		return url;
	}
}
