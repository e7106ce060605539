/*
 * Holds the four values of the confirm-SMS-received request behind plain accessors with no checks.
 * It has no toString override, so logging it prints only the default class-name-and-hash form.
 */
package com.mironix.android.rt.impl.ws.model;

public class ConfirmSmsReceivedReq {

	private String checksum;

	private String inApppurchaseid;

	/**
	 * Long, so an unset project id stays null here, whereas SmsReceivedReq defaults the same id to
	 * 0.
	 */
	private Long projectid;

	private String billingtan;

	public String getBillingtan() {
		return billingtan;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getInApppurchaseid() {
		return inApppurchaseid;
	}

	public Long getProjectid() {
		return projectid;
	}

	public void setBillingtan(String billingtan) {
		this.billingtan = billingtan;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setInApppurchaseid(String inApppurchaseid) {
		this.inApppurchaseid = inApppurchaseid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

}
