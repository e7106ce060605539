/*
 * Strips a just-typed emoji or other supplementary character from the nickname and warns with a
 * toast. onTextChanged records where the insertion started and how many chars it added.
 */
package com.alnevio.online.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnevio.online.utils.LocaleStrings;

class UserNameEmojiWatcher implements TextWatcher {
    int cursorIndex;
    int changeCount;
    final UpdateUserInfoFragment owner;

    UserNameEmojiWatcher(UpdateUserInfoFragment fragment) {
        this.owner = fragment;
    }

    public void afterTextChanged(Editable editable) {
        // removes a just typed surrogate pair such as an emoji
        if (changeCount == 2) {
            if (Character.isSupplementaryCodePoint( editable.toString().codePointAt(cursorIndex))) {
                // Example: an emoji entered at index 2 reports start 2 and count 2, so chars 2 and
                // 3 are deleted. Pasting two ordinary letters also has count 2 but fails the code
                // point test and is kept.
                editable.delete(cursorIndex, cursorIndex + 2);
                owner.showToast(LocaleStrings.getString("nickname_contain_emoji_warn_tip"));
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
         cursorIndex = start;
         changeCount = count;
    }
}
