package com.zz.sdk2.util;

import android.util.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayInfoUtil {
    private static final Pattern PRICE = Pattern.compile("\\d+(?:\\.\\d+)?");
    private static final Pattern CURRENCY = Pattern.compile("[A-Za-z]+");

    /**
     * The country of a telephone calling code, as (calling code, region): (66, "TH") for 66;
     * (0, null) for a code of no country that BluePay serves.
     */
    public static Pair<Integer, String> getCountryInfo(int callingCode) {
        switch (callingCode) {
            case 60: return new Pair<>(60, "MY");
            case 62: return new Pair<>(62, "ID");
            case 63: return new Pair<>(63, "PH");
            case 66: return new Pair<>(66, "TH");
            case 84: return new Pair<>(84, "VN");
            default: return new Pair<>(0, null);
        }
    }

    /**
     * Splits a price text such as "THB 30" or "30THB" into (currency, price); a part the text
     * does not have is null.
     */
    public static Pair<String, String> parsePriceInfo(String priceText) {
        if (priceText == null) {
            return new Pair<>(null, null);
        }
        Matcher currency = CURRENCY.matcher(priceText);
        Matcher price = PRICE.matcher(priceText);
        return new Pair<>(currency.find() ? currency.group() : null, price.find() ? price.group() : null);
    }
}
