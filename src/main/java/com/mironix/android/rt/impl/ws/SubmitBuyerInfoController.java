/*
 * Builds a buyer-info report for a purchase session and posts it as JSON to the buyer-info URL
 * through an HTTPControllerRequestTask. The report combines project and purchase ids, tariff and
 * start parameters, and device, SIM and network details. requestExecuted only logs the result, and
 * nothing is stored, so the inherited filename hooks throw and the task gets a null filename. A
 * single shared instance is kept, and getInstance replaces its secret on every call.
 */
package com.mironix.android.rt.impl.ws;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.tasks.HTTPControllerRequestTask;
import com.mironix.android.rt.impl.tasks.IOnControllerRequestExecuted;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;
import com.mironix.android.rt.impl.util.IdGenerator;
import com.mironix.android.rt.impl.util.JsonParser;
import com.mironix.android.rt.impl.ws.model.BuyerInfoReq;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class SubmitBuyerInfoController<T extends MironixActivity> extends AbstractController implements IOnControllerRequestExecuted {

    /**
     * Created on the first getInstance call; later calls reuse it and only swap the secret used
     * for the checksum.
     */
    private static SubmitBuyerInfoController instance;

    private SubmitBuyerInfoController(String projectSecret) {
        super(projectSecret);
    }

    public static SubmitBuyerInfoController getInstance(String projectSecret) {
        if (instance == null) {
            instance = new SubmitBuyerInfoController(projectSecret);
        } else {
            instance.setProjectSecret(projectSecret);
        }
        return instance;
    }

    /**
     * Throws because this controller persists nothing; any inherited path that asks for a filename
     * fails on this class.
     */
    @Override
    protected String getDefaultFilename() {
        throw new UnsupportedOperationException("getDefaultFilename() not supported in SubmitBuyerInfoController");
    }

    @Override
    protected String getFilePrefix() {
        throw new UnsupportedOperationException("getFilePrefix() not supported in SubmitBuyerInfoController");
    }

    @Override
    public <T1 extends Context> void requestExecuted(T1 context, String requestResponse, String completedRequestFilename) {
        try {
            // Null and empty responses both count as failure. A non-empty response is deserialized
            // only to log it, and if parsing throws, the catch still logs the submit as
            // successful.
            if (requestResponse == null || requestResponse.isEmpty()) {
                LogUtil.logD(this, "Submitting BuyerInfos not successfull. Response: " + requestResponse);
            } else {
                LogUtil.logD(this, "Submitting BuyerInfos successfull. " + JsonParser.deserializeBuyerInfo(requestResponse));
            }

        } catch (Exception e) {
            LogUtil.logD(this, "Submitting BuyerInfos successfull, but deserializing failed:", e);
        }
    }

    /**
     * Requires a session whose used tariff detail and start params are set; a null there throws
     * inside the try, is logged, and nothing is sent. The network check comes first, so offline
     * calls build no request.
     */
    public void submitBuyerInfo(T activity, MironixSession session) {
        try {
            if (AndroidSDKUtil.networkConnectionActive(activity)) {
                BuyerInfoReq buyerInfoReq = new BuyerInfoReq();
                buyerInfoReq.setProjectid(session.getProjectId());
                buyerInfoReq.setInappdid(IdGenerator.generateDID(activity));
                // generatePurchaseID is called again for the checksum below with the same activity
                // and session.
                buyerInfoReq.setInapppurchaseid(IdGenerator.generatePurchaseID(activity, session));
                buyerInfoReq.setInappuid(IdGenerator.generateUID(activity));
                buyerInfoReq.setInappAppid(IdGenerator.generateInappAPPID(activity));
                buyerInfoReq.setButtonTariffid(session.getUsedTariffDetailBO().getButtonTariffId());
                buyerInfoReq.setProductname(session.getStartParams().getProductName());
                buyerInfoReq.setMyid(session.getStartParams().getMyid());
                buyerInfoReq.setMopaysdkversion(AndroidSDKUtil.getLibVersion());
                buyerInfoReq.setDeviceinfo(AndroidSDKUtil.getDeviceInfo());
                buyerInfoReq.setPaymentTimestamp(session.getPaymentTimestamp());
                buyerInfoReq.setDeviceType(AndroidSDKUtil.getDeviceInfo());
                buyerInfoReq.setDeviceModel(AndroidSDKUtil.getModelInfo());
                buyerInfoReq.setReportingId(session.getStartParams().getReportingId());
                buyerInfoReq.setKeywordId(session.getUsedTariffDetailBO().getKeywordId());
                buyerInfoReq.setMsisdn(AndroidSDKUtil.getMsisdn(activity));
                buyerInfoReq.setRequiredSmsCount(session.getUsedTariffDetailBO().getNofbillingsms());
                buyerInfoReq.setSubscriberId(AndroidSDKUtil.getSubscriberId(activity));
                buyerInfoReq.setNetworkTypeName(AndroidSDKUtil.getNetworkType(activity));
                buyerInfoReq.setNetworkMcc(AndroidSDKUtil.getNetworkMcc(activity));
                buyerInfoReq.setNetworkMnc(AndroidSDKUtil.getNetworkMnc(activity));
                buyerInfoReq.setNetworkCountryIso(AndroidSDKUtil.getNetworkCountryIso(activity));
                buyerInfoReq.setSimCountryIso(AndroidSDKUtil.getSimCountryIso(activity));
                buyerInfoReq.setSimMcc(AndroidSDKUtil.getSimMcc(activity));
                buyerInfoReq.setSimMnc(AndroidSDKUtil.getSimMnc(activity));
                buyerInfoReq.setSimSerialId(IdGenerator.getSimSerialNumber(activity));
                buyerInfoReq.setRoaming(AndroidSDKUtil.isRoaming(activity));
                buyerInfoReq.setPhoneType(AndroidSDKUtil.getPhoneType(activity));
                buyerInfoReq.setMobileOsVersion(AndroidSDKUtil.getOSInfo());
                buyerInfoReq.setMobileOsDevice(AndroidSDKUtil.getDeviceInfo());
                buyerInfoReq.setMobileModel(AndroidSDKUtil.getModelInfo());
                buyerInfoReq.setMobileOsProduct(AndroidSDKUtil.getProductInfo());
                buyerInfoReq.setExternalUid(session.getStartParams().getExternalUid());
                buyerInfoReq.setServiceName(session.getStartParams().getServiceName());
                // Uses the same token routine as the project-config request, but with the purchase
                // id in the third slot and a null data checksum.
                buyerInfoReq.setChecksum(CryptoTool.calcAccessToken(projectSecret, session.getProjectId(), null, IdGenerator.generatePurchaseID(activity,
                        session), null));
                HttpPost post = createHttpPost(WSUrl.getSendBuyerInfoUrl(), JsonParser.serializeBuyerInfo(buyerInfoReq));
                // The null filename matches this controller's lack of storage, and the timeout
                // comes from the session's start parameters rather than from a caller argument.
                HTTPControllerRequestTask task = new HTTPControllerRequestTask(activity, this, null, false, null, session.getStartParams()
                        .getHttpRequestTimeoutMsec());
                // Kept in the inherited runningTasks collection shared with the controller base
                // class.
                runningTasks.add(task);
                LogUtil.logD(this, "Submitting BuyerInfos (" + buyerInfoReq.toString() + ") in HttpPostRequestTask: " + task.toString());
                task.execute(new HttpUriRequest[]{post});
            } else {
                LogUtil.logD(this, "Submitting BuyerInfos stopped, no internet connection available");
            }
        } catch (Exception e) {
            // Any exception ends here and is only logged; the caller gets no sign that the report
            // was not sent.
            LogUtil.logD(this, "Submitting BuyerInfos not failed:", e);
        }
    }
}
