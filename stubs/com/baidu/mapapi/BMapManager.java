// Stand-in for the Baidu map SDK 2.x (not served): the SDK's engine handle. Nothing here creates
// one; the code only checks for it.
package com.baidu.mapapi;

public class BMapManager {
}
