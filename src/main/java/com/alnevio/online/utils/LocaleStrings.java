/*
 * Lazily created singleton that loads a properties file of UI strings from the app assets, through
 * UserManager's context, and answers lookups by key. A failed load, or a call to release(), sets
 * the error flag, which makes the next lookup run load() again.
 */
package com.alnevio.online.utils;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.Language;

import java.io.InputStream;
import java.util.Properties;

public class LocaleStrings {
	
	private LocaleStrings() {
		load();
	}
	
	public static String getString(String name) {
		if (s == null) {
			s = new LocaleStrings();
		}
		return s.getString(name, "");
	}
	
	public static void release() {
		if (s != null) {
			s.close();
		}
	}
	
	private void load() {
		//默认值是中文
		Language language = AppUtils.resolveLanguage(Language.ZH);
		try {
			switch (language) {
				case EN:{
					break;
				}
				case TW:{
					break;
				}
				default:{
					in = UserManager.getInstance().getContext().getAssets().open(StoragePaths.stringsFile);
				}
			}
			p.load(in);
		} catch (Exception e) {
			LogUtil.logDebug(e.getMessage());
			IsError = true;
		}
	}
	
	public String getString(String key,String defaultValue) {
		if (IsError) {
			load();
		}
		try {
			String ret = p.getProperty(key, defaultValue);
			// Properties.load reads bytes as ISO-8859-1, so re-encoding the value and decoding it
			// as UTF-8 recovers text that the file stores as raw UTF-8 bytes.
			return new String(ret.getBytes("ISO-8859-1"),"utf-8");
		} catch (Exception e) {
			LogUtil.logDebug(e.getMessage());
		}
		return "";
	}
	
	public void close() {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		// Setting the flag makes the next getString call load() again into the same Properties.
		IsError = true;
	}

	private Properties p = new Properties();
	private InputStream in;
	private boolean IsError = false;
	private static LocaleStrings s;
}
