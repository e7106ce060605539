/*
 * Carries the data a client sends to the buyer info service in one mutable bean: project and
 * purchase identifiers, a checksum, tariff and keyword ids, and a large block of device, SIM and
 * network details. Nothing is validated or computed here. Callers fill the fields through the
 * setters in any order, and the values are read back through the getters or as one line through
 * toString. Primitive fields start at zero when never set, while the String, Boolean and Long
 * fields start as null, so the two groups report an unset value differently.
 */
package com.mironix.android.rt.impl.ws.model;

/**
 * Request POJO of PSMS Buyer Info service.
 *
 */
public class BuyerInfoReq {

	/**
	 * Holds an opaque value supplied by the caller; this class never computes it or checks it
	 * against the other fields, so it must be set by whoever builds the request.
	 */
	private String checksum;

	/**
	 * Primitive long, so a request built without setProjectid carries 0 rather than null;
	 * ConfirmSmsReceivedReq and ProjectReq use Long for the same id and can carry null instead.
	 */
	private long projectid;

	private String inappuid;

	private String inappdid;

	private String inapppurchaseid;

	private String inappAppid;

	private String myid;
	
	private String externalUid;

	private String mopaysdkversion;

	/**
	 * Stored as a raw long with no unit or clock applied here; it reads 0 if never set, and the
	 * caller decides what the number means.
	 */
	private long paymentTimestamp;

	/**
	 * Like keywordId below, an unset value reads as 0, which looks the same here as an explicit id
	 * of 0.
	 */
	private long buttonTariffid;

	private long keywordId;

	private String productname;

	private String deviceinfo;

	private String deviceType;

	private String deviceModel;

	private String msisdn;

	private String phoneType;

	private String subscriberId;

	private String networkTypeName;

	/**
	 * The network and SIM codes are kept as Strings, so a value with leading zeros such as "01"
	 * stays unchanged where an int would turn it into 1.
	 */
	private String networkMnc;

	private String networkMcc;

	/**
	 * The wrapper Boolean gives three states: true, false, or null when never set. Unboxing a null
	 * into a primitive boolean would throw NullPointerException, so readers must check for null
	 * first.
	 */
	private Boolean roaming;

	private String networkCountryIso;

	private String simCountryIso;

	private String simMcc;

	private String simMnc;

	private String simSerialId;

	/**
	 * Plain int with no bounds check; zero or negative counts are stored as given, and an unset
	 * count reads 0.
	 */
	private int requiredSmsCount;

	private String mobileOsVersion;

	private String mobileOsDevice;

	private String mobileModel;

	private String mobileOsProduct;

	private String serviceName;

	/**
	 * Long rather than long, so null means no reporting id was set, and toString then prints
	 * reportingId=null.
	 */
	private Long reportingId;

