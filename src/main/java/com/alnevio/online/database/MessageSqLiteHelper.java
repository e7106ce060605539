/*
 * Stores and reads message records in the SQLite table t_message, filtered per account by
 * t_user_id, using the db handle and query helper inherited from BaseDbHelper. Each full-row read
 * goes through toMessage, which maps columns to a Message and, for voice rows, measures the audio
 * file with MediaPlayer. Writes enter through saveMessage and then insertMessage, which assigns an
 * id when none is set and falls back to updateMessage when that id is already stored. The
 * per-conversation "latest" maps are built in two steps: first collect the group or peer ids, then
 * run a one-row query for each id. Most methods return an empty result, null, 0 or false for a
 * non-positive user id, and they log exceptions instead of throwing them.
 */
package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;

import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * TODO<消息记录DB操作实现类>
 * 
 */
public class MessageSqLiteHelper extends BaseDbHelper
{
    public MessageSqLiteHelper(Context context)
    {
        super(context);
    }

    /**
     * TODO<方法返回message实体对象>
     * 
     * @param c
     * @return
     */
    private Message toMessage(Cursor c)
    {
        // Needs a cursor over every column, as the callers get with a null projection; a missing
        // column would make getColumnIndex return -1 and the getter fail. Integer flag columns
        // count as true only when they hold exactly 1.
        Message msg = new Message();
        msg.setUserId(c.getLong(c.getColumnIndex("t_user_id")));
        msg.setMsgId(c.getLong(c.getColumnIndex("t_msg_id")));

        msg.setFromUserId(c.getLong(c.getColumnIndex("t_from_user_id")));
        msg.setToUserId(c.getLong(c.getColumnIndex("t_to_user_id")));
        msg.setMessageType(MessageType.fromCode(c.getInt(c.getColumnIndex("t_type"))));
        MessageType2 contentType = MessageType2.fromCode(c.getInt(c.getColumnIndex("t_content_type")));
        msg.setMsgContentType(contentType);
        String content = c.getString(c.getColumnIndex("t_content"));
        msg.setContent(content);
        msg.setTitle(c.getString(c.getColumnIndex("t_title")));
        msg.setReplay(c.getInt(c.getColumnIndex("t_is_reply")) == 1);
        msg.setTime(c.getLong(c.getColumnIndex("t_data")));
        msg.setRead(c.getInt(c.getColumnIndex("t_isread")) == 1);
        // A message counts as the account's own when its sender is the owning user id.
        msg.setOneSelf(msg.getFromUserId() == msg.getUserId());
        msg.setStatus(c.getInt(c.getColumnIndex("t_status")));
        msg.setGroupId(c.getLong(c.getColumnIndex("t_group_id")));
        msg.setSingleRead(c.getInt(c.getColumnIndex("t_is_single_read")) == 1);
        msg.setReservedInt(c.getInt(c.getColumnIndex("t_reserved_int")));
        String reserved = c.getString(c.getColumnIndex("t_reserved"));
        msg.setReserved(reserved);
        msg.setFlagged(c.getInt(c.getColumnIndex("t_is_built")) == 1);
        msg.setExtra(c.getString(c.getColumnIndex("t_reserved_idInfo")));
        msg.setExtraData(c.getString(c.getColumnIndex("t_to_idInfo")));
        // For voice rows the stored reserved value is replaced by the measured duration. A
        // file-system and MediaPlayer check therefore runs on every read.
        if (contentType == MessageType2.VOICE)
        {
            // 语音消息需要计算时长
            String voicDur = getVoiceDuration(content);
            msg.setReserved(voicDur);
            // getVoiceDuration's failure texts are told apart from real durations only because
            // they lack the ″ mark. So an empty path, a missing file or a playback error turns the
            // row's in-memory status into 2, while the database row stays as it was.
            if (!voicDur.contains("″"))
            {
                msg.setStatus(2);// 获取时长失败，标记为失败状态
            }
        }
        else
        {
            // For images and GIFs with status 1 whose content path no longer points to a file, the
            // reserved column is shown instead. Empty content is left untouched.
            if (contentType == MessageType2.PIC || contentType == MessageType2.GIF)
            {
                // 状态为1且图片文件不存在时，用reserved恢复内容
                if (msg.getStatus() == 1 && !StringUtils.isEmpty(content) && !new File(content).exists())
                {
                    msg.setContent(reserved);
                }
            }
        }
        return msg;
    }

