// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

/** Asks for the chat (inner) id of a game user: gameId, server, area and the game's user id. */
public class GetInnerIDsInfo {
	public long gameId;
	public String serverNo;
	public String areaNo;
	public String userId;

	public GetInnerIDsInfo(long gameId, String serverNo, String areaNo, String userId) {
		this.gameId = gameId;
		this.serverNo = serverNo;
		this.areaNo = areaNo;
		this.userId = userId;
	}
}
