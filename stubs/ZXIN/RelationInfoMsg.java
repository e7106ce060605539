// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

/** A friend relation event: fromId is the user who sent it (the requester, or the one who accepted/refused). */
public class RelationInfoMsg {
	public long fromId;
	public long toId;
	public long time;

	public RelationInfoMsg(long fromId, long toId, long time) {
		this.fromId = fromId;
		this.toId = toId;
		this.time = time;
	}
}
