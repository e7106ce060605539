// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

public class UserGameDetailData {
	public IdInfo idInfo;
	public String token;
	public GameType gameType;
	public long time;
	public String roleId;
	public String serverNo;
	public String areaNo;

	public UserGameDetailData(IdInfo idInfo, String token, GameType gameType, long time, String roleId,
			String serverNo, String areaNo) {
		this.idInfo = idInfo;
		this.token = token;
		this.gameType = gameType;
		this.time = time;
		this.roleId = roleId;
		this.serverNo = serverNo;
		this.areaNo = areaNo;
	}
}
