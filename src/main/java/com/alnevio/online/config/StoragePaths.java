package com.alnevio.online.config;

import android.graphics.Color;
import android.os.Environment;

/**
 * Where the social library keeps its files (external storage, as the sd-card checks of the
 * callers imply), the asset names it ships, the debug flag and a few screen colours.
 * Directory names that callers join with a file name end with "/".
 */
public class StoragePaths {

	public static boolean debug = true;

	public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/alnevio";
	public static String baseDir = rootPath + "/online";
	public static String cacheDir = baseDir + "/cache/";
	public static String defaultDir = cacheDir;
	public static String cachePath = baseDir + "/chat/";
	public static String debugLog = rootPath + "/log/chat.log";
	public static String imageDir = baseDir + "/ImageCache/";
	public static String voiceDir = baseDir + "/voice/";
	public static String audioDir = baseDir + "/audio";
	/** Where the download manager puts the shop's packs (ShopDownloadRunnable), and the expression panel reads them. */
	public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
			+ "/SocialSdk-Online/package/";
	public static String expressionDir = downloadDir;
	public static String iconCacheDir = baseDir + "/icon/";
	public static String senseWordPath = baseDir + "/senseword.txt";
	/** A skin downloaded to storage; what it lacks comes from defaultSkinDir in the assets. */
	public static String skinDir = baseDir + "/skin/";

	// assets
	public static String defaultSkinDir = "alnevio/skin/";
	public static String stringsFile = "alnevio/strings_zh.properties";
	public static String senseWordAsset = "alnevio/senseword.txt";
	/** Built-in emoji, relative to the skin folders. */
	public static String emojiDir = "emoji/";
	public static String emojiPath = emojiDir;
	public static String FACE_PATH = emojiDir;

	// colours
	public static int backgroundColor = Color.rgb(0xF2, 0xF2, 0xF2);
	public static int BACKGROUND_COLOR = backgroundColor;
	public static int CHAT_BACKGROUND = Color.rgb(0xEB, 0xEB, 0xEB);
	public static int listBackground = Color.WHITE;
	public static int themeColor = Color.rgb(0x2E, 0x8B, 0xD8);
	public static int HEAD_BG_COLOR = Color.rgb(0xD9, 0xD9, 0xD9);
}