    public static String getVoiceDuration(File path)
    {
        // Converts the file to its absolute path and reuses the string overload, so both overloads
        // give the same result.
        return getVoiceDuration(path.getAbsoluteFile().toString());
    }

    public static String getVoiceDuration(String path)
    {
        // An empty path and a missing file return different localized texts, and neither text
        // contains ″, which toMessage relies on.
        if (StringUtils.isEmpty(path))
        {
            return LocaleStrings.getString("failed");
        }
        File file = new File(path);
        if (!file.exists())
        {
            return LocaleStrings.getString("file_not_exists");
        }
        // Each call creates a new player, prepares it synchronously on the calling thread, and
        // releases it in finally, so the player is released on both the success path and the error
        // path.
        MediaPlayer mp = new MediaPlayer();
        try
        {
            mp.setDataSource(path);
            mp.prepare();
            int timeTolMIllis = mp.getDuration();// 获取音频文件的时长，以毫秒为单位。
            /*
             * timeTolMIllis / 1000 把毫秒转换成秒（整数除法，舍去小数部分）
             */
            int timeToSeconds = Math.round(timeTolMIllis / 1000);

            String timeToSecondsStr = timeToSeconds + "″";
            // The result is clamped: 75000 ms gives "60″", and 500 ms would give 0 seconds but
            // this branch turns it into "1″". Exactly 1000 ms also ends as "1″".
            if (timeTolMIllis >= 60 * 1000)
            {
                timeToSecondsStr = "60″";
            }
            else if (timeTolMIllis > 0 && timeTolMIllis <= 1000)
            {
                timeToSecondsStr = "1″";
            }
            return timeToSecondsStr;

        }
        catch (Exception e)
        {
            LogUtil.logDebug(e.toString());
            return LocaleStrings.getString("failed");
        }
        finally
        {
            mp.release();
        }
    }

