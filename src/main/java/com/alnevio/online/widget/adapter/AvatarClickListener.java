package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.type.SourceType;

import java.util.ArrayList;

/**
 * A tap on a member cell. The add cell opens the friend list in invite mode for this room (the
 * members are passed so they are not offered again); the move cell (the host's) marks the next
 * member tapped to be moved out of the room, which the chat server does (groupkickUser); a loading
 * cell does nothing; any other member tap opens that user's profile.
 */
class AvatarClickListener implements View.OnClickListener {
	final UserGridAdapter owner;
	final int age;
	final long userId;

	AvatarClickListener(UserGridAdapter adapter, int age, long userId) {
		this.owner = adapter;
		this.age = age;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if (age == owner.ADD_MARKER_AGE) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			bundle.putLong("key_group", owner.groupId);
			bundle.putInt("group_size_key", owner.groupInfo == null ? 0 : owner.groupInfo.grpMemsLimit);
			ArrayList members = new ArrayList();
			for (Object user : owner.users) {
				if (user != null && ((com.alnevio.online.domain.UserInfo) user).getAge() != owner.ADD_MARKER_AGE
						&& ((com.alnevio.online.domain.UserInfo) user).getAge() != owner.MOVE_MARKER_AGE) {
					members.add(user);
				}
			}
			bundle.putSerializable("inroom", members);
			BaseFragment.startBaseFragment(owner.activity, FriendFragment.class, bundle);
		} else if (age == owner.MOVE_MARKER_AGE) {
			owner.selectedUserId = -1;
		} else if (age >= 0 && owner.selectedUserId == -1 && userId != owner.groupInfo.grpHostId) {
			owner.selectedUserId = 0;
			ConnectManager.getInstance().groupKickUser(owner.groupId, new long[] {userId}, null);
		} else if (age >= 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("source", SourceType.OTHER.getValue());
			bundle.putLong(UserGridAdapter.USER_ID_KEY, userId);
			BaseFragment.startBaseFragment(owner.activity, UserInfoFragment.class, bundle);
		}
	}
}
