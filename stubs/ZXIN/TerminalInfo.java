// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

public class TerminalInfo {
	public short width;
	public short height;
	public String system;
	public String manufactor;
	public String imei;
	public String extraInfo;
	public String models;
}
