package org.cyritra.bloc.usercenter.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.cyritra.bloc.config.UrlConfigs;
import org.cyritra.bloc.storage.PreferenceStore;

/**
 * What the part keeps for the app beside its settings: the offset to the server's clock, the
 * share flags that came with the role token, and small helpers for the pages. Also stood under
 * usercenter.util: joined here; its check(int) is the same as isBlocked(int).
 */
public class AppKeyStore {
    private static volatile long serverTimeOffset;
    private static volatile int shareFlags;

    /**
     * Takes the server's time (ms) when it said the request's time was off, so that later
     * requests carry the server's time.
     */
    public static void syncServerTime(boolean sync, long serverTime) {
        if (sync) {
            serverTimeOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long serverTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /**
     * The share flags ("sf") that the server sent with the role token: a bit mask of what the
     * role may not share (1: the tool bar's share, 2: the page's share, copy and save).
     */
    public static void setShareFlags(String flags) {
        try {
            shareFlags = flags == null || flags.length() == 0 ? 0 : Integer.parseInt(flags.trim());
        } catch (NumberFormatException e) {
            shareFlags = 0;
        }
    }

    public static boolean isBlocked(int flag) {
        return (shareFlags & flag) != 0;
    }

    /** An address from the page may be relative to the community server. */
    public static String resolveUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        String base = UrlConfigs.getServer();
        return base + (url.startsWith("/") ? "" : "/") + url;
    }

    public static void putString(Context context, String key, String value) {
        PreferenceStore.getInstance(context).putString(key, value);
    }

    /** The UI language as a language tag, e.g. "en-US". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** Padding in pixels. */
    public static void applyPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
