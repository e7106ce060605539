/*
 * Maps each message constant to its dotted resource key string, which toString returns, and splits
 * the keys into two groups: inapp.sdk text keys and price or rate formatting keys. getTextKeyList
 * hands out the text group as a new list. The equals overloads compare against that key string, so
 * a plain key read elsewhere can be matched to its constant.
 */
package com.mironix.android.rt.impl.model.enums;

import java.util.ArrayList;
import java.util.List;

public enum MessageResourceKey {
	
	KEY_INAPP_SDK_CONFIRMDIALOG_MESSAGE("inapp.sdk.confirmdialog.message"),
	KEY_INAPP_SDK_CONFIRMDIALOG_CONTINUE("inapp.sdk.confirmdialog.continue"),
	KEY_INAPP_SDK_CONFIRMDIALOG_TITLE("inapp.sdk.confirmdialog.title"),
	KEY_INAPP_SDK_CONFIRMDIALOG_SUBTITLE("inapp.sdk.confirmdialog.subtitle"),
	KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_TITLE("inapp.sdk.confirmdialog.confirmation.title"),
	KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_MESSAGE("inapp.sdk.confirmdialog.confirmation.message"),
	KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_CONTINUE("inapp.sdk.confirmdialog.confirmation.continue"),
	KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_ABORT("inapp.sdk.confirmdialog.confirmation.abort"),
	KEY_INAPP_SDK_INFODIALOG_TABS_INFO("inapp.sdk.infodialog.tabs.info"),
	KEY_INAPP_SDK_INFODIALOG_TABS_TERMS("inapp.sdk.infodialog.tabs.terms"),
	KEY_INAPP_SDK_INFODIALOG_TABS_IMPRINT("inapp.sdk.infodialog.tabs.imprint"),
	KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT("inapp.sdk.infodialog.tabs.support"),
	KEY_INAPP_SDK_GENERAL_LABEL_PRODUCT("inapp.sdk.general.label.product"),
	KEY_INAPP_SDK_GENERAL_LABEL_MERCHANT("inapp.sdk.general.label.merchant"),
	KEY_INAPP_SDK_GENERAL_LABEL_AMOUNT("inapp.sdk.general.label.amount"),
	KEY_INAPP_SDK_GENERAL_LABEL_LOADING("inapp.sdk.general.label.loading"),
	KEY_INAPP_SDK_GENERAL_LABEL_PRICE("inapp.sdk.general.label.price"),
	KEY_INAPP_SDK_PROGRESSDIALOG_TITLE("inapp.sdk.progressdialog.title"),
	KEY_INAPP_SDK_PROGRESSDIALOG_MESSAGE("inapp.sdk.progressdialog.message"),
	KEY_INAPP_SDK_FINALPAGE_ERROR_TITLE("inapp.sdk.finalpage.error.title"),
	KEY_INAPP_SDK_FINALPAGE_ERROR_HEADLINE("inapp.sdk.finalpage.error.headline"),
	KEY_INAPP_SDK_FINALPAGE_ERROR_HEADLINE_UNSUPPORTED_OPERATOR("inapp.sdk.finalpage.error.headline.unsupportedoperator"),
	KEY_INAPP_SDK_FINALPAGE_ERROR_MESSAGE("inapp.sdk.finalpage.error.message"),
	KEY_INAPP_SDK_FINALPAGE_CONTINUE("inapp.sdk.finalpage.continue"),
	KEY_INAPP_SDK_FINALPAGE_INPROGRESS_TITLE("inapp.sdk.finalpage.inprogress.title"),
	KEY_INAPP_SDK_FINALPAGE_INPROGRESS_HEADLINE("inapp.sdk.finalpage.inprogress.headline"),
	KEY_INAPP_SDK_FINALPAGE_INPROGRESS_MESSAGE("inapp.sdk.finalpage.inprogress.message"),
	KEY_INAPP_SDK_FINALPAGE_SUCCESS_TITLE("inapp.sdk.finalpage.success.title"),
	KEY_INAPP_SDK_FINALPAGE_SUCCESS_HEADLINE("inapp.sdk.finalpage.success.headline"),
	KEY_INAPP_SDK_FINALPAGE_SUCCESS_MESSAGE("inapp.sdk.finalpage.success.message"),
	KEY_INAPP_SDK_DISCLAIMER("inapp.sdk.general.disclaimer"),
	KEY_INAPP_SDK_PRODUCT_REPLACER("inapp.sdk.general.productreplacer"),
	KEY_INAPP_SDK_CONFIRMDIALOG_TERMS_CHECKBOX("inapp.sdk.confirmdialog.terms.checkbox"),
	KEY_INAPP_SDK_TERMS_URL("inapp.sdk.terms.url"),
	KEY_INAPP_SDK_IMPRINT_URL("inapp.sdk.imprint.url"),
	KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT_MESSAGE("inapp.sdk.infodialog.tabs.support.message"),
	KEY_INAPP_SDK_SUPPORT_URL("inapp.sdk.support.url"),
	KEY_INAPP_SDK_SUPPORT_MAIL("inapp.sdk.support.mail"),
	KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT_CONTACT("inapp.sdk.infodialog.tabs.support.contact"),
	KEY_INAPP_SDK_FINALPAGE_HEADLINE_SUPPORT("inapp.sdk.finalpage.headline.support"),
	
