/*
 * Toggles one user's selection in FriendListAdapter when a row is clicked and switches the row's
 * check circle between the pressed and default images. It acts only while the row's check view
 * still describes this listener's user id. New ids are added only while the combined count stays
 * below FriendFragment.defaultGroupSize; otherwise a toast shows the remaining room.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.utils.LocaleStrings;

class FriendSelectListener implements View.OnClickListener
{

    final FriendListAdapter adapter;
    final View itemView;
    final long userId;
    final ImageView circleView;

    FriendSelectListener(FriendListAdapter friendlistadapter, View v, long l, ImageView imageview)
    {
        adapter = friendlistadapter;
        itemView = v;
        userId = l;
        circleView = imageview;
    }

    public void onClick(View view)
    {
        FriendHolder viewHolder = (FriendHolder)itemView.getTag();
        // The description must match userId, so a click on a row that now shows another user does
        // nothing.
        String as = viewHolder.checkView.getContentDescription().toString();
        if(adapter.selectedUserIds.contains(userId) && as.equals(String.valueOf(userId)))
        {
            // Boxed so List.remove(Object) removes the id by value.
            adapter.selectedUserIds.remove(Long.valueOf(userId));
            circleView.setImageDrawable(adapter.imageManager.loadDrawable(adapter.context, "circle_click_default.png"));
            return;
        }
        if(!adapter.selectedUserIds.contains(userId) && as.equals(String.valueOf(userId)))
        {
            // The cap counts existing friends too: selection is allowed while selected plus
            // friendCount is below FriendFragment.defaultGroupSize.
            if(adapter.selectedUserIds.size() + adapter.friendCount < FriendFragment.defaultGroupSize)
            {
                adapter.selectedUserIds.add(Long.valueOf(userId));
                circleView.setImageDrawable(adapter.imageManager.loadDrawable(adapter.context, "circle_click_pressed.png"));
                return;
            } else
            {
                // With a group size of 50 and a friendCount of 10, this is 40, the most users that
                // can be selected.
                int maxFriend = FriendFragment.defaultGroupSize - adapter.friendCount;
                // The literal "49" in the localized text is replaced with the remaining capacity,
                // defaultGroupSize minus friendCount.
                Toast.makeText(adapter.context, LocaleStrings.getString("no_more_addfriend").replace("49", "" + maxFriend), Toast.LENGTH_SHORT).show();
                return;
            }
        } else
        {
            return;
        }
    }
}
