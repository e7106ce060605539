// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

public class GroupMember {
	public long userId;
	public byte role; // 1 = host, 0 = member
	public String nickName;

	public GroupMember(long userId, byte role, String nickName) {
		this.userId = userId;
		this.role = role;
		this.nickName = nickName;
	}
}
