/*
 * Reads resource packs stored as zip files. readZipConfig indexes the entries listed in cfg.txt
 * files plus the pack icon. extractCachedIcon copies one entry into the icon cache once and
 * returns its path. getDrawableFromZip decodes an entry straight into a Drawable. Each method
 * opens its own ZipFile and closes it in finally, and failures are printed and leave a null, empty
 * or partly filled result.
 */
package com.alnevio.online.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.domain.ZipResource;
import com.alnevio.online.manager.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceUtils {

	/**
	 * 返回zip文件中icon的Drawable对象, zip:压缩文件
	 */
	public static Drawable getDrawableFromZip(String zipName,
			String zipEntryPath) {
		// Any failure while opening the zip, finding the entry or decoding it leaves the result
		// null. The Drawable is built against UserManager's current activity.
		Drawable drawable = null;
		ZipFile file = null;
		try {
			file = new ZipFile(zipName);
			Bitmap b = BitmapUtils.decodeStream(file.getInputStream(file
					.getEntry(zipEntryPath)));
			drawable = BitmapUtils.toDrawable(
					UserManager.getInstance().getActivity(), b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != file) {
				try {
					file.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	/**
	 * 缓存Zip中的图标
	 * @param zipName zip文件的全路径
	 * @param resource 资源对象
	 */
	public static String extractCachedIcon(String zipName,
                                           ZipResource resource) {
		ZipFile file = null;
		// The entry name is switched from .png to .gif before reading, so a resource listed as
		// a/b.png is read from a/b.gif.
		String zipEntryPath = resource.entryPath.replace(PNG_SUFFIX, GIF_SUFFIX);
		File zipF = new File(zipName);
		String ret = "";
		// The zip must exist even when a cached copy is already present, because this check comes
		// first.
		if (!zipF.exists()) {
			return "";
		}

		String sign = resource.sign;
		// The cache file name comes from the resource sign, so a sign that was cached earlier
		// returns the existing file without opening the zip.
		String fileName = FileUtils.toSafeFileName(sign);
		String iconPath = StoragePaths.iconCacheDir + fileName;
		File iconFile = new File(iconPath);
		if (iconFile.exists()) {
			ret = iconFile.getAbsolutePath();
		} else {
			try {
				file = new ZipFile(zipName);
				// ret stays empty when writeStream reports failure or the entry cannot be read.
				if (FileUtils.writeStream(iconPath,
						file.getInputStream(file.getEntry(zipEntryPath)))) {
					ret = new File(iconPath).getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != file) {
					try {
						file.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 解析资源压缩包
	 * 
	 * @param zipName
	 *            zip路径
	 */
	public static HashMap readZipConfig(String zipName) {
		ZipFile file = null;
		HashMap map = null;
		try {
			file = new ZipFile(zipName);
			Enumeration en = file.entries();
			ZipEntry zipEntry = null;
			ZipResource iconResource = null;
			map = new HashMap();
			while (en.hasMoreElements()) {
				zipEntry = (ZipEntry) en.nextElement();
				String name = zipEntry.getName();
				// Each line of a cfg.txt entry is split on whitespace, and its first field
				// replaces cfg.txt in the entry's path to form the key. For example, the line
				// "star a b" in packs/cfg.txt is stored under packs/star. A line with fewer than
				// three fields throws and ends the whole scan, leaving the map partly filled.
				if (name.endsWith(CONFIG_FILE_NAME)) {
					List<String> resList = FileUtils.readLines(file
							.getInputStream(file.getEntry(name)));
					for (int i = 0; i < resList.size(); i++) {
						String content = resList.get(i);
						String[] strs = content.split("\\s+");
						String sign = name.replace(CONFIG_FILE_NAME, strs[0]);
						map.put(sign, new ZipResource(sign, strs[1], strs[2]));
					}
				} else if (name.endsWith(ICON_FILE_NAME)) {
					// Only the last entry ending in icon.png is kept.
					iconResource = new ZipResource(name, "", "");
				}
			}
			// This is stored even when no icon entry exists, so callers find a null value under
			// icon.png in that case.
			map.put(ICON_FILE_NAME, iconResource);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != file) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}

	/**
	 * These names are matched with endsWith, so an entry such as xcfg.txt also counts as a config
	 * file.
	 */
	public static String ICON_FILE_NAME = "icon.png";
	private static String PNG_SUFFIX = ".png";
	private static String GIF_SUFFIX = ".gif";
	private static String CONFIG_FILE_NAME = "cfg.txt";
}
