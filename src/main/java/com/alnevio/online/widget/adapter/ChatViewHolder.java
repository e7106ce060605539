/*
 * Holds one chat row's child views and the Message currently bound to it;
 * ChatMessageAdapter.getView fills the view fields once, stores the holder as the row's tag and
 * replaces message on every reuse.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.widget.ChatImageView;
import com.alnevio.online.widget.SpannableTextView;

class ChatViewHolder {
    ChatImageView leftPicture;
    ChatImageView rightPicture;
    LinearLayout leftVoiceBubble;
    LinearLayout rightHintBubble;
    LinearLayout leftBubble;
    LinearLayout rightBubble;
    ChatImageView leftAvatar;
    ChatImageView rightAvatar;
    TextView leftName;
    TextView rightName;
    TextView rightTextLabel;
    TextView timeText;
    SpannableTextView leftTextView;
    SpannableTextView rightTextView;
    ImageView voiceIconLeft;
    ImageView voiceIconRight;
    ProgressBar leftProgress;
    /**
     * bindMessage reads the side, content type and status from this.
     */
    Message message;
    TextView hintView;
    final ChatMessageAdapter adapter;

     ChatViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

}
