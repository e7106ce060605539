// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

public enum GameType {
	ONLINE
}
