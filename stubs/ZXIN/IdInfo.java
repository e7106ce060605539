// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

public class IdInfo {
	public long id;
	public IDTYPE type;
	public String extra;

	public IdInfo(long id, IDTYPE type, String extra) {
		this.id = id;
		this.type = type;
		this.extra = extra;
	}
}