	/**
	 * The five price and rate keys below are left out of getTextKeyList.
	 */
	KEY_PRICE_FORMAT_ONETIME("priceformat.onetime"),
	KEY_PRICE_FORMAT_NUMBERPATTERN("priceformat.numberFormatPattern"),
	KEY_PRICE_FORMAT_MONEYFORMAT("priceformat.moneyFormatPattern"),
	KEY_RATE_INFO_ONETIME("rateinfo.onetime"),
	KEY_RATE_INFO_ONETIME_MULTI("rateinfo.onetime.multi") 	;

	/**
	 * The dotted resource key, such as "priceformat.onetime" for KEY_PRICE_FORMAT_ONETIME. name()
	 * and valueOf still use the constant name, not this string.
	 */
	private final String text;

    private MessageResourceKey(final String text) {
        this.text = text;
    }
    
    /**
     * Builds a fresh ArrayList on each call, so a caller may change it without affecting others.
     * It holds all 40 inapp.sdk constants and none of the five price or rate keys. The support URL
     * and mail keys come last, after the support contact and headline keys, so the order differs
     * from declaration order. A new text constant must be added here by hand to be included.
     */
    public static List<MessageResourceKey> getTextKeyList() {
		List<MessageResourceKey> list = new ArrayList<MessageResourceKey>();
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_MESSAGE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_CONTINUE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_TITLE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_SUBTITLE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_TITLE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_MESSAGE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_CONTINUE);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_ABORT);
		list.add(KEY_INAPP_SDK_INFODIALOG_TABS_INFO);
		list.add(KEY_INAPP_SDK_INFODIALOG_TABS_TERMS);
		list.add(KEY_INAPP_SDK_INFODIALOG_TABS_IMPRINT);
		list.add(KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT);
		list.add(KEY_INAPP_SDK_GENERAL_LABEL_PRODUCT);
		list.add(KEY_INAPP_SDK_GENERAL_LABEL_MERCHANT);
		list.add(KEY_INAPP_SDK_GENERAL_LABEL_AMOUNT);
		list.add(KEY_INAPP_SDK_GENERAL_LABEL_LOADING);
		list.add(KEY_INAPP_SDK_GENERAL_LABEL_PRICE);
		list.add(KEY_INAPP_SDK_PROGRESSDIALOG_TITLE);
		list.add(KEY_INAPP_SDK_PROGRESSDIALOG_MESSAGE);
		list.add(KEY_INAPP_SDK_FINALPAGE_ERROR_TITLE);
		list.add(KEY_INAPP_SDK_FINALPAGE_ERROR_HEADLINE);
		list.add(KEY_INAPP_SDK_FINALPAGE_ERROR_HEADLINE_UNSUPPORTED_OPERATOR);
		list.add(KEY_INAPP_SDK_FINALPAGE_ERROR_MESSAGE);
		list.add(KEY_INAPP_SDK_FINALPAGE_CONTINUE);
		list.add(KEY_INAPP_SDK_FINALPAGE_INPROGRESS_TITLE);
		list.add(KEY_INAPP_SDK_FINALPAGE_INPROGRESS_HEADLINE);
		list.add(KEY_INAPP_SDK_FINALPAGE_INPROGRESS_MESSAGE);
		list.add(KEY_INAPP_SDK_FINALPAGE_SUCCESS_TITLE);
		list.add(KEY_INAPP_SDK_FINALPAGE_SUCCESS_HEADLINE);
		list.add(KEY_INAPP_SDK_FINALPAGE_SUCCESS_MESSAGE);
		list.add(KEY_INAPP_SDK_DISCLAIMER);
		list.add(KEY_INAPP_SDK_PRODUCT_REPLACER);
		list.add(KEY_INAPP_SDK_CONFIRMDIALOG_TERMS_CHECKBOX);
		list.add(KEY_INAPP_SDK_TERMS_URL);
		list.add(KEY_INAPP_SDK_IMPRINT_URL);
		list.add(KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT_MESSAGE);
		list.add(KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT_CONTACT);
		list.add(KEY_INAPP_SDK_FINALPAGE_HEADLINE_SUPPORT);
		list.add(KEY_INAPP_SDK_SUPPORT_URL);
		list.add(KEY_INAPP_SDK_SUPPORT_MAIL);
		return list;
	}
    
    /**
     * Overloads rather than overrides Object.equals, so only a call whose argument is statically
     * typed MessageResourceKey reaches it; an Object argument still uses enum identity. It
     * compares key strings, and a null key throws NullPointerException from key.toString().
     */
    public boolean equals(MessageResourceKey key) {
    	return this.text.equals(key.toString());
	}
    
    /**
     * Matches a raw key string against this constant:
     * KEY_RATE_INFO_ONETIME.equals("rateinfo.onetime") is true. A null string gives false.
     */
    public boolean equals(String s) {
    	return this.text.equals(s);
	}

    /**
     * Returns the resource key rather than the constant name, so string concatenation and logging
     * show the dotted key.
     */
    @Override
    public String toString(){
       return text;
   }
}
