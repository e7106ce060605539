/*
 * Turns a LinkedList of Message objects into chat rows for an Android list. getView creates or
 * reuses a ChatMessageView and caches its child views in a ChatViewHolder. It then either shows a
 * hint row or calls bindMessage. bindMessage picks the send or receive side from isOneSelf and
 * sets that side up by content type (picture, GIF, voice, text) and, for sent messages, by status.
 * Pictures and avatars go through loadImage, which reads the ImageLoader cache and falls back to
 * placeholder images based on the loadingUrls set kept by addLoadingUrl and removeLoadingUrl.
 */
package com.alnevio.online.widget.adapter;

import android.text.Spanned;
import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.SocialManager;
import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.EmojiUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocalMusicPlayer;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.ChatImageView;
import com.alnevio.online.widget.ChatMessageView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatMessageAdapter extends BaseAdapter {
    ChatType chatType;
    private LinkedList<Message> messages;
    private ImageLoader imageLoader;
    EditText inputField;
    ChatBottomLayout bottomLayout;
    /**
     * Receive-side bubble padding, copied from a freshly built row in getView; voice and text rows
     * restore it after picture rows have set fixed padding on a recycled bubble.
     */
    private int friendPadTop;
    private int friendPadBottom;
    /**
     * Send-side counterpart of the friendPad fields, filled the same way in getView and restored
     * by voice and text rows.
     */
    private int myPadTop;
    private int myPadBottom;
    LocalMusicPlayer appConfig;
    Map<Long, UserInfo> userCache;
    long anchorId = 0L;
    CharSequence hintText = "";
    int hintCount = 0;
    Context context;
    int hintIndex = 0;
    /**
     * Edge length in pixels of picture and GIF thumbnails, set in the constructor from 100 dip
     * through DensityUtils.dipToPx.
     */
    private int imageSize;
    private int myPadLeft;
    private int myPadRight;
    /**
     * getFirstMessagePosition reads only element 0, so this must be set and non-empty before that
     * call; the list is stored by reference, not copied.
     */
    private List<Long> messageIds;
    /**
     * URLs registered through addLoadingUrl; loadImage consults this set only when a URL has no
     * cached image, to choose between the placeholder and the failure bitmap.
     */
    private Set<String> loadingUrls = new HashSet();
    /**
     * Supplies only the send-side avatar URL; the send-side nickname is read from UserManager
     * again on every bind.
     */
    private UserInfo loginUser;
    private int friendPadRight;
    /**
     * -1 is the starting value; getView compares it with each message id to choose the receive
     * bubble background.
     */
    private long selectedMessageId = -1L;
    private int friendPadLeft;

    /**
     * 构造方法
     */
    public ChatMessageAdapter(Context context, ChatBottomLayout bottomLayout, LinkedList<Message> messages, ChatType chatType) {
        // bottomLayout is dereferenced before any field is assigned, so a null layout throws here.
        inputField = bottomLayout.getInputEditText();
        this.context = context;
        this.bottomLayout = bottomLayout;
        this.messages = messages;
        this.chatType = chatType;
        imageLoader = ImageLoader.getInstance();
        appConfig = LocalMusicPlayer.getInstance();
        imageSize = DensityUtils.dipToPx(context, 100);
        userCache = UserInfoCache.getCache();
        // Caches the login user once; a login change after construction is seen only after
        // notifyDataSetChanged runs.
        loginUser = UserManager.getInstance().getLoginUser();
    }

    /**
     * Makes the view a size by size square, centred vertically in its LinearLayout parent; a size
     * of 0 or less becomes -2 (WRAP_CONTENT) on both axes, which voice rows use so the icon keeps
     * its natural size.
     */
    private void setImageSize(int size, ImageView imageView) {
        // The cast throws ClassCastException if the view's parent gave it params of a different
        // LinearLayout-incompatible type.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            // A view with no params yet gets a 0 by 0 set, whose width and height are overwritten
            // just below.
            layoutParams = new LinearLayout.LayoutParams(0, 0);
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (size <= 0) {
            size = -2;
        }
        layoutParams.height = size;
        layoutParams.width = size;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 绑定图片点击事件
     */
    private void bindImageClick(ImageView imageView, String content, String reserved) {
        // The listener receives reserved before content, the reverse of this method's parameter
        // order.
        imageView.setOnClickListener(new ImageClickListener(this, reserved, content));
    }

    /**
     * One-to-one chats (CHAT_USER) hide both name labels; every other chat type shows them, 8 and
     * 0 being View.GONE and View.VISIBLE.
     */
    private void updateNameVisibility(ChatViewHolder chatViewHolder) {
        int visibility;
        switch (chatType) {
            //如果是单聊
            case CHAT_USER:
                visibility = 8;
                chatViewHolder.leftName.setVisibility(visibility);
                break;
            default:
                visibility = 0;
                chatViewHolder.leftName.setVisibility(visibility);
                break;
        }

        // The send-side name follows the same visibility value as the receive side.
        chatViewHolder.rightName.setVisibility(visibility);
    }

    /**
     * 初始化消息信息
     */
    private void bindMessage(ChatViewHolder chatViewHolder, int position) {
        //如果是自己发送的消息
        if (chatViewHolder.message.isOneSelf()) {
            // Send branch: isGif decides whether reserved is forced as the image URL and whether
            // the cache is asked for a GIF.
            boolean isGif;
            String imageUrl;
            // Rows are recycled, so the receive side is hidden and any bubble click listener left
            // by an earlier voice row is removed before this side is configured.
            chatViewHolder.leftVoiceBubble.setVisibility(View.GONE);
            chatViewHolder.rightHintBubble.setVisibility(View.VISIBLE);
            chatViewHolder.rightBubble.setOnClickListener((View.OnClickListener) null);
            switch (chatViewHolder.message.getMsgContentType()) {
                //如果为图片类型或者GIF类型的则设置可见
                case PIC:
                    isGif = false;
                    chatViewHolder.rightPicture.setVisibility(View.VISIBLE);
                    chatViewHolder.rightTextView.setVisibility(View.GONE);
                    this.setImageSize(this.imageSize, chatViewHolder.rightPicture);
                    // Picture bubbles use fixed 5,5,13,7 padding; text and voice rows put the
                    // captured layout padding back.
                    chatViewHolder.rightBubble.setPadding(5, 5, 13, 7);
                    chatViewHolder.rightTextView.setText("");
                    // isGif is false here, so reserved is used when it is non-empty and content
                    // otherwise.
                    if (isGif || !StringUtils.isEmpty(chatViewHolder.message.getReserved())) {
                        imageUrl = chatViewHolder.message.getReserved();
                    } else {
                        imageUrl = chatViewHolder.message.getContent();
                    }

                    this.bindImageClick(chatViewHolder.rightPicture, chatViewHolder.message.getContent(), imageUrl);
                    // The displayed image comes from content unless content is empty, in which
                    // case imageUrl is used; with content empty and reserved set, both the click
                    // and the display use reserved.
                    this.loadImage(false, "image_loading.png", StringUtils.isEmpty(chatViewHolder.message.getContent()) ? imageUrl : chatViewHolder.message.getContent(), chatViewHolder.rightPicture, isGif);
                    break;
                case GIF:
                    isGif = true;
                    chatViewHolder.rightPicture.setVisibility(View.VISIBLE);
                    chatViewHolder.rightTextView.setVisibility(View.GONE);
                    this.setImageSize(this.imageSize, chatViewHolder.rightPicture);
                    chatViewHolder.rightBubble.setPadding(5, 5, 13, 7);
                    chatViewHolder.rightTextView.setText("");
                    // isGif is true here, so reserved is always chosen, even when it is empty.
                    if (isGif || !StringUtils.isEmpty(chatViewHolder.message.getReserved())) {
                        imageUrl = chatViewHolder.message.getReserved();
                    } else {
                        imageUrl = chatViewHolder.message.getContent();
                    }

                    this.bindImageClick(chatViewHolder.rightPicture, chatViewHolder.message.getContent(), imageUrl);
                    this.loadImage(false, "image_loading.png", StringUtils.isEmpty(chatViewHolder.message.getContent()) ? imageUrl : chatViewHolder.message.getContent(), chatViewHolder.rightPicture, isGif);
                    break;
                //如果为语音类型的则设置可见
                case VOICE:
                    // Size 0 turns into WRAP_CONTENT in setImageSize, so the voice icon is not
                    // stretched to the thumbnail size.
                    this.setImageSize(0, chatViewHolder.rightPicture);
                    chatViewHolder.rightPicture.setVisibility(View.VISIBLE);
                    chatViewHolder.rightPicture.setOnClickListener((View.OnClickListener) null);
                    // Replaces the position tag set in getView and drops any picture click
                    // listener left from a reused picture row.
                    chatViewHolder.rightPicture.setTag("");
                    chatViewHolder.rightTextView.setVisibility(View.VISIBLE);
                    // The click goes on the whole bubble rather than on the icon, whose own
                    // listener was cleared above.
                    chatViewHolder.rightBubble.setOnClickListener(new SendVoiceClickListener(this, chatViewHolder));
                    // A playing message gets a looping three-frame animation at 250 ms per frame,
                    // 750 ms per cycle; otherwise a static icon is shown.
                    if (chatViewHolder.message.isPlaying()) {
                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        animationDrawable.addFrame(this.imageLoader.loadDrawable(this.context, "myvoice_one.png"), 250);
                        animationDrawable.addFrame(this.imageLoader.loadDrawable(this.context, "myvoice_two.png"), 250);
                        animationDrawable.addFrame(this.imageLoader.loadDrawable(this.context, "myvoice_three.png"), 250);
                        animationDrawable.setOneShot(false);
                        chatViewHolder.rightPicture.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    } else {
                        chatViewHolder.rightPicture.setImageDrawable(this.imageLoader.loadDrawable(this.context, "myvoice_default.png"));
                    }
                    chatViewHolder.rightBubble.setPadding(this.myPadLeft, this.myPadTop, this.myPadRight, this.myPadBottom);
                    // Voice bubbles show reserved as their text instead of content.
                    chatViewHolder.rightTextView.setRichText(chatViewHolder.message.getReserved());
                    // The status switch below sets this again for statuses 0, 1 and 2, so this
                    // value only remains for other statuses.
                    chatViewHolder.leftProgress.setVisibility(View.VISIBLE);
                    break;
                //如果为文本类型的则设置可见
                case TEXT:
                    chatViewHolder.rightPicture.setVisibility(View.GONE);
                    chatViewHolder.rightTextView.setVisibility(View.VISIBLE);
                    chatViewHolder.rightBubble.setPadding(this.myPadLeft, this.myPadTop, this.myPadRight, this.myPadBottom);
                    chatViewHolder.rightTextView.setRichText(EmojiUtils.buildEmojiText(this.context, chatViewHolder.message.getContent()));
                    break;
                // Other content types only clear the picture tag; every other child keeps the
                // state left by the row's previous use.
                default:
                    chatViewHolder.rightPicture.setTag("");
            }

            CharSequence nickName = UserManager.getInstance().getLoginUser().getNickName();
            chatViewHolder.rightName.setText(nickName);
            chatViewHolder.timeText.setText(chatViewHolder.message.getShowTime());
            chatViewHolder.rightAvatar.setOnClickListener(new SendAvatarClickListener(this));

            // loginUser is assigned in the constructor and refreshed in notifyDataSetChanged.
            this.loadImage(true, "head_loading.png", this.loginUser.getHeadUrl(), chatViewHolder.rightAvatar, false);

            // Status 0 shows the progress bar; 1 hides both the progress bar and the resend icon;
            // 2 shows the resend icon and hides progress; any other value leaves both untouched.
            switch (chatViewHolder.message.getStatus()) {
                //发送中：显示进度
                case 0:
                    chatViewHolder.voiceIconRight.setVisibility(View.GONE);
                    chatViewHolder.leftProgress.setVisibility(View.VISIBLE);
                    break;
                //发送成功：隐藏进度和重发按钮
                case 1:
                    chatViewHolder.voiceIconRight.setVisibility(View.GONE);
                    chatViewHolder.leftProgress.setVisibility(View.GONE);
                    break;
                //发送失败：显示重发按钮
                case 2:
                    chatViewHolder.voiceIconRight.setVisibility(View.VISIBLE);
                    chatViewHolder.leftProgress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Receive branch, mirroring the send branch with the left-hand views.
            chatViewHolder.rightHintBubble.setVisibility(View.GONE);
            chatViewHolder.leftVoiceBubble.setVisibility(View.VISIBLE);
            chatViewHolder.leftBubble.setOnClickListener((View.OnClickListener) null);
            boolean isGif1;
            switch (chatViewHolder.message.getMsgContentType()) {
                //如果消息类型为图片或者动态图片类型的则设置可见
                case PIC:
                    isGif1 = false;
                    // INVISIBLE rather than GONE keeps the unread icon's space, so bubbles stay
                    // aligned across rows.
                    chatViewHolder.voiceIconLeft.setVisibility(View.INVISIBLE);
                    chatViewHolder.leftPicture.setVisibility(View.VISIBLE);
                    chatViewHolder.leftTextView.setVisibility(View.GONE);
                    chatViewHolder.leftBubble.setPadding(10, 5, 8, 7);
                    this.setImageSize(this.imageSize, chatViewHolder.leftPicture);
                    chatViewHolder.leftTextView.setText("");
                    // Unlike the send side, the click gets content and reserved as they are, and
                    // the display always loads content.
                    this.bindImageClick(chatViewHolder.leftPicture, chatViewHolder.message.getContent(), chatViewHolder.message.getReserved());
                    this.loadImage(false, "image_loading.png", chatViewHolder.message.getContent(), chatViewHolder.leftPicture, isGif1);
                    break;
                case GIF:
                    isGif1 = true;
                    chatViewHolder.voiceIconLeft.setVisibility(View.INVISIBLE);
                    chatViewHolder.leftPicture.setVisibility(View.VISIBLE);
                    chatViewHolder.leftTextView.setVisibility(View.GONE);
                    chatViewHolder.leftBubble.setPadding(10, 5, 8, 7);
                    this.setImageSize(this.imageSize, chatViewHolder.leftPicture);
                    chatViewHolder.leftTextView.setText("");
                    this.bindImageClick(chatViewHolder.leftPicture, chatViewHolder.message.getContent(), chatViewHolder.message.getReserved());
                    this.loadImage(false, "image_loading.png", chatViewHolder.message.getContent(), chatViewHolder.leftPicture, isGif1);
                    break;
                case VOICE:
                    // The unread icon shows only while isSingleRead is false and the status is 1;
                    // any other combination hides it but keeps its space.
                    if (!chatViewHolder.message.isSingleRead() && chatViewHolder.message.getStatus() == 1) {
                        chatViewHolder.voiceIconLeft.setVisibility(View.VISIBLE);
                    } else {
                        chatViewHolder.voiceIconLeft.setVisibility(View.INVISIBLE);
                    }
                    this.setImageSize(0, chatViewHolder.leftPicture);
                    chatViewHolder.leftPicture.setVisibility(View.VISIBLE);
                    chatViewHolder.leftPicture.setOnClickListener((View.OnClickListener) null);
                    chatViewHolder.leftPicture.setTag("");
                    chatViewHolder.leftTextView.setVisibility(View.VISIBLE);
                    // This listener is given the Message as well as the holder.
                    chatViewHolder.leftBubble.setOnClickListener(new ReceiveVoiceClickListener(this, chatViewHolder.message, chatViewHolder));
                    if (chatViewHolder.message.isPlaying()) {
                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        animationDrawable.addFrame(this.imageLoader.loadDrawable(this.context, "friendvoice_one.png"), 250);
                        animationDrawable.addFrame(this.imageLoader.loadDrawable(this.context, "friendvoice_two.png"), 250);
                        animationDrawable.addFrame(this.imageLoader.loadDrawable(this.context, "friendvoice_three.png"), 250);
                        animationDrawable.setOneShot(false);
                        chatViewHolder.leftPicture.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    } else {
                        chatViewHolder.leftPicture.setImageDrawable(this.imageLoader.loadDrawable(this.context, "friendvoice_default.png"));
                    }

                    chatViewHolder.leftBubble.setPadding(this.friendPadLeft, this.friendPadTop, this.friendPadRight, this.friendPadBottom);
                    chatViewHolder.leftTextView.setRichText(chatViewHolder.message.getReserved());
                    break;
                case TEXT:
                    chatViewHolder.voiceIconLeft.setVisibility(View.INVISIBLE);
                    chatViewHolder.leftPicture.setVisibility(View.GONE);
                    chatViewHolder.leftTextView.setVisibility(View.VISIBLE);
                    chatViewHolder.leftBubble.setPadding(this.friendPadLeft, this.friendPadTop, this.friendPadRight, this.friendPadBottom);
                    // Highlighting applies only to replies addressed to the logged-in user; all
                    // other text goes through plain emoji building below.
                    if (chatViewHolder.message.isReplay() && chatViewHolder.message.getToUserId() == SocialManager.getLoginUserId()) {
                        String content = chatViewHolder.message.getContent();
                        SpannableString emojiText = EmojiUtils.buildEmojiText(this.context, content);
                        // 高亮开头的 @ 对象
                        if (content.indexOf("@") == 0 && content.contains(" ")) {
                            int spaceIndex = content.indexOf(" ");
                            // For content "@abc hi" the background covers indices 0 to 4, which
                            // is "@abc".
                            emojiText.setSpan(new BackgroundColorSpan(Color.rgb(213, 237, 189)), 0, spaceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        chatViewHolder.leftTextView.setRichText(emojiText);
                    } else {
                        chatViewHolder.leftTextView.setRichText(EmojiUtils.buildEmojiText(this.context, chatViewHolder.message.getContent()));
                    }
                    break;
                default:
                    chatViewHolder.leftPicture.setTag("");
            }

            TextView nameView = chatViewHolder.leftName;
            // On this side the time goes to the label wired to getReceiveTime in getView.
            chatViewHolder.rightTextLabel.setText(chatViewHolder.message.getShowTime());
            long from_userId = chatViewHolder.message.getFromUserId();
            UserInfo userInfo = this.userCache.get(from_userId);
            // Without a cached UserInfo the sender id stands in as the name, e.g. 12345 shows as
            // "12345", and the avatar gets the loading bitmap without a cache lookup.
            CharSequence name = userInfo != null ? userInfo.getNickName() : String.valueOf(from_userId);
            if (userInfo != null) {
                this.loadImage(true, "head_loading.png", userInfo.getHeadUrl(), chatViewHolder.leftAvatar, false);
            } else {
                chatViewHolder.leftAvatar.setImageBitmap(this.imageLoader.loadResBitmap(this.context, "head_loading.png"));
            }

            nameView.setText(name);
            // Both avatar listeners capture the sender id, so they remain correct after the row is
            // rebound to another message.
            chatViewHolder.leftAvatar.setOnClickListener(new ReceiveAvatarClickListener(this, from_userId));
            chatViewHolder.leftAvatar.setOnLongClickListener(new ReceiveAvatarLongClickListener(this, from_userId));
        }
    }

    /**
     * Scans messages for the id in messageIds[0]. For ids [42] and messages with ids 40, 41, 42
     * the result is 2. If there is no match, the result is messages.size(), one past the last row.
     */
    public int getFirstMessagePosition() {
        int position = 0;
        Long messageId = this.messageIds.get(0);

        while (position < this.messages.size() && !messageId.equals(this.messages.get(position).getMsgId())) {
            ++position;
        }

        return position;
    }

    public long getAnchorId() {
        return this.anchorId;
    }

    /**
     * LinkedList.get walks the list, so each lookup costs time proportional to position.
     */
    public Message getMessage(int position) {
        return (Message) this.messages.get(position);
    }

    public CharSequence getHintText() {
        return this.hintText;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setHintText(CharSequence hintText) {
        this.hintText = hintText;
    }

    public void addLoadingUrl(String url) {
        if (!this.loadingUrls.contains(url)) {
            this.loadingUrls.add(url);
        }
    }

    public void setMessageIds(List<Long> messageIds) {
        this.messageIds = messageIds;
    }

    /**
     * 从缓存中加载图片
     * @param placeholderSuffix 为 true 时未取到缓存图片总是显示占位图
     * @param placeholder 占位符
     * @param url 图片的url
     * @param chatImageView 需要加载数据的图片控件
     * @param isgif 是否是gif
     */
    public void loadImage(boolean placeholderSuffix, String placeholder, String url, ChatImageView chatImageView, boolean isgif) {
        // getCached may return a Bitmap or a GifDrawable; each is shown directly and returns
        // early.
        Object object = this.imageLoader.getCached(url, isgif);
        if (object != null) {
            if (object instanceof Bitmap) {
                chatImageView.setImageBitmap((Bitmap) object);
                return;
            } else if (object instanceof GifDrawable) {
                chatImageView.setGif((GifDrawable) object);
                return;
            } else if (placeholderSuffix) {
                chatImageView.setImageDrawable(this.imageLoader.loadDrawable(this.context, placeholder));
                return;
            }
        } else if (placeholderSuffix || !this.loadingUrls.contains(url)) {
            chatImageView.setImageDrawable(this.imageLoader.loadDrawable(this.context, placeholder));
            return;
        }

        chatImageView.setImageBitmap(this.imageLoader.loadResBitmap(this.context, "load_failed_two.png"));
    }

    /**
     * The change is visible at once because notifyDataSetChanged also refreshes loginUser and
     * makes the list rebind its rows.
     */
    public void setSelectedMessageId(long selectedMessageId) {
        this.selectedMessageId = selectedMessageId;
        this.notifyDataSetChanged();
    }

    public void removeLoadingUrl(String url) {
        this.loadingUrls.remove(url);
    }

    /**
     * 获取消息列表总数
     */
    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever messages are inserted before a row.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChatViewHolder chatViewHolder;
        View itemView;
        // A new row caches its child views in the holder and stores the holder as the view tag;
        // later calls with a recycled view only read the tag back.
        if (view == null) {
            chatViewHolder = new ChatViewHolder(this);
            ChatMessageView chatMessageView = new ChatMessageView(this.context);
            itemView = chatMessageView;
            chatMessageView.setOrientation(LinearLayout.VERTICAL);
            chatMessageView.setTag(chatViewHolder);
            chatViewHolder.hintView = chatMessageView.getTimeText();
            chatViewHolder.leftVoiceBubble = chatMessageView.getReceiveRow();
            chatViewHolder.rightHintBubble = chatMessageView.getSendRow();
            chatViewHolder.leftBubble = chatMessageView.getReceiveBubble();
            chatViewHolder.rightBubble = chatMessageView.getSendBubble();
            chatViewHolder.leftAvatar = chatMessageView.getReceiveAvatar();
            chatViewHolder.rightAvatar = chatMessageView.getSendAvatar();
            chatViewHolder.leftName = chatMessageView.getReceiveName();
            chatViewHolder.rightName = chatMessageView.getSendName();
            chatViewHolder.rightTextLabel = chatMessageView.getReceiveTime();
            chatViewHolder.timeText = chatMessageView.getSendTime();
            chatViewHolder.leftTextView = chatMessageView.getReceiveText();
            chatViewHolder.rightTextView = chatMessageView.getSendText();
            chatViewHolder.leftPicture = chatMessageView.getReceiveBubbleImage();
            chatViewHolder.rightPicture = chatMessageView.getSendBubbleImage();
            chatViewHolder.voiceIconLeft = chatMessageView.getUnreadIcon();
            chatViewHolder.voiceIconRight = chatMessageView.getResendIcon();
            chatViewHolder.leftProgress = chatMessageView.getSendProgress();
            chatViewHolder.hintView.setVisibility(View.GONE);
            // Every newly built row overwrites these shared padding fields, so all rows use the
            // values from the most recently built view.
            this.friendPadRight = chatViewHolder.leftBubble.getPaddingRight();
            this.friendPadTop = chatViewHolder.leftBubble.getPaddingTop();
            this.friendPadLeft = chatViewHolder.leftBubble.getPaddingLeft();
            this.friendPadBottom = chatViewHolder.leftBubble.getPaddingBottom();
            this.myPadRight = chatViewHolder.rightBubble.getPaddingRight();
            this.myPadTop = chatViewHolder.rightBubble.getPaddingTop();
            this.myPadLeft = chatViewHolder.rightBubble.getPaddingLeft();
            this.myPadBottom = chatViewHolder.rightBubble.getPaddingBottom();

        } else {
            chatViewHolder = (ChatViewHolder) view.getTag();
            itemView = view;

        }

        Message message;
        // Tags encode side and position, e.g. position 7 gives "pic left7"; bindMessage may later
        // clear the picture tags for voice rows.
        chatViewHolder.leftAvatar.setTag("head left" + position);
        chatViewHolder.leftName.setTag("name left" + position);
        chatViewHolder.leftPicture.setTag("pic left" + position);
        chatViewHolder.rightAvatar.setTag("head right" + position);
        chatViewHolder.rightName.setTag("name right" + position);
        chatViewHolder.rightPicture.setTag("pic right" + position);
        message = this.getMessage(position);
        boolean isSelectMessage = this.selectedMessageId == message.getMsgId();
        // Only the receive bubble marks the selected message; the send bubble keeps its layout
        // background.
        chatViewHolder.leftBubble.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(this.context, isSelectMessage ? "friendchatbg_at.9.png" : "friendchatbg_default.9.png"));
        chatViewHolder.message = message;
        // Hint rows show their content centred and hide both sides, skipping bindMessage and name
        // visibility.
        if (chatViewHolder.message.getMsgContentType() == MessageType2.HINT) {
            chatViewHolder.hintView.setVisibility(View.VISIBLE);
            chatViewHolder.hintView.setText(message.getContent());
            chatViewHolder.leftVoiceBubble.setVisibility(View.GONE);
            chatViewHolder.rightHintBubble.setVisibility(View.GONE);
        } else {
            chatViewHolder.hintView.setVisibility(View.GONE);
            this.bindMessage(chatViewHolder, position);
            // Name visibility is applied after bindMessage has filled the name texts.
            this.updateNameVisibility(chatViewHolder);
        }

        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The login user is refreshed before observers are notified, so rows rebound after this
        // call load the current user's avatar.
        this.loginUser = UserManager.getInstance().getLoginUser();
        super.notifyDataSetChanged();
    }
}
