/*
 * Holds a status query that names one purchase by project id and purchase id, plus a checksum,
 * with plain accessors and a toString for logging.
 */
package com.mironix.android.rt.impl.ws.model;

public class StatusReq {

	private String checksum;

	/**
	 * Primitive, so an unset id reads 0 rather than null.
	 */
	private long projectid;

	private String inapppurchaseid;

	public String getChecksum() {
		return checksum;
	}

	public String getInapppurchaseid() {
		return inapppurchaseid;
	}

	public long getProjectid() {
		return projectid;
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
		sb.append("StatusReq"); //$NON-NLS-1$
		// Example: projectid 3 and purchase id "p1" with no checksum prints StatusReq{projectid=3,
		// inapppurchaseid=p1, checksum=null}.
		sb.append("{projectid=").append(projectid); //$NON-NLS-1$
		sb.append(", inapppurchaseid=").append(inapppurchaseid); //$NON-NLS-1$
		sb.append(", checksum=").append(checksum); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
