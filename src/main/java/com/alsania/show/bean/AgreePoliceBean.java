/*
 * A serializable holder for one agreement: its numeric id, display name and the url of its text,
 * each read and written through plain getters and setters with no checks.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AgreePoliceBean implements Serializable {
	private int agreementId;
	private String agreementName;
	private String agreementUrl;

	public int getAgreementId() {
		return agreementId;
	}

	public String getAgreementName() {
		return agreementName;
	}

	public String getAgreementUrl() {
		return agreementUrl;
	}

	public void setAgreementId(int agreementId) {
		this.agreementId = agreementId;
	}

	public void setAgreementName(String agreementName) {
		this.agreementName = agreementName;
	}

	public void setAgreementUrl(String agreementUrl) {
		this.agreementUrl = agreementUrl;
	}
}
