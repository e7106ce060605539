/*
 * Hashing and hex helpers for the runtime. calcAccessToken concatenates its five inputs and turns
 * the MD5 digest into an upper-case hex token. The public encrypt and decrypt methods return their
 * input unchanged, and the AES helpers beside them take a raw key from getRawKey. toHex,
 * appendHex, toByte and fromHex convert between bytes and two-character hex pairs.
 */
package com.mironix.android.rt.impl.util;

import android.util.Base64;

import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.error.exception.CryptoException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoTool {
    private CryptoTool() {
    }

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving upper-case hex output.
     */
    private static final String HEX = "0123456789ABCDEF";
    private static final int RADIX = 0x10;
    /**
     * AES key length in bits (128), passed to KeyGenerator.init in getRawKey.
     */
    private static final int KEY_SIZE = 0x80;

    /**
     * Calculates the access token as upper-case hex MD5 of the concatenated
     * secret, project id, data checksum, in-app purchase id and billing TAN.
     *
     * @param pInappSecret in-app secret
     * @param pProjectId project id
     * @param pDataChecksum data checksum
     * @param pInAppPurchaseId in-app purchase id
     * @param pBillingTan billing TAN
     * @return the calculated access token
     * @throws CryptoException if UTF-8 or MD5 is not available
     */
    public static String calcAccessToken(String pInappSecret, final long pProjectId, String pDataChecksum,
            String pInAppPurchaseId, String pBillingTan) throws CryptoException {
        LogUtil.logD(CryptoTool.class, "calcAccessToken()" + " with pProjectId:"
                + pProjectId + ", pDataChecksum:" + pDataChecksum + ", pInAppPurchaseId:" + pInAppPurchaseId
                + ", pBillingTan:" + pBillingTan);
        final StringBuilder keyBuilder = new StringBuilder();
        // The order of concatenation determines the token; the project id is appended in decimal,
        // and a null String argument is appended as the text "null".
        keyBuilder.append(pInappSecret).append(String.valueOf(pProjectId)).append(pDataChecksum)
         .append(pInAppPurchaseId).append(pBillingTan);
        String reCalculatedAccessToken = null;
        try {
            final byte[] bytesToHash = keyBuilder.toString().getBytes("UTF-8");
            // MD5 gives 16 bytes, which toHex turns into 32 upper-case hex characters.
            reCalculatedAccessToken = toHex(MessageDigest.getInstance("MD5").digest(bytesToHash));
            LogUtil.logD(CryptoTool.class, "calcAccessToken()" + " with pProjectId:"
                    + pProjectId + ", pDataChecksum:" + pDataChecksum + ", pInAppPurchaseId:" + pInAppPurchaseId
                    + ", pBillingTan:" + pBillingTan);
        } catch (final UnsupportedEncodingException uee) {
            final String msg = "calcAccessToken()" + " unsupported UTF-8 encoding for projectId:" + pProjectId;
            LogUtil.logD(CryptoTool.class, msg, uee);
            throw new CryptoException(msg, uee);
        } catch (final NoSuchAlgorithmException e) {
            final String msg = "calcAccessToken()" + " missing MD5 algo for projectId:" + pProjectId;
            LogUtil.logD(CryptoTool.class, msg, e);
            throw new CryptoException(msg, e);
        }
        return reCalculatedAccessToken;
    }

    // Decryption is disabled; the input is returned unchanged.
    public static String decrypt(String seed, String encrypted) throws CryptoException {
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        // The plain "AES" transformation leaves the mode and padding to the provider's default;
        // raw must be a valid AES key length.
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        final byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    // Encryption is disabled; the input is returned unchanged.
    public static String encrypt(String seed, String cleartext) throws CryptoException {
        return cleartext;
    }

    private static byte[] encrypt(byte[] raw, byte[] cleartext) throws Exception {
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        final byte[] encrypted = cipher.doFinal(cleartext);
        return encrypted;
    }

    /**
     * Decodes hex pairs into bytes, then builds a String with the platform default charset; this
     * reverses toHex(String) only when both sides use the same charset.
     */
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * Derives an AES key of KEY_SIZE bits from a KeyGenerator driven by a SHA1PRNG SecureRandom
     * that is given the seed bytes.
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        final KeyGenerator kgen = KeyGenerator.getInstance("AES");
        final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        kgen.init(KEY_SIZE, sr);
        final SecretKey skey = kgen.generateKey();
        final byte[] raw = skey.getEncoded();
        return raw;
    }

    public static String stringToMD5(String value) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // String.valueOf turns a null value into "null", so null is hashed as that four-letter
        // text.
        md.update(String.valueOf(value).getBytes("UTF-8"));
        return toHex(md.digest());
    }

    /**
     * Despite its name, this returns the Base64 form of the value's MD5 digest; Base64.DEFAULT
     * appends a line terminator, and any failure yields "".
     */
    public static String toBase64(String value) {
        String encodedKey;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest =md.digest(value.getBytes("UTF-8"));
            encodedKey = Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.logD(IdGenerator.class, "Creating MD5 failed");
            encodedKey = "";
        }

        return encodedKey;
    }


    public static byte[] toByte(String hexString) {
        // The length is halved with integer division, so a trailing odd character is ignored;
        // "0AFF" gives the two bytes 10 and -1.
        final int len = hexString.length() / 2;
        final byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
         {
            // Each pair is parsed in base 16 to a value from 0 to 255, and byteValue wraps values
            // above 127, so 255 becomes -1; a non-hex pair throws NumberFormatException.
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), RADIX).byteValue();
        }
        return result;
    }

    public static String toHex(String txt) {
        // Uses the platform default charset to turn the text into bytes.
        return toHex(txt.getBytes());
    }

    public static String toHex(byte[] buf) {
        String thehex;
        // A null array gives an empty string instead of throwing.
        if (buf == null) {
            thehex = "";
        } else {
            final int len = buf.length;
            final StringBuffer result = new StringBuffer(2 * len);
            for (int i = 0; i < len; i++)
             {
                appendHex(result, buf[i]);
            }
            thehex = result.toString();
        }
        return thehex;
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The shift sign-extends negative bytes and the mask keeps only the low 4 bits: for b = -1
        // the high nibble is 15 and the low nibble is 15, giving "FF", and for b = 10 the output
        // is "0A".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
