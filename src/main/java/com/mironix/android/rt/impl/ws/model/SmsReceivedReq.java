/*
 * Holds the SMS-received request: checksum, project id, purchase id and billingtan. It has the
 * same content as ConfirmSmsReceivedReq but uses a primitive project id and adds a toString for
 * logging.
 */
package com.mironix.android.rt.impl.ws.model;

public class SmsReceivedReq {

	private String checksum;

	/**
	 * Primitive long, so it defaults to 0 when unset instead of null.
	 */
	private long projectid;

	private String inapppurchaseid;

	private String billingtan;

	public String getBillingtan() {
		return billingtan;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getInapppurchaseid() {
		return inapppurchaseid;
	}

	public long getProjectid() {
		return projectid;
	}

	public void setBillingtan(String billingtan) {
		this.billingtan = billingtan;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setInapppurchaseid(String inapppurchaseid) {
		this.inapppurchaseid = inapppurchaseid;
	}

	public void setProjectid(long projectid) {
		this.projectid = projectid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SmsReceivedReq"); //$NON-NLS-1$
		// Prints projectid first and checksum last. For example, projectid 7 with nothing else set
		// gives SmsReceivedReq{projectid=7, inapppurchaseid=null, billingtan=null, checksum=null}.
		sb.append("{projectid=").append(projectid); //$NON-NLS-1$
		sb.append(", inapppurchaseid=").append(inapppurchaseid); //$NON-NLS-1$
		sb.append(", billingtan=").append(billingtan); //$NON-NLS-1$
		sb.append(", checksum=").append(checksum); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
