/*
 * Converts between JSON text and the SDK's payment model objects using org.json: the deserialize
 * methods parse server responses and cached data into business objects, and the serialize methods
 * turn request and model objects back into JSON strings or org.json values. Nested types are
 * handled by delegation, so a project parses its buttons, each button its countries, each country
 * its tariff details, and each tariff detail its handshake. Several nested values travel as JSON
 * text stored in a string field, and the matching deserializer parses that text again with a fresh
 * JSONObject. Required keys are read with get methods that throw JSONException, while optional
 * keys are guarded with has, opt or isNull checks. No state is shared between calls and every
 * method is static, so calls may come in any order.
 */
package com.mironix.android.rt.impl.util;

import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.PSMSType;
import com.mironix.android.rt.impl.model.ButtonBO;
import com.mironix.android.rt.impl.model.CountryBO;
import com.mironix.android.rt.impl.model.ErrorDetails;
import com.mironix.android.rt.impl.model.HandshakeBO;
import com.mironix.android.rt.impl.model.HandshakeStatusBO;
import com.mironix.android.rt.impl.model.MessageResource;
import com.mironix.android.rt.impl.model.MessageResourceList;
import com.mironix.android.rt.impl.model.MessageResourceValue;
import com.mironix.android.rt.impl.model.PaymentStatusBO;
import com.mironix.android.rt.impl.model.Progressbar;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.model.TariffDetailBO;
import com.mironix.android.rt.impl.ws.model.BuyerInfoReq;
import com.mironix.android.rt.impl.ws.model.BuyerInfoRes;
import com.mironix.android.rt.impl.ws.model.ConfirmSmsReceivedReq;
import com.mironix.android.rt.impl.ws.model.ConfirmSmsReceivedRes;
import com.mironix.android.rt.impl.ws.model.ConfirmSmsReceivedStatus;
import com.mironix.android.rt.impl.ws.model.JsonResError;
import com.mironix.android.rt.impl.ws.model.PaymentStatus;
import com.mironix.android.rt.impl.ws.model.ProjectReq;
import com.mironix.android.rt.impl.ws.model.StatusReq;
import com.mironix.android.rt.impl.ws.model.StatusRes;
import com.mironix.android.rt.impl.ws.model.TextKeyReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Private so the class cannot be instantiated; it is only a holder for static conversion
     * helpers.
     */
    private JsonParser() {
        // intentionally left blank
    }

    /**
     * Parses one button from JSON text: the id key is required, because getStringFromJsonObject
     * throws when it is missing, and countries must be an array whose elements are each parsed by
     * deserializeCountryBO.
     */
    public static ButtonBO deserializeButtonBO(String json) throws JSONException {
        ButtonBO buttonBO = new ButtonBO();
        JSONObject jsonObject = new JSONObject(json);
        buttonBO.setId(getStringFromJsonObject("id", jsonObject));
        buttonBO.setCountries(deserializeCountryList(jsonObject.getJSONArray("countries")));
        return buttonBO;
    }

    /**
     * Each element is fetched with getString and handed to deserializeButtonBO, which parses it as
     * a JSON object, so the elements must yield JSON object text; array order is kept and an empty
     * array gives an empty list.
     */
    public static List<ButtonBO> deserializeButtonList(JSONArray jsonArray) throws JSONException {
        List<ButtonBO> buttonBoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            buttonBoList.add(deserializeButtonBO(jsonArray.getString(i)));
        }
        return buttonBoList;
    }

    /**
     * Builds a BuyerInfoRes from a response body; status is required and a missing key throws
     * JSONException.
     */
    public static BuyerInfoRes deserializeBuyerInfo(final String json_object) throws JSONException {
        JSONObject rootObj = new JSONObject(json_object);
        BuyerInfoRes res = new BuyerInfoRes();

        res.setStatus(getStringFromJsonObject("status", rootObj));
        // Only when an error key is present is a JsonResError built, and its error and status
        // strings are read from the root object itself rather than from a nested object; otherwise
        // the error stays unset.
        if (rootObj.has("error")) {
            res.setError(deserializeJsonError(rootObj));
        }

        return res;
    }

    /**
     * Deserializes a json to a ConfirmSmsReceivedRes.
     * 
     * @param json_object
     *            the json to be casted into a ConfirmSmsReceivedRes
     * @return ConfirmSmsReceivedRes
     * @throws JSONException
     * 
     */
    public static ConfirmSmsReceivedRes deserializeConfirmSmsReceivedRes(final String json_object)
            throws JSONException {
        final ConfirmSmsReceivedRes res = new ConfirmSmsReceivedRes();
        final JSONObject rootObj = new JSONObject(json_object);
        // The status text must spell a ConfirmSmsReceivedStatus constant exactly; an unknown value
        // makes valueOf throw IllegalArgumentException, which is not caught here, unlike the
        // fallback used in deserializeStatusRes.
        res.setStatus(ConfirmSmsReceivedStatus.valueOf(getStringFromJsonObject("status", rootObj)));
        // The error key is required and must hold a JSON object; getJSONObject throws
        // JSONException when it is absent or holds another type.
        res.setError(deserializeJsonError(rootObj.getJSONObject("error")));
        return res;
    }

    /**
     * Parses a country entry: apicallmstimeout, isocode, mcc and tariffdetails are required, while
     * doubleconfirmrequired, showTerms, progressbar and tariffkey are set only when present,
     * leaving whatever CountryBO holds by itself otherwise.
     */
    public static CountryBO deserializeCountryBO(String json) throws JSONException {
        CountryBO countryBO = new CountryBO();
        JSONObject jsonObject = new JSONObject(json);
        countryBO.setApicallmstimeout(jsonObject.getLong("apicallmstimeout"));
        if (jsonObject.has("doubleconfirmrequired")) {
            countryBO.setDoubleconfirmrequired(jsonObject.getBoolean("doubleconfirmrequired"));
        }
        if (jsonObject.has("showTerms")) {
            countryBO.setShowTerms(jsonObject.getBoolean("showTerms"));
        }
        countryBO.setIsocode(getStringFromJsonObject("isocode", jsonObject));
        countryBO.setMcc(getStringFromJsonObject("mcc", jsonObject));
        // The progress bar is read as a string holding JSON and parsed a second time, which
        // matches serializeCountryBO storing the serialized progress bar as text.
        if (jsonObject.has("progressbar")) {
            countryBO.setProgressbar(deserializeProgressbar(jsonObject.getString("progressbar")));
        }
        if (jsonObject.has("tariffkey")) {
            countryBO.setTariffkey(getStringFromJsonObject("tariffkey", jsonObject));
        }
        // tariffdetails must be an array of objects; a single malformed tariff detail makes the
        // whole country fail with JSONException.
        countryBO.setTariffdetails(deserializeTariffDetailList(jsonObject.getJSONArray("tariffdetails")));
        return countryBO;
    }

    /**
     * Same pattern as deserializeButtonList: each element is read with getString, parsed as an
     * object by deserializeCountryBO, and kept in array order.
     */
    public static List<CountryBO> deserializeCountryList(JSONArray jsonArray) throws JSONException {
        List<CountryBO> countryBoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            countryBoList.add(deserializeCountryBO(jsonArray.getString(i)));
        }
        return countryBoList;
    }

    /**
     * errorCode is a required long here; apierror goes through optLong, so an absent or
     * non-numeric value becomes 0 instead of throwing.
     */
    public static ErrorDetails deserializeErrorDetails(final JSONObject json) throws JSONException {
        final long errorcode = json.getLong("errorCode");
        final long apierror = json.optLong("apierror");
        // A missing wserrormessage leaves the empty string, so the ErrorDetails always receives a
        // non-null message.
        String wsErrorMessage = "";
        if (json.has("wserrormessage")) {
            wsErrorMessage = json.optString("wserrormessage");
        }
        return new ErrorDetails(errorcode, apierror, wsErrorMessage);
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON or lacks shortcode or
     * keyword, so callers such as deserializeTariffDetail may end up storing a null handshake.
     */
    public static HandshakeBO deserializeHandshakeBO(String json) {
        HandshakeBO handshakeBO = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Created only after the text parses; if reading shortcode or keyword then throws, the
            // catch still returns null and the partly filled object is discarded.
            handshakeBO = new HandshakeBO();
            handshakeBO.setShortcode(getStringFromJsonObject("shortcode", jsonObject));
            handshakeBO.setKeyword(getStringFromJsonObject("keyword", jsonObject));
        } catch (final JSONException e) {
            return null;
        }
        return handshakeBO;
    }

    /**
     * A null input returns null without parsing; otherwise all three fields are optional, so a
     * missing smsText or status becomes an empty string and a missing shortId becomes 0.
     */
    public static HandshakeStatusBO deserializeHandshakeStatusBO(String json) throws JSONException {
        HandshakeStatusBO handshakeStatusBO = null;
        if (json != null) {
            handshakeStatusBO = new HandshakeStatusBO();
            JSONObject jsonObject = new JSONObject(json);
            handshakeStatusBO.setSmstext(getOptStringFromJsonObject("smsText", jsonObject));
            handshakeStatusBO.setShortid(jsonObject.optLong("shortId"));
            handshakeStatusBO.setStatus(getOptStringFromJsonObject("status", jsonObject));
        }

        return handshakeStatusBO;
    }

    /**
     * Reads error and status as required strings from the given object; both must be present or
     * JSONException propagates to the caller.
     */
    private static JsonResError deserializeJsonError(final JSONObject json_object) throws JSONException {
        final JsonResError error = new JsonResError();
        error.setError(getStringFromJsonObject("error", json_object));
        error.setStatus(getStringFromJsonObject("status", json_object));
        return error;
    }

    /**
     * Reads one localized text variant; country, language and value are all required strings.
     */
    private static MessageResource deserializeMessageResource(JSONObject json) throws JSONException {
        MessageResource res = new MessageResource();
        res.setCountry(getStringFromJsonObject("country", json));
        res.setLanguage(getStringFromJsonObject("language", json));
        res.setValue(getStringFromJsonObject("value", json));
        return res;
    }

    /**
     * Parses a text resource bundle: resources, creationDate and datachecksum are required, and
     * each resources element must be an object that deserializeMessageResourceValue turns into one
     * entry, keeping array order.
     */
    public static MessageResourceList deserializeMessageResourceList(final String json_object)
            throws JSONException {
        final JSONObject json = new JSONObject(json_object);
        final MessageResourceList list = new MessageResourceList();
        final JSONArray resources = json.getJSONArray("resources");
        list.setCreationDate(json.getLong("creationDate"));
        final List<MessageResourceValue> resList = new ArrayList<>();
        list.setDatachecksum(getStringFromJsonObject("datachecksum", json));
        for (int i = 0; i < resources.length(); i++) {
            resList.add(deserializeMessageResourceValue(resources.getJSONObject(i)));
        }
        list.setResources(resList);
        return list;
    }

    /**
     * Each key carries a list of country and language variants; messageResources must be an array
     * of objects, and one bad variant fails the whole value with JSONException.
     */
    public static MessageResourceValue deserializeMessageResourceValue(JSONObject json) throws JSONException {
        final MessageResourceValue res = new MessageResourceValue();
        res.setKey(getStringFromJsonObject("key", json));
        final List<MessageResource> resources = new ArrayList<>();
        final JSONArray msgResources = json.getJSONArray("messageResources");
        for (int i = 0; i < msgResources.length(); i++) {
            resources.add(deserializeMessageResource(msgResources.getJSONObject(i)));
        }
        res.setMessageResources(resources);
        return res;
    }

    /**
     * A missing mstimeout leaves the Progressbar with whatever value it holds by itself; other
     * keys are ignored.
     */
    public static Progressbar deserializeProgressbar(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        Progressbar progressbar = new Progressbar();
        if (jsonObject.has("mstimeout")) {
            progressbar.setMstimeout(jsonObject.getLong("mstimeout"));
        }
        return progressbar;
    }

    /**
     * Parses the project configuration: the seven keys read first are required and any failure
     * among them throws, while the three collection settings below each sit in their own try block
     * and fall back to an empty collection instead of failing the project.
     */
    public static ProjectBO deserializeProjectBO(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ProjectBO projectBO = new ProjectBO();
        projectBO.setId(jsonObject.getLong("id"));
        projectBO.setMerchantname(getStringFromJsonObject("merchantname", jsonObject));
        projectBO.setDefaultApicallmstimeout(jsonObject.getLong("defaultApicallmstimeout"));
        projectBO.setDefaultProgressBarTimeout(jsonObject.getLong("defaultProgressBarTimeout"));
        projectBO.setButtons(deserializeButtonList(jsonObject.getJSONArray("buttons")));
        projectBO.setDatachecksum(getStringFromJsonObject("datachecksum", jsonObject));
        projectBO.setCreationDate(jsonObject.getLong("creationDate"));

        try {
            // isNull is true both for an absent key and for JSON null, so either gives an empty
            // list; a value that is not an array makes getJSONArray throw, and the catch logs it
            // and stores an empty list.
            if (jsonObject.isNull("excludedNetworks")) {
                projectBO.setExcludedNetworks(new ArrayList<String>());
            } else {
                JSONArray excludedNetworksArray = jsonObject.getJSONArray("excludedNetworks");
                List<String> excludedNetworks = new ArrayList<String>();
                for (int i = 0; i < excludedNetworksArray.length(); i++) {
                    excludedNetworks.add(excludedNetworksArray.getString(i));
                }
                projectBO.setExcludedNetworks(excludedNetworks);
            }
        } catch (JSONException e) {
            LogUtil.logD(JsonParser.class, "Could not set excludedNetworks, unable to parse it", e);
            projectBO.setExcludedNetworks(new ArrayList<String>());
        }

        try {
            // The same isNull check applies: absent or null means an empty map rather than a null
            // field.
            if (jsonObject.isNull("serviceProviderBoToTermsCheckboxRequired")) {
                projectBO.setServiceProviderBoToTermsCheckboxRequired(new HashMap<String, Boolean>());
            } else {
                // optJSONObject returns null when the value is not an object, for example the
                // array of one-entry objects that serializeProjectBO writes, so that shape also
                // leads to the empty map below.
                JSONObject jsonObjectToTermCheckboxMapping = jsonObject
                        .optJSONObject("serviceProviderBoToTermsCheckboxRequired");
                if (jsonObjectToTermCheckboxMapping != null) {
                    Map<String, Boolean> mapping = new HashMap<String, Boolean>();
                    for (final Iterator<String> iterator = jsonObjectToTermCheckboxMapping.keys(); iterator
                            .hasNext();) {
                        String key = iterator.next();
                        // A value that cannot be read as a boolean throws, and the catch replaces
                        // the whole mapping with an empty map; entries read before it are lost
                        // because the map is only stored after the loop finishes.
                        mapping.put(key, jsonObjectToTermCheckboxMapping.getBoolean(key));
                    }
                    projectBO.setServiceProviderBoToTermsCheckboxRequired(mapping);
                } else {
                    projectBO.setServiceProviderBoToTermsCheckboxRequired(new HashMap<String, Boolean>());
                }
            }
        } catch (JSONException e) {
            LogUtil.logD(JsonParser.class,
                    "Could not set ServiceProviderBoToTermsCheckboxRequired, unable to parse it", e);
            projectBO.setServiceProviderBoToTermsCheckboxRequired(new HashMap<String, Boolean>());
        }

        try {
            if (jsonObject.isNull("mccToSupportedLanguage")) {
                projectBO.setMccToSupportedLanguage(new HashMap<String, List<String>>());
            } else {
                // For example {"262":["de","en"],"232":["de"]} gives 262 mapped to [de, en] and
                // 232 mapped to [de]; if any value is not an array, getJSONArray throws and the
                // whole mapping becomes empty, not just that key.
                JSONObject mappingJson = jsonObject.optJSONObject("mccToSupportedLanguage");
                if (mappingJson != null) {
                    Map<String, List<String>> mapping = new HashMap<String, List<String>>();
                    for (final Iterator<String> iterator = mappingJson.keys(); iterator.hasNext();) {
                        String key = iterator.next();
                        JSONArray languagesJson = mappingJson.getJSONArray(key);
                        List<String> languages = new ArrayList<String>();
                        for (int i = 0; i < languagesJson.length(); i++) {
                            languages.add(languagesJson.getString(i));
                        }
                        mapping.put(key, languages);
                    }
                    projectBO.setMccToSupportedLanguage(mapping);
                } else {
                    projectBO.setMccToSupportedLanguage(new HashMap<String, List<String>>());
                }
            }
        } catch (JSONException e) {
            LogUtil.logD(JsonParser.class, "Could not set mccToSupportedLanguage, unable to parse it", e);
            projectBO.setMccToSupportedLanguage(new HashMap<String, List<String>>());
        }
        return projectBO;
    }

    /**
     * Parses a payment status poll response into a StatusRes.
     */
    public static StatusRes deserializeStatusRes(final String json_object) throws JSONException {
        final JSONObject rootObj = new JSONObject(json_object);
        final StatusRes res = new StatusRes();
        final String status = rootObj.getString("status");
        PaymentStatus paymentStatus;
        // A status text that matches no PaymentStatus constant is treated as INPROGRESS instead of
        // failing the whole parse; for example "SOMETHING_ELSE" makes valueOf throw and the catch
        // picks INPROGRESS.
        try {
            paymentStatus = PaymentStatus.valueOf(status);
        } catch (IllegalArgumentException e) {
            paymentStatus = PaymentStatus.INPROGRESS;
        }
        res.setStatus(paymentStatus);
        // inapppurchaseid, psmstype and retry are optional and default to an empty string,
        // PSMSType.getType of an empty string, and false, whereas optincompleted, psmsbillingtan
        // and success are required booleans.
        res.setInapppurchaseid(rootObj.optString("inapppurchaseid"));
        res.setOptincompleted(rootObj.getBoolean("optincompleted"));
        res.setPsmstype(PSMSType.getType(rootObj.optString("psmstype")));
        res.setPsmsbillingtan(rootObj.getBoolean("psmsbillingtan"));
        res.setSuccess(rootObj.getBoolean("success"));
        res.setRetry(rootObj.optBoolean("retry"));
        // handshakeStatus is required and read as text, then parsed again by
        // deserializeHandshakeStatusBO; errorDetails must be a nested object, and its errorCode
        // key is required in turn.
        res.setHandshakeStatus(deserializeHandshakeStatusBO(rootObj.getString("handshakeStatus")));
        res.setErrorDetails(deserializeErrorDetails(rootObj.getJSONObject("errorDetails")));
        return res;
    }

    /**
     * serviceprovider, serviceproviderMcc, currencySymbol and handshake are optional; every other
     * key read below is required, and a missing one throws JSONException.
     */
    public static TariffDetailBO deserializeTariffDetail(JSONObject jsonObject) throws JSONException {
        TariffDetailBO tariffDetailBO = new TariffDetailBO();
        if (jsonObject.has("serviceprovider")) {
            tariffDetailBO.setServiceprovider(getStringFromJsonObject("serviceprovider", jsonObject));
        }
        if (jsonObject.has("serviceproviderMcc")) {
            tariffDetailBO.setServiceproviderMcc(getStringFromJsonObject("serviceproviderMcc", jsonObject));
        }
        tariffDetailBO.setDefaultTariffDetail(jsonObject.getBoolean("defaultTariffDetail"));
        tariffDetailBO.setTariffdetailid(jsonObject.getLong("tariffdetailid"));
        tariffDetailBO.setKeyword(getStringFromJsonObject("keyword", jsonObject));
        tariffDetailBO.setKeywordId(jsonObject.getLong("keywordId"));
        tariffDetailBO.setButtonTariffId(jsonObject.getLong("buttonTariffId"));
        tariffDetailBO.setShortcode(getStringFromJsonObject("shortcode", jsonObject));
        tariffDetailBO.setAmount(jsonObject.getDouble("amount"));
        tariffDetailBO.setNetpart(jsonObject.getDouble("netpart"));
        tariffDetailBO.setVatpart(jsonObject.getDouble("vatpart"));
        tariffDetailBO.setVatpctage(jsonObject.getDouble("vatpctage"));
        tariffDetailBO.setCurrency(getStringFromJsonObject("currency", jsonObject));
        if (jsonObject.has("currencySymbol")) {
            tariffDetailBO.setCurrencySymbol(getStringFromJsonObject("currencySymbol", jsonObject));
        }
        // psmstype goes through valueOf here, so an unknown name throws IllegalArgumentException,
        // while deserializeStatusRes maps the same field through PSMSType.getType.
        tariffDetailBO.setPsmstype(PSMSType.valueOf(jsonObject.getString("psmstype")));
        tariffDetailBO.setNofbillingsms(jsonObject.getInt("nofbillingsms"));
        if (jsonObject.has("handshake")) {
            // The handshake is stored as JSON text; a malformed one yields null rather than an
            // exception because deserializeHandshakeBO catches its own parse errors.
            tariffDetailBO.setHandshake(deserializeHandshakeBO(jsonObject.getString("handshake")));
        }
        return tariffDetailBO;
    }

    /**
     * Expects objects, not strings, in the array, matching serializeTariffDetailBOList; order is
     * kept.
     */
    private static List<TariffDetailBO> deserializeTariffDetailList(JSONArray jsonArray) throws JSONException {
        List<TariffDetailBO> tariffDetailBoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            tariffDetailBoList.add(deserializeTariffDetail(jsonArray.getJSONObject(i)));
        }
        return tariffDetailBoList;
    }

    /**
     * optString gives an empty string for a missing key, and the checks also turn the literal text
     * "null" into an empty string, so callers get "" rather than null for absent or null values.
     */
    private static String getOptStringFromJsonObject(final String key, final JSONObject rootObj) {
        String rootObject = rootObj.optString(key);
        if (rootObject == null || rootObject.isEmpty() || "null".equals(rootObject)) {
            rootObject = "";
        }
        return rootObject;
    }

    /**
     * Same normalisation as getOptStringFromJsonObject, but a missing key throws JSONException
     * through getString, which is how the deserializers enforce their required string fields.
     */
    private static String getStringFromJsonObject(final String key, final JSONObject rootObj)
            throws JSONException {
        String rootObject = rootObj.getString(key);
        if (rootObject == null || rootObject.isEmpty() || "null".equals(rootObject)) {
            rootObject = "";
        }
        return rootObject;
    }

    /**
     * Each country is serialized to text and parsed back into a JSONObject so the countries array
     * holds objects rather than strings; deserializeButtonBO then reads them back through
     * deserializeCountryList.
     */
    public static String serializeButtonBO(ButtonBO buttonBO) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", buttonBO.getId());
        JSONArray jsonArray = new JSONArray();
        for (CountryBO countryBO : buttonBO.getCountries()) {
            jsonArray.put(new JSONObject(serializeCountryBO(countryBO)));
        }
        jsonObject.put("countries", jsonArray);
        return jsonObject.toString();
    }

    /**
     * Builds the buyer info request body; most optional fields are written only when non-null, so
     * an absent value is left out rather than sent as JSON null.
     */
    public static String serializeBuyerInfo(final BuyerInfoReq req) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("projectid", req.getProjectid());
        json.put("inappuid", req.getInappuid());
        json.put("inappdid", req.getInappdid());
        json.put("inapppurchaseid", req.getInapppurchaseid());
        json.put("inappAppid", req.getInappAppid());
        json.put("buttonTariffid", req.getButtonTariffid());
        json.put("productname", req.getProductname());
        if (req.getMyid() != null) {
            json.put("myid", req.getMyid());
        }
        if (req.getSimSerialId() != null) {
            json.put("simSerialId", req.getSimSerialId());
        }
        if (req.getSimMnc() != null) {
            json.put("simMnc", req.getSimMnc());
        }
        if (req.getMopaysdkversion() != null) {
            json.put("mopaysdkversion", req.getMopaysdkversion());
        }
        // The device info value is sent under the key osversion, not under a key named after the
        // getter.
        if (req.getDeviceinfo() != null) {
            json.put("osversion", req.getDeviceinfo());
        }
        // A timestamp of 0 counts as unset and is left out of the request.
        if (req.getPaymentTimestamp() != 0) {
            json.put("paymentTimestamp", req.getPaymentTimestamp());
        }
        if (req.getDeviceType() != null) {
            json.put("deviceType", req.getDeviceType());
        }
        if (req.getDeviceModel() != null) {
            json.put("deviceModel", req.getDeviceModel());
        }
        if (req.getReportingId() != null) {
            json.put("reportingId", req.getReportingId());
        }
        // keywordId and requiredSmsCount are written on every call, without a null check.
        json.put("keywordId", req.getKeywordId());
        json.put("inappPurchaseTimestamp", req.getKeywordId());
        if (req.getMsisdn() != null) {
            json.put("msisdn", req.getMsisdn());
        }
        json.put("requiredSmsCount", req.getRequiredSmsCount());
        if (req.getSubscriberId() != null) {
            json.put("subscriberId", req.getSubscriberId());
        }
        if (req.getNetworkTypeName() != null) {
            json.put("networkTypeName", req.getNetworkTypeName());
        }
        if (req.getNetworkMcc() != null) {
            json.put("networkMcc", req.getNetworkMcc());
        }
        if (req.getNetworkMnc() != null) {
            json.put("networkMnc", req.getNetworkMnc());
        }
        if (req.getNetworkCountryIso() != null) {
            json.put("networkCountryIso", req.getNetworkCountryIso());
        }
        if (req.getSimCountryIso() != null) {
            json.put("simCountryIso", req.getSimCountryIso());
        }
        if (req.getSimMcc() != null) {
            json.put("simMcc", req.getSimMcc());
        }
        if (req.getRoaming() != null) {
            json.put("roaming", req.getRoaming());
        }
        if (req.getPhoneType() != null) {
            json.put("phoneType", req.getPhoneType());
        }
        if (req.getMobileOsVersion() != null) {
            json.put("mobileOsVersion", req.getMobileOsVersion());
        }
        if (req.getMobileOsDevice() != null) {
            json.put("mobileOsDevice", req.getMobileOsDevice());
        }
        if (req.getMobileModel() != null) {
            json.put("mobileModel", req.getMobileModel());
        }
        if (req.getMobileOsProduct() != null) {
            json.put("mobileOsProduct", req.getMobileOsProduct());
        }
        if (req.getExternalUid() != null) {
            json.put("externalUid", req.getExternalUid());
        }
        if (req.getServiceName() != null) {
            json.put("serviceName", req.getServiceName());
        }
        // checksum is written last and on every call.
        json.put("checksum", req.getChecksum());
        return json.toString();
    }

    /**
     * Produces the error as JSON text with error and status keys, for embedding by
     * serializeConfirmSmsReceivedRes.
     */
    private static String serializeConfirmSmsReceivedError(final JsonResError err) throws JSONException {
        final JSONObject rootObj = new JSONObject();
        rootObj.put("error", err.getError());
        rootObj.put("status", err.getStatus());
        return rootObj.toString();
    }

    public static String serializeConfirmSmsReceivedRes(final ConfirmSmsReceivedRes ref) throws JSONException {
        final JSONObject rootObj = new JSONObject();
        rootObj.put("status", ref.getStatus());
        // The error is added only when present, and then as JSON text stored in a string field,
        // not as a nested object.
        if (ref.getError() != null) {
            rootObj.put("error", serializeConfirmSmsReceivedError(ref.getError()));
        }
        return rootObj.toString();
    }

    /**
     * Writes isocode, apicallmstimeout, tariffkey, doubleconfirmrequired, the tariff details as an
     * array of objects, and the progress bar as JSON text that deserializeCountryBO parses again.
     */
    public static String serializeCountryBO(CountryBO countryBO) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("isocode", countryBO.getIsocode());
        jsonObject.put("apicallmstimeout", countryBO.getApicallmstimeout());
        jsonObject.put("tariffkey", countryBO.getTariffkey());
        jsonObject.put("tariffdetails", serializeTariffDetailBOList(countryBO.getTariffdetails()));
        jsonObject.put("progressbar", serializeProgressbar(countryBO.getProgressbar()));
        jsonObject.put("doubleconfirmrequired", countryBO.isDoubleconfirmrequired());

        return jsonObject.toString();
    }

    /**
     * Returns the error details as JSON text so serializePaymentStatusBO can store them in a
     * string field.
     */
    private static String serializeErrorDetails(final ErrorDetails err) throws JSONException {
        final JSONObject rootObj = new JSONObject();
        rootObj.put("errorcode", err.getErrorcode());
        rootObj.put("apierror", err.getApierror());
        rootObj.put("wserrormessage", err.getWserrormessage());
        return rootObj.toString();
    }

    /**
     * Writes messageRegexp alongside keyword and shortcode; deserializeHandshakeBO reads only the
     * latter two and ignores any other key.
     */
    public static String serializeHandshakeBO(HandshakeBO handshakeBO) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", handshakeBO.getKeyword());
        jsonObject.put("messageRegexp", handshakeBO.getMessageRegexp());
        jsonObject.put("shortcode", handshakeBO.getShortcode());
        return jsonObject.toString();
    }

    /**
     * Returns JSON text with shortid, smstext and status that serializePaymentStatusBO embeds as a
     * string value.
     */
    private static String serializeHandshakeStatusBO(HandshakeStatusBO handshakeBo) throws JSONException {

        JSONObject jsonOBj = new JSONObject();
        jsonOBj.put("shortid", handshakeBo.getShortid());
        jsonOBj.put("smstext", handshakeBo.getSmstext());
        jsonOBj.put("status", handshakeBo.getStatus());

        return jsonOBj.toString();
    }

    /**
     * Returns a JSONObject rather than text so serializeMessageResourceValue can nest it directly
     * without reparsing.
     */
    public static JSONObject serializeMessageResource(MessageResource resource) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("country", resource.getCountry());
        jsonObject.put("language", resource.getLanguage());
        jsonObject.put("value", resource.getValue());
        return jsonObject;
    }

    /**
     * Builds the key together with its variants as a nested array of objects, the shape
     * deserializeMessageResourceValue expects.
     */
    public static JSONObject serializeMessageResourceValue(MessageResourceValue value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", value.getKey());
        JSONArray jsonArray = new JSONArray();
        for (MessageResource resource : value.getMessageResources()) {
            jsonArray.put(serializeMessageResource(resource));
        }
        jsonObject.put("messageResources", jsonArray);
        return jsonObject;
    }

    /**
     * Writes datachecksum and the resources array; each value is nested directly as a JSONObject
     * tree, unlike the button and country path, which goes through text.
     */
    public static String serializeMessageRessourceList(MessageResourceList messageResourceList)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("datachecksum", messageResourceList.getDatachecksum());
        JSONArray jsonArray = new JSONArray();
        for (MessageResourceValue value : messageResourceList.getResources()) {
            jsonArray.put(serializeMessageResourceValue(value));
        }
        jsonObject.put("resources", jsonArray);
        return jsonObject.toString();
    }

    /**
     * The five boolean flags and the two identifying fields are always written; errordetails and
     * handshakestatus are added only when set, each as embedded JSON text.
     */
    public static String serializePaymentStatusBO(PaymentStatusBO paymentStatusBO) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inapppurchaseid", paymentStatusBO.getInapppurchaseid());
        jsonObject.put("status", paymentStatusBO.getStatus());
        jsonObject.put("retry", paymentStatusBO.isRetry());
        jsonObject.put("success", paymentStatusBO.isSuccess());
        jsonObject.put("psmsbillingtan", paymentStatusBO.isPsmsbillingtan());
        jsonObject.put("paymentcompleted", paymentStatusBO.isPaymentcompleted());
        jsonObject.put("optincompleted", paymentStatusBO.isOptincompleted());

        if (paymentStatusBO.getErrordetails() != null) {
            jsonObject.put("errordetails", serializeErrorDetails(paymentStatusBO.getErrordetails()));
        }
        if (paymentStatusBO.getHandshakestatusBO() != null) {
            jsonObject.put("handshakestatus", serializeHandshakeStatusBO(paymentStatusBO.getHandshakestatusBO()));
        }

        return jsonObject.toString();
    }

    /**
     * The output holds only mstimeout, which is what deserializeProgressbar reads back.
     */
    public static String serializeProgressbar(Progressbar progressbar) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mstimeout", progressbar.getMstimeout());
        return jsonObject.toString();
    }

    /**
     * Writes the project's scalar fields and its buttons, each button turned into text and parsed
     * back into a JSONObject so the array holds objects.
     */
    public static String serializeProjectBO(ProjectBO projectBO) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", projectBO.getId());
        jsonObject.put("merchantname", projectBO.getMerchantname());
        jsonObject.put("defaultApicallmstimeout", projectBO.getDefaultApicallmstimeout());
        jsonObject.put("defaultProgressBarTimeout", projectBO.getDefaultProgressBarTimeout());
        jsonObject.put("creationDate", projectBO.getCreationDate());
        JSONArray jsonArray = new JSONArray();
        for (ButtonBO buttonBO : projectBO.getButtons()) {
            jsonArray.put(new JSONObject(serializeButtonBO(buttonBO)));
        }
        jsonObject.put("buttons", jsonArray);

        // The terms mapping is written as an array of one-entry objects; for example a map
        // {A=true, B=false} becomes [{"A":true},{"B":false}] in the map's iteration order.
        JSONArray serviceProviderBoToTermsCheckboxRequired = new JSONArray();
        for (Map.Entry<String, Boolean> setting : projectBO.getServiceProviderBoToTermsCheckboxRequired().entrySet()) {
            JSONObject object = new JSONObject();
            object.put(setting.getKey(), setting.getValue());
            serviceProviderBoToTermsCheckboxRequired.put(object);
        }
        jsonObject.put("serviceProviderBoToTermsCheckboxRequired", serviceProviderBoToTermsCheckboxRequired);
        return jsonObject.toString();
    }

    /**
     * Request body with projectid, checksum and datachecksum for fetching project data.
     */
    public static String serializeProjectReq(final ProjectReq req) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("projectid", req.getProjectid());
        json.put("checksum", req.getChecksum());
        json.put("datachecksum", req.getDatachecksum());
        return json.toString();
    }

    /**
     * Request body for a status poll: projectid, checksum and the inapppurchaseid being polled.
     */
    public static String serializeStatusReq(final StatusReq req) throws JSONException {
        final JSONObject rootObj = new JSONObject();
        rootObj.put("projectid", req.getProjectid());
        rootObj.put("checksum", req.getChecksum());
        rootObj.put("inapppurchaseid", req.getInapppurchaseid());
        return rootObj.toString();
    }

    /**
     * Returns a JSONObject rather than text so serializeTariffDetailBOList can add it to the array
     * directly; every field is written except handshake, which is added below only when present.
     */
    public static JSONObject serializeTariffDetailBO(TariffDetailBO tariffDetailBO) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tariffdetailid", tariffDetailBO.getTariffdetailid());
        jsonObject.put("serviceprovider", tariffDetailBO.getServiceprovider());
        jsonObject.put("serviceproviderMcc", tariffDetailBO.getServiceproviderMcc());
        jsonObject.put("defaultTariffDetail", tariffDetailBO.isDefaultTariffDetail());
        jsonObject.put("keyword", tariffDetailBO.getKeyword());
        jsonObject.put("keywordId", tariffDetailBO.getKeywordId());
        jsonObject.put("buttonTariffId", tariffDetailBO.getButtonTariffId());
        jsonObject.put("shortcode", tariffDetailBO.getShortcode());
        jsonObject.put("amount", tariffDetailBO.getAmount());
        jsonObject.put("netpart", tariffDetailBO.getNetpart());
        jsonObject.put("vatpart", tariffDetailBO.getVatpart());
        jsonObject.put("vatpctage", tariffDetailBO.getVatpctage());
        jsonObject.put("currency", tariffDetailBO.getCurrency());
        jsonObject.put("currencySymbol", tariffDetailBO.getCurrencySymbol());
        jsonObject.put("psmstype", tariffDetailBO.getPsmstype());
        jsonObject.put("nofbillingsms", tariffDetailBO.getNofbillingsms());

        if (tariffDetailBO.getHandshake() != null) {
            // The handshake is stored as JSON text, the form deserializeTariffDetail expects when
            // it reads it with getString.
            jsonObject.put("handshake", serializeHandshakeBO(tariffDetailBO.getHandshake()));
        }
        return jsonObject;
    }

    /**
     * Keeps list order; an empty list gives an empty array.
     */
    public static JSONArray serializeTariffDetailBOList(List<TariffDetailBO> tariffDetailBoList)
            throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (TariffDetailBO tariffDetailBO : tariffDetailBoList) {
            jsonArray.put(serializeTariffDetailBO(tariffDetailBO));
        }
        return jsonArray;
    }

    /**
     * Request body for fetching text resources, with the same three keys as serializeProjectReq.
     */
    public static String serializeTextKeyReq(final TextKeyReq req) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("projectid", req.getProjectid());
        json.put("checksum", req.getChecksum());
        json.put("datachecksum", req.getDatachecksum());
        return json.toString();
    }

    /**
     * Serializes a ConfirmSmsReceivedReq to a json.
     * 
     * @param json_object
     *            the object to be serialized
     * @return a JSON representation of the given object
     * @throws JSONException
     */
    public static String serialzeConfirmSmsReceivedReq(final ConfirmSmsReceivedReq json_object)
            throws JSONException {
        // Uses the key inApppurchaseid with a capital A, unlike the inapppurchaseid key written by
        // serializeStatusReq and serializeBuyerInfo.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectid", json_object.getProjectid());
        jsonObject.put("inApppurchaseid", json_object.getInApppurchaseid());
        jsonObject.put("billingtan", json_object.getBillingtan());
        jsonObject.put("checksum", json_object.getChecksum());
        return jsonObject.toString();
    }
}
