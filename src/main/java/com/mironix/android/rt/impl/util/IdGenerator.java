/*
 * Derives and caches identifiers for the device, the app and a purchase. The device UUID is read
 * from shared preferences, or derived from ANDROID_ID or the telephony device ID, and then stored
 * so it stays stable across launches. DID encodes that UUID, UID encodes the SIM serial plus the
 * UUID, and the app ID is an MD5 of the context's class name and package. The purchase ID is an
 * MD5 over tariff data, UID, DID and the payment timestamp. Each generate method computes its
 * value once into a static field until resetIds clears it; uuid itself is never cleared.
 */
package com.mironix.android.rt.impl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.model.MironixSession;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Generates IDs for usage in SMS.
 */
public class IdGenerator {
    /** DID. */
    private static String dId;
    /** UID. */
    private static String uId;
    /** App ID. */
    private static String appId;
    /** Serial number. */
    private static String serialNumber;
    /** Saved uuid ID in file. */
    private static final String PREFS_FILE = "device_id.xml";
    /**
     * Key in the PREFS_FILE preferences under which the UUID string is stored.
     */
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * volatile so the double-checked locking in getDID publishes a fully built UUID to other
     * threads.
     */
    protected static volatile UUID uuid;
    /** Purchase ID. */
    private static String purchaseId;

    /**
     * Utility class.
     */
    private IdGenerator() {
    }

    /**
     * @param context
     *            current context
     * @return Mironix DID
     */
    public static String generateDID(final Context context) {
        try {
            if (dId == null || dId.isEmpty()) {
                final String base64 = CryptoTool.toBase64(getDID(context).toString());
                // Cuts the last three characters off the Base64 text, removes every non-word
                // character, then lowercases the rest.
                dId = removeSpecialChars(base64.substring(0, base64.length() - 3)).toLowerCase();
            }
            return dId;
        } catch (final Exception e) {
            // On failure dId stays unset, so the next call tries again.
            LogUtil.logD(IdGenerator.class, "Could not generate DID:", e);
            return "";
        }
    }

    /**
     * @param context
     *            current context
     * @return Mironix App ID
     */
    public static String generateInappAPPID(final Context context) {
        try {
            if (appId == null || appId.isEmpty()) {
                // Uses the simple class name of whichever context calls first; because of the
                // cache, later callers of another class get the same ID until resetIds.
                appId = CryptoTool.stringToMD5(context.getClass().getSimpleName()
                        + context.getPackageName());
            }
            return appId;
        } catch (final Exception e) {
            LogUtil.logD(IdGenerator.class, "Could not generate inapp appid.", e);
            // Unlike the other generators, a failure returns the field as it stands instead of "".
            return appId;
        }
    }

    /**
     * @param context
     *            current context
     * @param mironixSession
     *            current session
     * @return Mironix Purchase ID.
     */
    public static String generatePurchaseID(final Context context, final MironixSession mironixSession) {
        try {
            if (purchaseId == null || purchaseId.isEmpty()) {
                // Returns "" without caching, so a later call with complete tariff details still
                // computes the ID.
                if (mironixSession == null || mironixSession.getUsedTariffDetailBO() == null) {
                    LogUtil.logD(IdGenerator.class,
                            "Can't generate PurchaseID without tariffDetails. Using empty purchaseId");
                    return "";
                }
                // Concatenation order is keyword, button tariff ID, UID, DID, then payment
                // timestamp. Any change in order alters the hash that SessionUtil matches incoming
                // SMS against.
                StringBuilder input = new StringBuilder(mironixSession.getUsedTariffDetailBO().getKeyword());
                input.append(mironixSession.getUsedTariffDetailBO().getButtonTariffId());
                input.append(generateUID(context));
                input.append(generateDID(context));
                input.append(mironixSession.getPaymentTimestamp());
                // Cached until resetIds, so every SMS check in a session compares against the same
                // value.
                purchaseId = CryptoTool.stringToMD5(input.toString());
            }
            return purchaseId;
        } catch (final Exception e) {
            LogUtil.logD(IdGenerator.class, "Could not generate PurchaseID:", e);
            return "";
        }
    }

    /**
     * @param context
     *            current context
     * @return mironix UID Base64 String
     */
    public static String generateUID(final Context context) {
        try {
            if (uId == null || uId.isEmpty()) {
                final String base64 = CryptoTool.toBase64(getUID(context));
                // Same trimming and cleaning as the DID, applied to the SIM serial plus the UUID.
                uId = removeSpecialChars(base64.substring(0, base64.length() - 3)).toLowerCase();
            }
            return uId;
        } catch (final Exception e) {
            LogUtil.logD(IdGenerator.class, "Could not generate UID:", e);
            return "";
        }
    }

    /**
     * @param context
     *            current context
     * @return UUID
     */
    private static UUID getDID(final Context context) {

        if (uuid == null) {
            // Double-checked locking: only one thread reads preferences and derives the UUID, and
            // later calls skip the lock.
            synchronized (IdGenerator.class) {
                if (uuid == null) {
                    SharedPreferences prefs = null;
                    prefs = context.getSharedPreferences(PREFS_FILE, 0);

                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    // if we already have something in our preferences, we use it
                    if (id != null) {
                        // A previously stored value takes priority, keeping the UUID stable;
                        // UUID.fromString throws on text that is not in UUID form.
                        uuid = UUID.fromString(id);
                    } else { // search for other ids
                        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        try {
                            // Unless ANDROID_ID equals this fixed value, a name-based UUID of its
                            // bytes is used, so the same ANDROID_ID always yields the same UUID.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE))
                                        .getDeviceId();
                                // Falls back to the telephony device ID, and to a random UUID only
                                // when that is null.
                                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                                        .getBytes("utf8")) : UUID.randomUUID();
                            }
                        } catch (final UnsupportedEncodingException e) {
                            // Converts the checked encoding exception into an unchecked one.
                            throw new RuntimeException(e);
                        }
                        // Persists the derived UUID so later launches take the stored-value
                        // branch; commit writes synchronously.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
        return uuid;
    }

    /**
     * @param context
     *            current context
     * @return Sim serial number
     */
    public static String getSimSerialNumber(final Context context) {
        // An empty cached value is treated as unset, so without a SIM the telephony service is
        // queried on every call.
        if (serialNumber == null || serialNumber.isEmpty()) {
            final TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimSerialNumber() == null) {
                LogUtil.logD(IdGenerator.class, "Serial number not detected, telephonyManager == null");
                serialNumber = "";
            } else {
                serialNumber = tm.getSimSerialNumber();
            }
        }
        return serialNumber;
    }

    /**
     * Generates the uid from the SIM serial number and the DID of the device.
     * @param context
     *            current context
     * @return uid
     */
    private static String getUID(final Context context) {
        final StringBuilder uid = new StringBuilder();
        uid.append(getSimSerialNumber(context));
        final UUID did = getDID(context);
        // With no SIM the serial is "", so the UID text is just the UUID string.
        uid.append(did != null ? did.toString() : "null");
        return uid.toString();
    }

    /**
     * @param whole
     *            string to remove special chars from
     * @return string without special chars
     */
    private static String removeSpecialChars(final String whole) {
        // \W matches every character outside letters, digits and underscore, such as the Base64
        // characters '+', '/' and '='.
        return whole.replaceAll("\\W", "");
    }

    /**
     * Resets the ids.
     */
    public static void resetIds() {
        // uuid and the stored preference are left untouched, so DID and UID come back with the
        // same values after a reset.
        uId = null;
        dId = null;
        appId = null;
        purchaseId = null;
        serialNumber = null;
    }
}
