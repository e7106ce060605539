/*
 * Handles taps on the chat bottom menu grid. Item 0 switches the layout to mode 1 and shows its
 * chat dialog, calling showChatDialog first when chatDialog is null. Item 1 opens the graffiti
 * screen for a result under request code 223, and other positions do nothing.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.fragment.GraffitiFragment;

class ChatBottomMenuClickListener implements AdapterView.OnItemClickListener {
	final ChatBottomLayout layout;

	ChatBottomMenuClickListener(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			layout.setMode(1);
			if (layout.chatDialog == null)
				layout.showChatDialog();
			layout.chatDialog.show();
		} else if (position == 1) {
			layout.setMode(1);
			layout.fragment.startBaseFragmentForResult(223, GraffitiFragment.class);
		}
	}
}
