// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

import java.util.Map;

public class GroupInfo {
	public long grpId;
	public String grpName;
	public long grpHostId;
	public Map<Long, GroupMember> grpMems;
	public int grpMemsLimit;
	public String[] grpHeadImageUrls;
}
