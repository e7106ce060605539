/*
 * Holds a project request made of a nullable project id, a checksum and a data checksum, filled
 * and read through unchecked accessors.
 */
package com.mironix.android.rt.impl.ws.model;

public class ProjectReq {

	/**
	 * Long, so leaving it unset keeps null, unlike the primitive long in TextKeyReq, which
	 * defaults to 0.
	 */
	private Long projectid;

	private String checksum;

	/**
	 * Kept separate from checksum; this class never compares or derives either one.
	 */
	private String datachecksum;

	public String getChecksum() {
		return checksum;
	}

	public String getDatachecksum() {
		return datachecksum;
	}

	public Long getProjectid() {
		return projectid;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setDatachecksum(String datachecksum) {
		this.datachecksum = datachecksum;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ProjectReq"); //$NON-NLS-1$
		sb.append("{projectid").append(projectid); //$NON-NLS-1$
		sb.append(", checksum").append(checksum); //$NON-NLS-1$
		sb.append(", datachecksum").append(datachecksum); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