    /**
     * Both this method and saveMessage are synchronized on the same helper instance. So the
     * hasMessage check and the insert cannot interleave with another save through this object,
     * which keeps concurrent saves of one id from inserting twice.
     */
    private synchronized void insertMessage(long userid, Message message, boolean allowUpdate)
    {
        if (userid <= 0)
        {
            return;
        }
        try
        {
            ContentValues cv = new ContentValues();
            long msgId = message.getMsgId();
            // A non-positive id means "not yet assigned"; a fresh id is generated from the user
            // id.
            if (msgId <= 0)
            {
                msgId = Utils.createMsgID(userid);
            }
            //如果存在该id的消息，更新消息
            if (hasMessage(msgId))
            {
                if (allowUpdate)
                {
                    updateMessage(userid, message);
                }
                return;
            }
            // The chosen id is written back into the caller's Message, so the caller sees the
            // stored id after a new insert.
            message.setMsgId(msgId);
            cv.put("t_msg_id", message.getMsgId());
            cv.put("t_type", message.getMessageType().getCode());
            cv.put("t_content_type", message.getMsgContentType().getCode());
            cv.put("t_content", message.getContent());
            cv.put("t_from_user_id", message.getFromUserId());
            cv.put("t_to_user_id", message.getToUserId());
            cv.put("t_user_id", userid);
            // Boolean fields are stored so that toMessage reads them back as 1 for true.
            cv.put("t_isread", message.isRead());
            cv.put("t_status", message.getStatus());
            cv.put("t_group_id", message.getGroupId());
            cv.put("t_reserved", message.getReserved());
            cv.put("t_reserved_int", message.getReservedInt());
            cv.put("t_title", message.getTitle());
            cv.put("t_is_single_read", message.isSingleRead());
            cv.put("t_is_reply", message.isReplay());
            cv.put("t_is_built", message.isFlagged());
            cv.put("t_reserved_idInfo", message.getExtra());
            cv.put("t_to_idInfo", message.getExtraData());
            long time = message.getTime();
            // A time of -1 means "now", so the row gets the current wall-clock milliseconds.
            if (time == -1L)
            {
                time = System.currentTimeMillis();
            }
            cv.put("t_data", time);
            db.insert("t_message", null, cv);
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
     * TODO<主要用于获取最近N条群组消息>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @param groupId
     * @param before
     * @param latestMessages
     * @return
     */
    public LinkedList loadGroupMessages(long userId, boolean isBuiltInGroupId, long groupId, long before, Map latestMessages)
    {

        // Returns the list as a raw LinkedList of Message, oldest first.
        LinkedList ll = new LinkedList();
        if (userId <= 0)
        {
            return ll;
        }
        Cursor cr = null;
        try
        {
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + groupId
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            // before works as an exclusive paging cursor on t_data. Passing the time of the oldest
            // message already shown gives the next older page of up to 15, and 0 or less starts
            // from the newest.
            if (before > 0)
            {
                where += " and t_data<" + before;
            }
            cr = query("t_message", null, where, null, null, null, "t_data desc", "15");
            while (cr.moveToNext())
            {
                Message message = toMessage(cr);
                // The query returns newest first; addFirst reverses that, so the list ends up in
                // ascending time order for display.
                ll.addFirst(message);
                //根据id决定是否更新最新的消息
                long msgId = message.getMsgId();
                // Only entries the caller already put in latestMessages are refreshed, with the
                // freshly read Message. The lookup autoboxes the id to Long, so the map keys must
                // be Long values to match.
                if(latestMessages.containsKey(msgId)) {
                    latestMessages.put(msgId, message);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.logDebug(e.toString());
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return ll;
    }

    public LinkedList loadMessages(long userid, boolean isBuiltInGroupId, MessageType msgType, long before)
    {
        // Unlike the group and private loaders, this one appends rows, so the list stays newest
        // first. It also takes no map of messages to refresh.
        LinkedList<Message> ll = new LinkedList<Message>();
        if (userid <= 0)
        {
            return ll;
        }
        Cursor cr = null;
        try
        {
            String where = "t_type=" + msgType.getCode() + " and t_user_id=" + userid
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            if (before > 0)
            {
                where += " and t_data<" + before;
            }
            cr = query("t_message", null, where, null, null, null, "t_data desc", "15");
            while (cr.moveToNext())
            {
                Message msg = toMessage(cr);
                ll.add(msg);
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return ll;
    }

    /**
     * TODO<获取群聊的最后一条消息>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @param groupId
     * @return
     */
    public Message getLatestGroupMessage(long userId, boolean isBuiltInGroupId, long groupId)
    {

        if (userId <= 0)
        {
            return null;
        }
        Cursor c = null;
        Message result = null;
        try
        {
            String sql = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + groupId
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            // The limit of "1" means the loop runs at most once; result stays null when the group
            // has no chat rows.
            c = query("t_message", null, sql, null, null, null, "t_data desc", "1");
            while (c.moveToNext())
            {
                result = toMessage(c);
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return result;
    }

    /**
     * TODO<查询并组织用户最后的一条消息，以群组为单位>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @return
     */
    public Map getGroupLatestMessages(long userId, boolean isBuiltInGroupId)
    {
        // Maps each group id (a Long) to that group's newest chat message.
        Map map = new HashMap();
        if (userId <= 0)
        {
            return map;
        }
        Cursor cr = null;
        try
        {
            // t_group_id>0 leaves out private chats, which the private methods mark with group id
            // 0.
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id>" + 0
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            // Grouping by t_group_id yields each group id once, and only that column is read. Each
            // id then costs one extra query through getLatestGroupMessage.
            cr = query("t_message", new String[] { "t_group_id" }, where, null, "t_group_id", null, null);
            // The logged-in user's id is read once from UserManager, and a group row whose id
            // equals it is skipped.
            long currentUserId = UserManager.getInstance().getUserId();
            while (cr.moveToNext())
            {
                long groupId = cr.getLong(cr.getColumnIndex("t_group_id"));
                // 排除自己
                if (groupId == currentUserId)
                    continue;
                if (!map.containsKey(groupId))
                {
                    Message latestMessage = getLatestGroupMessage(userId, isBuiltInGroupId, groupId);
                    if (latestMessage != null)
                    {
                        // The key is boxed explicitly to Long, matching the Long lookup done by
                        // containsKey.
                        Long group = groupId;
                        map.put(group, latestMessage);
                    }
                }

            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return map;
    }

    public void deleteUserMessages(long userId)
    {
        if (userId <= 0)
        {
            return;
        }
        try
        {
            // Deletes every row owned by this user, of every type and conversation.
            db.delete("t_message", "t_user_id = ?", new String[] { String.valueOf(userId) });
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
     * The public entry for writes. It always allows an existing row with the same id to be updated
     * instead of inserted.
     */
    public synchronized void saveMessage(long userid, Message message)
    {
        insertMessage(userid, message, true);
    }

    public void deletePrivateMessages(long userId, boolean isBuiltInGroupId, long toUserId)
    {
        if (userId <= 0)
        {
            return;
        }
        try
        {
            // A private conversation is the set of chat rows with group id 0 where the peer is
            // either the sender or the receiver, so messages in both directions are removed.
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + 0
                            + " and (t_from_user_id=" + toUserId + " or t_to_user_id=" + toUserId + ")"
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            db.delete("t_message", where, null);
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    public boolean hasMessage(long msgId)
    {
        Cursor c = null;
        try
        {
            // The lookup does not filter on t_user_id, so an id stored under any account counts as
            // present.
            c = query("t_message", null, "t_msg_id=?", new String[] { "" + msgId }, null, null, null);
            if (c.getCount() > 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return false;
    }

    /**
     * TODO<群组内消息标记为已读>
     * 
     * @param userId
     * @param groupId
     */
    public boolean markGroupAsRead(long userId, long groupId)
    {
        if (userId <= 0)
            return false;
        try
        {
            // Returns true whenever the statement runs without an exception, even when no row was
            // unread.
            String sql = "update t_message set t_isread=1 where t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId
                            + " and t_isread = 0 and t_group_id=" + groupId;
            db.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * TODO<根据消息的ID,对数据进行更新>
     * 
     * @param userId
     * @param message
     */
    public boolean updateMessage(long userId, Message message)
    {
        if (userId <= 0)
            return false;
        try
        {
            // Only these columns change. Type, content type, sender, receiver, group and the two
            // info columns keep their stored values.
            ContentValues cv = new ContentValues();
            cv.put("t_status", message.getStatus());
            cv.put("t_content", message.getContent());
            cv.put("t_reserved", message.getReserved());
            cv.put("t_reserved_int", message.getReservedInt());
            cv.put("t_data", message.getTime());
            cv.put("t_title", message.getTitle());
            cv.put("t_isread", message.isRead());
            cv.put("t_is_single_read", message.isSingleRead());
            cv.put("t_is_built", message.isFlagged());
            // A row must match both the owning user and the message id. The method returns true
            // only when at least one row changed.
            long ret = db.update("t_message", cv, "t_user_id = ? and t_msg_id = ?",
                            new String[] { userId + "", message.getMsgId() + "" });
            if (ret > 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;
    }

    public boolean deleteMessagesByType(long userId, MessageType messageType)
    {
        if (userId <= 0)
            return false;
        try
        {
            // Removes all of this user's messages of the given type, across every conversation.
            String where = "t_type=" + messageType.getCode() + " and t_user_id=" + userId;
            db.delete("t_message", where, null);
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * TODO<指定消息改成已读>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @param toUserId
     */
    public boolean markPrivateAsRead(long userId, boolean isBuiltInGroupId, long toUserId)
    {
        if (userId <= 0)
        {
            return false;
        }
        try
        {
            // Uses the same private-conversation filter as deletePrivateMessages (group 0, peer on
            // either side) and touches only rows that are still unread.
            String sql = "update t_message set t_isread=1 where t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId
                            + " and t_isread = 0 and t_group_id=" + 0 + " and (t_from_user_id=" + toUserId + " or t_to_user_id="
                            + toUserId + ")" + (isBuiltInGroupId ? " and t_is_built=1" : "");
            db.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * TODO<检测是否已经存在>
     * 
     * @param msg
     * @return
     */
    public boolean existsMessage(Message msg)
    {
        Cursor c = null;
        try
        {
            // Presence here is decided by type, sender and receiver, not by message id or owning
            // user. updateTime uses the same three columns, so the two are meant to be used
            // together.
            c = query("t_message", null, "t_type=? and t_from_user_id =? and t_to_user_id =?",
                            new String[] { "" + msg.getMessageType().getCode(), "" + msg.getFromUserId(), "" + msg.getToUserId() }, null, null, null);
            if (c.getCount() > 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return false;
    }

    /**
     * TODO<标记等待的消息设置为失败状态>
     * 
     * @return
     */
    public boolean markPendingAsFailed(boolean isBuiltInGroupId)
    {
        try
        {
            ContentValues cv = new ContentValues();
            // Every status-0 row, for all users, becomes status 2. The same value 2 is what
            // toMessage sets when a voice duration cannot be read.
            cv.put("t_status", 2);
            long ret = db.update("t_message", cv, "t_status = ?" + (isBuiltInGroupId ? " and t_is_built=1" : ""), new String[] { "0" });
            if (ret > 0)
                return true;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * 统计与指定用户私聊的未读消息数
     */
    public int countUnreadPrivate(long userId, boolean isBuiltInGroupId, long toUserId)
    {
        if (userId <= 0)
            return 0;
        Cursor cr = null;
        try
        {
            // Counts unread private chat rows exchanged with toUserId in either direction. The
            // count comes from the cursor's row count, so all columns of the matching rows are
            // queried.
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_isread=0"
                            + " and t_group_id=" + 0 + " and (t_from_user_id=" + toUserId + " or t_to_user_id=" + toUserId + ")"
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            cr = query("t_message", null, where, null, null, null, null);
            return cr.getCount();
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return 0;
    }

    public int countUnreadGroup(long userId, boolean isBuiltInGroupId, long groupId)
    {
        if (userId <= 0)
            return 0;
        Cursor cr = null;
        try
        {
            // Same counting approach as countUnreadPrivate, but filtered by group id instead of
            // peer.
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_isread=0"
                            + " and t_group_id=" + groupId + (isBuiltInGroupId ? " and t_is_built=1" : "");
            cr = query("t_message", null, where, null, null, null, null);
            return cr.getCount();
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return 0;
    }

    public Message getLatestPrivateMessage(long userId, boolean isBuiltInGroupId, long toUserId)
    {
        if (userId <= 0)
        {
            return null;
        }
        Cursor c = null;
        Message result = null;
        try
        {
            String sql = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + 0
                            + " and (t_from_user_id=" + toUserId + " or t_to_user_id=" + toUserId + ")"
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            // Ordering by t_data descending with limit 1 picks the newest message in either
            // direction with toUserId; the result is null if there is none.
            c = query("t_message", null, sql, null, null, null, "t_data desc", "1");
            while (c.moveToNext())
            {
                result = toMessage(c);
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return result;
    }

    /**
     * TODO<私信消息按照时间来倒序，返回后来顺序处理>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @param toUserId
     * @param before
     * @return
     */
    public LinkedList loadPrivateMessages(long userId, boolean isBuiltInGroupId, long toUserId, long before, Map latestMessages)
    {

        LinkedList ll = new LinkedList();
        if (userId <= 0)
        {
            return ll;
        }
        Cursor cr = null;
        try
        {
            // Operation-type content (OPS) is left out of the conversation page, although
            // getLatestPrivateMessage and countUnreadPrivate still include it.
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + 0
                            + " and (t_from_user_id=" + toUserId + " or t_to_user_id=" + toUserId + ")"
                            + (isBuiltInGroupId ? " and t_is_built=1" : "")
                            + " and t_content_type!=" + MessageType2.OPS.getCode();
            if (before > 0)
            {
                where += " and t_data<" + before;
            }

            cr = query("t_message", null, where, null, null, null, "t_data desc", "15");
            while (cr.moveToNext())
            {
                Message message = toMessage(cr);
                // addFirst reverses the newest-first query, so the page comes back in ascending
                // time order, as in loadGroupMessages.
                ll.addFirst(message);
                //根据id决定是否更新最新的消息
                long msgId = message.getMsgId();
                if(latestMessages.containsKey(msgId)) {
                    latestMessages.put(msgId, message);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return ll;
    }

    /**
     * TODO<获取指定类型的最后一条消息>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @param type
     * @return
     */
    public Message getLatestMessage(long userId, boolean isBuiltInGroupId, MessageType type)
    {

        if (userId <= 0)
        {
            return null;
        }
        Cursor c = null;
        Message result = null;
        try
        {
            String where = "t_type=" + type.getCode() + " and t_user_id=" + userId
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            c = query("t_message", null, where, null, null, null, "t_data desc", "1");
            // With limit 1 the loop runs at most once, so result is either the newest message of
            // this type or null.
            Message tmp = null;
            while (c.moveToNext())
            {
                tmp = toMessage(c);
                result = tmp;
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return result;

    }

    /**
     * TODO<获取每个私聊对象的最后一条消息>
     * 
     * @param userId
     * @param isBuiltInGroupId
     * @return
     */
    public Map getPrivateLatestMessages(long userId, boolean isBuiltInGroupId)
    {
        // Maps each private-chat peer id (a Long) to the newest message with that peer.
        Map map = new HashMap();
        if (userId <= 0)
        {
            return map;
        }
        Cursor cr = null;
        try
        {
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + 0
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            // Only the two user columns are projected, so rows from this cursor must never go
            // through toMessage.
            cr = query("t_message", new String[] { "t_from_user_id", "t_to_user_id" }, where, null, null, null, null);
            while (cr.moveToNext())
            {
                long fromUserId = cr.getLong(cr.getColumnIndex("t_from_user_id"));
                long toUserId = cr.getLong(cr.getColumnIndex("t_to_user_id"));
                // The peer is the side that is not the account. Example with userId 7: a row from
                // 7 to 12 gives peer 12, and a later row from 12 to 7 also gives 12 and is skipped
                // because the key already exists.
                long targetId = userId == fromUserId ? toUserId : fromUserId;
                // Rows the user sent to themselves are skipped, so the user never appears as their
                // own peer.
                if (map.containsKey(targetId) || (toUserId == userId && fromUserId == userId))
                    continue;
                // Each new peer triggers its own one-row query, so the cost grows with the number
                // of distinct peers.
                Message latestMessage = getLatestPrivateMessage(userId, isBuiltInGroupId, targetId);
                if (latestMessage != null)
                {
                    map.put(targetId, latestMessage);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        finally
        {
            if (cr != null && !cr.isClosed())
            {
                cr.close();
            }
        }
        return map;
    }

    public void deleteGroupMessages(long userId, boolean isBuiltInGroupId, long groupId)
    {
        if (userId <= 0)
        {
            return;
        }
        try
        {
            // Deletes all chat rows of one group for this user; the built-in filter narrows it to
            // flagged rows when requested.
            String where = "t_type=" + MessageType.CHAT.getCode() + " and t_user_id=" + userId + " and t_group_id=" + groupId
                            + (isBuiltInGroupId ? " and t_is_built=1" : "");
            db.delete("t_message", where, null);

        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
    * 将指定消息标记为已读
    * @param msgid
    */
    public boolean markMessageAsRead(long msgid)
    {
        try
        {
            // Matches on message id alone, so it affects that id under any owning user. It returns
            // true whenever the statement does not throw.
            String sql = "update t_message set t_isread=1 where t_msg_id=" + msgid;
            db.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;

    }

    /**
     * TODO<更新消息时间>
     * 
     * @param msg
     * @return
     */
    public boolean updateTime(Message msg)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("t_data", msg.getTime());
            // Rewrites t_data on every row that shares this type, sender and receiver, the same
            // key existsMessage checks. It returns true only if at least one row changed.
            long ret = db.update("t_message", cv,
                            "t_type=? and t_from_user_id =? and t_to_user_id =?",
                            new String[] { "" + msg.getMessageType().getCode(), "" + msg.getFromUserId(), "" + msg.getToUserId() });
            if (ret > 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * TODO<标记消息为单聊已读>
     * 
     * @param msgId
     * @return
     */
    public boolean markAsSingleRead(long msgId)
    {
        try
        {
            // Sets the single-read flag, which toMessage exposes as isSingleRead, for this id
            // across all users. It returns true whenever the statement does not throw.
            String sql = "update t_message set t_is_single_read=1 where t_msg_id=" + msgId;
            db.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return false;

    }

}
