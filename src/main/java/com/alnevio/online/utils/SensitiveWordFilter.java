/*
 * Loads a sensitive-word list into a per-character trie and checks text against it. load picks a
 * source in this order: the cached file when the service's download URL is unchanged, a fresh
 * download when the URL has changed, then the bundled asset. The loaded flag makes later calls
 * no-ops. A word that starts with a non-default type code is stored under an "isEnd"+code marker,
 * so only checks for that type match it; plain words match every type.
 */
package com.alnevio.online.utils;

import android.util.Log;

import com.alnevio.SocialConfig;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.type.SensitiveType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 敏感词语过滤器
 */
public class SensitiveWordFilter {

	/*
	 * 核心数据，使用HASH树（字典树）实现，每个词语的每个字符都是一个节点。保存的方式是一个字符对应一个map保存键值对，
	 * 若字符是词语的结尾，则其键值对为isEnd=1，否则为isEnd=0
	 */
	@SuppressWarnings("rawtypes")
	private HashMap wordTree = new HashMap();
	private int version = 1;
	/**
	 * Set by whichever source succeeds first; it stays true until clear() discards the instance.
	 */
	private boolean loaded = false;
	/**
	 * Created lazily by getInstance and dropped by clear(), so the next getInstance builds an
	 * empty, unloaded filter.
	 */
	private static SensitiveWordFilter instance = null;

	private SensitiveWordFilter() {
	}

	/**
	 * Walks the trie from beginIndex over the lowercased text until a character has no child.
	 * matchType 1 returns the first complete word found, and any other value returns the longest.
	 * With the words "ab" and "abc" and the text "abcd" from index 0, matchType 1 gives 2 and
	 * other values give 3. The result is 0 when there is no match.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int matchLength(CharSequence text, int beginIndex, int matchType, SensitiveType type) {
		String newText = text.toString().toLowerCase();
		int textLen = newText.length();
		int wordLength = 0; // 最后匹配到的完整词语的长度
		int matchFlag = 0; // 用来记录匹配的长度
		Object maped;
		HashMap nowMap = wordTree;

		for (int i = beginIndex; i < textLen; i++) {
			maped = nowMap.get(newText.charAt(i));
			if (maped != null) {
				matchFlag++;
				nowMap = (HashMap) maped;
			} else {
				break;
			}
			Object endFlag = nowMap.get("isEnd");
			// The general marker is checked first, and the type-specific marker is checked only
			// when the general one is not "1" and a non-default type was requested.
			if(!"1".equals(endFlag) && type != SensitiveType.DEFAULE_TEXT){
				endFlag = nowMap.get("isEnd"+type.getCode());
			}
			if (endFlag != null && endFlag.equals("1")) {
				if (matchType == 1) {
					return matchFlag;
				} else {
					// 获取最大匹配长度需要继续查找，直至查找失败
					wordLength = matchFlag;
				}
			}
		}
		return wordLength;
	}

	public static SensitiveWordFilter getInstance() {
		if (instance == null) {
			instance = new SensitiveWordFilter();
		}
		return instance;
	}

	public void load() {
		if (loaded) {
			return;
		}
		// Clearing the tree before reading keeps a retried load from merging two lists.
		wordTree.clear();
		UserManager userManager = UserManager.getInstance();
		String oldUrl = userManager.getSavedUrl();
		String url = HttpUtil
				.post(SocialConfig.serviceUrl("getSenseWordDownloadURL.do"), LBSUtils.getLbsParams());
		try {
			JSONObject json = new JSONObject(url);
			url = JsonUtils.getString(json, "senwordDownUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With an unchanged URL the cached file is reused. It is downloaded first only when it is
		// missing.
		if (oldUrl.equals(url)) {
			File file = new File(StoragePaths.senseWordPath);
			if (!file.exists()) {
				try {
					if (FileUtils.writeStream(
							StoragePaths.senseWordPath,
							HttpUtil.openStream(url, 3000))) {
						addWords(FileUtils.readLines(new FileInputStream(
								StoragePaths.senseWordPath)));
						loaded = true;
					}
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
			if (!loaded) {
				try {
					// This reads the existing file, or streams directly from the URL if the file
					// is still absent.
					addWords(FileUtils.readLines(file.exists() ? new FileInputStream(file) : HttpUtil.openStream(url, 3000)));
					loaded = true;
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
		} else {
			try {
				if (FileUtils.writeStream(
						StoragePaths.senseWordPath,
						HttpUtil.openStream(url, 3000))) {
					addWords(FileUtils.readLines(new FileInputStream(
							StoragePaths.senseWordPath)));
					loaded = true;
				}
			} catch (Exception e) {
				try {
					// If writing the file failed with an exception, the list is read straight from
					// the network instead.
					addWords(FileUtils.readLines(HttpUtil.openStream(url, 3000)));
					loaded = true;
				} catch (Exception ex2) {
					Log.d("SocialSdk-Online", ex2.toString());
				}
			}
			// The saved URL is updated only after a successful load, so a failed download is
			// attempted again on the next load.
			if (loaded) {
				userManager.saveUrl(url);
			}
		}

		// The bundled asset is the last source, used when no network or file source worked.
		if (!loaded) {
			try {
				addWords(FileUtils.readLines(UserManager.getInstance()
						.getContext().getAssets()
						.open(StoragePaths.senseWordAsset)));
				loaded = true;
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * Each word is lowercased and trimmed. Only the first non-default type code found at its
	 * start, in getValues order, is stripped and used as the marker suffix. New nodes get a "0"
	 * marker, and only the last character's node is set to "1". A word that is empty after
	 * trimming adds nothing.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addWords(List words) {
		String typePrefix;
		for (String word : (List<String>) words) {
			word = word.toLowerCase().trim();
			/*
			 * 分割，将词语中的每个字符存储到对应的map中，对应的map(或值)表示isEnd，标识这个字符是不是词语的末尾，若后面还有字符串则为0，
			 * 否则为1
			 */
			typePrefix = "";
			for(SensitiveType type : SensitiveType.getValues()){
				String code = type.getCode();
				if(type != SensitiveType.DEFAULE_TEXT){
					if(word.indexOf(code) == 0){
						typePrefix = code;
						word = word.substring(typePrefix.length(), word.length());
						break;
					}
				}
			}
			char[] words2 = word.toCharArray();
			HashMap lastMap = wordTree;
			Object maped;
			for (int i = 0; i < words2.length; i++) {
				char keyChar = words2[i];
				maped = lastMap.get(keyChar);
				if (maped != null) {
					lastMap = (HashMap) maped;
				} else {
					HashMap thisMap = new HashMap();
					thisMap.put("isEnd"+typePrefix, "0");
					lastMap.put(keyChar, thisMap);
					lastMap = thisMap;
				}
				if (i == words2.length - 1) {
					lastMap.put("isEnd"+typePrefix, "1");
				}
			}
		}
	}

	/**
	 * 返回这个字符串是否包含敏感词语，字符串为null时也返回true
	 */
	public boolean containsSensitive(CharSequence str) {
		return containsSensitiveWithType(str, SensitiveType.DEFAULE_TEXT);
	}

	/**
	 * A null string counts as sensitive. Every start index is tried in first-match mode, and the
	 * method returns true at the first hit. An empty string returns false.
	 */
	public boolean containsSensitiveWithType(CharSequence str, SensitiveType type) {
		if (str == null) {
			return true;
		}
		int len = str.length();
		for (int i = 0; i < len; i++) {
			if (matchLength(str, i, 1, type) > 0) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		wordTree.clear();

		instance = null;
	}

}