	public long getButtonTariffid() {
		return buttonTariffid;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceinfo() {
		return deviceinfo;
	}

	public String getExternalUid() {
		return externalUid;
	}

	public String getInappAppid() {
		return inappAppid;
	}

	public String getInappdid() {
		return inappdid;
	}

	public String getInapppurchaseid() {
		return inapppurchaseid;
	}

	public String getInappuid() {
		return inappuid;
	}

	public long getKeywordId() {
		return keywordId;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public String getMobileOsDevice() {
		return mobileOsDevice;
	}

	public String getMobileOsProduct() {
		return mobileOsProduct;
	}

	public String getMobileOsVersion() {
		return mobileOsVersion;
	}

	public String getMopaysdkversion() {
		return mopaysdkversion;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getMyid() {
		return myid;
	}

	public String getNetworkCountryIso() {
		return networkCountryIso;
	}

	public String getNetworkMcc() {
		return networkMcc;
	}

	public String getNetworkMnc() {
		return networkMnc;
	}

	public String getNetworkTypeName() {
		return networkTypeName;
	}

	public long getPaymentTimestamp() {
		return paymentTimestamp;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getProductname() {
		return productname;
	}

	public long getProjectid() {
		return projectid;
	}

	public Long getReportingId() {
		return reportingId;
	}

	public int getRequiredSmsCount() {
		return requiredSmsCount;
	}

	public Boolean getRoaming() {
		return roaming;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getSimCountryIso() {
		return simCountryIso;
	}

	public String getSimMcc() {
		return simMcc;
	}

	public String getSimMnc() {
		return simMnc;
	}

	public String getSimSerialId() {
		return simSerialId;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	/**
	 * Every setter stores its argument as is, with no null, empty or range checks, and every
	 * getter returns the field unchanged.
	 */
	public void setButtonTariffid(long buttonTariffid) {
		this.buttonTariffid = buttonTariffid;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	public void setExternalUid(String externalUid) {
		this.externalUid = externalUid;
	}

	public void setInappAppid(String inappAppid) {
		this.inappAppid = inappAppid;
	}

	public void setInappdid(String inappdid) {
		this.inappdid = inappdid;
	}

	public void setInapppurchaseid(String inapppurchaseid) {
		this.inapppurchaseid = inapppurchaseid;
	}

	public void setInappuid(String inappuid) {
		this.inappuid = inappuid;
	}

	public void setKeywordId(long keywordId) {
		this.keywordId = keywordId;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public void setMobileOsDevice(String mobileOsDevice) {
		this.mobileOsDevice = mobileOsDevice;
	}

	public void setMobileOsProduct(String mobileOsProduct) {
		this.mobileOsProduct = mobileOsProduct;
	}

	public void setMobileOsVersion(String mobileOsVersion) {
		this.mobileOsVersion = mobileOsVersion;
	}

	public void setMopaysdkversion(String mopaysdkversion) {
		this.mopaysdkversion = mopaysdkversion;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMyid(String myid) {
		this.myid = myid;
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
	}

	public void setNetworkMcc(String networkMcc) {
		this.networkMcc = networkMcc;
	}

	public void setNetworkMnc(String networkMnc) {
		this.networkMnc = networkMnc;
	}

	public void setNetworkTypeName(String networkTypeName) {
		this.networkTypeName = networkTypeName;
	}

	public void setPaymentTimestamp(long paymentTimestamp) {
		this.paymentTimestamp = paymentTimestamp;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setProjectid(long projectid) {
		this.projectid = projectid;
	}

	public void setReportingId(Long reportingId) {
		this.reportingId = reportingId;
	}

	public void setRequiredSmsCount(int requiredSmsCount) {
		this.requiredSmsCount = requiredSmsCount;
	}

	public void setRoaming(Boolean roaming) {
		this.roaming = roaming;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
	}

	public void setSimMcc(String simMcc) {
		this.simMcc = simMcc;
	}

	public void setSimMnc(String simMnc) {
		this.simMnc = simMnc;
	}

	public void setSimSerialId(String simSerialId) {
		this.simSerialId = simSerialId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	/**
	 * Builds a single-line dump of every field, in an order that differs from the declaration
	 * order. A new field must be added here by hand or it will be missing from the output.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The //$NON-NLS-1$ markers tell the Eclipse string externalization check that each
		// literal is not meant for translation.
		sb.append("BuyerInfoReq"); //$NON-NLS-1$
		// Primitive fields print as plain numbers, so projectid 42 gives {projectid=42. Null
		// Strings print as the text null through StringBuilder.append.
		sb.append("{projectid=").append(projectid); //$NON-NLS-1$
		sb.append(", inappuid=").append(inappuid); //$NON-NLS-1$
		sb.append(", inappdid=").append(inappdid); //$NON-NLS-1$
		sb.append(", inapppurchaseid=").append(inapppurchaseid); //$NON-NLS-1$
		sb.append(", inappAppid=").append(inappAppid); //$NON-NLS-1$
		sb.append(", buttonTariffid=").append(buttonTariffid); //$NON-NLS-1$
		sb.append(", productname=").append(productname); //$NON-NLS-1$
		sb.append(", myid=").append(myid); //$NON-NLS-1$
		sb.append(", mopaysdkversion=").append(mopaysdkversion); //$NON-NLS-1$
		sb.append(", deviceinfo=").append(deviceinfo); //$NON-NLS-1$
		sb.append(", checksum=").append(checksum); //$NON-NLS-1$
		sb.append(", paymentTimestamp=").append(paymentTimestamp); //$NON-NLS-1$
		sb.append(", deviceType=").append(deviceType); //$NON-NLS-1$
		sb.append(", deviceModel=").append(deviceModel); //$NON-NLS-1$
		sb.append(", reportingId=").append(reportingId); //$NON-NLS-1$
		sb.append(", keywordId=").append(keywordId); //$NON-NLS-1$
		sb.append(", msisdn=").append(msisdn); //$NON-NLS-1$
		sb.append(", requiredSmsCount=").append(requiredSmsCount); //$NON-NLS-1$
		sb.append(", subscriberId=").append(subscriberId); //$NON-NLS-1$
		sb.append(", networkTypeName=").append(networkTypeName); //$NON-NLS-1$
		sb.append(", networkMcc=").append(networkMcc); //$NON-NLS-1$
		sb.append(", networkMnc=").append(networkMnc); //$NON-NLS-1$
		sb.append(", networkCountryIso=").append(networkCountryIso); //$NON-NLS-1$
		sb.append(", simCountryIso=").append(simCountryIso); //$NON-NLS-1$
		sb.append(", simMcc=").append(simMcc); //$NON-NLS-1$
		sb.append(", simMnc=").append(simMnc); //$NON-NLS-1$
		sb.append(", simSerialId=").append(simSerialId); //$NON-NLS-1$
		sb.append(", roaming=").append(roaming); //$NON-NLS-1$
		sb.append(", phoneType=").append(phoneType); //$NON-NLS-1$
		sb.append(", mobileOsVersion=").append(mobileOsVersion); //$NON-NLS-1$
		sb.append(", mobileOsDevice=").append(mobileOsDevice); //$NON-NLS-1$
		sb.append(", mobileModel=").append(mobileModel); //$NON-NLS-1$
		sb.append(", mobileOsProduct=").append(mobileOsProduct); //$NON-NLS-1$
		sb.append(", externalUid=").append(externalUid); //$NON-NLS-1$
		sb.append(", serviceName=").append(serviceName); //$NON-NLS-1$
		// Closes the brace opened by the {projectid= label above.
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
