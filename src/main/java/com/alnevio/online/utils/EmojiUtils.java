/*
 * Turns chat text into a SpannableString in which each emoji_<digits> token is covered by an image
 * span, loaded from the emoji directory through ImageLoader. Fullwidth characters are first
 * converted to halfwidth, so fullwidth letters and digits also match the token pattern.
 */
package com.alnevio.online.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.alnevio.online.config.StoragePaths;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

	public static SpannableString buildEmojiText(Context parent, String text) {
		text = toHalfWidth(text).toString();
		SpannableString ss = new SpannableString(text);
		// Matching ignores case, and the key is lowercased to build the file name, so EMOJI_12 and
		// emoji_12 load the same image.
		Pattern p = Pattern.compile("emoji_[0-9]+", Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(parent, ss, p, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return ss;
	}

	/**
	 * 全角转半角
	 * */
	public static CharSequence toHalfWidth(String _str) {
		char[] chr = _str.toCharArray();
		for (int i = 0; i < chr.length; i++) {
			// The ideographic space U+3000 becomes a plain space. Other characters from U+FF01 to
			// U+FF5E move down by 65248; for example '１' (U+FF11) becomes '1' (U+0031).
			if (chr[i] == '\u3000') {
				chr[i] = ' ';
			} else if (chr[i] > '\uFF00' && chr[i] < '\uFF5F') {
				chr[i] = (char) (chr[i] - 65248);
			}
		}
		return new String(chr);
	}

	/**
	 * 替换一个表情后从其结尾递归处理剩余部分
	 * */
	private static void dealExpression(Context parent, SpannableString text,
                                       Pattern patten, int start) {
		// Each call rescans from the start of the text and skips matches before start. After
		// placing one span it recurses from that span's end and stops its own loop. Tokens with no
		// image are skipped, and the recursion depth grows by one for each emoji replaced.
		Matcher matcher = patten.matcher(text);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start)
			{
				continue;
			}
			String value = StoragePaths.emojiDir + key.toLowerCase(java.util.Locale.ENGLISH)+".png";
			Drawable mDrawable = ImageLoader.getInstance().loadDrawable(parent, value);
			if (null == mDrawable) {
				continue;
			}
			ImageSpan span = new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM);
			int end = matcher.start() + key.length();
			text.setSpan(span, matcher.start(), end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (end < text.length()) {
				// 如果整个字符串还未验证完，则继续。。。
				dealExpression(parent, text, patten, end);
			}
			break;
		}
	}
}
