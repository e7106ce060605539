/*
 * Names the SDK's dialogs and gives each constant an int view id at class load. A reverse map
 * turns an id back into its constant, so code holding only the number can tell which dialog it
 * refers to.
 */
package com.mironix.android.rt.impl.model.enums;

import com.mironix.android.rt.impl.util.ViewElementIdGenerator;

import java.util.HashMap;
import java.util.Map;

public enum DialogId {
	/**
	 * Ids are drawn from ViewElementIdGenerator one per constant, in declaration order, during
	 * class initialisation. Their values are set at runtime, not in this source.
	 */
	LOADING_DIALOG (ViewElementIdGenerator.generateViewId()),
	SEND_SMS_DIALOG (ViewElementIdGenerator.generateViewId()),
	DOUBLE_CONFIRM_DIALOG (ViewElementIdGenerator.generateViewId()),
	INFO_DIALOG (ViewElementIdGenerator.generateViewId()),
	PROCESSING_DIALOG (ViewElementIdGenerator.generateViewId()),
	PAYMENT_SUCCESFUL_DIALOG (ViewElementIdGenerator.generateViewId()),
	PAYMENT_NOT_CONFIRMED_DIALOG (ViewElementIdGenerator.generateViewId()),
	PAYMENT_FAILED_DIALOG (ViewElementIdGenerator.generateViewId()),
	DEFAULT_PAYMENT_FAILED_DIALOG (ViewElementIdGenerator.generateViewId()),
	PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG (ViewElementIdGenerator.generateViewId());
	
	/**
	 * Built in the static block because the constants exist before this field does. A constant
	 * left out of that block could not be found by getDialogIdFor.
	 */
	private static final Map<Integer, DialogId> ENUM_MAP = new HashMap<Integer, DialogId>();
    private int id;
    
    static {
    	ENUM_MAP.put(DialogId.LOADING_DIALOG.getId(), DialogId.LOADING_DIALOG);
    	ENUM_MAP.put(DialogId.SEND_SMS_DIALOG.getId(), DialogId.SEND_SMS_DIALOG);
    	ENUM_MAP.put(DialogId.DOUBLE_CONFIRM_DIALOG.getId(), DialogId.DOUBLE_CONFIRM_DIALOG);
    	ENUM_MAP.put(DialogId.INFO_DIALOG.getId(), DialogId.INFO_DIALOG);
    	ENUM_MAP.put(DialogId.PROCESSING_DIALOG.getId(), DialogId.PROCESSING_DIALOG);
    	ENUM_MAP.put(DialogId.PAYMENT_SUCCESFUL_DIALOG.getId(), DialogId.PAYMENT_SUCCESFUL_DIALOG);
    	ENUM_MAP.put(DialogId.PAYMENT_NOT_CONFIRMED_DIALOG.getId(), DialogId.PAYMENT_NOT_CONFIRMED_DIALOG);	
    	ENUM_MAP.put(DialogId.PAYMENT_FAILED_DIALOG.getId(), DialogId.PAYMENT_FAILED_DIALOG);
    	ENUM_MAP.put(DialogId.DEFAULT_PAYMENT_FAILED_DIALOG.getId(), DialogId.DEFAULT_PAYMENT_FAILED_DIALOG);
    	ENUM_MAP.put(DialogId.PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG.getId(), DialogId.PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG);
    }

    private DialogId(int id) {
        this.id = id;
    }
    
    /**
     * HashMap.get with an auto-boxed key. It yields null for an unknown id, so callers must handle
     * a missing dialog.
     */
    public static DialogId getDialogIdFor(int id) {
        return ENUM_MAP.get(id);
    }

    public int getId() {
        return id;
    }
}
