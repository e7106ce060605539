/*
 * Runs one outgoing send. It assigns a message id if none is set, records the message locally
 * unless the manager is localOnly, and may compress a large image into a cache file. It then picks
 * a chat manager call by content type: magic face for GIF, plain send for TEXT, and file send with
 * a stream type for everything else. A SendMsgResultListener built from this task receives the
 * outcome.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.STMTYPE;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.HashUtils;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.manager.UserManager;

import java.io.File;

class SendMsgTask implements Runnable{

	final ConnectManager manager;
	final Message message;
	final CallBack callBack;
	final int sendType;


	SendMsgTask(ConnectManager connectManager, Message pMessage, CallBack pCallBack, int ctalkMsgType) {
		manager = connectManager;
		message = pMessage;
		callBack = pCallBack;
		sendType = ctalkMsgType;
	}

	@Override
	public void run() {
		long toUserId = message.getToUserId();
		long msgId = message.getMsgId();
		// An id of 0 or less means unassigned. When the database is in use, the generated id is
		// bumped until it is free: if 500 and 501 exist, the id becomes 502.
		if(msgId <= 0) {
			msgId = Utils.createMsgID( toUserId);
			if(!manager.localOnly){
				while(manager.messageDbHelper.hasMessage(msgId)){
					msgId += 1;
				}
			}
			message.setMsgId(msgId);
		}
		// The flag simply mirrors localOnly.
		message.setFlagged(manager.localOnly);
		if(!manager.localOnly){
			manager.messageDbHelper.saveMessage(manager.sdkUserId, message);
		}

		String content = message.getContent();

		long messageGroupId = message.getGroupId();
		// Group messages are remembered per group id and direct ones per receiver id. A group
		// message is not stored when its group id equals the current user id.
		boolean isGroupMsg = messageGroupId > 0;
		if(isGroupMsg) {
			if (!manager.localOnly && UserManager.getInstance().getUserId()!=messageGroupId) {
				manager.groupMsgMap.put(messageGroupId, message);
			}
		} else {
			manager.chatMsgMap.put(toUserId, message);
		}
		if (!manager.localOnly) {
			manager.updateChatList();
		}
		
		if(message.getMsgContentType() == MessageType2.PIC) {
			File file = new File(content);
			// The threshold is 300 * 1024 = 307200 bytes. File.length is 0 for a missing file, so
			// such a path skips compression.
			if(file.length() > 300 * 1024) {
				String ext = FileUtils.getFileExtension(content);
				if(!ext.toLowerCase().equals("gif")) {
					try {
						StringBuilder sb = new StringBuilder();
						sb.append("_");
						sb.append(FileUtils.getNameWithoutExtension(content));
						sb.append("_");
						sb.append(manager.sdkUserId);
						sb.append("_");
						sb.append(messageGroupId);
						sb.append("_");
						sb.append(msgId);
						String key = null;
						// Long keys keep only their last 127 characters, which hold the user,
						// group and message ids.
						if(sb.length() >= 127) {
							key = sb.substring(sb.length() - 127, sb.length());
						} else {
							key = sb.toString();
						}
						// The hashed key, with non-word characters turned into underscores, names
						// the cache file. An existing file is reused, so a resend does not
						// compress again.
						String cacheFile = StoragePaths.cacheDir + HashUtils.hash(key).replaceAll("[\\W]", "_");
						if(!new File(cacheFile).exists()) {
							BitmapUtils.compressImage(content, cacheFile);
						}
						// Only the path sent to the chat manager changes; the message keeps its
						// original content. If compression throws, the original path is sent.
						content = cacheFile;
					} catch (Exception e) {
						LogUtil.logDebug(e.toString());
					}
				}
				
			}
		}

		OnSendMsgResultListener listener = new SendMsgResultListener(this);

		// Magic faces send the reserved and title fields rather than content. The one-to-one call
		// takes no send type.
		if(message.getMsgContentType() == MessageType2.GIF) {
			if(isGroupMsg) {
				manager.chatManager.sendGroupMagicFace(msgId, messageGroupId,
						this.sendType, message.getReserved(), message.getTitle(), listener);
			} else {
				manager.chatManager.sendMagicFace(msgId, toUserId,
						message.getReserved(), message.getTitle(), listener);
			}
		} else {
			switch(message.getMsgContentType()){
			case TEXT:
				manager.chatManager.sendMsg(msgId, toUserId, message.getExtra(), messageGroupId, content,
								 this.sendType, listener);
				break;
			default: {
				// Every type other than PIC and VOICE that reaches this point falls back to
				// STREAMZIPH.
				STMTYPE sttype = STMTYPE.STREAMZIPH;
				switch(message.getMsgContentType()){
				case PIC:
					sttype = STMTYPE.STREAMPIC;
					break;
				case VOICE:
					sttype = STMTYPE.STREAMPTT;
					break;
				default:
					break;
				}
				manager.chatManager.sendFileMsg(msgId, toUserId, message.getExtra(), messageGroupId, content,
								 message.getReserved(), sttype, this.sendType, listener);
				break;
			}
			}
		}
	}
}
