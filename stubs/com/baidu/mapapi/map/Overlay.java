// Stand-in for the Baidu map SDK 2.x (not served): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
