/*
 * Holds a text key request made of a primitive project id, a checksum and a data checksum, with
 * unchecked accessors and a toString for logging.
 */
package com.mironix.android.rt.impl.ws.model;

public class TextKeyReq {

	private String checksum;

	private String datachecksum;

	/**
	 * Primitive long, so unlike the Long in ProjectReq, an unset id reads as 0, not null.
	 */
	private long projectid;

	public String getChecksum() {
		return checksum;
	}

	public String getDatachecksum() {
		return datachecksum;
	}

	public long getProjectid() {
		return projectid;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setDatachecksum(String datachecksum) {
		this.datachecksum = datachecksum;
	}

	public void setProjectid(long projectid) {
		this.projectid = projectid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TextKeyReq"); //$NON-NLS-1$
		// Example: projectid 9 with nothing else set prints TextKeyReq{projectid=9, checksum=null,
		// datachecksum=null}.
		sb.append("{projectid=").append(projectid); //$NON-NLS-1$
		sb.append(", checksum=").append(checksum); //$NON-NLS-1$
		sb.append(", datachecksum=").append(datachecksum); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
