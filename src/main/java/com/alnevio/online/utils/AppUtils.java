/*
 * Static helpers for the app: reading manifest meta-data for the application or for a service,
 * building a device identifier, checking screen size and foreground state, showing and hiding the
 * soft keyboard, opening web pages, and clearing session state on logout. The size helpers that
 * take no argument read the activity held by UserManager, so they return 0 while that activity is
 * null. DEFAULT_THREAD_COUNT is computed once, when the class is initialised, from the processor
 * count.
 */
package com.alnevio.online.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alnevio.activity.BaseActivity;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.Language;
import com.alnevio.service.SocialService;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {

	/**
	 * Looks up the calling service's own component and reads one meta-data key. The value is
	 * turned into text by string concatenation, so a missing key yields the text "null". A failed
	 * lookup, or a service with no meta-data bundle, returns real null.
	 */
	public static synchronized String readServiceMetaData(Service context,
                                                          String value) {
		String info = null;
		try {
			ComponentName cn = new ComponentName(context, context.getClass());
			PackageManager pm = context.getPackageManager();
			ServiceInfo applicationInfo = pm.getServiceInfo(cn,
					PackageManager.GET_META_DATA);
			if (null != applicationInfo && null != applicationInfo.metaData) {
				info = applicationInfo.metaData.get(value) + "";
			}
		} catch (Exception e) {

			Log.d("SocialSdk-Online", "read " + value + " error!");
			e.printStackTrace();
		}
		return info;
	}

	/**
	 *
	 * 读取配置文件中的数据
	 */
	public static synchronized String readAppMetaData(Context context,
                                                      String value) {
		// Same lookup at application level. A failure, or a missing meta-data bundle, returns the
		// placeholder "unknow" instead of null, and a missing key again yields "null".
		ApplicationInfo appInfo = null;
		String info = "unknow";
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				info = appInfo.metaData.get(value) + "";
			}
		} catch (Exception e) {
			Log.d("SocialSdk-Online", "read " + value + " error!");
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Falls back in order: the telephony device id, then Build.ID, then the first 30 characters of
	 * a random UUID. The result is therefore never blank, but the last fallback gives a new value
	 * on every call.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm;
		String deviceId = "";
		if (context != null && (tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)) != null) {
			deviceId = tm.getDeviceId();
		}
		if (StringUtils.isBlank(deviceId)) {
			deviceId = Build.ID;
		}
		if (StringUtils.isBlank(deviceId)) {
			deviceId = UUID.randomUUID().toString().substring(0, 30);
		}
		return deviceId;
	}

	public static boolean isAppForeground(Context mContext) {
		if (mContext == null) {
			return false;
		}
		String packageName = mContext.getPackageName();
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; the app counts as foreground when that task's
		// top activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo != null && tasksInfo.size() > 0) {
			ComponentName componentName = tasksInfo.get(0).topActivity;
			if (packageName.equals(componentName.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the default display width in pixels, or 0 when no activity is given. getAppWidth
	 * depends on that 0 when UserManager holds no activity.
	 */
	@SuppressWarnings("deprecation")
	public static int getActivityWidth(Activity activity) {
		if (activity != null) {
			return activity.getWindowManager().getDefaultDisplay().getWidth();
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	public static int getActivityHeight(Activity activity) {
		if (activity != null) {
			return activity.getWindowManager().getDefaultDisplay().getHeight();
		}
		return 0;
	}

	/**
	 * Maps the default locale to a Language; when fromLocale returns null, the caller's default is
	 * used instead.
	 */
	public static Language resolveLanguage(Language defaultLan) {
		Language lan = Language.fromLocale(Locale.getDefault());
		if (lan == null) {
			return defaultLan;
		}
		return lan;
	}

	/**
	 * The window token comes from the focused view, so nothing is hidden when no view has focus.
	 * Any exception, including one from a null activity, is caught and printed.
	 */
	public static void hideKeyboard(final Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View curFocuse = activity.getCurrentFocus();
			if (curFocuse != null) {
				inputMethodManager.hideSoftInputFromWindow(curFocuse.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showKeyboard(final Activity activity,EditText v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Finishes all activities, optionally stops SocialService, then releases the voice player, the
	 * caches, the image loader, the localized strings, the word filter, the user state and the
	 * chat drafts, so a later login starts from empty state.
	 */
	public static void logout(Context context,boolean stopService) {
		BaseActivity.finishAll();
		if (stopService && context != null) {
			context.stopService(new Intent(context,SocialService.class));
		}
		VoicePlayer.getInstance().release();
		UserInfoCache.clear();
		ImageLoader.getInstance().shutdown();
		ImageLoader.getInstance().clearCache();
		// Closes the strings stream and sets its error flag, so the next LocaleStrings.getString
		// call loads the file again.
		LocaleStrings.release();
		SensitiveWordFilter.getInstance().clear();
		UserInfoCache.clear();
		CacheCleaner.clearAll();
		UserManager.getInstance().reset();
		ChatFragment.drafts.clear();
	}
	
	/**
	 * True only for read-write mounted storage; read-only media reports a different state.
	 */
	public static boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getDeviceManufacturer() {
		return android.os.Build.MANUFACTURER;
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	public static int getAppWidth() {
		return AppUtils.getActivityWidth(UserManager.getInstance().getActivity());
	}
	
	public static int getAppHeight() {
		return AppUtils.getActivityHeight(UserManager.getInstance().getActivity());
	}
	
	private static String cachedString = "";

	public static int defaultThreadCount() {
		return AppUtils.cpuThreadCount(8);
	}

	/**
	 * Example: 4 cores give 4*2+1 = 9, which is capped to 8 by defaultThreadCount; 2 cores give 5,
	 * which is returned unchanged.
	 */
	public static int cpuThreadCount(int max) {
		// CPU核数 * 2 + 1，不超过max
		int num = (Runtime.getRuntime().availableProcessors() * 2) + 1;

		if(num > max) {
			return max;
		}

		return num;
	}

	public static final int DEFAULT_THREAD_COUNT = defaultThreadCount();

}
