package com.alnevio.online.widget;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.domain.ZipResource;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.EmojiUtils;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.ZipResourceUtils;

import java.util.HashMap;

/**
 * A tap on an expression cell. An empty cell does nothing; the delete cell (the last cell of a
 * page of the built-in group, named like "expression_del.png") deletes like the Del key; a
 * built-in emoji inserts its name ("emoji_N") at the cursor, shown as its picture; an expression
 * of a downloaded zip (a magic face) is sent to the chat as a GIF message with its title.
 */
class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final ExpressionPanel owner;
	final String zipPath;
	final String[] items;

	ExpressionItemClickListener(ExpressionPanel panel, String zipPath, String[] items) {
		this.owner = panel;
		this.zipPath = zipPath;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String item = items[position];
		if (StringUtils.isEmpty(item)) {
			return;
		}
		if (zipPath == null && position == items.length - 1 && item.endsWith(".png")) {
			owner.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			owner.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			return;
		}
		CharSequence text;
		if (zipPath != null) {
			HashMap config = (HashMap) ExpressionPanel.emojiCache.get(zipPath);
			ZipResource resource = config == null ? null : (ZipResource) config.get(item);
			if (resource == null) {
				return;
			}
			// A magic face of a downloaded pack is sent at once as a GIF message (sendMagicFace):
			// its GIF is taken out of the zip and stands for it on both sides.
			String gifPath = ZipResourceUtils.extractCachedIcon(zipPath, resource);
			if (!StringUtils.isEmpty(gifPath)) {
				((ChatFragment) owner.fragment).sendMessageWithExtras(MessageType2.GIF, gifPath, resource.title, gifPath);
			}
			return;
		} else {
			text = EmojiUtils.buildEmojiText(owner.context, item);
		}
		Editable editable = owner.inputField.getText();
		int start = Math.max(owner.inputField.getSelectionStart(), 0);
		editable.insert(start, text);
	}
}
