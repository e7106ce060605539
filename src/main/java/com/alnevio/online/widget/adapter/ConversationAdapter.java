/*
 * Backs a conversation list ListView. notifyDataSetChanged rebuilds the row list from the shared
 * maps and from ConnectManager's singleton messages, sorts it, then tells the ListView to redraw,
 * and getView binds each Message into a recycled ChatItemView. The constructor stores references
 * to the maps and does not copy them, so changes their owner makes show up on the next rebuild.
 * Rows split by message type: the dynamic, system and notice entries show a fixed name, icon and
 * an empty unread dot, while chat rows look up unread counts, preview text, names and avatars.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.EmojiUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.ChatItemView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 消息Adapter
 *
 */
public class ConversationAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageManager;
    /**
     * Unread counts of one-to-one chats, keyed by the other user's id as a Long.
     */
    private Map userUnreadCounts;
    /**
     * Unread counts of group chats, keyed by group id as a Long.
     */
    private Map groupUnreadCounts;
    /**
     * Latest message per conversation, keyed by Long id; notifyDataSetChanged removes the
     * logged-in user's own key from this shared map.
     */
    private Map conversations;
    /**
     * GroupInfo per group id; when an entry is missing, the row falls back to the group name saved
     * in GlobalDataStore.
     */
    private Map groupInfos;
    /**
     * Further messages merged into the row list on each rebuild.
     */
    private Map extraMessages;
    /**
     * Handed to each row's menu view.
     */
    private ListView listView;

    /**
     * Rows in display order; only notifyDataSetChanged refills it, so it stays empty until the
     * first call.
     */
    private List messages = new ArrayList();

    private ConnectManager connectManager;

    /**
     * Only stores references; getCount returns 0 until notifyDataSetChanged runs.
     */
    public ConversationAdapter(Context context, Map extraMessages, Map userUnreadCounts, Map conversations, Map groupUnreadCounts, Map groupInfos, ListView listview) {
        this.context = context;
        connectManager = ConnectManager.getInstance();
        this.imageManager = ImageLoader.getInstance();

        this.extraMessages = extraMessages;
        this.userUnreadCounts = userUnreadCounts;
        this.conversations = conversations;
        this.groupUnreadCounts = groupUnreadCounts;
        this.groupInfos = groupInfos;
        this.listView = listview;
    }

    /**
     * Shows only the last 5 characters of the show time in the time view, so "01-02 12:34" becomes
     * "12:34"; times of 5 or fewer characters are shown whole.
     */
    private void bindTrimmedText(Message message, TextView timeView) {
        CharSequence text;
        if (message.getShowTime().length() > 5) {
            text = message.getShowTime().substring(message.getShowTime().length() - 5);
        } else {
            text = message.getShowTime();
        }
        timeView.setText(text);
    }

    /**
     * Shows the count in the badge and caps it at "99+" in a smaller size: 150 gives "99+" at 7sp
     * and 5 gives "5" at 9sp. Null, zero or negative hides the badge but keeps its space, because
     * it uses INVISIBLE.
     */
    private void setBadgeCount(Integer count, TextView badge) {
        if (count != null && count > 0) {
            int textSize;
            String text;
            badge.setVisibility(View.VISIBLE);
            if (count > 99) {
                textSize = 7;
                text = "99+";
            } else {
                textSize = 9;
                text = "" + count;
            }
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these sizes scale with the user's font
            // setting.
            badge.setTextSize(2, textSize);
            badge.setText(text);
            return;
        }
        badge.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public Message getMessage(int index) {
        return (Message) messages.get(index);
    }

    /**
     * Returns the live list, so a caller's changes affect the rows until the next rebuild replaces
     * them.
     */
    public List getMessages() {
        return messages;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across a re-sort.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationHolder conversationHolder = null;
        View rowView = convertView;
        // For a new row, the holder caches the ChatItemView's child views so recycled rows skip
        // the lookups; the menu starts hidden and the time starts shown.
        if (convertView == null) {
            conversationHolder = new ConversationHolder(this);
            ChatItemView view = new ChatItemView(this.context);
            rowView = view;
            rowView.setTag(conversationHolder);
            conversationHolder.avatarView = view.avatarView();
            conversationHolder.messageText = view.messageTextView();
            conversationHolder.timeText = view.timeTextView();
            conversationHolder.badge = view.badgeView();
            conversationHolder.nameText = view.nameTextView();
            conversationHolder.groupIcon = view.groupIconView();
            conversationHolder.bottomBackground = view.bottomBackgroundView();
            conversationHolder.topBackground = view.topBackgroundView();
            conversationHolder.menu = view.menuView();
            conversationHolder.menu.setTimeView(conversationHolder.timeText);
            conversationHolder.menu.setTextViews(conversationHolder.messageText, conversationHolder.nameText);
            conversationHolder.menu.setListView(this.listView);
            conversationHolder.menu.setVisibility(View.INVISIBLE);
            conversationHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            conversationHolder = (ConversationHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind so a recycled row carries its current position, not the
        // one it was built for.
        conversationHolder.nameText.setTag("name" + position);
        conversationHolder.avatarView.setTag("icon" + position);
        Message message = getMessage(position);
        bindTrimmedText(message, conversationHolder.timeText);

        Bitmap bitmap;
        String avatarUrl = null;
        boolean isGroup = false;
        // The dynamic, system and notice entries share one layout: no backgrounds, no group icon,
        // no preview, a fixed localized name and a bundled icon. While the entry is unread, an
        // empty badge serves as a dot.
        if (message.getMessageType() == MessageType.DYNAMIC) {
            conversationHolder.topBackground.setBackgroundDrawable(null);
            conversationHolder.bottomBackground.setBackgroundDrawable(null);
            conversationHolder.groupIcon.setVisibility(View.GONE);
            conversationHolder.messageText.setText("");
            conversationHolder.nameText.setText(LocaleStrings.getString("latestnews"));
            conversationHolder.avatarView.setImageDrawable(imageManager.loadDrawable(context, "newlastes.png"));
            if(!message.isRead())
            {
                conversationHolder.badge.setVisibility(View.VISIBLE);
                conversationHolder.badge.setText("");
            } else
            {
                conversationHolder.badge.setVisibility(View.GONE);
            }
        } else if(message.getMessageType() == MessageType.SYS){
            conversationHolder.topBackground.setBackgroundDrawable(null);
            conversationHolder.bottomBackground.setBackgroundDrawable(null);
            conversationHolder.groupIcon.setVisibility(View.GONE);
            conversationHolder.messageText.setText("");
            conversationHolder.nameText.setText(LocaleStrings.getString("system_message"));
            conversationHolder.avatarView.setImageDrawable(imageManager.loadDrawable(context, "sysmessage.png"));
            if(!message.isRead())
            {
                conversationHolder.badge.setVisibility(View.VISIBLE);
                conversationHolder.badge.setText("");
            } else
            {
                conversationHolder.badge.setVisibility(View.GONE);
            }
        } else if(message.getMessageType() == MessageType.CHAT_NOTICE)
        {
            conversationHolder.topBackground.setBackgroundDrawable(null);
            conversationHolder.bottomBackground.setBackgroundDrawable(null);
            conversationHolder.groupIcon.setVisibility(View.GONE);
            conversationHolder.messageText.setText("");
            conversationHolder.nameText.setText(LocaleStrings.getString("notice_message"));
            conversationHolder.avatarView.setImageDrawable(imageManager.loadDrawable(context, "notice_message.png"));
            if(!message.isRead())
            {
                conversationHolder.badge.setVisibility(View.VISIBLE);
                conversationHolder.badge.setText("");
            } else
            {
                conversationHolder.badge.setVisibility(View.GONE);
            }
        } else if(message.getMessageType() == MessageType.CHAT)
        {
            conversationHolder.nameText.setText("");
            // A positive group id marks a group chat. Otherwise the key is the other party: the
            // recipient if the local user sent the message, the sender if not.
            isGroup = message.getGroupId() > 0;
            long key;
            Map unreadMap;
            if (isGroup) {
                key = message.getGroupId();
                unreadMap = groupUnreadCounts;
            } else {
                if (message.isOneSelf()) {
                    key = message.getToUserId();
                } else {
                    key = message.getFromUserId();
                }
                unreadMap = userUnreadCounts;
            }
            // The long key is boxed to Long, so the maps need Long keys to get a hit; a miss
            // counts as 0, which hides the badge.
            Integer unreadCount = (Integer) unreadMap.get(key);
            if (unreadCount == null) {
                unreadCount = Integer.valueOf(0);
            }
            setBadgeCount(unreadCount, conversationHolder.badge);
            MessageType2 contentType = message.getMsgContentType();
            // preview text chosen by the content type's ordinal
            switch (contentType.ordinal()) {
                // Ordinal 1 shows the content with emoji rendered, and 2, 3 and 6 show localized
                // labels for audio, picture and magic face. Any other ordinal clears the preview.
                case 1:
                    conversationHolder.messageText.setText(EmojiUtils.buildEmojiText(context, message.getContent()));
                    break;
                case 2:
                    conversationHolder.messageText.setText(LocaleStrings.getString("chat_audio"));
                    break;
                case 3:
                    conversationHolder.messageText.setText(LocaleStrings.getString("chat_picture"));
                    break;
                case 6:
                    conversationHolder.messageText.setText(LocaleStrings.getString("magic_face"));
                    break;
                default:
                    conversationHolder.messageText.setText("");
            }

            if (!isGroup) {
                conversationHolder.groupIcon.setVisibility(View.GONE);
                // Name and avatar URL come from UserInfoCache; a miss leaves the name empty and
                // avatarUrl null.
                UserInfo userInfo = (UserInfo)UserInfoCache.getInstance().get(key);
                if(userInfo != null)
                {
                    conversationHolder.nameText.setText(userInfo.getNickName());
                    avatarUrl = userInfo.getHeadUrl();
                }
            } else {
                GroupInfo groupInfo = (GroupInfo) groupInfos.get(key);
                conversationHolder.groupIcon.setVisibility(View.VISIBLE);
                if (groupInfo != null) {
                    conversationHolder.nameText.setText(groupInfo.grpName);
                    String[] heads = groupInfo.grpHeadImageUrls;
                    // The first of the group's head URLs becomes the avatar; a null or empty array
                    // leaves avatarUrl null.
                    avatarUrl = heads == null || heads.length == 0 ? null : heads[0];
                } else {
                    // Without a GroupInfo, the name comes from the stored "grp_name" + id string,
                    // which is empty if it was never saved.
                    String groupName = GlobalDataStore.getInstance(context).getString("grp_name" + key, "");
                    conversationHolder.nameText.setText(groupName);
                }
            }


            // A cache miss draws the group or user loading placeholder, and a Bitmap or
            // GifDrawable hit is shown directly. Any other cached object leaves whatever image the
            // row already had.
            Object imageObj = imageManager.getCached(avatarUrl);
            if (imageObj == null) {
                bitmap = imageManager.loadResBitmap(context, (isGroup ? "group_head_loading.png" : "head_loading.png"));
                conversationHolder.avatarView.setImageBitmap(bitmap);
            } else if (imageObj instanceof Bitmap) {
                bitmap = (Bitmap) imageObj;
                conversationHolder.avatarView.setImageBitmap(bitmap);
            } else if (imageObj instanceof GifDrawable) {
                conversationHolder.avatarView.setImageDrawable((GifDrawable) imageObj);
            }
        }


        return rowView;
    }

    /**
     * Rebuilds in this order: conversations, extra messages, then the system, dynamic and notice
     * entries from ConnectManager, then a sort, then the base notify.
     */
    @Override
    public void notifyDataSetChanged() {
        this.messages.clear();
        if(conversations != null)
        {
            String loginId = UserManager.getInstance().getLoginId() ;
            if (loginId != null) {
                // Drops the conversation keyed by the logged-in user's own id from the shared map;
                // the id must parse as a long, or this throws NumberFormatException.
                conversations.remove(Long.parseLong(loginId));
            }
            this.messages.addAll(conversations.values());
        }
        if(extraMessages != null) {
            messages.addAll(extraMessages.values());
        }
        if(this.connectManager != null)
        {
            Message systemMessage = this.connectManager.getSystemMessage();
            if(systemMessage != null)
            {
                this.messages.add(systemMessage);
            }
            Message dynamicMessage = connectManager.getDynamicMessage();
            if(dynamicMessage != null)
            {
                this.messages.add(dynamicMessage);
            }
            Message noticeMessage = connectManager.getNoticeMessage();
            if(noticeMessage != null)
            {
                this.messages.add(noticeMessage);
            }
        }
        // Collator for the Chinese locale, which ConversationComparator uses to order rows by
        // their time text.
        final Collator collator = Collator.getInstance(Locale.CHINESE);
        Collections.sort(messages, new ConversationComparator(this, collator));
        // Comes last so the ListView reads getCount and getView only after the list is complete
        // and sorted.
        super.notifyDataSetChanged();
    }
}
