/*
 * Static helpers that report device build data, SIM and network-operator details, connectivity
 * state, granted permissions and the library version string. No state is kept between calls: each
 * method asks the Context for a fresh TelephonyManager or ConnectivityManager, or reads Build
 * fields directly. All the SIM and operator readers except getSubscriberId first check that the
 * SIM state is SIM_STATE_READY. When it is not, they log the reason and return a fallback: an
 * empty string, "UNKNOWN"/"UNKOWN" or null. Several methods also catch exceptions and return their
 * default, so callers must compare results against these defaults rather than expect failures.
 */
package com.mironix.android.rt.impl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mironix.android.rt.impl.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AndroidSDKUtil {
/**
 * Operator strings hold the MCC followed by the MNC, so the first three characters are the MCC and
 * the remainder is the MNC; for example "310260" splits into "310" and "260".
 */
private static final int MCC_LENGTH = 3;
    private static final int CONNECTION_CHECK_HTTP_TIMEOUT = 2000;

    /**
     * Private constructor, since the class holds only static methods and is never instantiated.
     */
    private AndroidSDKUtil() {
    }

    public static String getDeviceInfo() {
        return android.os.Build.DEVICE;
    }


    /**
     * Reads /config/version.txt from the classpath, joins all its lines without separators and
     * returns the text after the first "="; content "version=1.2.3" yields "1.2.3". An IOException
     * while reading is logged and leaves the result as "unknown".
     */
    public static String getLibVersion() {
        String result = "unknown";
        BufferedReader reader = null;
        try {
            InputStream versionFileInputStream =
                    AndroidSDKUtil.class.getResourceAsStream("/config/version.txt");
            reader = new BufferedReader(new InputStreamReader(versionFileInputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // If the text has no "=", indexOf returns -1, so substring(0) returns the whole joined
            // text; a file with several lines is one string before this split.
            result = builder.toString().substring(builder.toString().indexOf("=") + 1);
        } catch (IOException e) {
            LogUtil.logD(AndroidSDKUtil.class, "Reading app version from version.txt failed", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.logD(AndroidSDKUtil.class, "Closing BufferedReader failed.", e);
                }
            }
        }
        return result;
    }

    public static String getModelInfo() {
        return android.os.Build.MODEL;
    }

    /**
     * Reads the users MSISDN out of the sim card settings. Returns an empty
     * string when no msisdn is set or the sim card is not ready.
     *
     * @param context the Android context
     * @return msisdn as string
     */
    public static String getMsisdn(Context context) {
        // The empty default is returned when the SIM is not ready or no line number is stored, so
        // this method never returns null.
        String msisdn = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final int simState = mTelephonyMgr.getSimState();
        if (simState == TelephonyManager.SIM_STATE_READY) {
            if (mTelephonyMgr.getLine1Number() != null) {
                msisdn = mTelephonyMgr.getLine1Number();
            }
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not read msisdn");
        }
        return msisdn;
    }

    /**
     * Check currently connected network iso(country-code).
     *
     * @param context the Android context
     * @return network iso
     */
    public static String getNetworkCountryIso(Context context) {
        // Stays empty unless the SIM is ready; otherwise the value is whatever TelephonyManager
        // reports for the registered network.
        String networkCountryIso = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final int simState = telephonyManager.getSimState();
        if (simState == TelephonyManager.SIM_STATE_READY) {
            networkCountryIso = telephonyManager.getNetworkCountryIso();
            LogUtil.logD(AndroidSDKUtil.class, "Found network countryIso: " + networkCountryIso);
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify network countryIso");
        }

        return networkCountryIso;
    }

    /**
     * Returns the current network MCC Mobile Country Code of the operator service provider country.
     *
     * @param context the Android context
     * @return network MCC, or an empty string if unknown
     */
    public static String getNetworkMcc(Context context) {
        String networkMCC = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // getNetworkOperator describes the network the device is registered on, unlike
            // getSimOperator, which describes the SIM's home provider; the two differ while
            // roaming.
            String networkMCCAndMNC = telephonyManager.getNetworkOperator();
            if (networkMCCAndMNC != null && !networkMCCAndMNC.isEmpty()) {
                // Keeps only the three-character MCC prefix, so "310260" becomes "310".
                networkMCC = networkMCCAndMNC.substring(0, MCC_LENGTH);
                LogUtil.logD(AndroidSDKUtil.class, "Found network MCC: " + networkMCC);
            } else {
                LogUtil.logD(AndroidSDKUtil.class, "Could not identify network MCC, using default");
            }
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify network MCC, using default");
        }

        return networkMCC;
    }

    /**
     * Returns the current network MNC Mobile Network Code service provider of the operator service provider country.
     *
     * @param context the Android context
     * @return network MNC, or an empty string if unknown
     */
    public static String getNetworkMnc(Context context) {
        String networkMNC = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String networkMCCAndMNC = telephonyManager.getNetworkOperator();
            if (networkMCCAndMNC != null && !networkMCCAndMNC.isEmpty()) {
                // Takes everything after the MCC, so the MNC may have two or three digits:
                // "310260" gives "260" and "26201" gives "01".
                networkMNC = networkMCCAndMNC.substring(MCC_LENGTH);
                LogUtil.logD(AndroidSDKUtil.class, "Found network MNC: " + networkMNC);
            } else {
                LogUtil.logD(AndroidSDKUtil.class, "Could not identify network MNC, using default");
            }
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify network MNC, using default");
        }
        return networkMNC;
    }

    /**
     * Returns "WIFI" for a Wi-Fi link, the NetworkInfo subtype name for a mobile link, and
     * "UNKNOWN" when there is no active network, another network type, or an exception.
     */
    public static String getNetworkType(Context context) {
        String networkType = "UNKNOWN";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // A link that is still connecting counts here, so this can report a type while
                // networkConnectionActive still returns false.
                if (networkInfo.isConnectedOrConnecting()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = "WIFI";
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        networkType = networkInfo.getSubtypeName();
                    }
                }
            }
        } catch (Exception exception) {
            LogUtil.logD(AndroidSDKUtil.class, "Could not identify network type.", exception);
        }
        return networkType;
    }

    /**
     * Builds one line in the form "OS Info: API-Level:<sdk>; CODENAME:<name>; RELEASE:<release>;
     * INCREMENTAL:<build>;" from the Build.VERSION fields, using the string SDK field rather than
     * the integer level.
     */
    public static String getOSInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("OS Info: API-Level:").append(Build.VERSION.SDK);
        sb.append("; CODENAME:").append(Build.VERSION.CODENAME);
        sb.append("; RELEASE:").append(Build.VERSION.RELEASE);
        sb.append("; INCREMENTAL:").append(Build.VERSION.INCREMENTAL);
        sb.append(";");
        return sb.toString();
    }

    public static String getPhoneType(Context context) {
        // This default is kept when the SIM is not ready, when the phone type matches none of the
        // four cases, or when any exception is caught.
        String phoneType = "UNKOWN";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                switch (telephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        phoneType = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        phoneType = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_NONE:
                        phoneType = "NONE";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        phoneType = "SIP";
                        break;
                }
            } else {
                LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify phone type");
            }
        } catch (Exception exception) {
            LogUtil.logD(AndroidSDKUtil.class, "Could not read phone type.", exception);
        }
        return phoneType;
    }

    public static String getProductInfo() {
        return android.os.Build.PRODUCT;
    }

    /**
     * Returns the current sim iso
     *
     * @param context the Android context
     * @return sim country iso, or an empty string if the sim card is not ready
     */
    public static String getSimCountryIso(Context context) {
        // Returns the SIM provider's country code as TelephonyManager reports it, or an empty
        // string when the SIM is not ready.
        String simcodeIso = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simcodeIso = telephonyManager.getSimCountryIso();
            LogUtil.logD(AndroidSDKUtil.class, "Found sim countryIso: " + simcodeIso);
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify sim countryIso");
        }

        return simcodeIso;
    }

    /**
     * Returns the current sim MCC Mobile Country Code of the service provider country.
     *
     * @param context the Android context
     * @return sim MCC, or an empty string if unknown
     */
    public static String getSimMcc(Context context) {
        String mcc = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // Uses the SIM's home operator rather than the registered network, so this can differ
            // from getNetworkMcc while roaming.
            String mccmnc = telephonyManager.getSimOperator();
            if (mccmnc != null && !mccmnc.isEmpty()) {
                mcc = mccmnc.substring(0, MCC_LENGTH);
                LogUtil.logD(AndroidSDKUtil.class, "Found sim MCC: " + mcc);
            } else {
                LogUtil.logD(AndroidSDKUtil.class, "Could not identify sim MCC, using default");
            }
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify sim MCC, using default");
        }
        return mcc;
    }

    /**
     * Returns the current sim MNC Mobile Network Code service provider of the service provider country.
     *
     * @param context the Android context
     * @return sim MNC, or an empty string if unknown
     */
    public static String getSimMnc(Context context) {
        String mnc = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String mccmnc = telephonyManager.getSimOperator();
            if (mccmnc != null && !mccmnc.isEmpty()) {
                // Same split as getNetworkMnc, but on the SIM operator: "26201" gives "01".
                mnc = mccmnc.substring(MCC_LENGTH);
                LogUtil.logD(AndroidSDKUtil.class, "Found MNC: " + mnc);
            } else {
                LogUtil.logD(AndroidSDKUtil.class, "Could not identify MNC, using default");
            }
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could not identify MNC, using default");
        }

        return mnc;
    }

    /**
     * Returns the current subscriberId which corresponds to the IMSI for GSM.
     *
     * @param context Android context
     * @return imsi
     */
    public static String getSubscriberId(Context context) {
        // This method does not check the SIM state first, so the result is passed through exactly
        // as TelephonyManager returns it.
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getSubscriberId();
    }

    /**
     * Returns true if current network is a roaming-network for user, null if the sim card is not ready.
     */
    public static Boolean isRoaming(Context context) {
        // The return type is Boolean rather than boolean so that null can mean "unknown"; callers
        // must check for null before unboxing.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Boolean isRoaming = null;
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            isRoaming = telephonyManager.isNetworkRoaming();
        } else {
            LogUtil.logD(AndroidSDKUtil.class, "SIM State not ready, could check roaming state");
        }
        return isRoaming;
    }

    /**
     * Tests if the device is connected to some network (according to <code>ConnectivityManager</code>).
     */
    public static boolean networkConnectionActive(Context context) {
        // Any exception, including one from a system service, is logged and reported as no
        // connection.
        try {
            boolean connectionActive = false;
            if (context == null) {
                LogUtil.logD(AndroidSDKUtil.class, "networkConnectionActive check with null context.");
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Requires an active network that is both available and fully connected, so a
                // network that is only connecting yields false.
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                    LogUtil.logD(AndroidSDKUtil.class, "Internet connection present");
                    connectionActive = true;
                }
            }

            return connectionActive;
        } catch (Exception e) {
            LogUtil.logD(AndroidSDKUtil.class, e);
            return false;
        }
    }


    /**
     * Checks if Sim card is usable. It checks all states and returns true if the current sim card is usable and active.
     *
     * @param context the Android context
     * @return true is sim card is present and usable.
     */
    public static boolean simCardReady(Context context) {
        // Only SIM_STATE_READY sets true; every other state, including unrecognised ones and
        // exceptions, is logged and returns false.
        boolean simReady = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final int simState = telephonyManager.getSimState();

            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    LogUtil.logD(AndroidSDKUtil.class, "Current SIM State: TelephonyManager.SIM_STATE_ABSENT");
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    LogUtil.logD(AndroidSDKUtil.class, "Current SIM State: TelephonyManager.SIM_STATE_UNKNOWN");
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    LogUtil.logD(AndroidSDKUtil.class, "Current SIM State: TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    LogUtil.logD(AndroidSDKUtil.class, "Current SIM State: TelephonyManager.SIM_STATE_PIN_REQUIRED");
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    LogUtil.logD(AndroidSDKUtil.class,"Current SIM State: TelephonyManager.SIM_STATE_PUK_REQUIRED");
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    LogUtil.logD(AndroidSDKUtil.class,"Current SIM State: TelephonyManager.SIM_STATE_READY");
                    simReady = true;
                    break;
                default:
                    LogUtil.logD(AndroidSDKUtil.class, "Unknown SIM State: " + telephonyManager.getSimState());
            }
        } catch (Exception exception) {
            LogUtil.logD(AndroidSDKUtil.class, "Checking sim card state failed: ", exception);
        }
        return simReady;
    }

    /**
     * Checks every MironixPermission constant, using its toString value as the Android permission
     * name, for the calling process or this app.
     */
    public static boolean testPermissions(Context context) {
        boolean testResult = true;
        // The loop does not stop at the first denial, so each missing permission is logged; the
        // result is true only when every constant is granted.
        for (MironixPermission permission : MironixPermission.values()) {
            if (context.checkCallingOrSelfPermission(permission.toString()) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.logD(AndroidSDKUtil.class, "Missing Permission: " + permission.toString());
                testResult = false;
            }
        }
        return testResult;
    }

}
