/*
 * Chat screen for three kinds of conversation: the hotel hall group, a one-to-one user chat and a
 * room. onCreate reads the chat kind and the user or group id from the arguments.
 * createContentView builds the view tree in code, and onViewCreated uses those views to connect
 * the fragment to ConnectManager callbacks, which onDestroy later removes. Incoming, sent and
 * resent messages are all appended to one LinkedList shared with ChatMessageAdapter, then the list
 * is refreshed and scrolled. Avatars, nicknames and pictures for the visible rows are filled in
 * asynchronously by finding row views through string tags. Unsent input text is kept between
 * visits in a static map keyed by chat.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.SocialManager;
import com.alnevio.activity.BaseActivity;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.listener.ChatMessageListener;
import com.alnevio.online.listener.ConnectionListener;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.listener.GroupMoveCallBack;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.MediaRecorderUtil.OnMediaRecorderSuccessListener;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.utils.VoicePlayer;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.ChatInputListener;
import com.alnevio.online.widget.ChatListener;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.online.widget.adapter.ChatMessageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ChatFragment extends BaseViewFragment implements OnClickListener,
		OnLongClickListener, OnTouchListener, OnScrollListener,
		OnItemClickListener, CallBack, ChatMessageListener,
		ConnectionListener, GroupMoveCallBack, GroupMessageCallBack,
		OnMediaRecorderSuccessListener, ChatInputListener, ChatListener {

	/**
	 * Unsent input text shared by every instance, keyed by draftKey ("user" plus user id, or "grp"
	 * plus group id). onBackPressed writes it and onViewCreated reads it back, so a draft outlives
	 * this fragment.
	 */
	public static final HashMap drafts = new HashMap();

	/**
	 * Input area that supplies the send button, the input EditText and the voice recorder used in
	 * onViewCreated.
	 */
	private ChatBottomLayout chatBottomLayout;

	/**
	 * Chosen in onCreate from the "key_chat_type" argument; it picks the send route, the title
	 * logic and which callbacks are registered.
	 */
	ChatType chatType;

	MessageListView messageListView;

	/**
	 * Assigned only in onViewCreated; resendMessage, the send button and onDestroy check it for
	 * null because they can run without it.
	 */
	ConnectManager connectManager;

	/** 会话用户id */
	long chatUserId = 0;

	/** 会话组id */
	long groupId = 0;

	ChatMessageAdapter messageAdapter;

	/**
	 * The same list object is handed to the adapter, so any change here must be followed by
	 * notifyDataSetChanged.
	 */
	LinkedList<Message> messages = new LinkedList<Message>();

	/**
	 * Reused single instance so that removeCallbacks can cancel a pending scroll before a new one
	 * is posted, keeping at most one queued on the handler.
	 */
	Runnable scrollToBottomTask = new ScrollToBottomTask(this);

	/**
	 * Holds the running loader so that loadMessages never starts a second one while it is alive.
	 */
	private Thread messageLoadThread;

	/**
	 * Badge over the list that counts replies addressed to the current user.
	 */
	TextView newMessageTip;

	/**
	 * Ids of unread replies to the current user, shared with the adapter through setMessageIds;
	 * the badge click takes them first-in, first-out.
	 */
	private List unreadMessageIds = new ArrayList();

	/**
	 * Hotel-only notice bar inside a ScrollView at the top of the list area.
	 */
	TextView bulletinView;

	/**
	 * Empty until onViewCreated sets it; it is also the key for registerMessageStatusInterface and
	 * the matching unregister call.
	 */
	private String draftKey = "";

	/**
	 * Range written by onScroll and read by loadVisibleImages, which clamps it: the first index is
	 * inclusive and the last exclusive.
	 */
	int firstVisibleIndex, lastVisibleIndex;

	int pendingCount = 0;

	/**
	 * Starts true and is cleared as soon as the list is touched; while false, onGroupMessage
	 * appends without scrolling.
	 */
	boolean autoScroll = true;

	/**
	 * Read when the bulletin is clicked: true expands it to several lines, false hides it and
	 * marks the notice read.
	 */
	boolean isNoticeExpanded;

	/**
	 * True from a touch down or move on the list until up or cancel.
	 */
	boolean touching = false;

	private boolean isFileSizeAllowed(String filePath) {
		// gif size larger 3M not send
		File file = new File(filePath);
		// A path with no file passes the check, so this method only rejects files it can measure.
		if (!file.exists()) {
			return true;
		}
		// The limit is 3 * 1024 * 1024 = 3,145,728 bytes; a file of exactly that size is still
		// accepted.
		if (file.length() > 3 * 1024 * 1024) {
			return false;
		}

		return true;
	}

	private void updateNoticeView() {
		Message noticeMessage = connectManager.getNoticeMessage();
		// Shows only an unread notice in the hotel chat; in every other case it leaves the
		// bulletin as it is and does not hide it.
		if (noticeMessage != null && !noticeMessage.isRead()
				&& chatType == ChatType.CHAT_HOTEL) {
			bulletinView.setText(noticeMessage.getContent() + "");
			bulletinView.setVisibility(View.VISIBLE);
		}
	}

	final void scrollToBottom() {
		// Posts a new task each time, so these calls cannot be cancelled the way the shared
		// scrollToBottomTask can.
		messageListView.postDelayed(new ScrollToBottomTask(this), 100);
	}

	@Override
	protected View createContentView() {

		// Vertical root: the list area above, then the bottom input bar.
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setBackgroundColor(StoragePaths.CHAT_BACKGROUND);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		final FrameLayout listBgFrameLayout = new FrameLayout(activity);
		LinearLayout.LayoutParams mFL = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		// Weight 1 with zero height lets the list area take whatever height the bottom bar leaves
		// over.
		mFL.weight = 1;
		rootLayout.addView(listBgFrameLayout, mFL);

		messageListView = new MessageListView(activity);
		messageListView.setDivider(null);
		messageListView
				.setDividerHeight(DensityUtils.dpToPx(activity, 5));
		messageListView.setSelector(android.R.color.transparent);
		messageListView.configure(false, true);
		messageListView.setFooterDividersEnabled(true);
		messageListView.setReverseStack(true);
		messageListView.setVerticalScrollBarEnabled(false);
		// Automatic transcript scrolling is off, so every jump to the newest message goes through
		// scrollToBottom or scrollToBottomTask.
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listBgFrameLayout.addView(messageListView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		newMessageTip = new TextView(activity);
		newMessageTip.setClickable(true);
		newMessageTip.setText(LocaleStrings.getString("new_message_tip"));
		newMessageTip.setVisibility(View.GONE);
		newMessageTip.setTextColor(Color.WHITE);
		newMessageTip.setBackgroundDrawable(resources.loadDrawable(
				activity, "chat_notice_normal.png"));
		newMessageTip.setGravity(Gravity.CENTER);
		newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		int mar = DensityUtils.dpToPx(activity,10);

		// Pins the unread badge to the bottom-right corner of the list, 10dp in from each edge.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM);
		frameLayoutParams.rightMargin = mar;
		frameLayoutParams.bottomMargin = mar;
		listBgFrameLayout.addView(newMessageTip, frameLayoutParams);
		newMessageTip.setOnTouchListener(new ChatInputTouchListener(this));

		bulletinView = new BulletinTextView(this, activity);
		bulletinView.setBackgroundColor(Color.rgb(247, 241, 227));
		bulletinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		bulletinView.setEllipsize(TextUtils.TruncateAt.END);
		bulletinView.setSingleLine();
		bulletinView.setVisibility(View.GONE);
		bulletinView.setTextColor(Color.BLACK);
		bulletinView.setAutoLinkMask(Linkify.WEB_URLS);
		int p = DensityUtils.dpToPx(activity, 10);
		bulletinView.setPadding(p, p, p, p);
		// The bulletin sits in a ScrollView pinned to the top of the frame, so it overlays the
		// first rows rather than pushing the list down.
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(bulletinView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP);
		listBgFrameLayout.addView(scrollView, params);

		chatBottomLayout = new ChatBottomLayout(activity);
		rootLayout.addView(chatBottomLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Must run after the bar is added, because it receives this fragment as its owner.
		chatBottomLayout.initialize((BaseFragment) this);

		return rootLayout;
	}

	// 获取所有消息
	@Override
	public List getMessages() {
		return messages;
	}

	// 刷新标题
	@Override
	public void updateTitle() {
		// The adapter is refreshed even when the method then returns early without changing the
		// title.
		messageAdapter.notifyDataSetChanged();

		String title = "";

		// Room titles come from the cached group info and user titles from UserInfoCache; on a
		// cache miss the current title stays. The hotel chat takes the default branch and returns,
		// since its title bar is hidden in onCreate.
		switch (chatType) {
		case CHAT_ROOM: {
			GroupInfo groupInfo = (GroupInfo) connectManager.getGroupInfoMap().get(groupId);

			if (groupInfo == null) {
				return;
			}

			title = groupInfo.grpName;

			break;
		}

		case CHAT_USER: {
			UserInfo userInfo = (UserInfo) UserInfoCache.getCache().get(
					chatUserId);

			if (userInfo == null) {
				return;
			}

			title = String.format(LocaleStrings.getString("chat_with"),
					userInfo.getNickName());

			break;
		}

		default:
			return;
		}

		setTitle2(title);
	}

	// 多条图片解析
	public void loadVisibleImages(int first, int last) {
		// Clamps the range to [0, size). Example: onScroll with first=0 and count=8 gives -1..8,
		// which becomes 0..8 for a list of ten messages.
		int count = messages.size();
		if (last > count) {
			last = count;
		}

		if (first < 0) {
			first = 0;
		}

		long userId;
		String headTagView;
		String nickTagView;
		String imageTagView;
		boolean isGif;

		// Each row's views are found by a tag made from the sender side ("right" for own messages,
		// "left" for others) and the row index i; a lookup that finds nothing is skipped.
		for (int i = first; i < last; i++) {
			Message message = (Message) messages.get(i);
			if (message.getMsgContentType() == MessageType2.HINT) {
				continue;
			}

			userId = message.getFromUserId();
			if (message.isOneSelf()) {
				headTagView = "head right" + i;
			} else {
				headTagView = "head left" + i;

			}

			if (message.isOneSelf()) {
				nickTagView = "name right" + i;
			} else {
				nickTagView = "name left" + i;

			}
			isGif = message.getMsgContentType() == MessageType2.GIF;
			if (message.getMsgContentType() == MessageType2.PIC || isGif) {
				String imagePath = message
						.getContent();
				if (message.isOneSelf()) {
					imageTagView = "pic right" + i;
				} else {
					imageTagView = "pic left" + i;
				}
				// Status 2 with no local content shows the failed-image bitmap and returns, so no
				// later rows in the range are handled on this pass.
				if (message.getStatus() == 2
						&& StringUtils.isEmpty(imagePath)) {
					ImageView imageView = (ImageView) messageListView
							.findViewWithTag(imageTagView);
					if (imageView != null) {
						imageView.setImageBitmap(resources.loadResBitmap(
								activity, "load_failed_two.png"));
					}
					return;
				}

				// Uses the content path when it is present and otherwise the reserved field as the
				// image source.
				loadHeadImage(false, "image_loading.png",
						StringUtils.isEmpty(message.getContent()) ? message
								.getReserved() : message.getContent(),
						imageTagView, isGif);
			}

			// Nickname and avatar are requested for every non-hint row, picture rows included.
			UserInfoCache.load(handler, userId,
					new ChatUserInfoCallBack(this, nickTagView, headTagView,
							userId));
		}
	}

	// 消息接收
	@Override
	public void onGroupMessage(Message message) {
		if (message == null) {
			return;
		}
		// In the hotel chat a notice replaces the bulletin text and is never added to the message
		// list.
		if (message.getMessageType() == MessageType.CHAT_NOTICE
				&& chatType == ChatType.CHAT_HOTEL) {
			bulletinView.setSingleLine();
			bulletinView.setText(message.getContent() + "");
			bulletinView.setVisibility(View.VISIBLE);
			return;
		}
		messages.add(message);
		messageAdapter.notifyDataSetChanged();
		loadVisibleImages(firstVisibleIndex, lastVisibleIndex);
		// Only replies whose target is the logged-in SDK user are counted as unread.
		if (message.isReplay()
				&& message.getToUserId() == UserManager.getInstance()
						.getUserSession().getSdkUserId()) {
			unreadMessageIds.add(message.getMsgId());
			// 回复的消息添加到未读消息列表中
			if (unreadMessageIds.size() > 99) {
				newMessageTip.setText("99+");
				newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			} else {
				newMessageTip.setText("" + unreadMessageIds.size());
				newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			}
			newMessageTip.setVisibility(View.VISIBLE);
		}
		if (autoScroll) {
			scrollToBottom();
		}

	}

	// 发送消息
	public void sendMessage(MessageType2 msgContentType, String content) {
		// Without a logged-in user the call does nothing and the message is dropped.
		long userId = SocialManager.getLoginUserId();
		if (userId <= 0) {
			return;
		}
		Message message = new Message();
		message.setUserId(userId);
		message.setMessageType(MessageType.CHAT);
		message.setMsgContentType(msgContentType);
		message.setGroupId(groupId);
		message.setFromUserId(userId);
		message.setOneSelf(true);
		message.setContent(content);
		message.setRead(true);
		message.setPlaying(false);
		message.setTime(System.currentTimeMillis());
		// Status 0 marks a fresh local send; this fragment is passed as the callback to the send
		// calls below.
		message.setStatus(0);
		message.setSingleRead(true);

		long dstUserId = chatUserId;
		boolean isReply = false;
		if (msgContentType == MessageType2.VOICE) {
			message.setReserved(MessageSqLiteHelper
					.getVoiceDuration(new File(content)));
		} else if (msgContentType == MessageType2.TEXT) {
			// The stored text is trimmed, but the reply test below runs on the untrimmed content.
			message.setContent(StringUtils.trim(content));
			long anchorId = messageAdapter.getAnchorId();
			// A reply needs an anchor set in the adapter and content that starts with the
			// adapter's hint text. Example: hint "@Ann " and content "@Ann hi" give indexOf 0, so
			// the message goes to the anchor user as a reply instead of to chatUserId.
			if (anchorId > 0) {
				isReply = content.indexOf(messageAdapter.getHintText()
						.toString()) == 0;
				if (isReply) {
					dstUserId = anchorId;
				}
			}
		}
		message.setToUserId(dstUserId);
		message.setReplay(isReply);
		// Added and shown before the network send, so the message appears at once.
		messages.add(message);
		messageAdapter.notifyDataSetChanged();
		// Replies always go through sendMsg with the reply flag, even in the hotel chat; other
		// hotel messages use sendHallMsg.
		if (isReply) {
			connectManager.sendMsg(message, MsgInfoFlag.MSG_REPLY.getValue(),
					this);
		} else {
			switch (chatType) {
			case CHAT_HOTEL: {
				connectManager.sendHallMsg(message, this);
				break;
			}

			default:
				connectManager.sendMsg(message, this);
				break;
			}
		}
		// Only a text send clears the input box and the reply anchor; picture and voice sends
		// leave a half-typed reply in place.
		if (msgContentType == MessageType2.TEXT) {
			chatBottomLayout.getInputEditText().setText("");
			messageAdapter.setHintText((CharSequence) "");
			messageAdapter.setAnchorId(0);
		}
		scrollToBottom();
		// Besides the 100ms list post, the shared task is cancelled and posted again 200ms later,
		// so repeated sends leave only one of these pending.
		handler.removeCallbacks(scrollToBottomTask);
		handler.postDelayed(scrollToBottomTask, 200);

	}

	// 发送消息
	public void sendMessageWithExtras(MessageType2 msgContentType, String content,
			String title, String reserved) {
		// Unlike sendMessage, the login user is read without a check that one exists.
		long userId = UserManager.getInstance().getLoginUser().getUserId();
		Message message = new Message();
		message.setUserId(userId);
		message.setMessageType(MessageType.CHAT);
		message.setMsgContentType(msgContentType);
		message.setGroupId(groupId);
		message.setFromUserId(userId);
		message.setOneSelf(true);
		message.setContent(content);
		message.setRead(true);
		message.setPlaying(false);
		message.setTime(System.currentTimeMillis());
		message.setStatus(0);
		message.setSingleRead(true);
		message.setTitle(title);
		// The caller's reserved value is kept except for voice, where it is replaced by the
		// duration read from the file.
		message.setReserved(reserved);

		long dstUserId = chatUserId;
		boolean isReply = false;
		if (msgContentType == MessageType2.VOICE) {
			message.setReserved(MessageSqLiteHelper
					.getVoiceDuration(new File(content)));
		} else if (msgContentType == MessageType2.TEXT) {
			long anchorId = messageAdapter.getAnchorId();
			if (anchorId > 0) {
				isReply = content.indexOf(messageAdapter.getHintText()
						.toString()) == 0;
				if (isReply) {
					dstUserId = anchorId;
				}
			}
		}
		message.setToUserId(dstUserId);
		message.setReplay(isReply);
		messages.add(message);
		messageAdapter.notifyDataSetChanged();
		if (isReply) {
			connectManager.sendMsg(message, MsgInfoFlag.MSG_REPLY.getValue(),
					this);
		} else {
			switch (chatType) {
			case CHAT_HOTEL: {
				connectManager.sendHallMsg(message, this);
				break;
			}

			default:
				connectManager.sendMsg(message, this);
				break;
			}
		}
		messageAdapter.setHintText((CharSequence) "");
		messageAdapter.setAnchorId(0);
		scrollToBottom();
		handler.removeCallbacks(scrollToBottomTask);
		handler.postDelayed(scrollToBottomTask, 200);

	}

	/**
	 * Target of ChatUserInfoCallBack: sets the nickname on the tagged TextView, then loads the
	 * avatar into the view tagged headTagView.
	 */
	public void updateLoadingHead(CharSequence nickTag, String headUrl,
			final String nickTagView, String headTagView, boolean isCircle) {
		TextView nickTagTextView = (TextView) messageListView
				.findViewWithTag(nickTagView);
		if (nickTagTextView != null) {
			nickTagTextView.setText(nickTag);
		}
		loadHeadImage(true, "head_loading.png", headUrl, headTagView, isCircle);
	}

	@Override
	public void setTitle2(String title) {
		super.setTitle(title);
		setPageName(LocaleStrings.getString("chat_details"));
	}

	// 根据消息类型的不同加载网络图片
	public void loadHeadImage(boolean isLoading, String defaultResouce,
			String url, final String tag, boolean isGifPicture) {
		// The callback receives the tag, so the result is applied to whichever view carries that
		// tag when loading finishes.
		resources.loadNetAsync(url,
				new ChatImageLoadCallBack(this, tag, defaultResouce, url, isLoading), isGifPicture);
	}

	// 是否未隐藏面板
	public boolean isPanelDismissed() {
		return chatBottomLayout.dismissPanel();
	}

	// 重新发送消息
	public void resendMessage(Message message) {
		if (connectManager == null) {
			return;
		}
		// Moves the message to the end of the list with a new time and status 0, so a resend shows
		// as the newest entry.
		messages.remove(message);
		message.setTime(System.currentTimeMillis());
		message.setStatus(0);
		messages.add(message);
		refreshMessages();
		// Uses the reply flag stored on the message to choose the same route as the first send.
		if (message.isReplay()) {
			connectManager.sendMsg(message, MsgInfoFlag.MSG_REPLY.getValue(),
					this);
		} else {
			switch (chatType) {
			case CHAT_HOTEL: {
				connectManager.sendHallMsg(message, this);
				break;
			}

			default:
				connectManager.sendMsg(message, this);
				break;
			}
		}
		handler.removeCallbacks(scrollToBottomTask);
		handler.postDelayed(scrollToBottomTask, 200);
	}

	// 选择已存在的图片
	@Override
	public void onImagePicked(String imagePath) {
		if (StringUtils.isBlank(imagePath)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("image_path", imagePath);
		bundle.putBoolean("select", true);
		// The chosen image comes back through onActivityResult under request code 17.
		startBaseFragmentForResult(17, PictureFragment.class, bundle);
	}

	public void refreshMessages() {
		messageAdapter.notifyDataSetChanged();
		scrollToBottom();
	}

	// 初始化消息
	@Override
	public void loadMessages() {
		// While a loader is still running, further calls are ignored.
		if (messageLoadThread == null || !messageLoadThread.isAlive()) {
			messageLoadThread = new MessageLoadThread(this);
			messageLoadThread.start();
		}
	}

	public void onGroupUpdated() {
	}

	@Override
	public void onConnectStart() {
	}

	@Override
	public void onGroupMoved() {
	}

	// 是否隐藏输入面板
	public void hideInputPanel() {
		chatBottomLayout.hidePanel();
	}

	@Override
	public void onGroupRemoved() {
		// The whole hosting activity closes, not just this fragment.
		activity.finish();
	}

	@Override
	public void clearMessages() {
		if (messages != null && messageAdapter != null) {
			// The list is emptied at once, but the adapter refresh is posted, so the view can show
			// stale rows until that task runs.
			messages.clear();
			post(new ClearMessagesTask(this));
		}
		// The notice is hidden whether or not the list was cleared.
		post(new HideNoticeRunnable(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The graffiti result sends a picture; because 223 is not 17, the same result is then also
		// passed to chatBottomLayout below.
		if (resultCode == 18
				&& requestCode == 223
				&& data != null) {
			String filePath = data.getStringExtra("graffiti_path");
			if (filePath != null) {
				this.sendMessage(MessageType2.PIC, filePath);
			}
		}

		// Any request code other than 17 goes to the input bar, which owns those requests.
		if (requestCode != 17) {
			chatBottomLayout.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (resultCode == -1 && data != null) {
			String imagePath = data.getStringExtra("image_path");
			// Only GIF files are size-checked; an oversize GIF shows a toast and is not sent.
			if (imagePath.endsWith(".gif")) {
				if (!isFileSizeAllowed(imagePath)) {
					Toast.makeText(activity,
							LocaleStrings.getString("gif_toolarge"), 1).show();
					return;
				}
			}
			sendMessage(MessageType2.PIC, imagePath);
		}

	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open panel; a later one saves the draft and leaves.
		if (chatBottomLayout.dismissPanel()) {
			return;
		}

		Editable draft = chatBottomLayout.getInputEditText().getText();
		// An empty input removes the draft, so an old draft is not restored later.
		if (StringUtils.isEmpty(draft)) {
			drafts.remove(draftKey);
		} else {
			drafts.put(draftKey, draft);
		}

		super.onBackPressed();
	}

	@Override
	public void onCall() {
		// Status callback for sends, which just redraws the rows to show the new state.
		messageAdapter.notifyDataSetChanged();
	}

	// 监听事件
	@Override
	public void onClick(View view) {

		if (view == chatBottomLayout.getSendButton()) {
			if (connectManager == null) {
				return;
			}

			String sendTxt = chatBottomLayout.getInputEditText().getText()
					.toString();

			// Input that is blank after trimming shows a toast instead of sending.
			if (StringUtils.isBlank(StringUtils.trim(sendTxt))) {
				Toast.makeText(activity,
						LocaleStrings.getString("edittext"), 0).show();
			} else {
				sendMessage(MessageType2.TEXT, sendTxt);
			}

			return;
		}

		if (view == titleRightImage) {
			Bundle bundle;
			Class claz;
			// In a user chat the right title image opens FriendFragment for this friend with type
			// 1; in other chats it opens the group details.
			if (chatType == ChatType.CHAT_USER) {
				Analytics.recordEvent(activity, "click_InviteRoom");
				bundle = new Bundle();
				bundle.putLong("friendId", chatUserId);
				bundle.putInt("type", 1);
				claz = FriendFragment.class;

			} else {
				Analytics.recordEvent(activity, "click_RoomSettings");
				bundle = new Bundle();
				bundle.putLong("key_group", groupId);
				claz = GroupDetailsFragments.class;
			}
			startBaseFragment(claz, bundle);
		} else if (view == newMessageTip) {
			if (unreadMessageIds == null || unreadMessageIds.isEmpty()) {
				return;
			}
			// The jump target is the adapter's first-message position plus the list header count,
			// and the oldest unread id is marked selected and then removed.
			int offset = 0;
			offset = messageListView.getHeaderViewsCount();
			int selection = messageAdapter.getFirstMessagePosition();

			long messageId = (Long) unreadMessageIds.get(0);

			messageAdapter.setSelectedMessageId(messageId);
			messageListView.setSelection(selection + offset);
			unreadMessageIds.remove(0);

			return;
		} else if (view == bulletinView) {
			Analytics.recordEvent(activity, "click_bulletin");
			if (isNoticeExpanded) {
				bulletinView.setSingleLine(false);
				bulletinView.post(new NoticeLineRunnable(this));
			} else {
				bulletinView.setVisibility(View.GONE);
				bulletinView.setSingleLine();
				connectManager.updateNoticeMessageRead();
			}
		}
	}

	// 创建Fragment参数配置
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required; a missing bundle throws.
		Bundle args = getArguments();
		if (args == null) {
			throw new IllegalStateException("getArguments() is null!!!");
		}
		// Unless "key_clear" is false, the activity stack for this class is cleared first.
		if (args.getBoolean("key_clear", true)) {
			BaseActivity.clearStack(getClass());
		}
		int key_chat_type = args.getInt("key_chat_type", 0);
		chatType = ChatType.fromCode(key_chat_type);

		switch (chatType) {
		case CHAT_HOTEL: {
			// The hotel chat takes its group id from UserManager and hides the title bar.
			groupId = UserManager.getInstance().getHotelGroupId();
			setShowTitleBar(false);
			break;
		}
		case CHAT_USER: {
			setShowTitleBar(true);
			chatUserId = args.getLong("key_user", 0);
			break;
		}
		case CHAT_ROOM: {
			setShowTitleBar(true);
			groupId = args.getLong("key_group", 0);
			break;
		}

		default:
			break;
		}
		setShowLoading(true);
	}

	// 退出聊天
	@Override
	public void onDestroy() {

		// Leaving the hotel group resets the current group to 0; any exception is logged so the
		// rest of the teardown still runs.
		if (chatType == ChatType.CHAT_HOTEL) {
			try {
				connectManager.setCurGroupId(0);
				connectManager.getChatManager().exitGroup(groupId, null);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

		UserManager.getInstance().removeListener(chatBottomLayout);
		UserManager.getInstance().removeConnectionListener((ConnectionListener) this);
		if (connectManager != null) {
			// Mirrors the registration in onViewCreated: user chats drop the per-user callback,
			// all others drop the group message and group move callbacks.
			switch (chatType) {
			case CHAT_USER:
				connectManager
						.unRegisterOnMessageCallBack(chatUserId, this);
				break;
			default:
				connectManager.unRegisterOnGroupMessageCallBack(groupId,
						this);
				connectManager.unRegisterOnGroupMoveCallBack(groupId, this);
				break;
			}
			connectManager.unRegisterMessageStatusInterface(draftKey);
		}

		super.onDestroy();
	}

	// 隐藏当前Fragment
	@Override
	public void onHiddenChanged(boolean isHidden) {
		// When the fragment is hidden, playback and any recording are stopped.
		if (isHidden) {
			VoicePlayer.getInstance().stop();
			if (chatBottomLayout != null) {
				chatBottomLayout.stopRecording();
			}
		}
	}

	// 重新发送消息事件
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The click position is shifted by one to index into messages.
		final Message message = (Message) messages.get(position - 1);
		// Only the user's own messages with status 2 offer a resend.
		if (message == null || message.getStatus() != 2
				|| !message.isOneSelf()) {
			return;
		}
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setTitle(LocaleStrings.getString("retry_send_message_title"));
		build.setMessage(LocaleStrings
				.getString("retry_send_message_content"));
		// The positive button is labelled cancel and does nothing; the negative button, labelled
		// confirm, starts the resend.
		build.setPositiveButton(LocaleStrings.getString("cancel"), null);
		build.setNegativeButton(LocaleStrings.getString("confirm"),
				new ResendConfirmListener(this, message));
		AlertDialog dialog = build.create();
		dialog.show();
	}

	@Override
	public boolean onLongClick(View view) {
		// A long press on the badge drops every unread id at once; any long press is reported as
		// consumed.
		if (view == newMessageTip) {
			newMessageTip.setVisibility(View.GONE);
			unreadMessageIds.clear();
		}
		return true;
	}

	@Override
	public void onMediaRecorderSuccess(String path, int duration) {
		// The recorder's duration is not used; sendMessage reads the duration from the file
		// itself.
		sendMessage(MessageType2.VOICE, path);
	}

	// 暂停会话
	@Override
	public void onPause() {
		if (VoicePlayer.getInstance() != null) {
			VoicePlayer.getInstance().stop();
		}
		super.onPause();
		if (activity != null) {
			AppUtils.hideKeyboard(activity);
		}
	}

	// 重新进入会话
	@Override
	public void onResume() {
		super.onResume();
	}

	// 滑动监听
	@Override
	public void onScroll(AbsListView list, int first, int count, int total) {
		// Example: first=5 and count=6 store 4 and 11, which loadVisibleImages then clamps to the
		// list size.
		firstVisibleIndex = first - 1;
		lastVisibleIndex = first + count;
		// 更新未读消息
		if (unreadMessageIds.size() > 99) {
			newMessageTip.setText("99+");
			newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
		} else if (unreadMessageIds.size() > 0) {
			newMessageTip.setText("" + unreadMessageIds.size());
			newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else {
			newMessageTip.setVisibility(View.GONE);
		}
	}

	// 滑动消息隐藏键盘
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {

		// Scroll state 1 hides the keyboard and the input panel; state 0 loads images for the
		// range stored by onScroll.
		if (state == 1) {
			AppUtils.hideKeyboard(activity);
			hideInputPanel();
		} else if (state == 0) {
			loadVisibleImages(this.firstVisibleIndex, this.lastVisibleIndex);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (view == messageListView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Any touch stops automatic scrolling for new messages.
				autoScroll = false;
				touching = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touching = false;
				// Two seconds after the finger lifts, ChatFlagRunnable is posted to the list.
				messageListView.postDelayed(new ChatFlagRunnable(this), 2000);
				break;
			}
			// Returning false leaves normal scrolling and clicks to the list.
			return false;
		}

		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come first, since every later step uses connectManager.
		connectManager = ConnectManager.getInstance();

		UserManager.getInstance().addConnectionListener((ConnectionListener) this);

		GroupInfo groupInfo;
		switch (chatType) {
		case CHAT_USER:

			// draftKey must be set before the status registration and draft restore below; hotel
			// and room chats set it in the group block.
			draftKey = "user" + chatUserId;

			connectManager.subtractUserUnReadNum(chatUserId, false);
			connectManager.registerOnMessageCallBack(chatUserId, this);

			titleRightImage.setVisibility(View.VISIBLE);
			titleRightImage.setOnClickListener(this);
			titleRightImage.setImageDrawable(resources.loadDrawable(activity,
					"invte_Image.png"));

			UserInfoCache.load(handler, chatUserId,
					new ChatTitleUserCallback(this));

			break;
		case CHAT_ROOM:

			titleRightImage.setVisibility(View.VISIBLE);
			titleRightImage.setImageDrawable(resources.loadDrawable(activity,
					"room_set_btn_image.png"));
			titleRightImage.setOnClickListener(this);

			// A cached group gives the title at once; otherwise the stored name is shown under a
			// loading mask while the group is looked up.
			groupInfo = (GroupInfo) connectManager.getGroupInfoMap().get(groupId);

			if (groupInfo != null) {
				setTitle2(groupInfo.grpName);

			} else {
				setTitle2(GlobalDataStore.getInstance(activity).getString(
						"grp_name" + groupId, ""));
				showLoadingMask();
				connectManager.selectGroupInfoById(groupId,
						new GroupInfoCallback(this));
			}

			break;

		}

		// 单聊不注册群消息
		if (chatType != ChatType.CHAT_USER) {
			draftKey = "grp" + groupId;

			connectManager.subtractGroupUnReadNum(groupId, false);
			connectManager.registerOnGroupMessageCallBack(groupId, this);
			connectManager.registerOnGroupMoveCallBack(groupId, this);
			updateNoticeView();
		}

		if (chatType == ChatType.CHAT_HOTEL) {

			try {
				// The hotel chat records itself as the current group and joins it; exceptions are
				// logged so setup continues.
				connectManager.setCurGroupId(groupId);
				connectManager.getChatManager().joinGroup(groupId,
						new JoinGroupCallback(this));
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

		connectManager.registerMessageStatusInterface(draftKey, this);

		chatBottomLayout.getInputEditText().setText(
				(CharSequence) drafts.get(draftKey));

		// The adapter wraps the same messages list and unread-id list this fragment changes.
		messageAdapter = new ChatMessageAdapter(activity, chatBottomLayout,
				messages, chatType);
		messageAdapter.setMessageIds(unreadMessageIds);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemClickListener(this);
		messageListView.setMessageCallback(this);
		messageListView.setOnScrollListener(this);
		messageListView.setOnTouchListener(this);

		chatBottomLayout.setExtraClickListener((View.OnClickListener) this);
		chatBottomLayout.setChatListener((ChatListener) this);

		UserManager.getInstance().addListener(chatBottomLayout);

		newMessageTip.setOnClickListener(this);
		newMessageTip.setOnLongClickListener(this);
		bulletinView.setOnClickListener(this);
		// Voice recordings come back through onMediaRecorderSuccess and are sent as voice
		// messages.
		chatBottomLayout.recorder.setOnMediaRecorderSuccessListener(this);
		messageListView.refreshLayout();
	}
}
