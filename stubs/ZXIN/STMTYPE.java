// Stand-in for the chat client library's ZXIN data types (in-process replacement, see com.alnevio.correspondence.ChatServer).
package ZXIN;

/** Kind of a file (stream) message: voice, picture, graffiti, zip. */
public enum STMTYPE {
	STREAMPTT, STREAMPIC, STREAMGRF, STREAMZIPH
}
