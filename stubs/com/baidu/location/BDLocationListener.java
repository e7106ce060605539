// Stand-in for the Baidu location SDK 2.x (com.baidu.location, not served): receives fixes.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
