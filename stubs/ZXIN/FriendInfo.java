// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

public class FriendInfo {
	public long friendId;
	public String friendName;
	public long addTime;

	public FriendInfo(long friendId, String friendName, long addTime) {
		this.friendId = friendId;
		this.friendName = friendName;
		this.addTime = addTime;
	}
}
