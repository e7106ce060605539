/*
 * Holds the state of one chat message as a mutable bean. It stores the sender, receiver, owner and
 * group ids, the two type enums, the text or file payload with its reserved fields, and the read,
 * play, reply and flag markers. Almost every member is a plain accessor. The exceptions are
 * setContent, which passes its input through StringUtils.normalize, setTime, which also recomputes
 * the display string from the current clock, and copyFrom, which copies a chosen subset of fields
 * from another message.
 */
package com.alnevio.online.domain;

import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.StringUtils;

/**
 * 聊天消息
 */
public class Message {
	private long msgId;	//消息ID
	private MessageType messageType; //消息类型
	private MessageType2 msgContentType; //消息内容类型
	private String title; //消息标题
	/**
	 * Starts empty rather than null; once set, it holds whatever StringUtils.normalize returned
	 * for the given text.
	 */
	private String content="";	//消息内容
	private boolean isRead=false; //是否已读
	private boolean isSingleRead=false;//是否已单独设置过已读
	/**
	 * A value of 0 marks a one-to-one message: SendMsgTask treats any groupId above 0 as a group
	 * message and anything else as a direct message keyed by toUserId.
	 */
	private long groupId=0;	//组ID
	private long fromUserId=0;	//发送方用户ID
	private long toUserId=0;	//接收方用户ID
	private long userId=0;	//所属用户ID
	private boolean isOneSelf=false;		
	private boolean isPlaying=false;	//是否正在播放语音
	private String showTime;	//显示时间
	/**
	 * Stays -1 and showTime stays null until setTime is first called.
	 */
	private long time=-1;	//时间
	private String reserved="";	//保留字
	private int reservedInt=0;	//保留字
	/**
	 * Starts at 1; messages built by BuiltConnectManager.buildMessage are set to 0 before they are
	 * sent.
	 */
	private int status=1;	//消息状态
	private boolean isReplay=false;	//消息是否已回复
	private boolean isFlagged=false;	
	private String extra="";	//自定义信息
	private String extraData="";
	
	public int getStatus() {
		return status;
	}

	public long getToUserId() {
		return toUserId;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public MessageType2 getMsgContentType() {
		return msgContentType;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	/**
	 * Copies only group, both types, content, sender, status, reserved and title; the id, time,
	 * showTime, receiver, owner, extra fields and all flags keep this object's values. Content is
	 * assigned directly, so it does not pass through normalize again.
	 */
	public void copyFrom(Message fromMsg){
		this.groupId=fromMsg.getGroupId();
		this.messageType=fromMsg.getMessageType();
		this.content=fromMsg.getContent();
		this.fromUserId=fromMsg.getFromUserId();
		this.status=fromMsg.getStatus();
		this.reserved=fromMsg.getReserved();
		this.title=fromMsg.getTitle();
		this.msgContentType=fromMsg.getMsgContentType();
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public void setMsgContentType(MessageType2 msgContentType) {
		this.msgContentType = msgContentType;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}


	public void setFlagged(boolean b) {
		this.isFlagged=b;
	}

	public boolean isFlagged(){
		return this.isFlagged;
	}

	public int getReservedInt() {
		return reservedInt;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getContent() {
		return content;
	}

	public void setReservedInt(int reservedInt) {
		this.reservedInt = reservedInt;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	/**
	 * Every content written through this setter goes through StringUtils.normalize, so what
	 * getContent returns may differ from the argument.
	 */
	public void setContent(String content) {
		this.content = StringUtils.normalize(content);
	}

	public void setReplay(boolean b) {
		this.isReplay=b;	
	}
	
	public boolean isReplay(){
		return this.isReplay;
	}

	public long getFromUserId() {
		return fromUserId;
	}
	
	public String getShowTime(){
		return showTime;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isRead() {
		return isRead;
	}

	public long getUserId() {
		return userId;
	}

	public String getReserved() {
		return reserved;
	}

	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setOneSelf(boolean b) {
		this.isOneSelf=b;
	}
	
	public boolean isOneSelf(){
		return this.isOneSelf;
	}

	public long getTime() {
		return time;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * showTime is computed from the clock at the moment of this call, not when it is read, so it
	 * is not refreshed later. SendMsgResultListener calls this again with the server's time on a
	 * successful send, which recomputes it.
	 */
	public void setTime(long time) {
		showTime=ClickUtils.formatShowTime(System.currentTimeMillis(), time);
		this.time = time;
	}

	public void setTitle(String title){
		this.title=title;
	}

	public void setPlaying(boolean b) {
		this.isPlaying=b;
	}
	
	public boolean isPlaying(){
		return this.isPlaying;
	}

	public String getTitle() {
		return title;
	}
	
	public long getGroupId() {
		return groupId;
	}
	
	public void setGroupId(long groupId){
		this.groupId = groupId;
	}

	public Message() {
		
	}

	public void setSingleRead(boolean b) {
		this.isSingleRead=b;
		
	}
	
	public boolean isSingleRead(){
		return this.isSingleRead;
	}

	/**
	 * Lists most fields for logging; isFlagged, extra and extraData are not included in the
	 * string.
	 */
	@Override
	public String toString() {
		return "Message{" +
				"msgId=" + msgId +
				", messageType=" + messageType +
				", msgContentType=" + msgContentType +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", isRead=" + isRead +
				", isSingleRead=" + isSingleRead +
				", groupId=" + groupId +
				", fromUserId=" + fromUserId +
				", toUserId=" + toUserId +
				", userId=" + userId +
				", isOneSelf=" + isOneSelf +
				", isPlaying=" + isPlaying +
				", showTime='" + showTime + '\'' +
				", time=" + time +
				", reserved='" + reserved + '\'' +
				", reservedInt=" + reservedInt +
				", status=" + status +
				", isReplay=" + isReplay +
				'}';
	}
}
