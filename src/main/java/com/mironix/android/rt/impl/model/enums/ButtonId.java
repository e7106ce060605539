/*
 * Gives each dialog button constant an int view id at class load and keeps a reverse map, so
 * getButtonIdFor can turn an id back into its constant.
 */
package com.mironix.android.rt.impl.model.enums;

import com.mironix.android.rt.impl.util.ViewElementIdGenerator;

import java.util.HashMap;
import java.util.Map;

public enum ButtonId {
	SEND_SMS_DIALOG_CONFIRM (ViewElementIdGenerator.generateViewId()),
	SEND_SMS_DIALOG_CLOSE (ViewElementIdGenerator.generateViewId()),
	DOUBLE_CONFIRM_DIALOG_YES (ViewElementIdGenerator.generateViewId()),
	DOUBLE_CONFIRM_DIALOG_NO (ViewElementIdGenerator.generateViewId()),
	FINAL_PAGE_CONFIRM (ViewElementIdGenerator.generateViewId());
	
	/**
	 * Filled by the static block below because enum constants are built before static fields, so a
	 * constructor may not use this map. If two constants shared an id, the later put would win.
	 */
	private static final Map<Integer, ButtonId> ENUM_MAP = new HashMap<Integer, ButtonId>();
    private int id;
    
    static {
    	ENUM_MAP.put(ButtonId.SEND_SMS_DIALOG_CONFIRM.getId(), ButtonId.SEND_SMS_DIALOG_CONFIRM);
    	ENUM_MAP.put(ButtonId.SEND_SMS_DIALOG_CLOSE.getId(), ButtonId.SEND_SMS_DIALOG_CLOSE);
    	ENUM_MAP.put(ButtonId.DOUBLE_CONFIRM_DIALOG_YES.getId(), ButtonId.DOUBLE_CONFIRM_DIALOG_YES);
    	ENUM_MAP.put(ButtonId.DOUBLE_CONFIRM_DIALOG_NO.getId(), ButtonId.DOUBLE_CONFIRM_DIALOG_NO);
    	ENUM_MAP.put(ButtonId.FINAL_PAGE_CONFIRM.getId(), ButtonId.FINAL_PAGE_CONFIRM);
    }

    private ButtonId(int id) {
        this.id = id;
    }
    
    /**
     * Returns null for any id not produced by one of the five constants.
     */
    public static ButtonId getButtonIdFor(int id) {
        return ENUM_MAP.get(id);
    }

    public int getId() {
        return id;
    }
}
