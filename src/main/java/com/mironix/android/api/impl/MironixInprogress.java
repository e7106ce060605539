/*
 * Holds six identifiers of a purchase in progress as a mutable bean, filled through the setters
 * and read back through the IMironixInprogress getters. equals and hashCode use the same six
 * fields, so instances with equal values match in hash-based collections. toString renders all six
 * fields for logging.
 */
package com.mironix.android.api.impl;

import com.mironix.android.api.IMironixInprogress;

public class MironixInprogress implements IMironixInprogress {

	private String		inappPurchaseId;		// String

	private String		myId;					// String

	private String		servicename;			// String

	//Name of the item

	private String		productname;

	private String		externalUid;			// String

	/**
	 * Boxed Long, so it can be null; equals, hashCode and toString each handle null instead of
	 * throwing.
	 */
	private Long			reportingId;

	/**
	 * Compares field by field with null-safe checks, so two null fields count as equal. The
	 * instanceof test returns false for null and also accepts subclasses.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof MironixInprogress)) return false;

		final MironixInprogress that = (MironixInprogress) o;

		if (externalUid != null ? !externalUid.equals(that.externalUid) : that.externalUid != null) return false;
		if (inappPurchaseId != null ? !inappPurchaseId.equals(that.inappPurchaseId) : that.inappPurchaseId != null) return false;
		if (myId != null ? !myId.equals(that.myId) : that.myId != null) return false;
		if (productname != null ? !productname.equals(that.productname) : that.productname != null) return false;
		if (reportingId != null ? !reportingId.equals(that.reportingId) : that.reportingId != null) return false;
		if (servicename != null ? !servicename.equals(that.servicename) : that.servicename != null) return false;

		return true;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixInprogress#getExternalUid()
	 */
	@Override
	public String getExternalUid() {
		return externalUid;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixInprogress#getInappPurchaseId()
	 */
	@Override
	public String getInappPurchaseId() {
		return inappPurchaseId;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixInprogress#getMyId()
	 */
	@Override
	public String getMyId() {
		return myId;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixInprogress#getProductname()
	 */
	@Override
	public String getProductname() {
		return productname;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixInprogress#getReportingId()
	 */
	@Override
	public Long getReportingId() {
		return reportingId;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixInprogress#getServicename()
	 */
	@Override
	public String getServicename() {
		return servicename;
	}

	/**
	 * Mixes the same six fields as equals, in declaration order, using the factor 31 and 0 for
	 * null. For example, if only inappPurchaseId is set, with hash h, the result is h times
	 * 28629151 (31 to the fifth), and int overflow wraps silently. Every setter changes a field
	 * used here, so changing an instance after it is stored as a hash key leaves it in the wrong
	 * bucket.
	 */
	@Override
	public int hashCode() {
		int result;
		result = (inappPurchaseId != null ? inappPurchaseId.hashCode() : 0);
		result = 31 * result + (myId != null ? myId.hashCode() : 0);
		result = 31 * result + (servicename != null ? servicename.hashCode() : 0);
		result = 31 * result + (productname != null ? productname.hashCode() : 0);
		result = 31 * result + (externalUid != null ? externalUid.hashCode() : 0);
		result = 31 * result + (reportingId != null ? reportingId.hashCode() : 0);
		return result;
	}

	public void setExternalUid(final String externalUid) {
		this.externalUid = externalUid;
	}

	public void setInappPurchaseId(final String inappPurchaseId) {
		this.inappPurchaseId = inappPurchaseId;
	}

	public void setMyid(final String myId) {
		this.myId = myId;
	}

	public void setProductname(final String productname) {
		this.productname = productname;
	}

	public void setReportingId(final Long reportingId) {
		this.reportingId = reportingId;
	}

	public void setServicename(final String servicename) {
		this.servicename = servicename;
	}

	/**
	 * Produces one line such as MironixInprogress{inappPurchaseId='a', ..., reportingId=7}. Null
	 * fields print as null, inside quotes for the string fields.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("MironixInprogress");
		sb.append("{inappPurchaseId='").append(inappPurchaseId).append('\'');
		sb.append(", myId='").append(myId).append('\'');
		sb.append(", servicename='").append(servicename).append('\'');
		sb.append(", productname='").append(productname).append('\'');
		sb.append(", externalUid='").append(externalUid).append('\'');
		sb.append(", reportingId=").append(reportingId);
		sb.append('}');
		return sb.toString();
	}
}
