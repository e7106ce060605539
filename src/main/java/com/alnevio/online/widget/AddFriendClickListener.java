/*
 * Handles a tap on the dialog's add-friend button: nothing happens until the dialog has an
 * adapter, a short toast appears when nothing is selected, and otherwise every selected id goes to
 * addFriends.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.widget.Toast;

import com.alnevio.online.utils.LocaleStrings;

class AddFriendClickListener implements View.OnClickListener{

	final FriendRecommendDialog dialog;
	
	AddFriendClickListener(FriendRecommendDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(dialog.friendAdapter==null){
			return ;
		}
		if(dialog.friendAdapter.selectedIds.size()==0){
			Toast.makeText(dialog.activity,LocaleStrings.getString("no_selected"), Toast.LENGTH_SHORT).show();
		}else {
			dialog.addFriends(dialog.friendAdapter.selectedIds);
		}
	}

}
